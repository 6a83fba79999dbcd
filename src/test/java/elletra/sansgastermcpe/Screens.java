package elletra.sansgastermcpe;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Walks the app as a person does: from the launcher, screen by screen. */
final class Screens {
    private static Process catalog;

    /** The activity that the manifest's MAIN/LAUNCHER entry names, started as the launcher does. */
    static Activity launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view and starts the screen that the click asked for. */
    static Activity click(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return start(next);
    }

    /** Waits for the AsyncTasks started so far and delivers their results. */
    static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock and background threads run until the condition holds (Picasso's loads). */
    static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** Starts the catalog stand-in as its own process, unless it already answers. */
    static void startCatalog() throws Exception {
        if (catalogAnswers()) return;
        String java = System.getProperty("java.home") + "/bin/java";
        catalog = new ProcessBuilder(java, "stubs/catalog/CatalogServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/catalog.log")).start();
        for (int i = 0; i < 200 && !catalogAnswers(); i++) Thread.sleep(100);
    }

    static void stopCatalog() throws InterruptedException {
        if (catalog == null) return;
        catalog.destroy();
        catalog.waitFor();
        catalog = null;
    }

    private static boolean catalogAnswers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
