// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.MyUser;

/** The signed-in user's conversations that hold messages, latest first, under the app's title layout and an error bar. */
public abstract class EaseConversationListFragment extends Fragment {
    protected final List<EMConversation> conversationList = new ArrayList<>();
    protected EaseConversationList conversationListView;
    protected FrameLayout errorItemContainer;
    /**
     * Nothing in this stub sets hidden or reloads the list in onResume or onHiddenChanged.
     * EaseUI's fragment does both, refreshing when it resumes or is shown again unless it is
     * hidden.
     */
    protected boolean hidden;
    protected boolean isConflict;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            handler.post(() -> onConnectionConnected());
        }

        @Override
        public void onDisconnected(final int error) {
            handler.post(() -> onConnectionDisconnected(error));
        }
    };

    /** The layout over the list; it holds the title bar. */
    protected abstract int getItemResoruce();

    /** Signs the chat client in as the app's user. */
    public static void setLoginUser(Context context, MyUser user) {
        EMClient.getInstance().login(user.getEasemobId(), user.getToken());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(inflater.inflate(getItemResoruce(), root, false), new LinearLayout.LayoutParams(-1, -2));
        errorItemContainer = new FrameLayout(getContext());
        errorItemContainer.setVisibility(View.GONE);
        root.addView(errorItemContainer);
        conversationListView = new EaseConversationList(getContext());
        root.addView(conversationListView, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    protected void setUpView() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected(int error) {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /** Reloads the list on the main thread; callable from any thread. */
    public void refreshConversation() {
        handler.post(() -> {
            conversationList.clear();
            conversationList.addAll(loadConversationList());
            notifyDataSetChanged();
        });
    }

    protected void notifyDataSetChanged() {
        conversationListView.refresh();
    }

    protected void clearConversation() {
        conversationList.clear();
        notifyDataSetChanged();
    }

    private List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        return list;
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
