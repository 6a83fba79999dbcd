/*
 * Shows the install guide layout with a banner ad. AdMob is requested first; if it fails to load,
 * the AdMob view is hidden and a 320x50 Unity banner is created and placed in the unityBanner
 * container instead.
 */
package elletra.sansgastermcpe;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class Install_Guide extends AppCompatActivity {
    private final Install_Guide context = this;
    private static final String UA_GAME_ID = "YOUR_UNITY_GAME_ID";
    final Boolean UA_test = false;
    BannerView unityBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_guide);

        AdView admobBanner = findViewById(R.id.admobBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        admobBanner.loadAd(adRequest);
        // Unity is only initialized inside this failure callback, so the Unity SDK is started only
        // when the AdMob banner fails. The container is made visible before the banner is added
        // and loaded.
        admobBanner.setAdListener(new AdListener() {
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
    }
}
