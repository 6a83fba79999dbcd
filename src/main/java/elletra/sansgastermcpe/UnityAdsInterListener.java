package elletra.sansgastermcpe;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Every callback is empty, so registering this only gives Unity a listener. All its events are
 * ignored.
 */
public class UnityAdsInterListener implements IUnityAdsListener {
    /* Called when ad plays and completes */
    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {}

    /* Called when error occurs in initiating, displaying or loading ad */
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}

    /* Used when the ad play starts */
    @Override
    public void onUnityAdsStart(String placementId) {}

    /* Called when ad becomes ready to be displayed */
    @Override
    public void onUnityAdsReady(String placementId) {}
}
