// Stand-in for Hyphenate (Easemob) SDK com.hyphenate.chat.EMMessage: a one-to-one text message. It is sent by the
// logged-in user unless setFrom names another sender; its direction is seen from the logged-in user.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {
    private final EMTextMessageBody body;
    private final String to;
    private final long msgTime = System.currentTimeMillis();
    private String from;
    private boolean sent;
    private EMCallBack statusCallback;

    private EMMessage(String content, String to) {
        body = new EMTextMessageBody(content);
        this.to = to;
        from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(content, toUser);
    }

    /** Only one-to-one chat exists in the hub. */
    public void setChatType(ChatType type) {
    }

    public synchronized void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
        if (sent) {
            callback.onSuccess();
        }
    }

    synchronized void sent() {
        sent = true;
        if (statusCallback != null) {
            statusCallback.onSuccess();
        }
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Always TXT here, since every message is built with a text body; the SDK reports the type of
     * the message's actual body.
     */
    public Type getType() {
        return Type.TXT;
    }

    public Direct direct() {
        return from != null && from.equals(EMClient.getInstance().getCurrentUser()) ? Direct.SEND : Direct.RECEIVE;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public enum ChatType {
        Chat
    }

    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }
}
