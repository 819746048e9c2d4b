// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/** The messages of a conversation: the latest page first, one more older page each time the list is scrolled to its top. */
public class EaseChatMessageList extends ListView {
    private static final int PAGE_SIZE = 20;
    private EMConversation conversation;
    private BaseAdapter adapter;
    private int shown = PAGE_SIZE;

    public EaseChatMessageList(Context context) {
        super(context);
        setDivider(null);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Older pages come only from the messages getAllMessages() already holds in
                // memory; EaseUI loads the next page from the database with loadMoreMsgFromDB on
                // pull-to-refresh.
                if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && conversation != null
                        && shown < conversation.getAllMessages().size()) {
                    int before = getMessages().size();
                    shown += PAGE_SIZE;
                    refresh();
                    setSelection(getMessages().size() - before);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void init(EMConversation conversation, BaseAdapter adapter) {
        this.conversation = conversation;
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public List<EMMessage> getMessages() {
        List<EMMessage> all = conversation.getAllMessages();
        return all.subList(Math.max(0, all.size() - shown), all.size());
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        setSelection(adapter.getCount() - 1);
    }
}
