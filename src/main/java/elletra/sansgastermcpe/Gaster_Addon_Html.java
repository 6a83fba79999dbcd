/*
 * Shows an HTML page bundled in the app's assets in a WebView, with a banner ad and an
 * interstitial ad around it. The banner is requested from AdMob first. If that request fails, the
 * AdMob view is hidden and a Unity banner is built and loaded in its place. AdmobInterLoad creates
 * the AdMob interstitial. If it is not loaded when checked right after the request, Unity Ads is
 * initialized as a second source. A loading dialog covers the page for five seconds. The button
 * opens Gaster_Addon_Install and then shows whichever interstitial is ready, preferring AdMob.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class Gaster_Addon_Html extends AppCompatActivity {
    /**
     * AdMob interstitial unit id, handed to setAdUnitId in AdmobInterLoad.
     */
    private static final String ADMOB_INTER = "ca-app-pub-0000000000000000/0000000000";
    private final Gaster_Addon_Html context = this;
    private InterstitialAd admobInterstitialAd;
    private static final String UA_GAME_ID = "YOUR_UNITY_GAME_ID";
    /**
     * Test-mode flag passed to every UnityAds.initialize call on this screen.
     */
    final Boolean UA_test = false;
    /**
     * Unity placement that the button checks and shows when no AdMob interstitial is loaded.
     */
    private final String placementId = "video";
    BannerView unityBanner;
    private ProgressDialog progressDialog;
    /**
     * Created with the activity, so it posts to the main thread's looper; onDestroy clears
     * everything it still holds.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gaster_addon_html);

        AdView admobBanner = findViewById(R.id.admobBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        admobBanner.loadAd(adRequest);
        // The listener is attached after loadAd. Only a failed AdMob banner starts Unity here: the
        // SDK is initialized before the BannerView is created, the empty container is made
        // visible, the banner is added, and then it is loaded.
        admobBanner.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                admobBanner.setVisibility(View.GONE);
                UnityAds.initialize(context, UA_GAME_ID, UA_test);
                unityBanner = new BannerView(context, "banner", new UnityBannerSize(320, 50));
                LinearLayout unityBannerView = findViewById(R.id.unityBanner);
                unityBannerView.setVisibility(View.VISIBLE);
                unityBannerView.addView(unityBanner);
                unityBanner.load();
            }
        });

        // Must run before the isLoaded check, because admobInterstitialAd is only assigned inside
        // AdmobInterLoad.
        AdmobInterLoad();

        if(!admobInterstitialAd.isLoaded()){
            UnityadsInterLoad();
        }

        WebView webView = findViewById(R.id.webView1);
        // The page name comes from the html_2 string resource and is resolved against the asset
        // folder root.
        webView.loadUrl("file:///android_asset/"+getResources().getString(R.string.html_2));

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Cancelled after a fixed 5000 ms, whether or not the page has finished loading, or
        // dismissed in onDestroy when the screen goes sooner.
        handler.postDelayed(progressDialog::cancel, 5000);

        Button button = findViewById(R.id.button);
        // The install screen is started first, and only then is an interstitial shown, if one is
        // ready.
        button.setOnClickListener(v -> {
            startActivity(new Intent(this, Gaster_Addon_Install.class));

            if (admobInterstitialAd.isLoaded()){
                admobInterstitialAd.show();
            } else if (UnityAds.isReady(placementId)){
                UnityAds.show(this, placementId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending cancel, so it cannot run after the activity is gone; the dialog is
        // then dismissed directly.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Each call builds a fresh InterstitialAd. The close listener requests a new ad, so a later
     * tap can show one again.
     */
    private void AdmobInterLoad(){
        admobInterstitialAd = new InterstitialAd(context);
        admobInterstitialAd.setAdUnitId(ADMOB_INTER);
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());

        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
            @Override
            public void onAdClosed() {
                admobInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * The listener is registered before initialize, so it is in place for the SDK's first
     * callbacks.
     */
    private void UnityadsInterLoad(){
        UnityAds.addListener(new UnityAdsInterListener());
        UnityAds.initialize(this, UA_GAME_ID, UA_test);
    }

}
