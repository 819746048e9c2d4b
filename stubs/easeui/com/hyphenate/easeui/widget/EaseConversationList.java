// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import top.norlerex.chat.ConversationListFragment;

/** The conversations: avatar, name, last message, time and unread count; users not cached yet are fetched once through the app. */
public class EaseConversationList extends ListView {
    private final Set<String> fetched = new HashSet<>();
    private BaseAdapter adapter;

    public EaseConversationList(Context context) {
        super(context);
    }

    public void init(final List<EMConversation> conversations) {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public EMConversation getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
                row.setUp(getItem(position));
                return row;
            }
        };
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return (EMConversation) adapter.getItem(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private class Row extends LinearLayout {
        private final ImageView avatar;
        private final TextView name;
        private final TextView message;
        private final TextView time;
        private final TextView unread;

        Row(Context context) {
            super(context);
            int padding = EaseCommonUtils.dp(context, 10);
            int size = EaseCommonUtils.dp(context, 48);
            setPadding(padding, padding, padding, padding);
            setGravity(Gravity.CENTER_VERTICAL);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackgroundColor(Color.LTGRAY);
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            message = new TextView(context);
            message.setSingleLine(true);
            time = new TextView(context);
            unread = new TextView(context);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setPadding(padding / 2, 0, padding / 2, 0);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            texts.addView(name);
            texts.addView(message);
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(VERTICAL);
            side.setGravity(Gravity.END);
            side.addView(time);
            side.addView(unread);
            addView(avatar, new LayoutParams(size, size));
            addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(side);
        }

        void setUp(EMConversation conversation) {
            String id = conversation.conversationId();
            if (!conversation.isGroup() && EaseUserUtils.getUserInfo(id) == null && fetched.add(id)) {
                ConversationListFragment.fetchUserByEasemobId(getContext(), id);
            }
            // Group rows get the same nick lookup, which yields the bare id, whereas EaseUI shows
            // the group's name from the group manager.
            name.setText(EaseUserUtils.getNick(id));
            EaseUserUtils.setUserAvatar(id, avatar);
            EMMessage last = conversation.getLastMessage();
            String digest = last == null ? "" : EaseCommonUtils.getMessageDigest(last);
            message.setText(conversation.isGroup() && EaseAtMessageHelper.get().hasAtMeMsg(id) ? "[有人@我] " + digest : digest);
            // The time is always formatted MM-dd HH:mm here; EaseUI formats it relative to now
            // through DateUtils.getTimestampString and also marks a last sent message that failed.
            time.setText(last == null ? "" : DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        }
    }
}
