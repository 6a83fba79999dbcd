// Stand-in for the AdMob SDK, which no registry here serves.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class LoadAdError {
    /**
     * There is no ad network here, so every load fails as it does on a device with none: the
     * listener hears of it on the main thread after loadAd returns, once the caller has set it.
     */
    static void report(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener.get();
            if (l != null) l.onAdFailedToLoad(new LoadAdError());
        });
    }
}
