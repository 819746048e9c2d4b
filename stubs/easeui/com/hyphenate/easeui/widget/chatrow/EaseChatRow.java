// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A message row: the sender's avatar, the bubble (picture and/or text) and, for a message that did not go out, a resend mark. */
public class EaseChatRow extends LinearLayout {
    public final ImageView avatar;
    public final LinearLayout bubble;
    public final TextView resend;
    private final ImageView picture;
    private final TextView text;

    public EaseChatRow(Context context) {
        super(context);
        int padding = EaseCommonUtils.dp(context, 8);
        setPadding(padding, padding, padding, padding);
        avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setBackgroundColor(Color.LTGRAY);
        bubble = new LinearLayout(context);
        bubble.setOrientation(VERTICAL);
        bubble.setPadding(padding, padding, padding, padding);
        picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        picture.setMaxWidth(EaseCommonUtils.dp(context, 160));
        picture.setMaxHeight(EaseCommonUtils.dp(context, 160));
        text = new TextView(context);
        text.setTextColor(Color.BLACK);
        bubble.addView(picture);
        bubble.addView(text);
        resend = new TextView(context);
        resend.setText("!");
        resend.setTextColor(Color.RED);
        resend.setPadding(padding, 0, padding, 0);
    }

    public void setUpView(EMMessage message) {
        boolean send = message.direct() == EMMessage.Direct.SEND;
        int size = EaseCommonUtils.dp(getContext(), 40);
        removeAllViews();
        setGravity(send ? Gravity.END : Gravity.START);
        bubble.setBackgroundColor(send ? 0xFFA8E36F : Color.WHITE);
        if (send) {
            addView(resend);
            addView(bubble);
            addView(avatar, new LayoutParams(size, size));
        } else {
            addView(avatar, new LayoutParams(size, size));
            addView(bubble);
        }
        // Only a not-sent mark is shown; EaseUI rows also show sending progress and timestamps.
        resend.setVisibility(send && !message.isSent() ? VISIBLE : GONE);
        EaseUserUtils.setUserAvatar(message.getFrom(), avatar);
        String image = null;
        if (message.getType() == EMMessage.Type.IMAGE) {
            image = "file://" + ((EMFileMessageBody) message.getBody()).getLocalUrl();
        } else if (message.getType() == EMMessage.Type.VIDEO) {
            image = "file://" + ((EMFileMessageBody) message.getBody()).getThumbnail();
        } else if (message.getType() == EMMessage.Type.TXT) {
            image = message.getStringAttribute("imageUrl", null);
        }
        picture.setVisibility(image == null ? GONE : VISIBLE);
        if (image != null) {
            ImageLoader.getInstance().displayImage(image, picture);
        }
        // Every kind but image shows only its digest text, so voice, file and location rows here
        // give a label instead of EaseUI's player, file and map views.
        String digest = message.getType() == EMMessage.Type.IMAGE ? "" : EaseCommonUtils.getMessageDigest(message);
        text.setVisibility(digest.isEmpty() ? GONE : VISIBLE);
        text.setText(digest);
    }
}
