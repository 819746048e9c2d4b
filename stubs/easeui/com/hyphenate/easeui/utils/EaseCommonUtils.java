// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.net.Uri;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {
    /** One line telling what a message is, for lists and notifications. */
    public static String getMessageDigest(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case LOCATION:
                return "[位置] " + ((EMLocationMessageBody) message.getBody()).getAddress();
            case IMAGE:
                return "[图片]";
            case VOICE:
                // Voice and video digests carry the length in seconds here, whereas EaseUI's
                // digest gives the type label alone.
                return "[语音] " + ((EMFileMessageBody) message.getBody()).getLength() + "\"";
            case VIDEO:
                return "[视频] " + ((EMFileMessageBody) message.getBody()).getLength() + "\"";
            case FILE:
                return "[文件] " + Uri.parse(((EMFileMessageBody) message.getBody()).getLocalUrl()).getLastPathSegment();
            default:
                return "";
        }
    }

    public static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
