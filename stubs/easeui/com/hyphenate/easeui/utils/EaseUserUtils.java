// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import top.norlerex.chat.ConversationListFragment;

/** Users come from the app's cache of chat users, keyed by chat id. */
public class EaseUserUtils {
    public static void SystemOut(String text) {
        System.out.println(text);
    }

    public static EaseUser getUserInfo(String username) {
        return ConversationListFragment.easeUserMap.get(username);
    }

    /** The user's nick, or the chat id when the user is not cached. */
    public static String getNick(String username) {
        EaseUser user = getUserInfo(username);
        return user != null && user.getNick() != null ? user.getNick() : username;
    }

    public static void setUserAvatar(String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        ImageLoader.getInstance().displayImage(user == null ? null : user.getAvatar(), imageView);
    }

    public static EaseUser setUserAvatarAndNick(Activity activity, String username, ImageView avatarView, TextView nickView) {
        if (avatarView != null) {
            setUserAvatar(username, avatarView);
        }
        if (nickView != null) {
            nickView.setText(getNick(username));
        }
        return getUserInfo(username);
    }
}
