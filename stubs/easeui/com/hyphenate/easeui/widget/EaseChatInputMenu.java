// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseCommonUtils;

/** The chat input: the primary row (voice/keyboard, text or hold-to-speak, +, send) and the extend menu under it. */
public class EaseChatInputMenu extends LinearLayout {
    /**
     * Listener stands in for EaseUI's ChatInputMenuListener, which also reports big-expression
     * clicks and passes the touched view to onPressToSpeakBtnTouch; this menu has no emoji panel.
     */
    public interface Listener {
        void onSendMessage(String content);

        void onExtendMenuItemClick(int itemId, View view);

        boolean onPressToSpeakBtnTouch(MotionEvent event);
    }

    public class PrimaryMenu extends LinearLayout {
        private final EditText editText;

        PrimaryMenu(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            final Button voice = new Button(context);
            voice.setText("语音");
            editText = new EditText(context);
            final Button speak = new Button(context);
            speak.setText("按住 说话");
            speak.setVisibility(GONE);
            Button more = new Button(context);
            more.setText("+");
            Button send = new Button(context);
            send.setText("发送");
            addView(voice);
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(speak, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(more);
            addView(send);
            voice.setOnClickListener(v -> {
                boolean toVoice = speak.getVisibility() != VISIBLE;
                speak.setVisibility(toVoice ? VISIBLE : GONE);
                editText.setVisibility(toVoice ? GONE : VISIBLE);
                voice.setText(toVoice ? "键盘" : "语音");
            });
            speak.setOnTouchListener((v, event) -> listener != null && listener.onPressToSpeakBtnTouch(event));
            more.setOnClickListener(v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
            send.setOnClickListener(v -> {
                String content = editText.getText().toString();
                if (listener != null && content.trim().length() > 0) {
                    editText.setText("");
                    listener.onSendMessage(content);
                }
            });
        }

        public EditText getEditText() {
            return editText;
        }
    }

    private final LinearLayout extendMenu;
    private final PrimaryMenu primaryMenu;
    private Listener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(GONE);
        primaryMenu = new PrimaryMenu(context);
        addView(primaryMenu);
        addView(extendMenu);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    /**
     * Items are text with no icon, and every click goes to the menu's one Listener, while EaseUI's
     * registerExtendMenuItem also takes a drawable and a listener per item.
     */
    public void registerExtendMenuItem(String name, final int itemId) {
        TextView item = new TextView(getContext());
        item.setText(name);
        int padding = EaseCommonUtils.dp(getContext(), 16);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onExtendMenuItemClick(itemId, v);
            }
        });
        extendMenu.addView(item);
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /** Closes the extend menu if it is open; true when there was nothing to close. */
    public boolean onBackPressed() {
        boolean closed = extendMenu.getVisibility() != VISIBLE;
        hideExtendMenuContainer();
        return closed;
    }
}
