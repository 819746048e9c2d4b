/*
 * Customizes the EaseUI conversation list by replacing the title bar and error row, opening
 * ChatActivity with a chat type for a tapped conversation, and deleting conversations from a
 * long-press menu. Every reload goes through refreshConversationIfCurrentUser, which reloads only
 * when the stored login user's easemob id matches the chat client's current user. The static
 * easeUserMap caches display data per easemob id. saveEaseUser fills it, either directly or from
 * the server reply in fetchUserByEasemobId, and then broadcasts updateEasemobKey. The receiver
 * registered in initView turns that broadcast into either a full reload or a plain redraw, login
 * changes arrive through EventBus, and the map is written to SharedPreferences as JSON in
 * onDestroy.
 */
package top.norlerex.chat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.util.NetUtils;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.HashMap;

import model.MyUser;

import mybroadcast.ChangerTabReceiver;

import net.IHttpURLs;
import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.norlerex.eventbus.LoginEvent;

public class ConversationListFragment extends EaseConversationListFragment {

    // 环信id对应的易环信用户对象  本地SharedPreferences保存
    public static HashMap<String, EaseUser> easeUserMap = new HashMap<String, EaseUser>();
    // 键
    public static String easeUserListKey = "easeUserList";
    /**
     * Lives inside the custom error row; all login and connection messages are written here, so it
     * must be set in initView before any callback touches it.
     */
    public TextView statusText;
    /**
     * The "data" preferences, opened in onCreateView; the cached login user is read from here and
     * the serialized easeUserMap is written here.
     */
    SharedPreferences preferences;
    /**
     * Captured in onCreateView before super builds the view, so initView can use it for the
     * progress dialog, the screen width and receiver registration.
     */
    private Context context;

    MyProgressDialog progressDialog;

    ChangerTabReceiver changerTabReceiver;

    @Override
    protected int getItemResoruce() {
        // Row layout the base list uses for each conversation instead of its default item.
        return R.layout.arc_conversation_list_item;
    }

