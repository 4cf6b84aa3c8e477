/*
 * Shows a one-to-one text chat, through the Hyphenate chat SDK, with the user whose id arrives in
 * the "chat_user" extra. Once the views are bound, the stored conversation is copied into the
 * messages list that backs MessageAdapter, the conversation is marked read, and the send button is
 * wired. Sent messages and incoming messages from the same peer are appended to that one list. The
 * list is then refreshed through messageHandler, so list changes and adapter notifications happen
 * on the UI thread. The SDK listener is added in onResume and removed in onPause, so messages that
 * arrive while the screen is paused are not appended here.
 */
package com.syrador.app.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.syrador.app.R;
import com.syrador.app.adapter.MessageAdapter;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.widget.pullableview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chat)
public class ChatActivity extends BaseActivity implements View.OnClickListener , ActionBarFragment
		.ActionBarReadyListener {

	private ActionBarFragment actionBarFragment;

	@ViewById(R.id.layout_actionbar) FrameLayout actionBarLayout;
	@ViewById(R.id.refresh_view) public PullToRefreshLayout refreshLayout;
	@ViewById(R.id.massage_content_view) public ListView messageListView;
	@ViewById(R.id.mess_et) public EditText messageEditText;
	@ViewById(R.id.send) public TextView sendButton;
	private String chatUserId;
	private EMConversation conversation;
	List<EMMessage> messages = new ArrayList<>();
	private MessageAdapter chatAdapter;
	/**
	 * Starts the subclass ChatActivity_, which binds the views and calls initViews, and not this
	 * class. The peer id is stored under "chat_user", which initChatView reads back.
	 */
	public static void startChat(Context context, String chatUser){
		Intent intent = new Intent(context, ChatActivity_.class);
		intent.putExtra("chat_user", chatUser);
		context.startActivity(intent);
	}

	@AfterViews
	void initViews() {
		initActionBar();
		initChatView();
	}

	private void initActionBar() {
		actionBarFragment = ActionBarFragment_.builder().build();
		getSupportFragmentManager().beginTransaction().add(R.id.layout_actionbar, actionBarFragment).commit();
		// The action bar title set in onReady comes from chatUserId, which is only assigned in
		// initChatView.
		actionBarFragment.setReadyListener(this);

	}
	private void initChatView() {
		// Pull-up loading is turned off. A pull-down refresh loads nothing and only closes the
		// refresh indicator after 3000 ms, through a delayed Handler message.
		refreshLayout.setpullViewVisible(false);
		refreshLayout.setcanPullUp(false);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh(PullToRefreshLayout layout) {
				new Handler(){
					@Override public void handleMessage(Message msg) {
						refreshLayout.finishRefresh(0);
					}
				}.sendEmptyMessageDelayed(0, 3000);
			}

			@Override public void onLoadMore(PullToRefreshLayout layout) {

			}
		});
		chatUserId = getIntent().getStringExtra("chat_user");
		// The final true argument asks the SDK to create the conversation if none exists yet, so
		// conversation is not left null for a new peer.
		conversation = EMClient.getInstance().chatManager().getConversation(chatUserId,
				EMConversation.EMConversationType.Chat,true);
		// The list is the one the adapter shows; later sends and received messages are appended to
		// it rather than reloaded from the conversation.
		messages.addAll(conversation.getAllMessages());
		Log.i("消息数量", ""+messages.size());
		// Marks everything read on open, since all loaded messages are now on screen.
		conversation.markAllMessagesAsRead();
		chatAdapter = new MessageAdapter(this, messages);
		messageListView.setAdapter(chatAdapter);
		// Scrolls to the newest message. With 0 or 1 messages no scroll is made, because a single
		// row is already at the top.
		if (messages.size() > 1) {
			messageListView.setSelection(messages.size() - 1);
		}
		sendButton.setOnClickListener(this);

	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send:
				// Trimmed first, so input made only of spaces counts as empty and shows a toast
				// instead of being sent. The field is cleared in both cases.
				String message = messageEditText.getText().toString().trim();
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
				} else {
					sendTextMessage(message);
				}
				messageEditText.setText(null);
				break;
		}
	}

	protected void sendTextMessage(final String message) {
		// Builds a text message addressed to chatUserId and hands it to the SDK. It then appends
		// the message locally and asks messageHandler to refresh the list at once. The delivery
		// outcome reaches sendCallback later.
		final EMMessage sendMessage = EMMessage.createTxtSendMessage(message,chatUserId);
		sendMessage.setChatType(EMMessage.ChatType.Chat);
		EMClient.getInstance().chatManager().sendMessage(sendMessage);
		messages.add(sendMessage);
		messageHandler.sendEmptyMessage(MSG_SEND_SUCCESS);
		sendMessage.setMessageStatusCallback(sendCallback);
	}
	/**
	 * What-codes that messageHandler switches on. MSG_SEND_SUCCESS is posted as soon as the
	 * message is handed to the SDK, before any delivery result.
	 */
	static final int MSG_SEND_SUCCESS = 0x1110;
	static final int MSG_MESSAGE_RECEIVED = 0x1111;
	/**
	 * Adapter updates go through this handler. Only the received case marks the conversation read,
	 * because the incoming message is on screen while this activity is open. A received message
	 * (msg.obj) is added to the shared list here, on the UI thread.
	 */
	Handler messageHandler = new Handler(){
		// Both branches notify the adapter and then jump to the last row, so the newest message
		// stays visible.
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SEND_SUCCESS:
					chatAdapter.notifyDataSetChanged();
					messageListView.setSelection(messages.size() - 1);
					break;
				case MSG_MESSAGE_RECEIVED:
					messages.add((EMMessage) msg.obj);
					chatAdapter.notifyDataSetChanged();
					messageListView.setSelection(messages.size() - 1);
					conversation.markAllMessagesAsRead();
					break;
			}
		}
	};

	/**
	 * Only messages whose sender matches chatUserId, ignoring case, are added. The SDK calls this
	 * on its own thread, so each one is handed to messageHandler, which adds it on the UI thread.
	 */
	EMMessageListener messageListener = new EMMessageListener() {
		@Override public void onMessageReceived(List<EMMessage> list) {
			Log.i("chat", "sad");
			// Messages from any other sender are not shown on this screen.
			for (EMMessage message : list) {
				Log.i(chatUserId, message.getFrom());
				if(chatUserId.equalsIgnoreCase(message.getFrom())){
					messageHandler.obtainMessage(MSG_MESSAGE_RECEIVED, message).sendToTarget();
				}
			}
		}

		@Override public void onCmdMessageReceived(List<EMMessage> list) {

		}

		@Override public void onMessageRead(List<EMMessage> list) {

		}

		@Override public void onMessageDelivered(List<EMMessage> list) {

		}

		@Override public void onMessageChanged(EMMessage emMessage, Object o) {

		}
	};

	/**
	 * Status callback attached to each sent message. On error it only shows a toast, and the
	 * message stays in the list.
	 */
	EMCallBack sendCallback = new EMCallBack() {
		@Override public void onSuccess() {
			Log.i("消息发送", "成功");
		}

		@Override public void onError(int i, String s) {
			showToast("消息发送失败");
		}

		@Override public void onProgress(int i, String s) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// 注册消息监听
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消注册消息监听
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
	}
	@Override public void onReady(ActionBarFragment actionBarFragment) {
		actionBarFragment.getBuilder()
				.setTitle(chatUserId)
				.setBackBtnVisible(true)
				.apply();
	}
}
