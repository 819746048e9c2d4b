/*
 * Runs one chat screen, single (chatType 1), group (2) or chat-room (3), on top of the EaseUI chat
 * fragment. setUpView builds the title bar, which shows the peer's name and a dial button or the
 * group's name, member count and a mute icon. For group chats, onResume and fetchGroupFromServer
 * load group data on a worker thread and report back through the Handler or runOnUiThread. The
 * plus-menu entries pass through a runtime-permission dispatcher before the camera, album or
 * location picker opens, and onActivityResult sends what the pickers return. Bubble clicks open
 * maps, links, goods, orders or refunds, chosen by custom message attributes.
 */
package top.norlerex.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.SendModel;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;

import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MyProgressDialog;
import common.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import location.MapLandmarksActivity;
import location.MapShowActivity;

import model.MyUser;

import net.IHttpURLs;
import net.OkHttpCommon_impl;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import pic.ImageItem;
import pic.MorePicActivity;

import top.norlerex.factory.Order.SellerOrderDetailActivity;
import top.norlerex.index.GoodsDetailActivity;
import top.norlerex.login.MainActivityWholesaler;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;
import top.norlerex.shoppingCart.refund.RefundOrderDetailActivity;

//聊天
@RuntimePermissions
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, EaseVoiceRecorderView.IPermissionListener {
    /**
     * Built in setUpView after super.setUpView(), so any code that runs before that point must not
     * touch it.
     */
    MyProgressDialog progressDialog;
    /**
     * Group of the current group chat; filled from the local cache first, then replaced by the
     * server copy in fetchGroupFromServer. It may stay null if both lookups fail.
     */
    EMGroup group;//当前群聊
    /**
     * Set only in initTitleBar from the local user cache; it stays null when the user has to be
     * loaded from the server.
     */
    EaseUser currentUser;//当前聊天
    TextView titleTextView;
    private boolean robotMessage;
    /**
     * Captured in setUpView; the worker thread and HTTP callbacks check it for null and
     * isFinishing before touching the UI.
     */
    Activity activity;
    Handler handler;

    public ChatFragment() {
        // A Handler made with no Looper binds to the thread that builds the fragment, so the -1
        // message sent from the worker thread in fetchGroupFromServer is handled on that thread,
        // where a dialog can be shown.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1://群聊信息加载失败
                        // Offers a retry, which starts a new fetch, or exit, which closes the
                        // hosting activity.
                        progressDialog.showTwoButtonDialog("加载群聊信息失败，是否继续加载", false, new MyProgressDialog.DialogListener() {
                            @Override
                            public void onResult(boolean result, String content) {
                                if (result) {
                                    fetchGroupFromServer();
                                } else {
                                    activity.finish();
                                }
                            }
                        }, "再次加载", "退出");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Shared rationale dialog for every permission group. It can't be cancelled, so the request
     * always ends with either proceed() or cancel().
     */
    private void showPermissionDialog(String text, final PermissionRequest request) {
        new AlertDialog.Builder(activity).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).setMessage(text).show();
    }

    /**
     * Stays true until group data is first found. While it is true, fetchGroupFromServer shows the
     * loading dialog and asks to retry on failure. loadGroupInfo clears it once the local cache
     * has the group, and onEnterToChatDetails clears it once a group exists.
     */
    boolean firstLoad = true;
    private void initTitleBar() {
        // Clears the base title bar so that only the app's own title layout is shown.
        titleBar.removeAllViews();
        View view = View.inflate(activity, R.layout.app_include_title_bar, null);
        LinearLayout layout_title_main = (LinearLayout) view.findViewById(R.id.layout_title_main);//占满的布局
        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) layout_title_main.getLayoutParams();
        // Stretches the inner layout to the full screen width, so the title fills the bar.
        params.width = MyUtil.getScreenWidth(getContext());
        titleBar.addView(view);
        final LinearLayout layout_left = (LinearLayout) view.findViewById(R.id.layout_left);//返回按钮
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // backToMain may start the main screen first; the activity is then finished in
                // both cases.
                backToMain();
                activity.finish();
            }
        });
        final LinearLayout layout_right = (LinearLayout) view.findViewById(R.id.layout_right);//右边按钮
        layout_right.setVisibility(View.VISIBLE);
        titleTextView = (TextView) view.findViewById(R.id.tv_head_title);
        titleTextView.setText(toChatUsername);
        final ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
        //聊天标题栏--拨打个人电话等功能
        layout_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a single chat the right button dials the peer after a confirm dialog. In
                // every other chat type it opens group details.
                if (chatType == 1) {//点击个人
                    if (currentUser != null) {
                        progressDialog.showTwoButtonDialog(currentUser.getPhoneNum(), true, new MyProgressDialog.DialogListener() {
                            @Override
                            public void onResult(boolean result, String content) {
                                if (result) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + currentUser.getPhoneNum()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                        }, "拨打", "取消");
                    }
                } else {
                    toGroupDetails();
                }
            }
        });
        // For a single chat, the cached user sets the title. Admin accounts and cached users with
        // no phone number get a hidden (INVISIBLE) call button. If the user isn't cached, the
        // button stays visible and the user is fetched from the server. That path doesn't set
        // currentUser, so tapping the button skips the dial branch.
        if (chatType == 1) {//点击个人
            currentUser = EaseUserUtils.setUserAvatarAndNick(activity, toChatUsername, null, titleTextView);
            if (toChatUsername.contains("admin")) {
                layout_right.setVisibility(View.INVISIBLE);
            } else {
                if (currentUser != null) {
                    if (TextUtils.isEmpty(currentUser.getPhoneNum())) {
                        layout_right.setVisibility(View.INVISIBLE);
                    }
                } else {
                    loadUserByEasemobId(toChatUsername);
                }
                iv_title.setBackgroundResource(R.drawable.app_chat_activity_phone);
            }
        } else {
            iv_title.setBackgroundResource(R.drawable.app_navigationbar_more_white);
        }
    }

    /**
     * Needs a non-null group. The title shows the group name if it has one; otherwise "群聊" plus
     * the member count, for example 12 members gives "群聊(12)", and 0 members gives "群聊" alone.
     */
    private void updateGroupTitle() {
        String title = "群聊";
        if (group.getMemberCount() > 0) {
            title = title + "(" + group.getMemberCount() + ")";
        }
        String show_title = TextUtils.isEmpty(group.getGroupName()) ? title : group.getGroupName();
        titleTextView.setText(show_title);

        // A group found in the push manager's no-push list gets the shield drawable beside the
        // title. Otherwise the drawable is cleared with -1.
        List<String> no_push_grouups = EMClient.getInstance().pushManager().getNoPushGroups();
        if (no_push_grouups != null && no_push_grouups.contains(group.getGroupId())) {
            MyUtil.setDrawables(activity, titleTextView, -1
                    , R.drawable.img_shield, 22, 22);
        } else {
            MyUtil.setDrawables(activity, titleTextView, -1
                    , -1, 25, 22);
        }
    }

    /**
     * On the first load, the cached group is shown at once when it exists, and the server fetch
     * then refreshes it. Later loads, one per onResume, keep the old group when the cache has none
     * and still call updateGroupTitle, which needs group to be non-null.
     */
    private void loadGroupInfo() {
        if (firstLoad) {
            group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null) {
                firstLoad = false;
                updateGroupTitle();//先用本地的群信息更新
            }
            //从服务器获取
            fetchGroupFromServer();//再从服务器加载数据
        } else {
            EMGroup cachedGroup = EMClient.getInstance().groupManager().getGroup(toChatUsername);//获取缓存的--数据库
            if (cachedGroup != null) {
                group = cachedGroup;
            }
            updateGroupTitle();
            fetchGroupFromServer();
        }
    }

    /**
     * Runs the network calls on a new thread because the EMClient group calls used here block. Any
     * exception is only printed, and the outcome is judged afterwards by whether group is set.
     */
    private void fetchGroupFromServer() {
        MyUtil.logInfo("从服务器获取群聊信息" + toChatUsername);
        //show the forloadActivity only when first load
        if (firstLoad) {
            progressDialog.showLoading();
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A null server result leaves the cached group in place.
                    EMGroup fetchGroup = EMClient.getInstance().groupManager().getGroupFromServer(toChatUsername);
                    if (fetchGroup != null) {
                        group = fetchGroup;
                    }

                    EMCursorResult<String> result = null;//分页结果
                    //模拟分页查询成员
                    int pageSize = 50;

                    int page = 1;
                    // Pages through members 50 at a time. The first call passes an empty cursor,
                    // and each later call passes the cursor from the previous result. The loop
                    // goes on only while a page comes back full and page is at most 5. So 5 full
                    // pages (250 members) end it: page is 6 after the fifth call. A page of, say,
                    // 30 members stops it at once.
                    do {
                        //获取群组成员列表
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(toChatUsername,
                                ((result != null) ? result.getCursor() : ""), pageSize//群成员返回结果个数
                        );
                        MyUtil.logInfo("查询群成员 page" + page + " 分页 fetchGroupMembers result.size:" + result.getData().size());
                        page++;
                    } while (((result != null) ? result.getData().size() : 0) == pageSize && page <= 5);//最多查询250个成员信息
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The retry dialog appears only on the first load, and only when neither the cache
                // nor the server gave a group. On later loads a failure is silent.
                if (group == null) {
                    if (firstLoad) {
                        handler.sendEmptyMessage(-1);
                    }
                } else if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGroupTitle();
                        }
                    });
                }
                // Reached on both success and failure, so the loading dialog shown on the first
                // load is always asked to close.
                progressDialog.dismissAll();
            }
        }).start();
    }

    /**
     * If this chat is the only activity in the task, the main wholesaler screen is started first,
     * so going back doesn't leave the app empty.
     */
    public void backToMain() {
        if (EasyUtils.isSingleActivity(activity)) {
            Intent intent = new Intent(activity, MainActivityWholesaler.class);
            startActivity(intent);
        }
        onBackPressed();
    }

    /**
     * 通过环信Id获取用户信息,更新标题并缓存该用户
     */
    public void loadUserByEasemobId(final String easemobId) {
        if (activity != null && !activity.isFinishing()) {
            MyUtil.logInfo("getUserByEasemobId------------" + easemobId);
            OkHttpCommon_impl<MyUser> common_impl = new OkHttpCommon_impl<MyUser>(activity, getClass(), new IHttpURLs() {
                @Override
                public void despatch(final Object o) {
                    // The response may arrive after the screen is closed, so the activity is
                    // checked again before the UI update is posted.
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MyUser user = (MyUser) o;
                                    // Fills in the id that was asked for when the server leaves it
                                    // blank, so the saved user can be found by its Easemob id.
                                    if (TextUtils.isEmpty(user.getEasemobId())) {
                                        user.setEasemobId(easemobId);
                                    }
                                    titleTextView.setText(user.getName());
                                    ConversationListFragment.saveEaseUser(activity, user);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                // Failure and error callbacks are empty: a failed lookup leaves the title showing
                // the raw Easemob id set in initTitleBar.
                @Override
                public void despatch(Object o, Object ex) {

                }

                @Override
                public void handleErrorInfo(String info) {

                }
            });
            // The response is parsed straight into a single MyUser, with no cache, no paging and
            // no list wrapping.
            common_impl.cacheName = null;//不需要缓存
            common_impl.clz = MyUser.class;
            common_impl.myPage = null;//分页参数为空
            common_impl.isConvertToList = false;//是否将数据转化为集合列表
            //问题排查
            common_impl.TAG = getClass().getSimpleName() + "getUserByEasemobId 环信用户";
            //参数
            ArrayMap<String, String> paramMap = new ArrayMap<String, String>();
            paramMap.put("easemobId", easemobId);
            common_impl.request(paramMap, "http://api.shop.example/shop-app/app/userCustomer/userInfo");
        } else {
            MyUtil.logInfo(easemobId + "  chatFramget 获取环新用户------------" + null);
        }
    }

    @Override
    protected void setUpView() {
        // The helper must be registered before super.setUpView() so that the base class's
        // callbacks reach this fragment.
        setChatFragmentHelper(this);
        super.setUpView();
        // activity and progressDialog are assigned here, before initTitleBar, which needs both.
        activity = getActivity();
        progressDialog = new MyProgressDialog(getContext());
        // set click listener
        initTitleBar();
        if (chatType == 2) {
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count == 1 means exactly one character was inserted at start. Typing "@"
                    // then shows a hint, while pasting text that contains "@" doesn't.
                    if (count == 1) {
                        if ("@".equals(String.valueOf(s.charAt(start)))) {
                            MessageBox.showLong(activity, "@某人");
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        voiceRecorderView.setPermissionListener(this);
        // The opening intent may carry a SendModel, which is passed to sendCustomMessage as soon
        // as the view is set up.
        SendModel sendModel = (SendModel) activity.getIntent().getSerializableExtra("sendModel");
        sendCustomMessage(sendModel);
    }

    /**
     * Maps call-record text messages to custom row types 1 to 4. Every other message gets 0.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            //which is used to count the number of different chat row
            return 10;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            int rowType = 0;
            if (message.getType() == EMMessage.Type.TXT) {
                //语音通话类型
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    // Voice calls get 1 when sent and 2 when received. Video calls get 3 when sent
                    // and 4 when received. The voice flag is checked first, so a message carrying
                    // both flags counts as a voice call.
                    rowType = message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    rowType = message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            //here the row type must be within the count
            return rowType;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
            }
            //这里你可以返回自己需要自定义的chatrow
            return null;
        }
    }


    //----------------------fragment动态权限检测-----------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the grant results to the permission dispatcher paired with @RuntimePermissions; it
        // then calls the matching annotated method in this class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only once camera and storage read permissions are both granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void takePicture() {
        selectPicFromCamera();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showCameraPermissionRationale(final PermissionRequest request) {
        showPermissionDialog("「" + MyUtil.getStringRes(activity, R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能", request);
    }


    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})//没同意
    void showCameraPermissionDenied() {
        MessageBox.showShort(activity, "您已禁止了相机权限还有读取手机储存空间权限，拍照功能将无法正常使用，请谅解");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})//已选择不再提醒
    void showCameraSettingsDialog() {
        // Both buttons dismiss the dialog; only confirm goes on to open the app's permission
        // settings.
        progressDialog.showMessageDialog("「" + MyUtil.getStringRes(activity, R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean result, String content) {
                if (result) {
                    progressDialog.dismissAll();
                    MyUtil.openAppSettings(activity);//跳到应用权限设置
                } else {
                    progressDialog.dismissAll();
                }
            }
        });
    }

    /**
     * Location picker results come back with request code 1.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void openLocationPicker() {
        startActivityForResult(new Intent(activity, MapLandmarksActivity.class), 1);
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationPermissionRationale(PermissionRequest request) {
        showPermissionDialog("「" + MyUtil.getStringRes(activity, R.string.app_name) + "」 需要获取地址权限，否则无法正常发送地址", request);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationPermissionDenied() {
        MessageBox.showShort(activity, "您已禁止了地址权限，发送地址功能将无法正常使用，请谅解");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationSettingsDialog() {
        progressDialog.showMessageDialog("「" + MyUtil.getStringRes(activity, R.string.app_name) + "」 需要获取地址权限，否则无法正常发送地址", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean result, String content) {
                if (result) {
                    progressDialog.dismissAll();
                    MyUtil.openAppSettings(activity);//跳到应用权限设置
                } else {
                    progressDialog.dismissAll();
                }
            }
        });
    }

    @Override
    public void getAudioPermission() {
        // Called by the voice recorder view through IPermissionListener before it records. The
        // request goes through the dispatcher so that the rationale, denial and settings handlers
        // below apply.
        ChatFragmentPermissionsDispatcher.requestAudioPermissionWithCheck(this);
    }

    /**
     * Left empty: granting needs no extra step here.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void onAudioPermissionGranted() {

    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    void showRecordAudioPermissionRationale(PermissionRequest request) {
        showPermissionDialog("「" + MyUtil.getStringRes(activity, R.string.app_name) + "」 需要获取麦克风权限，否则无法正常使用语音功能", request);

    }


    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void showRecordAudioPermissionDenied() {
        MessageBox.showShort(activity, "需要获取麦克风权限，语音功能将无法正常使用，请谅解");
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void showRecordAudioSettingsDialog() {
        progressDialog.showMessageDialog("「" + MyUtil.getStringRes(activity, R.string.app_name) + "」 需要获取麦克风权限，否则无法正常使用语音功能", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean result, String content) {
                if (result) {
                    progressDialog.dismissAll();
                    MyUtil.openAppSettings(activity);//跳到应用权限设置
                } else {
                    progressDialog.dismissAll();
                }
            }
        });
    }

    /**
     * Used both as the request code for MorePicActivity and as the result code checked in
     * onActivityResult.
     */
    public final int picRequestCode = 3004;//存储卡上选择照片返回码

    /**
     * Opens the multi-picture picker once storage read permission is granted.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    public void pickPicture() {
        selectPicFromLocal();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE})
    void showStoragePermissionRationale(PermissionRequest request) {
        showPermissionDialog("「" + MyUtil.getStringRes(activity, R.string.app_name) + "」 需要读取手机储存空间权限，否则无法正常读取手机相册", request);
    }


    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE})
    void showStorageSettingsDialog() {
        progressDialog.showMessageDialog("「" + MyUtil.getStringRes(activity, R.string.app_name) + "」 需要读取手机储存空间权限，否则无法正常读取手机相册", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean result, String content) {
                if (result) {
                    progressDialog.dismissAll();
                    MyUtil.openAppSettings(activity);//跳到应用权限设置
                } else {
                    progressDialog.dismissAll();
                }
            }
        });
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE})
    void showStoragePermissionDenied() {
        MessageBox.showShort(activity, "您已禁止了读取手机储存空间权限，读取手机相册功能将无法正常使用，请谅解");
    }


    @Override
    public void emptyHistory() {
        // After confirmation, the conversation's messages are cleared when one exists, and the
        // list is refreshed in either case.
        progressDialog.showMessageDialog("是否情况所有聊天记录？", true, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean result, String content) {
                if (result) {
                    if (ChatFragment.this.conversation != null) {
                        conversation.clearAllMessages();
                    }
                    messageList.refresh();
                }
            }
        });
    }


    //处理返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyUtil.logInfo("----------------ChatFragment onActivityResult-------- -requestCode:" + requestCode + "/resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The picture picker is recognised by resultCode 3004, not by RESULT_OK. Each returned
        // ImageItem is sent as its own picture message from its originalPath.
        if (resultCode == picRequestCode) {
            List<ImageItem> temp = (List<ImageItem>) data.getSerializableExtra("list");//返回的结果
            for (int i = 0; i < temp.size(); i++) {
                ImageItem item = temp.get(i);
                sendPicByUri(new File(item.originalPath));
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 15 returns the chosen group member, whose Easemob id is added to the
                // input as an @ mention.
                case 15://选择@的群成员
                    if (data != null) {
                        MyUser currentGroupUser = (MyUser) data.getSerializableExtra("mUser");
                        inputAtUsername(currentGroupUser.getEasemobId(), false);
                    }
                    break;
                case 11://选择视频
                    if (data != null) {
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The thumbnail is saved under the image directory as "thvideo" plus the
                        // current millisecond time, so each video gets its own file name.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            // If createVideoThumbnail returns null, compress throws. The catch
                            // then prints the error and no video message is sent.
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            // Setting fos to null after a clean close keeps the finally block from
                            // closing it a second time.
                            fos = null;
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                // Request 12 comes from selectFile. Only a non-null data URI is sent.
                case 12://选择文件
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }


    @Override
    public void onEnterToChatDetails() {
        // Group details can't open without loaded group data. When a group exists, firstLoad is
        // cleared so later fetches show no loading dialog or retry prompt.
        if (chatType == 2) {
            if (group == null) {
                MessageBox.showShort(getActivity(), getResources().getString(R.string.gorup_not_found));
                return;
            } else {
                firstLoad = false;
            }
        } else if (chatType == 3) {
            MessageBox.showLong(getContext(), "ChatRoomDetailsActivity.class 聊天室详情");
        }
    }

    @Override
    public void onAvatarClick(String username) {//点击头像(另一个人头像)
        // Usernames containing "admin" are treated as official accounts and ignored. Other users
        // only get a toast, and only when the cache has them with a user id.
        if (username.contains("admin")) {//官方帐号不处理
        } else {
            EaseUser user = EaseUserUtils.getUserInfo(username);
            if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                MessageBox.showLong(activity, "点击头像");
            }
        }
    }

    @Override
    public void onAvatarLongClick(String username) {
        // A long press on an avatar mentions that user in the input box.
        inputAtUsername(username);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Only location messages report the click as consumed. Text messages return false even
        // when they started an activity.
        boolean isConsume = false;
        MyUtil.logInfo("----------onMessageBubbleClick-消息点击事件------------");
        if (message.getType() == EMMessage.Type.LOCATION) {//位置消息:需要查看位置信息
            EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
            Intent intent = new Intent(activity, MapShowActivity.class);
            Bundle bundle = new Bundle();
            // The map screen receives latitude under "x", longitude under "y" and the address as
            // "destination".
            bundle.putDouble("x", locBody.getLatitude());
            bundle.putDouble("y", locBody.getLongitude());
            intent.putExtra("destination", locBody.getAddress());
            intent.putExtras(bundle);
            startActivity(intent);
            isConsume = true;
        } else if (message.getType() == EMMessage.Type.TXT) {//自定义类型
            String type = message.getStringAttribute("haocha_type", null);//自定义类型
            String id = message.getStringAttribute("id", null);
            String seller = message.getStringAttribute("seller", null);
            String buyer = message.getStringAttribute("buyer", null);
            String url = message.getStringAttribute("url", null);
            // Text bubbles act only when the custom "haocha_type" attribute is set. A link opens
            // only for the link type with a non-empty http(s) url. Goods, order and refund types
            // also need a non-empty id.
            if (!TextUtils.isEmpty(type)) {
                if (!TextUtils.isEmpty(url) && type.equals(SendModel.type_link) && isWebUrl(url)) {
                    MyUtil.logInfo("-----------打开链接:" + url);
                    Intent intent = new Intent(activity, HtmlAdsUrlActivity.class).putExtra("url", url);
                    startActivity(intent);
                }
                if (!TextUtils.isEmpty(id)) {
                    if (type.equals(SendModel.type_goods)) {
                        MyUtil.logInfo("跳到商品详情------------" + id);
                        startActivity(new Intent(activity, GoodsDetailActivity.class).putExtra("groupBuyProductId", id));
                    } else if (type.equals(SendModel.type_order)) {//订单处理--按身份区分商家买家
                        MyUtil.logInfo("订单------------" + id);
                        // Orders and refunds pick the screen by comparing the logged-in user id
                        // with the message's seller and buyer ids. Someone who is neither gets no
                        // screen.
                        if (BaseActivity.getMyUser().getUserId().equals(seller)) {
                            startActivity(new Intent(activity, SellerOrderDetailActivity.class).putExtra("id", id));
                        } else if (BaseActivity.getMyUser().getUserId().equals(buyer)) {
                            startActivity(new Intent(activity, ShopCartOrderDetailActivity.class).putExtra("orderId", id));
                        }
                    } else if (type.equals(SendModel.type_refund)) {
                        MyUtil.logInfo("退款单------------" + id);
                        if (BaseActivity.getMyUser().getUserId().equals(seller)) {//商家
                            startActivity(new Intent(activity, RefundOrderDetailActivity.class).putExtra("orderId", id).putExtra("isSeller", true));
                        } else if (BaseActivity.getMyUser().getUserId().equals(buyer)) {//买家
                            startActivity(new Intent(activity, RefundOrderDetailActivity.class).putExtra("orderId", id).putExtra("isSeller", false));
                        }
                    } else if (type.equals(SendModel.type_examine)) {
                        MyUtil.logInfo("跳到品牌审核详情------------" + id);
                    }
                }
            }
        }
        return isConsume;
    }

    /**
     * Only called after the url has been checked for emptiness. The trimmed string must have
     * scheme http or https, in any case, and a non-empty host. Scheme ftp fails, and so does http
     * with an empty host.
     */
    private static boolean isWebUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }



    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Marks outgoing messages as robot messages only while robotMessage is true.
        if (robotMessage) {
            message.setAttribute("em_robot_message", robotMessage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Group info is reloaded on every resume, so the title and mute icon pick up changes made
        // on other screens.
        if (chatType == 2) {
            loadGroupInfo();
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();//提供者
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {//消息气泡长按事件
        EMMessage.Type type = message.getType();
        final List<String> items = new ArrayList<>();
        items.add("删除消息");
        if (type == EMMessage.Type.TXT) {
            String type_template = message.getStringAttribute("haocha_type", null);
            if (TextUtils.isEmpty(type_template)) {//无自定义属性
                items.add("转发消息");
                items.add("复制消息");
            }
        } else if (type == EMMessage.Type.IMAGE) {
            items.add("转发消息");
        }
        if (items.size() > 1) {
            progressDialog.showListDialog(false, items, true, new MyProgressDialog.DialogItemListener() {
                @Override
                public void onItemSelected(int pos, String goodsType) {
                    // The actions work on the base class's contextMenuMessage, not on the message
                    // parameter.
                    if (0 == pos) {//删除消息
                        MyUtil.logInfo("删除消息：" + contextMenuMessage.getMsgId());
                        conversation.removeMessage(contextMenuMessage.getMsgId());
                        messageList.refresh();
                    } else if (2 == pos) {//复制消息
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                    }
                }
            }, "");
        } else {
            // Only the single "delete" entry is present here, so a confirm dialog takes the place
            // of the list.
            progressDialog.showMessageDialog("确定删除消息？", false, new MyProgressDialog.DialogListener() {
                @Override
                public void onResult(boolean result, String content) {
                    if (result) {
                        MyUtil.logInfo("删除消息：" + contextMenuMessage.getMsgId());
                        conversation.removeMessage(contextMenuMessage.getMsgId());
                        messageList.refresh();
                    }
                }
            });
        }
    }

    @Override
    public void onMessageResendMessage(final EMMessage message) {//消息点击重发的方法
        // Resends only after the user confirms.
        progressDialog.showMessageDialog("确认重发该消息？", true, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean result, String content) {
                if (result) {
                    resendMessage(message);
                }
            }
        });
    }

    @Override
    protected void openMenu(int menuItemIndex) {//打开加号菜单
        EaseUserUtils.SystemOut("-------- 点击加号菜单-------------" + menuItemIndex);
        // Entry 1 (camera) and entry 2 (album) each ask the dispatcher for their own permissions,
        // and entry 3 asks for location permission. The pickers open only from the annotated
        // methods once the permissions are granted.
        switch (menuItemIndex) {
            case 1:
            case 2:
                if (menuItemIndex == 1) {
                    ChatFragmentPermissionsDispatcher.requestCameraPermissionWithCheck(this);
                } else if (menuItemIndex == 2) {
                    ChatFragmentPermissionsDispatcher.requestPhotoPermissionWithCheck(this);
                }
                break;

            case 3:
                ChatFragmentPermissionsDispatcher.requestLocationPermissionWithCheck(this);
                break;
            default:
                break;
        }
    }


    /**
     * 为扩展menu添加item
     */
    @Override
    protected void registerExtendMenuItem() {
        // Keeps the base menu items; the chat-type checks that follow add nothing.
        super.registerExtendMenuItem();
        if (chatType == 1) {//单聊天
        }
        if (chatType != 3) {//非聊天室
        }
    }

    /**
     * 处理扩展栏菜单项点击事件
     *
     * @return
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Item 12 picks a file, 13 starts a voice call and 14 starts a video call; 11 and 16 only
        // show a toast. The method returns false in every case.
        switch (itemId) {
            case 11:
                MessageBox.showLong(getContext(), "ImageGridActivity.class");
                break;
            case 12://发送文件
                selectFile();
                break;
            case 13://语音通话
                startVoiceCall();
                break;
            case 14://视频通话
                startVideoCall();
                break;
            case 16:
                MessageBox.showLong(getContext(), "进入发红包页面");
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    protected void selectPicFromLocal() {
        Intent intent = new Intent(getActivity(), MorePicActivity.class);
        // The picker gets 3004 as its request code and a limit of 9 pictures per selection.
        intent.putExtra("requestCode", picRequestCode);
        intent.putExtra("num", 9);
        startActivityForResult(intent, picRequestCode);
    }

    /**
     * select file
     */
    protected void selectFile() {
        Intent intent = null;
        // Below API 19 any openable file type can be picked. From API 19 on, the picker is limited
        // to images in external media storage. Either way the result returns with request code 12.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 12);
    }

    /**
     * 启动视频通话
     */
    protected void startVideoCall() {
        // With no server connection, only a short toast is shown. Otherwise a placeholder toast
        // appears and the extend menu is hidden.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.not_connect_to_server, 0).show();
        } else {
            MessageBox.showLong(getContext(), "进入视频电话");
            inputMenu.hideExtendMenuContainer();
        }

    }

    /**
     * 启动语音通话
     */
    protected void startVoiceCall() {
        // Same connection check as startVideoCall, but the not-connected notice goes through
        // MessageBox.
        if (!EMClient.getInstance().isConnected()) {
            MessageBox.showShort(getActivity(), getResources().getString(R.string.not_connect_to_server));
        } else {
            MessageBox.showLong(getContext(), "进入语音电话");
            inputMenu.hideExtendMenuContainer();
        }
    }
}
