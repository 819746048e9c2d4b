/*
 * Exercises the cart tab against a freshly restarted stub server. The tests tick lines and check
 * the total and piece count, change quantities, delete down to an empty cart, and open the tab
 * logged out. Shared Ui helpers do the tapping, read toasts and answer dialogs. The @Before step
 * settles pending work and restarts the backend, so each test starts from the same seed.
 */
package top.norlerex.shoppingCart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.login.LoginActivity;
import top.norlerex.login.MainActivityWholesaler;

/** The cart tab (CartFragment) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {

    @Before
    public void server() {
        // Lets pending work from an earlier test finish before the backend is restarted under it.
        AppDriver.settle();
        Backend.restart();
    }

    @Test
    public void tickingLinesTotalsThemAndQuantityChangesReachTheServer() {
        Activity main = Ui.cart("13800000001");
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("男士连帽卫衣"));
        // Paying with nothing ticked does not leave the cart; it shows a toast asking to tick
        // goods.
        Ui.tap(main, R.id.tv_pay);
        assertEquals("请勾选你要下单的商品", Ui.toast());

        Ui.tap(main, R.id.img_check);
        // 2 hands of 4 pieces (L x2, XL x2) at 69
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("¥552 | 共8件"));

        Ui.tap(main, R.id.add);
        Ui.tap(main, R.id.add);
        // Two adds and one subtract take the line from 2 hands to 3.
        Ui.tap(main, R.id.btn_delete);
        // the list is the server's again after each change
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("- | 3 | +"));
        // Ticks the line again before checking the total, since the list was reloaded from the
        // server after each change.
        Ui.tap(main, R.id.img_check);
        // Worked total: 3 hands of 4 pieces make 12 pieces, and 12 at 69 each give 828.
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("¥828 | 共12件"));
    }

    @Test
    public void deletingTheLastLineLeavesAnEmptyCartWithRecommendedGoods() {
        Activity main = Ui.cart("13800000001");
        Ui.tap(main, R.id.btn_right);
        Ui.tap(main, R.id.tv_delete);
        // With nothing ticked, delete gives a toast instead of the confirmation dialog.
        assertEquals("请勾选你要删除的商品", Ui.toast());
        Ui.tap(main, R.id.img_check);
        Ui.tap(main, R.id.tv_delete);
        assertEquals("是否删除选中的商品？", Ui.yes());
        // Gives the delete request and the reload a second to finish before the screen is read.
        AppDriver.run(1000);

        String shown = AppDriver.texts(main);
        assertTrue(shown, shown.contains("你的购物车还没商品哦~"));
        assertFalse(shown, shown.contains("¥69 | - | 2 | +"));
        assertTrue(shown, shown.contains("纯棉宽松短袖T恤"));
        // The empty cart shows recommended goods but no pay button.
        assertTrue(Ui.views(main.getWindow().getDecorView(), R.id.tv_pay).isEmpty());
    }

    @Test
    public void loggedOutTheCartTabAsksToLogIn() {
        // Launched without logging in, so opening the cart tab through msgLayout leads to
        // LoginActivity.
        Activity main = AppDriver.launch(MainActivityWholesaler.class, new Intent());
        AppDriver.run(500);
        main.findViewById(R.id.msgLayout).performClick();
        assertTrue(AppDriver.nextOf(LoginActivity.class) instanceof LoginActivity);
    }
}
