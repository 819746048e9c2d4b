// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMConversation.EMConversationType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    private final String msgId = UUID.randomUUID().toString();
    /**
     * Set when this object is built, so a received message carries the time it reached the device,
     * not the server timestamp that the Hyphenate SDK gives.
     */
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<>();
    private final Type type;
    private final Direct direct;
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private EMConversationType chatType = EMConversationType.Chat;
    private boolean unread;
    private boolean sent;

    private EMMessage(Type type, Direct direct, EMMessageBody body, String from, String to) {
        this.type = type;
        this.direct = direct;
        this.body = body;
        this.from = from;
        this.to = to;
    }

    public static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        return new EMMessage(type, Direct.SEND, body, EMClient.getInstance().getCurrentUser(), to);
    }

    /** A message the chat server held for the signed-in user (or a group), from the form that toJson gives it. */
    static EMMessage createReceiveMessage(JSONObject json) {
        Type type = Type.valueOf(json.getString("type"));
        JSONObject b = json.getJSONObject("body");
        EMMessageBody body = type == Type.LOCATION
                ? new EMLocationMessageBody(b.getString("address"), b.getDoubleValue("latitude"), b.getDoubleValue("longitude"))
                : type == Type.TXT || type == Type.CMD ? new EMTextMessageBody(b.getString("message"))
                : new EMFileMessageBody(b.getString("localUrl"), b.getString("thumbnail"), b.getIntValue("length"));
        EMMessage message = new EMMessage(type, Direct.RECEIVE, body, json.getString("from"), json.getString("to"));
        message.chatType = EMConversationType.valueOf(json.getString("chatType"));
        message.attributes.putAll(json.getJSONObject("attributes"));
        message.unread = true;
        return message;
    }

    /** The message as the chat server carries it: type, chat type, recipient, the body's fields and the attributes. */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("type", type.name());
        json.put("chatType", chatType.name());
        json.put("to", to);
        json.put("body", JSON.toJSON(body));
        json.put("attributes", attributes);
        return json;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMConversationType getChatType() {
        return chatType;
    }

    public void setChatType(EMConversationType chatType) {
        this.chatType = chatType;
    }

    /** A single chat is kept under the other user; a group or room chat under the group. */
    public String conversationId() {
        return chatType == EMConversationType.Chat && direct == Direct.RECEIVE ? from : to;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isSent() {
        return sent;
    }

    void setSent(boolean sent) {
        this.sent = sent;
    }

    /**
     * Only boolean and String attributes can be set here, while the Hyphenate SDK also takes int,
     * long and JSON values.
     */
    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }
}
