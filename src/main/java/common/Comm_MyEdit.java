/*
 * A reusable one-field edit screen configured by intent extras: title, txt, hint, inputType,
 * inputMax and requestCode. The save button returns the trimmed text under "name" and finishes.
 * initView reads the intent field that initTop assigns, so initTop must run first. A length
 * counter appears only when the text is within one character of the maximum.
 */
package common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import top.norlerex.R;

/**
 * 公用编辑
 */
public class Comm_MyEdit extends BaseActivity {
    Intent intent;
    EditText editText;

    @Override
    protected void initTop() {
        intent = getIntent();
        rl_right.setVisibility(View.GONE);
        String title = intent.getStringExtra("title");
        // With no "title" extra the default edit title is used.
        if (title == null)
            setTitle("编辑");
        else
            setTitle(title);

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.putExtra("name", editText.getText().toString().trim());
                // The result code passed back is the caller's "requestCode" extra, or 0 when it is
                // absent.
                setResult(getIntent().getIntExtra("requestCode", 0), sendIntent);
                MyUtil.hideKeyboard(Comm_MyEdit.this, mContext);
                finish();
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final TextView counterView = (TextView) findViewById(R.id.tv_counter);
        counterView.setVisibility(View.INVISIBLE);
        editText = ((EditText) findViewById(R.id.et));
        editText.setText(intent.getStringExtra("txt"));
        String hint = intent.getStringExtra("hint");
        if (!TextUtils.isEmpty(hint))
            editText.setHint(hint);
        // Defaults of -2 and 100 are handed to MyUtil.setInputLimit when the caller gives no
        // inputType or inputMax.
        final int inputType = intent.getIntExtra("inputType", -2),
                maxLength = intent.getIntExtra("inputMax", 100);
        MyUtil.setInputLimit(editText, maxLength, inputType);
        MyUtil.focusAndShowKeyboard(editText, mContext, true);
        // The initial count is set although the counter starts invisible.
        counterView.setText(editText.getText().toString().length() + "/" + maxLength);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with maxLength 100 the counter appears at 99 characters as "99/100".
                // Below that it is hidden and its text is not updated.
                if (editText.getText().toString().length() >= maxLength - 1) {
                    counterView.setVisibility(View.VISIBLE);
                    counterView.setText(editText.getText().toString().length() + "/" + maxLength);
                } else {
                    counterView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((LinearLayout) findViewById(R.id.rl_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged, which hides the counter again.
                editText.getText().clear();
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.comm_my_edit;
    }

    @Override
    protected String setUmengTitle() {
        return "公用编辑";
    }

}
