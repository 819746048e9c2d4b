/*
 * Shows text with adjustable gaps between characters by inserting a non-breaking space after every
 * character except the last, then scaling each inserted space horizontally. setText and setSpacing
 * both store their input and rebuild the displayed text. getText returns the text as it was given,
 * without the inserted spaces.
 */
package common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 修改字体间距
 */

public class ShangshabanChangeTextSpaceView extends TextView {

    private float spacing = 0;
    private CharSequence originalText;

    public ShangshabanChangeTextSpaceView(Context context) {
        super(context);
    }

    public ShangshabanChangeTextSpaceView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ShangshabanChangeTextSpaceView(Context context, AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
    }

    public float getSpacing(){
        return this.spacing;
    }

    public void setSpacing(float spacing){
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text,BufferType type){
        originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText(){
        return originalText;
    }

    private void applySpacing(){
        if(this == null || originalText == null)return;
        StringBuilder builder = new StringBuilder();
        for(int i = 0;i < originalText.length(); i++){
            builder.append(originalText.charAt(i));
            if(i+1 < originalText.length()){
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if(builder.toString().length() > 1){
            // Inserted spaces sit at odd indices, so "abc" becomes a, space, b, space, c with
            // spans on indices 1 and 3; each is scaled by (spacing + 1) / 10, so spacing 0 gives a
            // tenth of a space and spacing 9 gives its full width.
            for(int i = 1;i < builder.toString().length(); i+=2){
                finalText.setSpan(new ScaleXSpan((spacing + 1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

}
