package elletra.sansgastermcpe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** The README's start command runs this: it prints what the home screen shows. */
    @Test
    public void startsFromLauncherAsksForStorageAndFallsBackToUnityBanner() throws Exception {
        Activity home = Screens.launch();
        System.out.println("Started " + home.getLocalClassName() + ", showing:");
        print(home.getWindow().getDecorView(), "  ");

        assertTrue(home instanceof Main_Activity);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.GONE, home.findViewById(R.id.admobBanner).getVisibility());
        ViewGroup unity = home.findViewById(R.id.unityBanner);
        assertEquals(View.VISIBLE, unity.getVisibility());
        assertTrue(unity.getChildAt(0) instanceof BannerView);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getClass().getName().contains(".ads.") || view instanceof BannerView) {
            System.out.println(indent + view.getClass().getSimpleName() + " (ad banner)");
        } else if (view instanceof android.widget.SearchView) {
            System.out.println(indent + "SearchView: " + ((android.widget.SearchView) view).getQueryHint());
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.SearchView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    @Test
    public void addonMenusOpenTheirPagesAndInstallScreens() throws Exception {
        int[][] menus = {{R.id.list_1, R.string.html_1}, {R.id.list_2, R.string.html_2}};
        Class<?>[][] screens = {{Sans_Addon_Html.class, Sans_Addon_Install.class}, {Gaster_Addon_Html.class, Gaster_Addon_Install.class}};
        for (int i = 0; i < 2; i++) {
            Activity page = Screens.click(Screens.launch(), menus[i][0]);
            assertEquals(screens[i][0], page.getClass());
            String html = page.getString(menus[i][1]);
            assertEquals("file:///android_asset/" + html, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
            try (InputStream in = page.getAssets().open(html)) {
                assertTrue(in.read() > 0);
            }
            assertEquals(screens[i][1], Screens.click(page, R.id.button).getClass());

            // Turned within the five seconds: the old screen's loading dialog goes with it.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            page.recreate();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void installGuideOpens() throws Exception {
        assertTrue(Screens.click(Screens.launch(), R.id.Install_Guide) instanceof Install_Guide);
    }

    @Test
    public void rateAppOpensTheStoreAppOrElseItsWebPage() throws Exception {
        Activity home = Screens.launch();
        String market = "market://details?id=elletra.sansgastermcpe";
        String web = "http://play.google.com/store/apps/details?id=elletra.sansgastermcpe";
        shadowOf(home.getApplication()).checkActivities(true);
        handle(home, web);
        home.findViewById(R.id.Rate_app).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());

        handle(home, market);
        home.findViewById(R.id.Rate_app).performClick();
        assertEquals(market, shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static void handle(Activity activity, String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.View";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Activity home = Screens.launch();
            home.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, home.isFinishing());
        }
    }
}
