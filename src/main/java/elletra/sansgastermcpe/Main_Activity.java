/*
 * The app's main screen: it shows an AdMob banner that is replaced by a 320x50 Unity banner if it
 * fails to load, and it prepares an AdMob interstitial, setting up Unity Ads interstitials when no
 * AdMob ad is loaded yet. A submitted search query opens Json_Search, and two menu entries open
 * the addon screens, then show an interstitial over them. Other entries open the install guide or
 * the store page. On API 23 and above it asks for storage write permission at start, and Back asks
 * before closing.
 */
package elletra.sansgastermcpe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class Main_Activity extends AppCompatActivity {

    private static final String ADMOB_INTER = "ca-app-pub-0000000000000000/0000000000";

    // Unity Ads
    private static final String UA_GAME_ID = "UNITY_GAME_ID";
    /**
     * Passed as the test-mode flag to each UnityAds.initialize call here; false asks for live ads.
     */
    final Boolean UA_test = false;
    /**
     * The same placement name is used for the isReady check and for show, so both refer to one
     * Unity placement.
     */
    private final String placementId = "video";
    /**
     * Created only in the banner failure callback, so it stays null while the AdMob banner loads
     * normally.
     */
    BannerView unityBanner;

    /**
     * Handed to requestPermissions and returned in onRequestPermissionsResult to identify this
     * request.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private SearchView searchView;
    /**
     * Keeps the activity reachable from anonymous listener classes, where plain this would mean
     * the listener.
     */
    private final Main_Activity context = this; // Context;
    private InterstitialAd admobInterstitialAd; // admob interstitial

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from API 23 (M); on older versions the install-time
            // grant applies, so no check is made.
            if (!checkPermission()) requestPermission();
        }

        // AdMob
        final AdView admobView = findViewById(R.id.admobBanner);
        admobView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());

        // AdMob Failed Load -> Unity Load
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // GONE also removes the banner's space from the layout, so the Unity banner takes
                // its place.
                admobView.setVisibility(View.GONE);

                // Unity Ads init | only initialize()
                UnityAds.initialize(context, UA_GAME_ID, UA_test);
                unityBanner = new BannerView(context, "banner", new UnityBannerSize(320, 50));

                LinearLayout unityBannerView = findViewById(R.id.unityBanner);
                unityBannerView.setVisibility(View.VISIBLE);
                unityBannerView.addView(unityBanner);
                unityBanner.load();
            }
        });

        // Interstitial
        AdmobInterLoad();
        // AdmobInterLoad has just assigned the field, so this reads a live object; Unity
        // interstitials are set up when AdMob reports no loaded ad at this moment.
        if (!admobInterstitialAd.isLoaded()) {
            // Unity Ads init | only initialize()
            UnityadsInterLoad();
        }

        // SearchView
        searchView = findViewById(R.id.SearchView);
        // Clicking anywhere on the view expands the search field, not just the search icon.
        searchView.setOnClickListener(view -> searchView.onActionViewExpanded());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text goes to Json_Search under the extra key "searchKEY".
                Intent i = new Intent(Main_Activity.this, Json_Search.class);
                i.putExtra("searchKEY", query);
                startActivity(i);
                searchView.clearFocus();
                // Returning true marks the submit as handled, so SearchView does not run its own
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing is accepted but triggers nothing; only a submit opens the search screen.
                return true;
            }
        });

        // AddonSansMenu
        findViewById(R.id.list_1).setOnClickListener(view -> {
            // The target screen starts first and the ad is shown over it; AdMob is preferred,
            // Unity is tried only if AdMob has none, and if neither is ready no ad is shown.
            startActivity(new Intent(Main_Activity.this, Sans_Addon_Html.class));

            // Interstitial
            if (admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
            } else {
                // Unity Ads Interstitial
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(context, placementId);
                }
            }
        });

        // AddonGasterMenu
        findViewById(R.id.list_2).setOnClickListener(view -> {
            // Same flow as the Sans entry, but opening the Gaster addon screen.
            startActivity(new Intent(Main_Activity.this, Gaster_Addon_Html.class));

            // Interstitial
            if (admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
            } else {
                // Unity Ads Interstitial
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(context, placementId);
                }
            }
        });

        // Install_Guide
        findViewById(R.id.Install_Guide).setOnClickListener(v -> startActivity(new Intent(Main_Activity.this, Install_Guide.class)));

        // Rate_app
        findViewById(R.id.Rate_app).setOnClickListener(v -> {
            try {
                // The market scheme opens a store app; if no app handles it,
                // ActivityNotFoundException is thrown and the web store page is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }

    // PERMISSION
    // Checks Permission Status
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        // True only for an explicit grant; any other result counts as not granted.
        return result == PackageManager.PERMISSION_GRANTED;
    }

    // Request Permission
    private void requestPermission() {
        // This is true after the user has denied the permission once; then only a Toast is shown
        // and no new request is made on this launch.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images.\nPlease allow this permission in App Settings.\nOr Reinstall the app.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The grant result is not acted on here; the permission is checked again only on the next
     * onCreate.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }
    // PERMISSION
    // ADMOB INTERSTITIAL
    private void AdmobInterLoad() {
        // ADMOB INTERSTITIAL
        admobInterstitialAd = new InterstitialAd(context);
        // The listener is attached after loadAd, so it covers this first load and every reload.
        admobInterstitialAd.setAdUnitId(ADMOB_INTER);
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            // Reloading after each close keeps one ad ready for the next menu click.
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                admobInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * The listener is added before initialize so that events raised during initialization reach
     * it.
     */
    private void UnityadsInterLoad() {
        // Unity Ads Interstitial
        UnityAds.addListener(new UnityAdsInterListener());

        // Unity Ads init | only initialize()
        UnityAds.initialize(this, UA_GAME_ID, UA_test);
    }
    // ADMOB INTERSTITIAL

    @Override
    public void onBackPressed() {
        // Ask for confirmation before exiting
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> finish())
                .setNegativeButton("No", null).show();
    }
}
