// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Switch;

/** An on/off switch whose taps go to this view's click listener, which sets the state. */
public class EaseSwitchButton extends FrameLayout {
    private final Switch toggle;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggle = new Switch(context);
        toggle.setClickable(false);
        toggle.setFocusable(false);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void openSwitch() {
        toggle.setChecked(true);
    }

    public void closeSwitch() {
        toggle.setChecked(false);
    }
}
