package top.norlerex.shoppingCart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.shadows.ShadowDialog;

import top.norlerex.AppDriver;
import top.norlerex.R;
import top.norlerex.search.Views;

/** Steps the order tests share: the Me tab, dialogs, list rows, results handed back. */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** Logs in and opens the Me tab. */
    public static Activity me(String phone) {
        Activity main = AppDriver.login(phone, "123456");
        main.findViewById(R.id.mineLayout).performClick();
        AppDriver.run(500);
        return main;
    }

    /** Opens the order list of the given state from the Me tab view with that id and waits for its rows. */
    public static ShopOrderActivity list(Activity main, int entry) {
        main.findViewById(entry).performClick();
        ShopOrderActivity list = AppDriver.nextOf(ShopOrderActivity.class);
        AppDriver.until(() -> AppDriver.texts(list).contains("总金额") || AppDriver.texts(list).contains("订单哦"));
        return list;
    }

    /** The row at the position, laid out on screen. */
    public static View row(ShopOrderActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.scrollToPosition(position);
        AppDriver.run(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Flicks the list to its end, as a person does to load the next page. */
    public static void scrollToEnd(ShopOrderActivity list) {
        Views.flickToEnd(list.findViewById(R.id.recycler_view));
    }

    /** The number of orders listed (the list's last item is its "no more" footer). */
    public static int rows(ShopOrderActivity list) {
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() - 1;
    }

    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) v).getText()).append(" | ");
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The dialog on top, and its texts. */
    public static Dialog dialog() {
        AppDriver.run(100);
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Taps the "yes" button of the message dialog on top. */
    public static void yes() {
        dialog().findViewById(R.id.tv_yes).performClick();
    }

    /** Hands the finished activity's result back to the one that started it for a result. */
    public static void returnResult(Activity from, Activity to, Intent started) {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.run(100);
    }

    /** A copy of the server's seed with more unpaid orders of the first buyer, for paging and paying together. */
    public static String seedWithUnpaid(int extra) throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        JSONArray orders = seed.getJSONArray("orders");
        for (int i = 0; i < extra; i++) {
            JSONObject o = (JSONObject) orders.getJSONObject(0).clone();
            o.put("orderId", String.valueOf(6101 + i));
            o.put("orderNo", "NX20240602" + (101 + i));
            o.put("hoursAgo", 2 + i);
            orders.add(o);
        }
        File f = new File("target/orders-seed.json");
        Files.write(f.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }
}
