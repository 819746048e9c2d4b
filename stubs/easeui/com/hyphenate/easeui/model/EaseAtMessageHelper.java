// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.model;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** @-mentions in group chats: the users mentioned in the message being typed, and the groups where someone mentioned me. */
public class EaseAtMessageHelper {
    public static final String AT_LIST = "em_at_list";
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();
    private final List<String> toAtUsers = new ArrayList<>();
    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public synchronized void addAtUser(String username) {
        if (!toAtUsers.contains(username)) {
            toAtUsers.add(username);
        }
    }

    /** The mentioned users whose "@nick" is still in the text, comma separated, or null; forgets them all. */
    public synchronized String takeAtList(String text) {
        List<String> list = new ArrayList<>();
        for (String username : toAtUsers) {
            if (text.contains("@" + EaseUserUtils.getNick(username))) {
                list.add(username);
            }
        }
        toAtUsers.clear();
        return list.isEmpty() ? null : TextUtils.join(",", list);
    }

    public synchronized void parseMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String atList = message.getStringAttribute(AT_LIST, null);
            if (message.getChatType() == EMConversationType.GroupChat && atList != null
                    && Arrays.asList(atList.split(",")).contains(EMClient.getInstance().getCurrentUser())) {
                atMeGroups.add(message.conversationId());
            }
        }
    }

    public synchronized boolean hasAtMeMsg(String groupId) {
        return atMeGroups.contains(groupId);
    }

    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
