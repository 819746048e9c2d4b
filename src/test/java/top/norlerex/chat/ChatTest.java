/*
 * Drives the app's chat screens end to end against the stub server. One user logs in and sends
 * through the chat screen, or messages are pushed from another account over the server's HTTP API.
 * A different user then logs in and checks what arrived. signIn switches identity and waits until
 * the chat client's user matches the app's user. push waits until the message is in the local
 * conversation. The helpers find views by walking the view tree and tap message bubbles by their
 * text.
 */
package top.norlerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import base.BaseActivity;
import common.HtmlAdsUrlActivity;
import location.MapLandmarksActivity;
import location.MapShowActivity;
import pic.MorePicActivity;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.factory.Order.SellerOrderDetailActivity;
import top.norlerex.index.GoodsDetailActivity;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;
import top.norlerex.shoppingCart.refund.RefundOrderDetailActivity;
import top.norlerex.shoppingCart.refund.RefundListTest;
import top.norlerex.shoppingCart.refund.RefundOrderFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /** Each test starts from the seed, with no messages held for anyone. */
    @Before
    public void server() {
        // Restarting per test rather than per class matters because each test leaves messages and
        // conversations on the server.
        Backend.restart();
    }

    @After
    public void closeChat() {
        // If a test stops before finishing its chat, the screen is finished here so the next test
        // does not start with a chat still open.
        if (ChatActivity.currentInstance != null) {
            ChatActivity.currentInstance.finish();
            AppDriver.closeFinished();
        }
    }

    @Test
    public void textsReachTheSellerAndTheReplyReachesTheBuyersOpenChat() {
        signIn("13800000001");
        AppDriver.run(5000); // the application registers its message listener 5 s after start
        // Opens the chat with the seller's chat id; the seller signs in below as 13800000003.
        ChatActivity chat = chat("u1003");
        // The peer's name arrives after the screen opens, so the test waits for it rather than
        // asserting at once.
        assertTrue(AppDriver.until(() -> AppDriver.texts(chat).contains("王五批发")));
        send(chat, "你好");
        send(chat, "这款还有货吗");
        chat.finish();
        AppDriver.closeFinished();

        signIn("13800000003");
        FragmentActivity host = host(new ConversationListFragment());
        // The seller's conversation row shows the buyer's shop name and the last of the two texts;
        // the 2 cell is the unread count of both.
        assertTrue(AppDriver.until(() -> AppDriver.texts(host).contains("张三服装店 | 这款还有货吗")));
        assertTrue(AppDriver.texts(host).contains("| 2 |"));
        ListView list = find(host.getWindow().getDecorView(), EaseConversationList.class, l -> true);
        // A short run lets the list lay out its rows, so getChildAt(0) returns a row.
        AppDriver.run(50);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity sellerChat = AppDriver.nextOf(ChatActivity.class);
        String shown = AppDriver.texts(sellerChat);
        assertTrue(shown, shown.contains("你好") && shown.contains("这款还有货吗"));
        send(sellerChat, "有货，今天能发");
        sellerChat.finish();
        AppDriver.closeFinished();

        signIn("13800000001");
        ChatActivity again = chat("u1003");
        assertTrue(AppDriver.until(() -> AppDriver.texts(again).contains("有货，今天能发")));
        // A resend mark would show that a buyer message was not accepted.
        assertFalse("sent, no resend mark", AppDriver.texts(again).contains("| ! |"));
        push("13800000003", "下午四点前下单"); // from the seller's phone while the buyer's chat is open
        assertTrue(AppDriver.until(() -> AppDriver.texts(again).contains("下午四点前下单")));
        // A message that arrives while its chat is open is marked read, so the total unread count
        // stays zero.
        assertEquals("read in the open chat", 0, EMClient.getInstance().chatManager().getUnreadMsgsCount());
    }

    @Test
    public void buyerCardsOpenTheirScreens() {
        signIn("13800000001");
        // Attributes come in key and value pairs. haocha_type picks the card kind: goods carries
        // an id, order carries order, seller and buyer ids, and link carries a url.
        push("13800000003", "纯棉宽松短袖T恤", "haocha_type", "goods", "id", "2001");
        push("13800000003", "订单 NX20240520002", "haocha_type", "order", "id", "6002", "seller", "1003", "buyer", "1001");
        push("13800000003", "春季上新", "haocha_type", "link", "url", "http://api.newsapp.example/news/1");
        ChatActivity chat = chat("u1003");

        tap(chat, "纯棉宽松短袖T恤");
        GoodsDetailActivity goods = AppDriver.nextOf(GoodsDetailActivity.class);
        // The card's id reaches the goods detail under groupBuyProductId.
        assertEquals("2001", goods.getIntent().getStringExtra("groupBuyProductId"));
        tap(chat, "订单 NX20240520002");
        ShopCartOrderDetailActivity order = AppDriver.nextOf(ShopCartOrderDetailActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(order).contains("NX20240520002")));
        tap(chat, "春季上新");
        HtmlAdsUrlActivity link = AppDriver.nextOf(HtmlAdsUrlActivity.class);
        assertEquals("http://api.newsapp.example/news/1", link.getIntent().getStringExtra("url"));
    }

    @Test
    public void sellerCardsOpenTheSellerDetails() {
        signIn("13800000003");
        // An order card of the same shape, but opened on the seller's phone it leads to the
        // seller's order detail rather than the shopping-cart one.
        push("13800000001", "订单 NX20240525005", "haocha_type", "order", "id", "6005", "seller", "1003", "buyer", "1001");
        ChatActivity chat = chat("u1001");
        tap(chat, "订单 NX20240525005");
        SellerOrderDetailActivity detail = AppDriver.nextOf(SellerOrderDetailActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(detail).contains("纯棉宽松短袖T恤")));
        chat.finish();
        AppDriver.closeFinished();

        // 在线咨询 on a refund of the seller's list opens the chat with the refund's card, as the app builds it
        View row = RefundListTest.row(host(new RefundOrderFragment("0,1,2,3,4", true)), "纯棉宽松短袖T恤");
        // Finds the consult button by its exact text inside that refund's row.
        find(row, TextView.class, t -> "在线咨询".contentEquals(t.getText())).performClick();
        ChatActivity consult = AppDriver.nextOf(ChatActivity.class);
        // The consult chat holds the refund card the app built; its detail shows the refund's
        // order number.
        tap(consult, "退款编号：TK10001");
        RefundOrderDetailActivity refund = AppDriver.nextOf(RefundOrderDetailActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(refund).contains("NX20240515004")));
    }

    @Test
    public void picturesAndLocationGoThroughTheirPickers() throws Exception {
        signIn("13800000001");
        // An 8 by 8 JPEG in the cache gives the picker a real file to load.
        File photo = new File(AppDriver.app().getCacheDir(), "shirt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The provider is registered before the chat opens, so the picker's query finds this one
        // photo.
        gallery(photo);
        ChatActivity chat = chat("u1003");
        // The count before lets the test check that exactly one message is added.
        int before = list(chat).getAdapter().getCount();

        click(chat, "+");
        click(chat, "图片");
        MorePicActivity pick = AppDriver.nextOf(MorePicActivity.class);
        GridView grid = find(pick.getWindow().getDecorView(), GridView.class, g -> true);
        // Selects the first picture by position; no item view is passed.
        grid.performItemClick(null, 0, 0);
        AppDriver.run(50);
        click(pick, "确定");
        // Robolectric does not hand results back on its own, so the picker's result is delivered
        // to the chat here.
        returnResult(chat, pick);
        assertEquals(before + 1, list(chat).getAdapter().getCount());
        EaseChatRow row = row(chat, list(chat).getAdapter().getCount() - 1);
        // An image view shown in the last bubble marks the new message as a picture.
        assertEquals(View.VISIBLE, find(row.bubble, ImageView.class, i -> true).getVisibility());

        click(chat, "位置");
        // The location entry waits for the permission; granting it lets the chat open the landmark
        // picker.
        AppDriver.grantPermissions(chat); // a person allows the location
        MapLandmarksActivity map = AppDriver.nextOf(MapLandmarksActivity.class);
        // The picker's answer is given directly, with latitude and longitude as strings.
        shadowOf(chat).receiveResult(map.getIntent(), Activity.RESULT_OK, new Intent()
                .putExtra("latitude", "23.12911").putExtra("longitude", "113.264385")
                .putExtra("address", "广东省广州市越秀区北京路88号"));
        AppDriver.run(50);
        chat.finish();
        AppDriver.closeFinished();

        signIn("13800000003"); // the seller sees both as they were sent
        ChatActivity seller = chat("u1001");
        // Two messages: the picture and the location.
        assertTrue(AppDriver.until(() -> list(seller).getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, find(row(seller, 0).bubble, ImageView.class, i -> true).getVisibility());
        tap(seller, "北京路88号");
        MapShowActivity show = AppDriver.nextOf(MapShowActivity.class);
        // The map screen receives the latitude as a double under x, parsed from the string sent
        // above.
        assertEquals(23.12911, show.getIntent().getDoubleExtra("x", 0), 1e-6);
        assertEquals("广东省广州市越秀区北京路88号", show.getIntent().getStringExtra("destination"));

        show.finish(); // on a phone that has not allowed location yet, the place shows once it is allowed
        AppDriver.closeFinished();
        // With location denied, the map screen asks for it again; granting then lets it show the
        // place.
        shadowOf(AppDriver.app()).denyPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        tap(seller, "北京路88号");
        AppDriver.grantPermissions(AppDriver.nextOf(MapShowActivity.class));
        AppDriver.run(100);
        // Whatever screen is on top after the grant must close from its back button.
        Activity shown = AppDriver.current();
        shown.findViewById(top.norlerex.R.id.tv_back).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void conversationListCountsUnreadFollowsNewMessagesAndDeletes() {
        signIn("13800000001");
        AppDriver.run(5000); // the application registers its message listener 5 s after start
        push("13800000003", "在吗");
        push("13800000003", "有货吗");
        FragmentActivity host = host(new ConversationListFragment());
        assertTrue(AppDriver.until(() -> AppDriver.texts(host).contains("王五批发 | 有货吗")));
        assertTrue(AppDriver.texts(host).contains("| 2 |"));

        // No chat screen is open here, so the list is refreshed by the application's broadcast.
        push("13800000002", "你好"); // no chat screen open: the application's broadcast reloads the list
        assertTrue(AppDriver.until(() -> AppDriver.texts(host).contains("李四 | 你好")));

        ListView conversations = find(host.getWindow().getDecorView(), EaseConversationList.class, l -> true);
        AppDriver.run(50);
        View first = conversations.getChildAt(0);
        // Newest first: the row at 0 is 李四's, and the first item of the long-press dialog deletes
        // it.
        first.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(AppDriver.until(() -> !AppDriver.texts(host).contains("李四")));
        assertTrue(AppDriver.texts(host).contains("王五批发"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, and waits until the app has signed its chat client in as that user. */
    static void signIn(String phone) {
        AppDriver.login(phone, "123456");
        // The app signs its chat client in after the login finishes; until ids match, pushes and
        // sends could go to the previous user.
        assertTrue(AppDriver.until(() -> BaseActivity.getMyUser().getEasemobId().equals(EMClient.getInstance().getCurrentUser())));
    }

    static ChatActivity chat(String easemobId) {
        // Opens the chat screen directly with the peer's chat id, without going through other
        // screens.
        return AppDriver.launch(ChatActivity.class, new Intent().putExtra("easemobId", easemobId).putExtra("chatType", 1));
    }

    /** The fragment in a screen of its own (no screen of the app hosts the conversation list or the refund list). */
    static FragmentActivity host(Fragment fragment) {
        // commitNow attaches the fragment at once, so its views exist when host returns.
        FragmentActivity host = AppDriver.launch(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static void send(Activity chat, String text) {
        // The first EditText in the tree is taken as the message input.
        find(chat.getWindow().getDecorView(), EditText.class, e -> true).setText(text);
        click(chat, "发送");
    }

    /**
     * A text message with card attributes, sent from another user's phone to the signed-in user through the chat
     * server; waits until the app has taken it into their conversation.
     */
    static void push(String fromPhone, String text, String... attributes) {
        JSONObject message = new JSONObject();
        message.put("type", "TXT");
        message.put("chatType", "Chat");
        // Addressed to the user signed in on this device, so signIn has to come before push.
        message.put("to", EMClient.getInstance().getCurrentUser());
        message.put("body", new JSONObject().fluentPut("message", text));
        JSONObject attrs = new JSONObject();
        // For example, ("haocha_type", "goods", "id", "2001") gives {haocha_type: goods, id:
        // 2001}; an odd count throws on the last key.
        for (int i = 0; i < attributes.length; i += 2) {
            attrs.put(attributes[i], attributes[i + 1]);
        }
        message.put("attributes", attrs);
        // the password as the app sends it: MD5 of 123456
        JSONObject from = post("http://api.shop.example/shop-app/app/userCustomer/login", new FormBody.Builder()
                .add("username", fromPhone).add("password", "e14fcd72fc01736928c70c08a0328de5")).getJSONObject("data");
        // The sender logs in over HTTP for a token and chat id, then posts the message with that
        // token.
        post("http://api.chatapp.example/server-app/app/chat/send", new FormBody.Builder()
                .add("token", from.getString("token")).add("message", message.toJSONString()));
        assertTrue(AppDriver.until(() -> {
            EMConversation c = EMClient.getInstance().chatManager().getAllConversations().get(from.getString("easemobId"));
            // The conversation is keyed by the sender's chat id; the body cast holds because push
            // sends only text messages.
            return c != null && text.equals(((EMTextMessageBody) c.getLastMessage().getBody()).getMessage());
        }));
    }

    static JSONObject post(String url, FormBody.Builder form) {
        // The response is closed by try-with-resources after its body is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            JSONObject answer = JSON.parseObject(r.body().string());
            // The server reports success as code 0; msg becomes the failure message.
            assertEquals(answer.getString("msg"), 0, answer.getIntValue("code"));
            return answer;
        } catch (java.io.IOException e) {
            // IO failures become assertion errors, so the test fails rather than erroring out.
            throw new AssertionError(e);
        }
    }

    /** The phone's picture store, holding one picture. */
    static void gallery(File photo) {
        // Queries to the MediaStore authority, such as the picker's, are answered by Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo));
    }

    static class Gallery extends ContentProvider {
        private final File photo;

        Gallery(File photo) {
            this.photo = photo;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection. The five row values are placed by
            // position, so addRow throws unless five columns are asked for; other URIs get an
            // empty cursor.
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                c.addRow(new Object[]{1, photo.getAbsolutePath(), "shirt", 1700000000L, "Camera"});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Hands the finished screen's result back to the chat, as the system does. */
    static void returnResult(Activity to, Activity from) {
        AppDriver.run(50);
        // The picker must have finished itself after confirming; its result code and intent are
        // read from its shadow.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.run(50);
    }

    static ListView list(Activity chat) {
        return find(chat.getWindow().getDecorView(), EaseChatMessageList.class, l -> true);
    }

    static EaseChatRow row(Activity chat, int position) {
        ListView list = list(chat);
        // Builds a fresh, unattached row from the adapter, so rows outside the visible list can
        // also be checked.
        return (EaseChatRow) list.getAdapter().getView(position, null, list);
    }

    /** Taps the bubble of the message showing the text. */
    static void tap(Activity chat, String text) {
        ListView list = list(chat);
        // Scans messages in adapter order and taps the first whose bubble contains the text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EaseChatRow row = row(chat, i);
            if (find(row.bubble, TextView.class, t -> t.getText().toString().contains(text)) != null) {
                row.bubble.performClick();
                return;
            }
        }
        throw new AssertionError("no message " + text);
    }

    static void click(Activity activity, String text) {
        TextView v = find(activity.getWindow().getDecorView(), TextView.class,
                t -> t.isShown() && text.contentEquals(t.getText()));
        assertTrue("no " + text, v != null);
        v.performClick();
        AppDriver.run(50);
    }

    static <T extends View> T find(View v, Class<T> cls, Predicate<T> p) {
        // Depth-first: a matching parent is returned before its children; null when nothing
        // matches.
        if (cls.isInstance(v) && p.test(cls.cast(v))) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
