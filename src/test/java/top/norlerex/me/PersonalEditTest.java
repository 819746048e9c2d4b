package top.norlerex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import common.Comm_MyEdit;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.identification.Device;

/** Personal details, name and avatar, and the update.photo broadcast. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalEditTest {

    @Before
    public void server() {
        Backend.restart();
    }

    @Test
    public void nameAndAvatarAreSavedAndBroadcast() throws Exception {
        PersonalEdit me = open();
        assertTrue(AppDriver.until(() -> AppDriver.texts(me).contains("名称 | 张三服装店")));

        assertEquals("请填写姓名~", editName(me, "  "));
        editName(me, " 张三精品店 ");
        assertTrue(AppDriver.until(() -> AppDriver.texts(me).contains("名称 | 张三精品店")));

        me.findViewById(R.id.basic_icon).performClick(); // asks for the camera and storage
        AppDriver.grantPermissions(me);
        Device.pickFromGallery(me, Device.image("face.png", Device.color(3)));
        Intent crop = Device.started(); // the system crop writes its output where it is told
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Files.copy(Device.image("cut.png", Device.color(4)).toPath(), out.toPath());
        Device.answer(me, crop, Activity.RESULT_OK, null);
        assertTrue(AppDriver.until(() -> "上传成功".equals(Device.toast())));
        // the avatar shows the cut picture, loaded from the URL the server answered
        ImageView icon = me.findViewById(R.id.basic_icon);
        assertTrue(AppDriver.until(() -> centre(icon) == Device.color(4)));
        AppDriver.run(200);

        // update.photo, as BaseActivity applies it to the user every screen reads
        String photo = BaseActivity.getMyUser().getPhoto();
        assertTrue(photo.matches(".*/files/\\d+"));
        assertEquals("张三精品店", BaseActivity.getMyUser().getName());
        assertEquals("13800000001", BaseActivity.getMyUser().getUsername());
        // what the server now holds, as the app reads it after logging in again
        PersonalEdit again = open();
        assertTrue(AppDriver.until(() -> AppDriver.texts(again).contains("名称 | 张三精品店")));
        assertEquals(photo, BaseActivity.getMyUser().getPhoto());
    }

    /** The colour a person sees at the middle of the view. */
    private static int centre(View v) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Edits the name in Comm_MyEdit, which hands it back as its result; returns the toast shown. */
    private static String editName(PersonalEdit me, String name) {
        me.findViewById(R.id.ll_name).performClick();
        Comm_MyEdit edit = AppDriver.nextOf(Comm_MyEdit.class);
        ((TextView) edit.findViewById(R.id.et)).setText(name);
        edit.findViewById(R.id.top_right).performClick();
        Device.answer(me, edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppDriver.closeFinished();
        return Device.toast();
    }

    private static PersonalEdit open() {
        Activity main = AppDriver.login("13800000001", "123456");
        main.findViewById(R.id.mineLayout).performClick();
        AppDriver.run(500);
        GridView grid = main.findViewById(R.id.menuGrid);
        int settings = 4; // 钱包 进度 我的关注 联系客服 设置
        grid.performItemClick(grid.getChildAt(settings), settings, settings);
        Activity setting = AppDriver.nextOf(SettingActivity.class);
        setting.findViewById(R.id.btn_personl_edit).performClick();
        return AppDriver.nextOf(PersonalEdit.class);
    }
}
