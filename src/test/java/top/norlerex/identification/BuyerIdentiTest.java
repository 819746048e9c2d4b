/*
 * Drives the buyer's store verification against a backend restarted before each test. It fills the
 * form field by field, picks the store location through the map screens, uploads seven pictures
 * through the device helpers, and submits. The app is then seen locked while the verification is
 * pending or missing, with no price and no buy buttons. The map SDK gets no fix or search answer
 * offline, so pickAddress and locate call the map screen's listener methods directly with a
 * location fix and one POI, and read the search that screen started from a private field.
 */
package top.norlerex.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.lang.reflect.Field;
import java.util.ArrayList;

import location.MapLandmarksActivity;
import location.MapLandmarksSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

/** Store verification, and the lock on prices and buying that it lifts. */
@RunWith(RobolectricTestRunner.class)
public class BuyerIdentiTest {

    @Before
    public void server() {
        Backend.restart();
    }

    @Test
    public void submittedVerificationIsPendingAndStoreStaysLocked() throws Exception {
        // On the main screen, b_right opens the verification form.
        AppDriver.login("13800000002", "123456").findViewById(R.id.b_right).performClick();
        BuyerIdentiActivity form = AppDriver.nextOf(BuyerIdentiActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(form).contains("李四 | 13800000002")));
        text(form, R.id.et_shopShortName, "李四小店");
        form.findViewById(R.id.ll_mainCategory).performClick();
        // The first category in the list is picked; after the user logs in again, the form shows
        // it as the main category.
        Device.chooseInList(0);
        pickAddress(form);
        assertEquals("广东省广州市越秀区-北京路88号", text(form, R.id.tv_address, null));
        form.findViewById(R.id.ivaLicense).performClick(); // asks for the camera and storage
        AppDriver.grantPermissions(form);
        int[] slots = {R.id.ivaLicense, R.id.ivaStore01, R.id.ivaStore02, R.id.ivaStore03, R.id.ivaStore04,
                R.id.ivaStore05, R.id.ivaStore06};
        // The seven slots are the license and six store pictures, each given an image of its own
        // colour and checked as uploaded.
        for (int i = 0; i < slots.length; i++) {
            form.findViewById(slots[i]).performClick();
            Device.pickFromGallery(form, Device.image("p" + i + ".png", Device.color(i)));
            assertTrue(Device.uploaded(form, slots[i]));
        }
        form.findViewById(R.id.tv_commit).performClick();
        Activity wait = AppDriver.nextOf(WaitAuditingActivity.class);
        assertTrue(AppDriver.texts(wait).contains("认证资料已提交，请等待审核"));
        // The view with this raw id on the waiting screen starts a dial intent.
        wait.findViewById(2131297184).performClick();
        assertEquals(Intent.ACTION_DIAL, Device.started().getAction());

        // What the server now holds, as the app shows it after logging in again.
        AppDriver.run(500);
        Activity main = AppDriver.login("13800000002", "123456");
        assertTrue(AppDriver.until(() -> AppDriver.texts(main).contains("认证资料已提交，请等待审核~")));
        main.findViewById(R.id.ll_dialog).performClick();
        BuyerIdentiActivity again = AppDriver.nextOf(BuyerIdentiActivity.class);
        assertTrue(AppDriver.until(() -> AppDriver.texts(again).contains("认证审核中")));
        assertTrue(AppDriver.texts(again).contains("李四小店 | 李四 | 13800000002 | 主营类目 | 女装 | 门店地址 | 广东省广州市越秀区-北京路88号"));
        // While verification is pending, the form cannot be submitted again and its fields cannot
        // be edited.
        assertFalse(again.findViewById(R.id.tv_commit).isShown());
        assertFalse(again.findViewById(R.id.edtCorporation).isEnabled());

