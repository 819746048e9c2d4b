// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.easeui.model.EaseAtMessageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Conversations and messages, held in memory for each signed-in user. Sent messages go to the chat server (the app's
 * backend, on the app's chat host), which holds them for their recipient; while a user is signed in, what is held for
 * it is taken every second and handed in on the main thread.
 */
public class EMChatManager {
    private static final String SERVER = "http://api.chatapp.example/server-app/app/chat/";
    private static final long RECEIVE_EVERY_MS = 1000;
    private final OkHttpClient http = new OkHttpClient();
    private ScheduledExecutorService receiver;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    public synchronized EMConversation getConversation(String id, EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = getAllConversations().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            getAllConversations().put(id, conversation);
        }
        return conversation;
    }

    /** Stores the message in its conversation and sends it; it goes out only while a user is signed in. */
    public void sendMessage(final EMMessage message) {
        message.setSent(EMClient.getInstance().isConnected());
        getConversation(message.conversationId(), message.getChatType(), true).appendMessage(message);
        if (!message.isSent()) {
            return;
        }
        FormBody form = new FormBody.Builder().add("token", EMClient.getInstance().token())
                .add("message", message.toJson().toJSONString()).build();
        http.newCall(new Request.Builder().url(SERVER + "send").post(form).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sent(message, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    sent(message, r.isSuccessful() && JSON.parseObject(r.body().string()).getIntValue("code") == 0);
                }
            }
        });
    }

    /** On the main thread: a message the server holds is delivered, one it refused (or never got) is changed to unsent. */
    private void sent(final EMMessage message, final boolean held) {
        new Handler(Looper.getMainLooper()).post(() -> {
            message.setSent(held);
            for (EMMessageListener listener : messageListeners) {
                if (held) {
                    listener.onMessageDelivered(Collections.singletonList(message));
                } else {
                    listener.onMessageChanged(message, null);
                }
            }
        });
    }

    synchronized void startReceiving() {
        if (receiver == null) {
            receiver = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "chat receiver");
                thread.setDaemon(true);
                return thread;
            });
            receiver.scheduleWithFixedDelay(this::receive, RECEIVE_EVERY_MS, RECEIVE_EVERY_MS, TimeUnit.MILLISECONDS);
        }
    }

    synchronized void stopReceiving() {
        if (receiver != null) {
            receiver.shutdownNow();
            receiver = null;
        }
    }

    /** Takes what the server holds for the signed-in user; a failed request leaves it to the next turn. */
    private void receive() {
        final String user = EMClient.getInstance().getCurrentUser();
        String token = EMClient.getInstance().token();
        if (user == null || token == null) {
            return;
        }
        FormBody form = new FormBody.Builder().add("token", token).build();
        try (Response r = http.newCall(new Request.Builder().url(SERVER + "receive").post(form).build()).execute()) {
            JSONObject answer = JSON.parseObject(r.body().string());
            final JSONArray held = answer.getIntValue("code") == 0 ? answer.getJSONArray("data") : null;
            if (held != null && !held.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (user.equals(EMClient.getInstance().getCurrentUser())) {
                        receiveMessages(held);
                    }
                });
            }
        } catch (Exception e) {
            // the server is not reached: the next turn asks again
        }
    }

    /** Where messages for the signed-in user arrive: stored unread (commands are not stored) and passed to the listeners. */
    private void receiveMessages(JSONArray held) {
        List<EMMessage> received = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (int i = 0; i < held.size(); i++) {
            EMMessage message = EMMessage.createReceiveMessage(held.getJSONObject(i));
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                getConversation(message.conversationId(), message.getChatType(), true).appendMessage(message);
                received.add(message);
            }
        }
        EaseAtMessageHelper.get().parseMessages(received);
        for (EMMessageListener listener : messageListeners) {
            if (!received.isEmpty()) {
                listener.onMessageReceived(received);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
