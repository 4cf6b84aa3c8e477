// Stand-in for Hyphenate (Easemob) SDK com.hyphenate.chat.EMOptions (the in-process hub has no invitations).
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean accept) {
    }
}
