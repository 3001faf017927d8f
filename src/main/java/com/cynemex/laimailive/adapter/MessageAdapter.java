/*
 * Shows one styled text row per ChatMessage in a list view, reading the held list on every getView
 * call, so a change to that list appears after notifyDataSetChanged. SetData swaps in a new list,
 * or keeps the current one, and then refreshes. Row views are recycled through a ViewHolder kept
 * in each view's tag. The list is shared by reference with the caller, so changes the caller makes
 * to it also change what the adapter reports.
 */
package com.cynemex.laimailive.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.ChatMessage;
import com.cynemex.laimailive.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Chat lines of the live room: "name：message" with the name in color_chat_name. A line without a
 * name shows the message alone.
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null after construction: the constructor replaces null with an empty list, and SetData
     * ignores null.
     */
    private ArrayList<ChatMessage> messages;

    public MessageAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    /**
     * Holds the caller's list by reference; a null list keeps the current one. Always refreshes.
     */
    public void SetData(Context context, ArrayList<ChatMessage> messages) {
        this.context = context;
        if (messages != null) {
            this.messages = messages;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row gets a new holder; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chat_message, parent, false);
            holder.tvChatLine = convertView.findViewById(R.id.tv_chat_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessage chatMessage = messages.get(position);
        // A null message is treated as an empty string, so the row shows only the name part.
        String message = chatMessage.message == null ? "" : chatMessage.message;
        SpannableStringBuilder line = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(chatMessage.name)) {
            line.append(chatMessage.name).append("：");
            // The span is set before the message is appended and covers only the name and the
            // full-width colon. With EXCLUSIVE_EXCLUSIVE, text appended after it is not colored.
            // For example, name "Ann" gives "Ann：" with the span over 0..4, and message "hi" then
            // fills 4..6 uncolored.
            line.setSpan(new ForegroundColorSpan(CommonUtils.getResColorValue(context, R.color.color_chat_name)),
                    0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        line.append(message);
        holder.tvChatLine.setText(line);
        return convertView;
    }

    /**
     * Caches the row's TextView so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        private TextView tvChatLine;
    }
}
