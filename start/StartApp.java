/*
 * Runs the launcher activity under Robolectric with native graphics, draws its window to a PNG and
 * prints the path. The promo server is listening on loopback before setup begins and is stopped in
 * finally, even when a step throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talnerix.flavorstheme.screen.main.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.PromoServer;

/**
 * Starts the app with Robolectric as its host: the promo stand-in on loopback, then the launcher
 * activity; writes a PNG of its window under target/ and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PromoServer server = PromoServer.startForApp();
        try {
            Activity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
            // Runs main-looper tasks due within the next second, so delayed work posted during
            // setup has run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // Resolved against the working directory; target/ must already exist or the stream
            // throws FileNotFoundException.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot of the started app: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