        GoodsDetailActivity goods = goods();
        assertTrue(AppDriver.until(() -> AppDriver.texts(goods).contains("认证审核中")));
        // On a goods page the pending store sees neither the price nor the bottom buttons.
        assertFalse(goods.findViewById(R.id.tvPrice).isShown());
        assertFalse(goods.findViewById(R.id.ll_bottom_btn).isShown());
    }

    @Test
    public void unverifiedStoreSeesNoPriceAndTheFormRefusesGaps() throws Exception {
        Activity main = AppDriver.login("13800000002", "123456");
        GoodsDetailActivity goods = goods();
        AppDriver.settle(); // the layout holds this prompt before the goods (and the gate) arrive
        assertTrue(AppDriver.texts(goods).contains("马上认证，查看直供价"));
        assertFalse(goods.findViewById(R.id.tvPrice).isShown());
        main.findViewById(R.id.b_right).performClick();
        BuyerIdentiActivity form = AppDriver.nextOf(BuyerIdentiActivity.class);
        AppDriver.until(() -> !form.categoryNames.isEmpty()); // the form's categories come in their own answer

        // Each commit shows only the first missing field, so the fields are filled in the same
        // order that the form checks them.
        text(form, R.id.edtCorporation, "");
        assertEquals("请填写法人姓名", commit(form));
        text(form, R.id.edtCorporation, "李四");
        assertEquals("请填写门店简称", commit(form));
        text(form, R.id.et_shopShortName, "李四小店");
        assertEquals("请填写主营品类", commit(form));
        form.findViewById(R.id.ll_mainCategory).performClick();
        Device.chooseInList(1);
        assertEquals("请选择门店定位", commit(form));
        pickAddress(form);
        form.findViewById(R.id.ll_address).performClick(); // the picker opens again at the place picked, 23.1301 N
        MapLandmarksActivity again = AppDriver.nextOf(MapLandmarksActivity.class);
        // The reopened picker centres its search on the picked place, 23.1301, and not on the
        // device fix, 23.1291.
        assertEquals(23.1301, locate(again).getBound().getCenter().getLatitude(), 1e-6);
        again.finish();
        AppDriver.closeFinished();
        assertEquals("请上传营业执照", commit(form));
        // The first tap on the license slot only asks for permissions; the second opens the
        // gallery.
        form.findViewById(R.id.ivaLicense).performClick();
        AppDriver.grantPermissions(form);
        form.findViewById(R.id.ivaLicense).performClick();
        Device.pickFromGallery(form, Device.image("licence.png", Device.color(1)));
        assertTrue(Device.uploaded(form, R.id.ivaLicense));
        // Once the license is uploaded, the store pictures are the only thing missing.
        assertEquals("请上传店铺照片", commit(form));
    }

    /** The map picker: the served AMap SDK gets no location fix and no search answer offline (its own search
     * screen shows the SDK's error), so the fix and the POI page are handed in through the listeners it calls. */
    private static void pickAddress(BuyerIdentiActivity form) throws Exception {
        form.findViewById(R.id.ll_address).performClick();
        MapLandmarksActivity map = AppDriver.nextOf(MapLandmarksActivity.class);
        map.findViewById(location.R.id.rl_search_address).performClick();
        MapLandmarksSearchActivity search = AppDriver.nextOf(MapLandmarksSearchActivity.class);
        // Offline, the search screen's query fails, and the failure shows as a toast; the test
        // waits for that toast and then leaves the screen.
        assertTrue(AppDriver.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误码：")));
        search.findViewById(location.R.id.img_back).performClick();

        // The POI result must carry the same query object that the map started, or the map may
        // ignore it.
        PoiSearch.Query asked = locate(map).getQuery();
        PoiItem poi = new PoiItem("p1", new LatLonPoint(23.1301, 113.2650), "北京路步行街", "北京路88号");
        poi.setProvinceName("广东省");
        poi.setCityName("广州市");
        poi.setAdName("越秀区");
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(poi);
        // One POI is handed in as a single-page result with 1000 as the result code.
        map.onPoiSearched(PoiResult.createPagedResult(asked, null, null, null, 30, 1, pois), 1000);
        AppDriver.run(100);
        assertTrue(AppDriver.texts(map).contains("北京路步行街 | 北京路88号"));
        map.findViewById(location.R.id.tv_ok).performClick();
        // The map's result is passed back to the form, which fills the address as province, city
        // and district, then a hyphen and the street.
        Device.answer(form, map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AppDriver.closeFinished();
    }

    /** Hands the map the device's fix, as the SDK's listener does, and returns the POI search that it starts. */
    private static PoiSearch locate(MapLandmarksActivity map) throws Exception {
        // The fix at 23.1291, 113.2644 sits slightly apart from the POI, which lets later checks
        // tell the two apart.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.1291);
        fix.setLongitude(113.2644);
        map.onLocationChanged(fix);
        // onLocationChanged creates the search, and reflection reads it from the private field,
        // because the screen exposes no getter.
        Field f = MapLandmarksActivity.class.getDeclaredField("poiSearch");
        f.setAccessible(true);
        return (PoiSearch) f.get(map);
    }

    private static GoodsDetailActivity goods() {
        // Goods detail 2001 is the page whose price and buy buttons are checked against the
        // verification gate.
        return AppDriver.launch(GoodsDetailActivity.class, new Intent().putExtra("groupBuyProductId", "2001"));
    }

    private static String commit(BuyerIdentiActivity form) {
        form.findViewById(R.id.tv_commit).performClick();
        // Returns the latest toast, which holds the form's validation message.
        return Device.toast();
    }

    private static String text(Activity a, int id, String value) {
        TextView v = a.findViewById(id);
        // A null value only reads the field; otherwise the field is set first, and the text now
        // held is returned.
        if (value != null) {
            v.setText(value);
        }
        return v.getText().toString();
    }
}
