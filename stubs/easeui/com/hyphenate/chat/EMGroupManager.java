// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

/** Groups live on the chat server, which is not rebuilt: none is known locally and fetching one fails. */
public class EMGroupManager {
    public EMGroup getGroup(String groupId) {
        return null;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        throw new HyphenateException("group not found: " + groupId);
    }

    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        throw new HyphenateException("group not found: " + groupId);
    }
}
