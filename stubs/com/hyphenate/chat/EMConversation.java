// Stand-in for Hyphenate (Easemob) SDK com.hyphenate.chat.EMConversation: the messages between two users.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    /** Unread counts are not kept. */
    public void markAllMessagesAsRead() {
    }

    public enum EMConversationType {
        Chat
    }
}
