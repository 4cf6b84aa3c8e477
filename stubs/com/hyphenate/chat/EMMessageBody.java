// Stand-in for Hyphenate (Easemob) SDK com.hyphenate.chat.EMMessageBody.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
