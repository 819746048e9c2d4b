package top.norlerex;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -Pstart test): starts stubs/server, then the app from its launcher, and
 * follows it from screen to screen as time passes, printing each screen and writing a PNG of it to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.restart();
        int n = 0;
        for (Activity a = AppDriver.launcher(); a != null && n < 10; a = AppDriver.next()) {
            AppDriver.grantPermissions(a);
            AppDriver.run(2000);
            String name = a.getClass().getName();
            System.out.println("== screen " + (++n) + ": " + name);
            System.out.println(AppDriver.texts(a));
            AppDriver.screenshot(a, new File("target/screens/" + n + "-" + a.getClass().getSimpleName() + ".png"));
        }
    }
}
