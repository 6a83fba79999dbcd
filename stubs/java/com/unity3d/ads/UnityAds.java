// Stand-in for the Unity Ads SDK, which no registry here serves. There is no ad network here, so
// no placement is ever ready, and showing one reports an error to the listeners.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener l : listeners) l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
    }
}
