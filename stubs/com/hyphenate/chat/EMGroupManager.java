// Stand-in for Hyphenate (Easemob) SDK com.hyphenate.chat.EMGroupManager (there are no groups in the hub).
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
