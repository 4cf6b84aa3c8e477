/*
 * Checks the chat screen against the chat SDK using two fresh accounts. The peer's messages are
 * sent as real SDK messages by say, which logs in as the sender, sends on a separate thread and
 * then logs back in as the recipient. Each list row is read by having the adapter build it with
 * row. The test first checks the history loaded at launch and the refusal of blank text. It then
 * checks a sent message both on screen and in the peer's own conversation, and finally a message
 * that arrives while the screen is open.
 */
package com.syrador.app.ui.navigation;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.syrador.app.AppTest;
import com.syrador.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ChatActivityTest extends AppTest {

    @Test
    public void theChatShowsItsHistoryRefusesAnEmptyMessageAndExchangesMessagesWithThePeer() throws Exception {
        String peer = loginAsNewUser().easemobName;
        String me = loginAsNewUser().easemobName;
        // Sent before the screen opens, so it can only appear through the history loaded at
        // launch; it is row 0 and a received row.
        say(peer, me, "我到了");
        ChatActivity_ chat = launch(ChatActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity_.class).putExtra("chat_user", peer));
        assertEquals("我到了", row(chat.messageListView, 0, R.id.content));

        // Text made only of spaces counts as empty: a toast appears and the list keeps only its
        // one history row.
        chat.messageEditText.setText("   ");
        chat.sendButton.performClick();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, chat.messageListView.getAdapter().getCount());

        chat.messageEditText.setText("马上下来");
        chat.sendButton.performClick();
        // Lets the send complete before row 1 is read; a sent row shows its text in mycontent, not
        // content.
        settle();
        assertEquals("马上下来", row(chat.messageListView, 1, R.id.mycontent));
        // A successful send clears the input box.
        assertEquals("", chat.messageEditText.getText().toString());
        // Switches the SDK login to the peer to read the peer's side: its conversation is keyed by
        // me, and index 1 follows the peer's own first message.
        chatLogin(peer);
        List<EMMessage> peers = EMClient.getInstance().chatManager()
                .getConversation(me, EMConversation.EMConversationType.Chat, true).getAllMessages();
        assertEquals("马上下来", ((EMTextMessageBody) peers.get(1).getBody()).getMessage());

        // say ends by logging in as me again, so the open screen is the recipient.
        say(peer, me, "好的");
        // the list takes it on the UI thread: until then the adapter keeps the count the ListView
        // was told of (a layout in between throws otherwise)
        assertEquals(2, chat.messageListView.getAdapter().getCount());
        settle();
        assertEquals("好的", row(chat.messageListView, 2, R.id.content));
    }

    /** The peer's device sends a text, handed over on the SDK's own thread; then this device is the recipient again. */
    private static void say(String from, String to, String text) throws InterruptedException {
        chatLogin(from);
        final EMMessage message = EMMessage.createTxtSendMessage(text, to);
        // The send runs on its own thread and join waits for it, so the login is switched back
        // only after sendMessage has returned.
        Thread sdk = new Thread(() -> EMClient.getInstance().chatManager().sendMessage(message));
        sdk.start();
        sdk.join();
        chatLogin(to);
    }

    /** The text of a list row as the adapter draws it: received rows show it in content, sent ones in mycontent. */
    private static String row(ListView list, int position, int textId) {
        // A null convertView makes the adapter inflate a fresh row, so the check does not depend
        // on which rows the ListView has laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }
}
