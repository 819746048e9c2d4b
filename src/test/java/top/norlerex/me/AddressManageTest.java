/*
 * Drives a logged-in store's delivery-address screens through the UI. Each test checks both the
 * toasts and the list that each action leaves behind. The private manage() walks from login to the
 * address list. Every test except the last starts from there; the last opens the checkout's picker
 * directly. AppDriver.settle() is called between taps so that the server's answers have reached
 * the screen before anything is read.
 */
package top.norlerex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.shoppingCart.Ui;

/** Delivery addresses, from Me → settings → 收货地址管理. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageTest {

    /**
     * Runs before every test, so each test begins after Backend.restart() and sees no address that
     * another test added, edited or deleted.
     */
    @Before
    public void server() {
        AppDriver.settle();
        Backend.restart();
    }

    /**
     * The path is fixed: the Me tab, the settings icon, then the manage-address button. Each
     * screen is taken from AppDriver.nextOf once the previous tap has started it, and the list is
     * settled before it is returned.
     */
    private static Activity manage() {
        Activity main = AppDriver.login("13800000001", "123456");
        AppDriver.settle();
        Ui.tap(main, R.id.mineLayout);
        Ui.tap(main, R.id.iv_setting);
        Activity setting = AppDriver.nextOf(SettingActivity.class);
        Ui.tap(setting, R.id.btn_manage_address);
        Activity manage = AppDriver.nextOf(AddressManageActivity.class);
        AppDriver.settle();
        return manage;
    }

    @Test
    public void addingChecksTheFormThenSavesWithThePickedArea() {
        Activity manage = manage();
        Ui.tap(manage, R.id.tv_new);
        Activity add = AppDriver.nextOf(AddressAddActivity.class);
        AppDriver.settle();

        // Each tap on save comes with one more field filled, so each toast names the next check
        // the form applies. The order is: recipient, phone present, phone format (seven digits
        // fail), then the address. The address check still fails here because no area has been
        // picked yet.
        Ui.tap(add, R.id.tv_save);
        assertEquals("请填写收货人", Ui.toast());
        Ui.type(add, R.id.edtName, "李雷");
        Ui.tap(add, R.id.tv_save);
        assertEquals("请填写联系电话", Ui.toast());
        Ui.type(add, R.id.edtPhone, "1391234");
        Ui.tap(add, R.id.tv_save);
        assertEquals("手机号格式不正确", Ui.toast());
        Ui.type(add, R.id.edtPhone, "13912345678");
        Ui.type(add, R.id.edtAddress, "天河路1号");
        Ui.tap(add, R.id.tv_save);
        assertEquals("请填写正确的地址", Ui.toast());

        // The area row shows an AlertDialog once the regions are in. Its positive button keeps the
        // selection the picker opened on, which the final assertion shows as 广东省广州市越秀区.
        Ui.tap(add, R.id.llArea);
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            // the regions were still loading: the app fetches them again, as a second tap then finds
            assertEquals("正在重新获取城市数据~", Ui.toast());
            Ui.tap(add, R.id.llArea);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        Ui.tap(add, R.id.tv_save);
        assertEquals("添加成功", Ui.toast());
        Ui.result(manage, add);
        android.support.v7.widget.RecyclerView list = manage.findViewById(R.id.rv_address);
        // The test expects the new address at the end of the list, so the list is scrolled to its
        // last row before its texts are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.settle();
        assertTrue(AppDriver.texts(manage), AppDriver.texts(manage).contains("李雷 | （13912345678） | 广东省广州市越秀区 天河路1号"));
    }

    @Test
    public void editingChangesTheAddressOnTheServer() {
        Activity manage = manage();
        // Index 1 picks the edit button of the second address. After the save, the old street must
        // be gone as well as the new one present, which shows the edit replaced that address
        // rather than adding one.
        Ui.tap(manage, R.id.tv_edit, 1);
        Activity edit = AppDriver.nextOf(AddressEditActivity.class);
        AppDriver.settle();
        Ui.type(edit, R.id.edtAddress, "文三路200号");
        Ui.tap(edit, R.id.tv_save);
        assertEquals("修改成功", Ui.toast());
        Ui.result(manage, edit);
        String shown = AppDriver.texts(manage);
        assertTrue(shown, shown.contains("浙江省杭州市西湖区 文三路200号"));
        assertFalse(shown, shown.contains("文三路100号"));
    }

    @Test
    public void anotherDefaultComesFirstAndDeletingRemovesIt() {
        Activity manage = manage();
        // Making the second address the default moves it to the top. The texts then start with the
        // screen title followed by the 浙江省 address.
        Ui.tap(manage, R.id.ll_default, 1);
        assertEquals("默认地址设置成功", Ui.toast());
        AppDriver.settle();
        assertTrue(AppDriver.texts(manage), AppDriver.texts(manage).startsWith("收货地址管理 | 张三 | （13800000001） | 浙江省"));

        // Row 0 is now the address just made default, so this deletes it once the confirm dialog
        // is answered; the 北京路88号 address stays.
        Ui.tap(manage, R.id.tv_del, 0);
        assertEquals("确定删除？", Ui.yes());
        assertEquals("删除成功", Ui.toast());
        AppDriver.settle();
        String shown = AppDriver.texts(manage);
        assertFalse(shown, shown.contains("浙江省"));
        assertTrue(shown, shown.contains("北京路88号"));
    }

    /** The checkout's address picker, for a store with no address yet. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickerWithoutAddressesOffersToAddOne() {
        // Store 13800000002 has no address on the server, and the picker is launched with an empty
        // intent.
        AppDriver.login("13800000002", "123456");
        Activity select = AppDriver.launch(AddressSelectActivity.class, new Intent());
        AppDriver.settle();
        String shown = AppDriver.texts(select);
        // The loading text must also be gone, so the empty message is the settled state and not
        // something shown while the list is still loading.
        assertTrue(shown, shown.contains("你还没有收货地址哦~ | 点击新建") && !shown.contains("正在加载中..."));
    }
}
