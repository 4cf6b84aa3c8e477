// Stand-in for Hyphenate (Easemob) SDK com.hyphenate.chat.EMClient: an in-process chat hub. login sets the current
// user (any password is accepted), logout clears it; calls answer at once on the caller's thread.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** A new app process: no listener is registered yet; the last user stays logged in, as with auto-login. */
    public void init(Context context, EMOptions options) {
        chatManager.removeAllListeners();
    }

    /**
     * Does nothing here; in the Hyphenate SDK this call turns on the SDK's debug logging.
     */
    public void setDebugMode(boolean debug) {
    }

    public void login(String user, String password, EMCallBack callback) {
        currentUser = user;
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored here; in the Hyphenate SDK, passing true also unbinds the device's
     * push token on logout.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
