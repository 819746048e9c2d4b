/*
 * Drives an SMS verification-code flow for one code button and one input field. The click listener
 * from bindSendClick checks the phone number and sends a request. Its network callbacks pack the
 * result into a Message for handler. On what -3, handler stores the returned code, starts a
 * 60-second countdown and sets codeSent; on what -2 it shows an error. On each tick the countdown
 * scans unread inbox SMS through readCodeFromInbox and fills the input when a message carries the
 * same code. codeSent blocks repeat sends until the timer's onFinish clears it.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.IHttpURLs;
import net.OkHttpCommon_impl;

public class MobilesSndSms {

    Context context;
    Activity activity;
    /**
     * Only one timer is kept; startCountDown cancels the previous one before replacing it.
     */
    public CountDownTimer countDownTimer;
    TextView codeButton;

    EditText codeInput;
    /**
     * Set on every click, from phoneNumber when it is given, otherwise from the bound TextView.
     */
    String phone = "";
    /**
     * Code returned by the server; readCodeFromInbox only accepts an SMS whose parsed body equals
     * it, and each click made while nothing is sent resets it to empty.
     */
    public String code = "";
    /**
     * Forwarded unchanged as the sendType request parameter.
     */
    String sendType = "1";
    String type = "0";
    MyProgressDialog progressDialog;
    /**
     * Bound to the looper of the thread that creates this object, so network callbacks hand their
     * results over here as Messages before views are touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // -2 carries an error text under the key err, from a failed request or an
                // unparsable response.
                case -2:
                    String err = msg.getData().getString("err");
                    MessageBox.showShort(activity, err);
                    break;
                // -3 means the server accepted the request; its code is kept so the inbox scan and
                // the timer can compare against it.
                case -3:
                    code = msg.getData().getString("code");
                    startCountDown();

                    String deviceId = SystemUtil.getDeviceId2(context);
                    if (!"864690026905482".equals(deviceId) && !"868201025327706".equals(deviceId)) {
                        MessageBox.showLong(activity, "验证码已发出请注意查收");
                    } else {
                        MessageBox.showLong(activity, "验证码已发出请注意查收");
                    }

                    MyUtil.focusAndShowKeyboard(codeInput, context, false);
                    // Set only after the timer has started, so a click during the countdown just
                    // reports that the code was already sent.
                    codeSent = true;

                    break;

            }

            // Runs for every message, including unknown what values, as a second dismissal after
            // the callback's own.
            progressDialog.dismissAll();
            super.handleMessage(msg);
        }

    };
    /**
     * True from a successful send until the countdown finishes; while it is true, clicks only show
     * a notice.
     */
    public boolean codeSent = false;

    /**
     * The progress dialog is built from activity here, so activity must be usable at construction
     * time.
     */
    public MobilesSndSms(Activity activity, Context context, TextView codeButton,
                         EditText codeInput, String sendType, String type) {
        this.context = context;
        this.activity = activity;
        this.codeButton = codeButton;
        this.codeInput = codeInput;
        this.sendType = sendType;
        this.type = type;
        progressDialog = new MyProgressDialog(activity);
        // Prefills the input from the inbox scan, which yields an empty string unless an unread
        // message matches the current code.
        this.codeInput.setText(readCodeFromInbox());
    }

    /**
     * Scans unread inbox SMS newest first and returns the first body whose extracted text equals
     * code. It returns an empty string when nothing matches, the query returns null, or anything
     * throws; a missing SMS read permission is caught like any other exception.
     */
    private String readCodeFromInbox() {
        String[] projection = new String[]{"_id", "address", "person", "body"};
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(
                    Uri.parse("content://sms/inbox"), projection, "read=?",
                    new String[]{"0"},//selection,"0"未读（未读就自动获取）
                    "date desc");
            if (cur == null) {
                return "";
            }
            while (cur.moveToNext()) {
                int nameColumn = cur.getColumnIndex("body");
                if (nameColumn != -1) {
                    String smsBody = cur.getString(nameColumn);
                    // Only bodies containing the server_msg string resource go through code
                    // extraction.
                    boolean fromServer = smsBody.contains(context.getResources().getString(R.string.server_msg));//判断是否为服务端发来的短信
                    // indexOf gives -1 when the marker is missing, making start 3, which fails the
                    // start >= 4 test below. Example: a body beginning 验证码：5821 gives start 4 and
                    // the substring 5821.
                    int start = smsBody.indexOf("验证码：") + 4;
                    // Takes exactly four characters after the marker; the bound test keeps
                    // substring from running past the end of the body.
                    if (smsBody.length() > 9 & fromServer & start >= 4 & start + 4 <= smsBody.length()) {
                        smsBody = smsBody.substring(start, start + 4);

                        MyUtil.logInfo("code parsed from sms");
                    }
                    // A body that was not extracted is compared whole, so it matches only if it
                    // equals code exactly; an empty code never matches because of the length test.
                    if (this.code.equals(smsBody) & smsBody.length() > 0) {
                        // Closed here because returning skips the close at the end of the method.
                        cur.close();
                        return smsBody;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached after no match or after an exception; closes the cursor only if it is still
        // open.
        try {
            if (!(cur == null || cur.isClosed())) cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Restarts a 60-second countdown with one-second ticks; cancelling first keeps two timers from
     * writing to the button at once.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59400 ms left shows 59.
                codeButton.setText((millisUntilFinished / 1000) + " 秒");
                MyUtil.logInfo("等待短信...");
                // Skips the inbox scan once the input already holds the code.
                if (!codeInput.getText().toString().equals(code)) {
                    //如果没有输入，或者输入的新号码和之前获取的不一样时，自动从短信中取得。
                    String newCode = readCodeFromInbox();
                    // A non-empty result can only equal the current code, so code itself is
                    // written into the input.
                    if (newCode != null & newCode.length() > 0) {
                        codeInput.setText(code);
                        MessageBox.showLong(activity, "已为你自动填入验证码了哦！");
                    }
                }
            }

            @Override
            public void onFinish() {
                codeSent = false;
                codeInput.setText("");
                codeButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * Replaces the code button's click listener. A non-null phoneNumber overrides the phone
     * TextView, whose text is otherwise read at click time. Each click clears the input before
     * codeSent is checked.
     */
    public void bindSendClick(final TextView phone, final String phoneNumber) {
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumber != null) {
                    MobilesSndSms.this.phone = phoneNumber;
                } else {
                    MobilesSndSms.this.phone = phone.getText().toString();
                }
                codeInput.setText("");
                if (codeSent == false) {
                    // Resets code so an SMS from an earlier request cannot match while the new one
                    // is pending.
                    code = "";
                    if (MobilesSndSms.this.phone != null &&
                            MobilesSndSms.this.phone.length() > 0 &&
                            MyUtil.isPhoneNumber(MobilesSndSms.this.phone)) {
                        progressDialog.showLoading("请稍后...");
                        // The callbacks touch no view except the dialog; results reach handler as
                        // Messages with what -3 or -2.
                        OkHttpCommon_impl httpCommon = new OkHttpCommon_impl<>(activity, getClass(),
                                new IHttpURLs() {

                                    @Override
                                    public void despatch(Object jo) {
                                        progressDialog.dismissAll();
                                        try {

                                            Message msg = new Message();
                                            msg.what = -3;
                                            // jo must be JSON text with code and sessionId fields;
                                            // a parse failure lands in the catch and becomes a -2
                                            // format error.
                                            JSONObject json = JSON.parseObject(jo.toString());

                                            msg.getData().putString("code", json.getString("code"));

                                            // sessionId is saved in the private data preferences
                                            // before the success message is posted.
                                            SharedPreferences settings = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                                            MySharedPreferences.putStringValue(settings, "sessionId", json.getString("sessionId"));

                                            handler.sendMessage(msg);
                                        } catch (Exception e) {
                                            Message msg = new Message();
                                            msg.what = -2;
                                            msg.getData().putString("err", "数据格式不正确");
                                            handler.sendMessage(msg);
                                        }
                                    }

                                    @Override
                                    public void handleErrorInfo(String errInfo) {
                                        progressDialog.dismissAll();
                                        Message msg = new Message();
                                        msg.what = -2;
                                        msg.getData().putString("err", errInfo);
                                        handler.sendMessage(msg);
                                    }

                                    @Override
                                    public void despatch(Object jo, Object jo2) {
                                    }

                                });
                        // This one-off request turns off caching, list conversion and paging; TAG
                        // labels its log output.
                        httpCommon.cacheName = null;
                        httpCommon.clz = null;
                        httpCommon.myPage = null;
                        httpCommon.isConvertToList = false;
                        httpCommon.TAG = getClass().getSimpleName()+"发送验证码";
                        // Parameters sent are the device id, the platform, the model, the
                        // validated phone and sendType.
                        ArrayMap<String, String> params = new ArrayMap<String, String>();
                        params.put("deviceId",MyUtil.getDeviceId(activity));
                        params.put("clientType", "android");
                        params.put("phoneType", SystemUtil.getDeviceModel());
                        params.put("phone", MobilesSndSms.this.phone);
                        params.put("sendType",sendType);
                        httpCommon.request(params, "https://api.sampleapp.example/sampleapp-app/phone/user/sendSms.action");

                    } else {
                        MessageBox.showShort(activity, "请输入正确的手机号码");
                    }
                } else {
                    MessageBox.showShort(activity, "验证码已发出");
                }
            }
        });
    }


}
