/*
 * ListView adapter for a chat conversation, backed by the message list passed in. A text message
 * that is not received uses the outgoing layout (type 1); everything else, including any non-text
 * message, uses the incoming layout (type 0). getView reuses the holder stored in a recycled
 * view's tag or inflates the layout for the type and builds a new holder, then fills the timestamp
 * and the text. A timestamp shows on the first row and on any row not close in time to the
 * previous message.
 */
package com.syrador.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.syrador.app.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * This default is replaced by the constructor's argument, which is kept by reference, so
     * changes to the caller's list show after notifyDataSetChanged.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private Context context;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageAdapter(Context context, List<EMMessage> messages){
        this.context=context;
        this.messages=messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }
    public EMMessage getMessage(int position) {
        // Returns null for an index past the end or for a null list instead of throwing; a
        // negative index still reaches List.get.
        return messages == null || position >= messages.size() ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Must cover the values getItemViewType returns, 0 and 1, because ListView keeps one
        // recycle pool per type and expects each type to be below this count.
        return 2;
    }

    //适配ListView 的方法getItemViewType(int)和getViewTypeCount()来告诉Android我们需要把列表项分为多少种。
    @Override
    public int getItemViewType(int position) {
        EMMessage message=getMessage(position);
        // Direction is compared with != RECEIVE, so a text message with any direction other than
        // received counts as outgoing.
        if(message.getType()==EMMessage.Type.TXT&&message.direct()!= EMMessage.Direct.RECEIVE){
            return 1;
        }
        else {
            return 0;
        }
    }
    //position是itemview的位置
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getMessage(position);
        EMMessageBody body = message.getBody();
        // Only a text body has text; other message types show an empty row.
        String text = body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "";
        // This one value picks both the holder cast and the inflated layout, so both switches must
        // agree on the meaning of 0 and 1.
        int viewType = getItemViewType(position);

        SentHolder sentHolder = null;
        ReceivedHolder receivedHolder = null;
        // ListView only passes back a convertView from the pool of the same view type, so its tag
        // is the holder class that matches viewType.
        if(convertView!=null){
            switch (viewType){
                case 0:receivedHolder = (ReceivedHolder) convertView.getTag();break;
                case 1:sentHolder = (SentHolder) convertView.getTag();break;
            }
        }

        if(convertView == null){
            switch (viewType){
                case 0:convertView=LayoutInflater.from(context).inflate(R.layout.layout_msgfrom_list_item, parent, false);break;
                case 1:convertView= LayoutInflater.from(context).inflate(R.layout.layout_msgto_list_item, parent, false);break;
            }
            if(receivedHolder == null || sentHolder == null){
                switch (viewType){
                    case 0:
                        receivedHolder=new ReceivedHolder(convertView);
                        convertView.setTag(receivedHolder);
                        break;
                    case 1:
                        sentHolder=new SentHolder(convertView);
                        convertView.setTag(sentHolder);
                        break;
                }
            }
        }
        Log.i("消息类型",""+viewType);
        switch (viewType){
            case 0:
                if (position == 0) {
                    receivedHolder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    receivedHolder.time.setVisibility(View.VISIBLE);
                } else {
                    // show time stamp unless it is close enough to the previous message
                    EMMessage prevMessage = getMessage(position - 1);
                    // A row whose time DateUtils.isCloseEnough finds near the previous row's time
                    // hides its stamp. For example, for rows 0, 1 and 2, where 1 is close to 0 but
                    // 2 is not, rows 0 and 2 show a time and row 1 does not.
                    if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        // GONE rather than INVISIBLE, so the hidden stamp takes no space in the
                        // row.
                        receivedHolder.time.setVisibility(View.GONE);
                    } else {
                        receivedHolder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        receivedHolder.time.setVisibility(View.VISIBLE);
                    }
                }
               // Text is set on every bind, including "" for non-text bodies, so a recycled row
               // never keeps earlier text.
               receivedHolder.content.setText(text);
                break;
            case 1:
                if (position == 0) {
                    sentHolder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    sentHolder.time.setVisibility(View.VISIBLE);
                } else {
                    // show time stamp unless it is close enough to the previous message
                    EMMessage prevMessage = getMessage(position - 1);
                    if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        sentHolder.time.setVisibility(View.GONE);
                    } else {
                        sentHolder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        sentHolder.time.setVisibility(View.VISIBLE);
                    }
                }
                Log.i("消息内容",text);
                sentHolder.content.setText(text);
                break;
        }
        return convertView;
    }


    /**
     * 自己发送的消息的viewholder
     */
    class SentHolder
    {
        ImageView userIcon;
        TextView content;
        TextView time;
        /**
         * Looks up the views of the outgoing row layout and stores itself as that view's tag,
         * which getView reads back when the view is recycled.
         */
        public SentHolder(View view)
        {
            userIcon = (ImageView) view.findViewById(R.id.user_icon);
            content = (TextView) view.findViewById(R.id.mycontent);
            time = (TextView) view.findViewById(R.id.mychat_time);
            view.setTag(this);
        }
    }

    /**
     * 他人发的消息的viewholder
     */
    class ReceivedHolder
    {
        ImageView userIcon;
        TextView content;
        TextView time;
        /**
         * Same for the incoming layout, whose view ids differ from the outgoing ones.
         */
        public ReceivedHolder(View view)
        {
            userIcon = (ImageView) view.findViewById(R.id.chat_user_icon);
            content = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.chat_time);
            //需要将viewholder存起来
            view.setTag(this);
        }
    }
}
