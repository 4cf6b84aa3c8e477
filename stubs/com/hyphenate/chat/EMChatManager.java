// Stand-in for Hyphenate (Easemob) SDK com.hyphenate.chat.EMChatManager: keeps one conversation per user and peer;
// sendMessage records the message in the sender's and the recipient's conversation and hands it to the recipient's
// listeners: a listener belongs to the user logged in when it was added (that user's device), or, added while
// nobody was logged in, to whoever is logged in when the message comes.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Map<EMMessageListener, String> listeners = new ConcurrentHashMap<EMMessageListener, String>();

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
        for (Map.Entry<EMMessageListener, String> entry : listeners.entrySet()) {
            String owner = entry.getValue().isEmpty() ? EMClient.getInstance().getCurrentUser() : entry.getValue();
            if (TextUtils.equals(owner, message.getTo())) {
                entry.getKey().onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        String user = EMClient.getInstance().getCurrentUser();
        listeners.put(listener, user == null ? "" : user);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    void removeAllListeners() {
        listeners.clear();
    }

    /** Conversations live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }
}
