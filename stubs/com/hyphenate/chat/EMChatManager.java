// Stand-in for Hyphenate (Easemob) SDK com.hyphenate.chat.EMChatManager: keeps one conversation per user and peer;
// sendMessage records the message in the sender's and the recipient's conversation and, when the recipient is the
// logged-in user, hands it to every registered listener.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    private synchronized EMConversation conversation(String user, String peer) {
        String key = user + "\n" + peer;
        EMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversation with the peer; it exists once asked for, whatever createIfNotExists says. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(EMClient.getInstance().getCurrentUser(), id);
    }

    public void sendMessage(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).add(message);
        if (!TextUtils.equals(message.getTo(), message.getFrom())) {
            conversation(message.getTo(), message.getFrom()).add(message);
        }
        message.sent();
        if (TextUtils.equals(message.getTo(), EMClient.getInstance().getCurrentUser())) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }
}
