// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.SendModel;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The chat screen of one conversation, named by the "easemobId" argument; "chatType" is 1 single, 2 group, 3 room.
 * Shows its messages, sends what is typed or picked, and calls the helper's hooks.
 */
public abstract class EaseChatFragment extends Fragment implements EMMessageListener {
    private static final int REQUEST_CODE_MAP = 1;
    private static final int REQUEST_CODE_CAMERA = 2;

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        void onMessageResendMessage(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected String toChatUsername;
    protected int chatType;
    protected EMConversation conversation;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected ClipboardManager clipboard;
    protected EMMessage contextMenuMessage;
    private EaseChatFragmentHelper chatFragmentHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(context);
        messageList = new EaseChatMessageList(context);
        voiceRecorderView = new EaseVoiceRecorderView(context);
        inputMenu = new EaseChatInputMenu(context);
        FrameLayout middle = new FrameLayout(context);
        middle.addView(messageList);
        middle.addView(voiceRecorderView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        root.addView(titleBar);
        root.addView(middle, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(inputMenu);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toChatUsername = getArguments().getString("easemobId");
        chatType = getArguments().getInt("chatType", 1);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        setUpView();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    protected void setUpView() {
        EMConversationType type = chatType == 2 ? EMConversationType.GroupChat
                : chatType == 3 ? EMConversationType.ChatRoom : EMConversationType.Chat;
        // For a room (chatType 3), this stub opens the conversation without joining it; EaseUI's
        // fragment first joins the chat room before showing it.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        conversation.markAllMessagesAsRead();
        messageList.init(conversation, new MessageAdapter(chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider()));
        inputMenu.setListener(new EaseChatInputMenu.Listener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onExtendMenuItemClick(int itemId, View view) {
                if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    openMenu(itemId);
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(event, (path, length) ->
                        sendMessage(EMMessage.createSendMessage(EMMessage.Type.VOICE, new EMFileMessageBody(path, null, length), toChatUsername)));
            }
        });
        registerExtendMenuItem();
        messageList.refreshSelectLast();
    }

    /** Items 1 camera, 2 pictures, 3 location, handled by openMenu unless the helper takes the click. */
    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem("拍照", 1);
        inputMenu.registerExtendMenuItem("图片", 2);
        inputMenu.registerExtendMenuItem("位置", 3);
    }

    protected abstract void openMenu(int menuItemIndex);

    protected abstract void selectPicFromLocal();

    public abstract void emptyHistory();

    @Override
    public void onResume() {
        super.onResume();
        EaseUI.getInstance().pushActivity(getActivity());
        EMClient.getInstance().chatManager().addMessageListener(this);
        conversation.markAllMessagesAsRead();
        messageList.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    public void onBackPressed() {
        if (inputMenu.onBackPressed()) {
            getActivity().finish();
            // For a room (chatType 3), this stub does not leave the chat room on closing, unlike
            // EaseUI's fragment, which leaves it here. It also does not clear the users queued for
            // mention.
            if (chatType == 2) {
                EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
            }
        }
    }

    protected void toGroupDetails() {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onEnterToChatDetails();
        }
    }

    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        // This stub lets users mention themselves; EaseUI's fragment also returns early when the
        // name is the current user's.
        if (chatType != 2) {
            return;
        }
        EaseAtMessageHelper.get().addAtUser(username);
        EditText editText = inputMenu.getPrimaryMenu().getEditText();
        editText.getText().insert(editText.getSelectionStart(), (autoAddAtSymbol ? "@" : "") + EaseUserUtils.getNick(username) + " ");
    }

    protected void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    protected void selectPicFromCamera() {
        // No EXTRA_OUTPUT file is passed, so Android's camera returns only a small thumbnail
        // Bitmap in the "data" extra, and onActivityResult saves that. EaseUI's fragment passes a
        // file so the camera writes the full picture.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_MAP) {
            sendLocationMessage(Double.parseDouble(data.getStringExtra("latitude")),
                    Double.parseDouble(data.getStringExtra("longitude")), data.getStringExtra("address"));
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            File file = new File(PathUtil.getInstance().getImagePath(), "camera" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            sendPicByUri(file);
        }
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT, new EMTextMessageBody(content), toChatUsername);
        String atList = chatType == 2 ? EaseAtMessageHelper.get().takeAtList(content) : null;
        if (atList != null) {
            message.setAttribute(EaseAtMessageHelper.AT_LIST, atList);
        }
        sendMessage(message);
    }

    protected void sendLocationMessage(double latitude, double longitude, String address) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude), toChatUsername));
    }

    protected void sendPicByUri(File file) {
        sendFileMessage(EMMessage.Type.IMAGE, new EMFileMessageBody(file.getAbsolutePath(), null, 0));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendFileMessage(EMMessage.Type.VIDEO, new EMFileMessageBody(videoPath, thumbPath, videoLength));
    }

    protected void sendFileByUri(Uri uri) {
        sendFileMessage(EMMessage.Type.FILE, new EMFileMessageBody(uri.toString(), null, 0));
    }

    private void sendFileMessage(EMMessage.Type type, EMMessageBody body) {
        sendMessage(EMMessage.createSendMessage(type, body, toChatUsername));
    }

    /** A card, sent as text carrying the card's kind, id, seller and picture as attributes. */
    protected void sendCustomMessage(SendModel model) {
        if (model == null) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT,
                new EMTextMessageBody(model.getName() + "\n" + model.getContent()), toChatUsername);
        message.setAttribute("haocha_type", model.getSend_type());
        message.setAttribute("id", model.getId());
        message.setAttribute("seller", model.getSeller());
        message.setAttribute("imageUrl", model.getImageUrl());
        sendMessage(message);
    }

    protected void sendMessage(EMMessage message) {
        message.setChatType(conversation.getType());
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    public void resendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    private void refreshOnUiThread() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> messageList.refreshSelectLast());
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (message.conversationId().equals(toChatUsername)) {
                conversation.markAllMessagesAsRead();
                refreshOnUiThread();
            } else {
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        refreshOnUiThread();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        refreshOnUiThread();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        refreshOnUiThread();
    }

    private class MessageAdapter extends BaseAdapter {
        private final EaseCustomChatRowProvider provider;

        MessageAdapter(EaseCustomChatRowProvider provider) {
            this.provider = provider;
        }

        @Override
        public int getCount() {
            return messageList.getMessages().size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messageList.getMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return provider == null ? 1 : 1 + provider.getCustomChatRowTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return provider == null ? 0 : provider.getCustomChatRowType(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            EaseChatRow row = provider == null ? null : provider.getCustomChatRow(message, position, this);
            if (row == null) {
                row = convertView instanceof EaseChatRow ? (EaseChatRow) convertView : new EaseChatRow(getContext());
            }
            row.setUpView(message);
            if (chatFragmentHelper != null) {
                row.avatar.setOnClickListener(v -> chatFragmentHelper.onAvatarClick(message.getFrom()));
                row.avatar.setOnLongClickListener(v -> {
                    chatFragmentHelper.onAvatarLongClick(message.getFrom());
                    return true;
                });
                row.resend.setOnClickListener(v -> chatFragmentHelper.onMessageResendMessage(message));
            }
            row.bubble.setOnClickListener(v -> {
                if ((chatFragmentHelper == null || !chatFragmentHelper.onMessageBubbleClick(message))
                        && message.getType() == EMMessage.Type.VOICE) {
                    playVoice(((EMFileMessageBody) message.getBody()).getLocalUrl());
                }
            });
            row.bubble.setOnLongClickListener(v -> {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
                return true;
            });
            return row;
        }
    }

    private static void playVoice(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }
}
