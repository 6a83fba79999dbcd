/*
 * A screen that shows an addon page from the app's bundled HTML assets in a WebView, with the same
 * ad setup as the main screen: an AdMob banner with a Unity banner fallback, and an AdMob
 * interstitial with Unity Ads as a backup. A loading dialog covers the page for a fixed time
 * through a delayed task on a Handler. onDestroy removes that task and closes the dialog, so the
 * field shared with onCreate must already be set. The install button opens Sans_Addon_Install and
 * then shows an interstitial over it.
 */
package elletra.sansgastermcpe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class Sans_Addon_Html extends AppCompatActivity {

    private static final String ADMOB_INTER = "ca-app-pub-0000000000000000/0000000000";

    // Unity Ads
    private static final String UA_GAME_ID = "UNITY_GAME_ID";
    final Boolean UA_test = false;
    private final String placementId = "video";
    /**
     * Gives the anonymous listener classes a reference to the activity rather than to themselves.
     */
    private final Sans_Addon_Html context = this;
    BannerView unityBanner;
    private InterstitialAd admobInterstitialAd; // admob interstitial
    /**
     * Set in onCreate and closed both by the delayed task and by onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept as a field so that onDestroy can remove the close task posted on it.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sans_addon_html);

        final AdView admobView = findViewById(R.id.admobBanner);
        admobView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());

        // If the AdMob banner fails, it is hidden and a 320x50 Unity banner fills the unityBanner
        // layout, which is made visible only here.
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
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
        // The field was just assigned by AdmobInterLoad; Unity interstitials are set up when no
        // AdMob ad is loaded yet.
        if (!admobInterstitialAd.isLoaded()) {
            // Unity Ads init | only initialize()
            UnityadsInterLoad();
        }

        // Default View
        WebView webView = findViewById(R.id.webView1);
        webView.loadUrl("file:///android_asset/" + getResources().getString(R.string.html_1));

        /* Loading Dialog */
        // Show ProgressDialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // The dialog closes after a fixed 5000 ms, whether or not the page has finished loading.
        // The Handler posts on the main looper, where the screen is created. onDestroy closes the
        // dialog earlier when the screen goes within that time.
        handler.postDelayed(progressDialog::cancel, 5000);
        /* Loading Dialog */

        // Install Button
        Button button = findViewById(R.id.button);
        button.setOnClickListener(view -> {
            // The install screen opens first and the ad is shown over it: AdMob if loaded,
            // otherwise Unity if its placement is ready, otherwise none.
            startActivity(new Intent(this, Sans_Addon_Install.class));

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
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending task on this handler, so the delayed cancel cannot
        // run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Closing the dialog before the activity is destroyed keeps its window from outliving the
        // activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    // ADMOB INTERSTITIAL
    private void AdmobInterLoad() {
        // ADMOB INTERSTITIAL
        admobInterstitialAd = new InterstitialAd(context);
        // The listener below is attached after the first load, so it covers that load and every
        // reload after a close.
        admobInterstitialAd.setAdUnitId(ADMOB_INTER);
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                admobInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * The listener is registered before initialize so that events raised during initialization
     * reach it.
     */
    private void UnityadsInterLoad() {
        // Unity Ads Interstitial
        UnityAds.addListener(new UnityAdsInterListener());

        // Unity Ads init | only initialize()
        UnityAds.initialize(this, UA_GAME_ID, UA_test);
    }
    // ADMOB INTERSTITIAL
}
