package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.peldavik.kiwari.custom.ui.splash.ChatAjaSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a device: starts the app in Robolectric the way a tap on its launcher icon does.
 * Robolectric creates KiwariApp from the manifest; this launches ChatAjaSplashActivity, runs the
 * main looper, follows every screen the app opens and writes a PNG of each under target/screens.
 * Where a screen waits for the user, the next id name of -Dtaps (comma-separated) is tapped.
 * Run with: mvn -q test -Pstart [-Dtaps=intro_btn_next,intro_btn_finish]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Deque<String> taps = new ArrayDeque<>();
        for (String t : System.getProperty("taps", "intro_btn_next,intro_btn_next,intro_btn_finish").split(",")) {
            if (!t.isEmpty()) taps.add(t);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ChatAjaSplashActivity.class);
        Activity screen = Robolectric.buildActivity(ChatAjaSplashActivity.class, launch).setup().get();
        for (int step = 0; step < 20; step++) {
            settle();
            shot(screen);
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null) {
                Intent later = shadowOf(app).getNextStartedActivity();
                if (later == null) break;
                screen = open(next);   // a task stack: open each, the last one lands on top
                settle();
                shot(screen);
                next = later;
            }
            if (next != null) {
                screen = open(next);
                continue;
            }
            if (taps.isEmpty()) break;
            int id = app.getResources().getIdentifier(taps.poll(), "id", app.getPackageName());
            View v = screen.findViewById(id);
            if (v == null) break;
            v.performClick();
        }
        System.out.println("StartApp: last screen " + screen.getClass().getName() + ", " + shots + " PNGs in target/screens");
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper through the app's delays, letting background threads finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void shot(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + name);
    }
}