    @Override
    protected void initView() {
        super.initView();
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 替换错误提示
        LinearLayout contentView = (LinearLayout) View.inflate(getActivity(), R.layout.arc_error_item, null);
        // The custom row goes inside the inherited error container, so later showing or hiding
        // errorItemContainer shows or hides statusText.
        errorItemContainer.addView(contentView);
        statusText = (TextView) contentView.findViewById(R.id.text_content);

        progressDialog = new MyProgressDialog(context);
        EaseTitleBar titleContainer = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        // Every child of the stock title bar is removed and replaced by the inflated my_title_bar
        // view.
        titleContainer.removeAllViews();
        View view = View.inflate(getActivity(), R.layout.my_title_bar, null);
        //设置标题栏中占位布局的宽度
        LinearLayout placeholderWidth = (LinearLayout)view.findViewById(R.id.view_placeholder_width);
        ViewGroup.LayoutParams params = placeholderWidth.getLayoutParams();
        // Sets the placeholder to the full screen width reported by MyUtil.
        params.width = MyUtil.getScreenWidth(context);
        titleContainer.addView(view);

        // 添加一个返回键
        LinearLayout mTitleBack = (LinearLayout) view.findViewById(R.id.title_bar_layout_left);

        Intent intent = getActivity().getIntent();
        // The back button shows only when the host activity was started with showReturn set to
        // true; otherwise INVISIBLE hides it but keeps its space.
        boolean showReturn = intent.getBooleanExtra("showReturn", false);
        if(showReturn){
            // 显示返回键
            mTitleBack.setVisibility(View.VISIBLE);
            mTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }else{
            // 隐藏返回键
            mTitleBack.setVisibility(View.INVISIBLE);
        }

        TextView text = (TextView) view.findViewById(R.id.text_top);
        text.setText("消息");

        view.findViewById(R.id.iv_one).setVisibility(View.VISIBLE);

        changerTabReceiver = new ChangerTabReceiver();
        // Listens for the same action that saveEaseUser broadcasts after caching a user.
        IntentFilter filter = new IntentFilter(MyConstant.updateEasemobKey);
        // Registered on the fragment's context here and unregistered in onDestroy.
        context.registerReceiver(changerTabReceiver, filter);
        changerTabReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                String easemobId = intent.getStringExtra("easemobId");

                MyUtil.logInfo("-------收到来自:--------"+easemobId);

                // 判断是否已存在该会话
                boolean isNeedRefresh = true;
                // An empty id, or a null or empty list, leaves isNeedRefresh true. For example,
                // the broadcast from saveEaseUser carries no easemobId extra, so it always leads
                // to a full reload attempt.
                if(!TextUtils.isEmpty(easemobId) && conversationList!=null && conversationList.size()>0){
                    for (int i=0;i<conversationList.size();i++){
                        EMConversation conversation = conversationList.get(i);
                        // A matching conversation already has a row, so only a redraw is needed to
                        // update its badge.
                        if(conversation.conversationId().equals(easemobId)){
                            // 存在该会话
                            isNeedRefresh = false;
                            MyUtil.logInfo("-------已存在会话，直接更新角标:--------"+easemobId);
                            break;
                        }
                    }
                }

                if(isNeedRefresh){
                    MyUtil.logInfo("-------重载会话数据--------");
                    // A full reload, which still only happens if the logged-in user matches the
                    // chat client's user.
                    refreshConversationIfCurrentUser();
                }else{
                    MyUtil.logInfo("-------会话角标更新--------");
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void onConnectionConnected() {
        MyUtil.logInfo("----连上 onConnectionConnected-----");
        // Hidden on connect and shown again only for a logged-out user, with the login prompt.
        errorItemContainer.setVisibility(View.GONE);
        if (!BaseActivity.isLoginStatus) {
            // 未登录下显示的内容
            statusText.setText("登录才能查看消息哦");
            errorItemContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onConnectionDisconnected(int error) {
        super.onConnectionDisconnected(error);
        String s = "连接错误";
        // Each of these three codes sets its own offline text and marks isConflict; any other code
        // keeps the generic text and the inherited isConflict value.
        if (error == 207) {
            // 帐号被移除
            s = "当前帐号已经被移除";
            isConflict = true;
        } else if (error == 206) {
            // 帐号在其他设备登录
            s = "当前帐号在其他设备登录";
            isConflict = true;
        } else if (error == 305) {
            // 帐号被服务器限制
            s = "当前帐号被服务器限制";
            isConflict = true;
        }
        // The offline notice wins only while the activity is not finishing. Otherwise NetUtils
        // chooses between the cannot-reach-server text and the no-network text.
        if (!getActivity().isFinishing() && isConflict) {
            statusText.setText("下线通知:" + s);
        } else if (NetUtils.hasNetwork(context)) {
            // Without an offline notice, the network text is shown.
            statusText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            statusText.setText(R.string.the_current_network);
        }
        if (!BaseActivity.isLoginStatus) {
            // When logged out, the login prompt overwrites the text for every code except 206,
            // whose other-device notice stays visible.
            if(error!=206){
                statusText.setText("登录才能查看消息哦");
            }
        }
        // 显示错误提示
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // 注册长按时候的菜单
        registerForContextMenu(conversationListView);

        // 设置Item的点击事件
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A conversation whose id equals the current chat user is refused with a message
                // instead of being opened.
                EMConversation conversation = conversationListView.getItem(position);
                String conversationId = conversation.conversationId();
                // 判断是不是自己和自己聊天
                if (conversationId.equals(EMClient.getInstance().getCurrentUser())) {
                    MessageBox.showLong(getActivity(), "不支持与自己聊天哦");
                } else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Chat type 1 is a single chat, 2 is a group and 3 is a chat room. A
                    // conversation of type ChatRoom that reports isGroup true gets 3, and any
                    // other group gets 2.
                    if (conversation.isGroup()) {
                        // 判断是不是聊天室
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            MyUtil.logInfo("------聊天室-----");
                            intent.putExtra("chatType", 3);
                        } else {
                            //it is group chat
                            MyUtil.logInfo("------群组------");
                            intent.putExtra("chatType", 2);
                        }
                    } else {
                        intent.putExtra("chatType", 1);
                        MyUtil.logInfo("------个人------");
                    }
                    // 这里传的是环信用户的id
                    intent.putExtra("easemobId", conversationId);
                    startActivity(intent);
                }

            }
        });

