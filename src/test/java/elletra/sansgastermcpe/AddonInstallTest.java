package elletra.sansgastermcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AddonInstallTest {

    /** Home, then an addon menu, its Install button, and Install on the install screen. */
    private static Activity installScreen(int menu) throws Exception {
        return Screens.click(Screens.click(Screens.launch(), menu), R.id.button);
    }

    @Test
    public void eachAddonIsCopiedToDownloadsAndOpenedInTheGame() throws Exception {
        int[][] addons = {{R.id.list_1, R.string.addon_1}, {R.id.list_2, R.string.addon_2}};
        for (int[] addon : addons) {
            Activity install = installScreen(addon[0]);
            install.findViewById(R.id.install).performClick();

            String name = install.getString(addon[1]);
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
            try (InputStream bundled = install.getAssets().open(name)) {
                assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(file.toPath()));
            }
            Intent view = shadowOf(install).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(file), view.getData());
        }
    }

    @Test
    public void withoutTheGameAToastSaysSo() throws Exception {
        Activity install = installScreen(R.id.list_1);
        shadowOf(install.getApplication()).checkActivities(true);
        install.findViewById(R.id.install).performClick();
        assertEquals("The game is not installed", ShadowToast.getTextOfLatestToast());
    }
}
