// Stand-in for the Facebook Audience Network native banner ad: it fetches nothing, so its
// listener never hears of a loaded ad.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    /** Fetches nothing: no ad ever loads. */
    public void loadAd() {
    }
}