        super.setUpView();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu info's position maps the long-pressed row back to its conversation in
        // the list.
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (tobeDeleteCons != null) {
            // 只有选择删除消息时才同时删除聊天记录
            boolean deleteMessage = item.getItemId() == R.id.delete_message;
            if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
                // Group conversations are also dropped from the @-me tracking so no stale mention
                // marker remains.
                EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
            }
            try {
                // A failure here is only printed; the list is still refreshed below.
                EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshConversationIfCurrentUser();
        }
        // Returns true for every item, so the selection is always treated as handled.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView so the preferences exist before any setup that reads
        // them.
        preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        this.context = getContext();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        if(changerTabReceiver!=null){
            // Undoes the registration made in initView and is skipped if initView never created
            // the receiver.
            context.unregisterReceiver(changerTabReceiver);
        }
        // 保存本地的从服务器拉取到的易环信用户对象
        MySharedPreferences.putStringValue(preferences, easeUserListKey, JSON.toJSONString(easeUserMap));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoginEvent event){
        if(event.isLoginStatus()){

            if(getActivity()!=null && !getActivity().isFinishing()){
                // Waits three seconds on a separate thread before reloading, so the main thread is
                // not held during the delay.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MyUtil.logInfo("------加载会话列表--------");
                        refreshConversationIfCurrentUser();
                    }
                }.start();
            }
        }else{
            // On logout the prompt is shown and the list is cleared straight away on the main
            // thread.
            statusText.setText("登录才能查看消息哦");
            errorItemContainer.setVisibility(View.VISIBLE);
            clearConversation();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored in the inherited hidden field so onResume skips reloads while the fragment is
        // hidden.
        this.hidden = hidden;
        if (!hidden) {
        	// 切换显示的时候查看登录状态
            if (BaseActivity.isLoginStatus) {
                // 获取当前登录用户
                if (BaseActivity.loginUser == null) {
                    try {
                        // Falls back to the user JSON saved under userKey; a missing entry parses
                        // from "{}", and a parse failure is only printed, leaving loginUser null.
                        BaseActivity.loginUser = JSON.parseObject(preferences.getString(MyConstant.userKey, "{}"), MyUser.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(BaseActivity.loginUser != null){
                    // 插入易环信用户
                    saveEaseUser(context, BaseActivity.loginUser);
                }

                // 更新列表
                refreshConversationIfCurrentUser();

            } else {
                // 未登录下显示的内容
                statusText.setText("登录才能查看消息哦");
                errorItemContainer.setVisibility(View.VISIBLE);
                // 清除聊天记录
                clearConversation();
            }
        }
    }

    /**
     * 如果已经登录，刷新会话列表
     */
    private void refreshConversationIfCurrentUser(){
        /*
         * 判断当前登录用户的环信id和EMClient.getInstance().getCurrentUser()
         * 是否一致，不一致就不再调用
         */
        if(BaseActivity.loginUser == null ||
                (BaseActivity.loginUser != null
                        && !BaseActivity.loginUser.getEasemobId().equals(EMClient.getInstance().getCurrentUser()))){
        }else{
            // 刷新列表
            refreshConversation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while visible; a hidden fragment waits for onHiddenChanged(false).
        if (!hidden) {
            // 更新列表
            refreshConversationIfCurrentUser();
        }
    }

    /**
     * Builds an EaseUser from a server user, caches it and broadcasts updateEasemobKey so the
     * list redraws. Users without an easemob id or user id are ignored.
     */
    public static void saveEaseUser(Context context, MyUser user) {
        // A null user or an empty easemob id or user id returns before caching and before
        // broadcasting.
        if(user==null || TextUtils.isEmpty(user.getEasemobId()) || TextUtils.isEmpty(user.getUserId())){
            // 直接过滤
            return;
        }
        EaseUser easeUser = new EaseUser(user.getEasemobId());
        // Stamps the entry with the current time in milliseconds.
        easeUser.setTime(System.currentTimeMillis());

        easeUser.setEasemobId(user.getEasemobId());
        easeUser.setAvatar("http://"+user.getSmallPhoto());
        easeUser.setPhoto("http://"+user.getPhoto());
        // An empty name falls back to the username passed through MyUtil.maskPhoneNumber.
        if(TextUtils.isEmpty(user.getName())){
            easeUser.setNick(MyUtil.maskPhoneNumber(user.getUsername()));
        }else{
            easeUser.setNick(user.getName());
        }
        easeUser.setUserId(user.getUserId());
        easeUser.setPhoneNum(user.getUsername());

        // Replaces any earlier entry under this easemob id.
        easeUserMap.put(user.getEasemobId(), easeUser);

        MyUtil.logInfo("putIntToMap------------"+easeUser.getNick()+"【头像】："+easeUser.getAvatar());
        // 发出消息，以便当前的界面随时更新界面
        Intent intent  = new Intent(MyConstant.updateEasemobKey);
        // The broadcast carries no extras, so the receiver in initView always takes the
        // full-reload path.
        context.sendBroadcast(intent);

    }


    /**
     * 根据环信id从服务器获取用户信息，并保存为易环信用户对象
     * @param cxt 可以，传activity，也可以传其他任何上下文
     * @param easemobId
     */
    public static void fetchUserByEasemobId(final Context cxt, final String easemobId){

        // With a null context only a log line is written and no request is sent.
        if(cxt == null){
            MyUtil.logInfo(easemobId+"  getUserByEasemobId() myContext------------"+cxt);
        }else{

            MyUtil.logInfo("getUserByEasemobId------------"+easemobId);

            // 从服务器获取该环信id对应的用户信息
            OkHttpCommon_impl oci = new OkHttpCommon_impl<>(cxt, cxt.getClass(), new IHttpURLs() {

                @Override
                public void handleErrorInfo(String info) {}

                @Override
                public void despatch(Object o) {
                    try {
                        MyUser user = (MyUser) o;

                        // A reply without an easemob id is given the requested one so saveEaseUser
                        // keeps it, though a missing user id still causes it to be skipped.
                        if(TextUtils.isEmpty(user.getEasemobId())){
                            user.setEasemobId(easemobId);
                        }
                        ConversationListFragment.saveEaseUser(cxt, user);

                    }catch (Exception e){
                        // A reply that is not a MyUser fails the cast and is only printed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void despatch(Object o, Object o1) {}

            });
            // Requests one MyUser object with no cache name, no paging and no list conversion.
            oci.cacheName = null;
            oci.clz = MyUser.class;
            oci.myPage = null;
            oci.isConvertToList = false;
            oci.TAG = cxt.getClass().getSimpleName()+"getUserByEasemobId 环信用户";
            ArrayMap<String, String> map = new ArrayMap<>();
            // The only request parameter is the easemob id being looked up.
            map.put("easemobId", easemobId);
            String url = "http://api.chatapp.example/server-app/app/userCustomer/userInfo";
            oci.request(map, url);
        }

    }

}
