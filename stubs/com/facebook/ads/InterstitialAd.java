// Stand-in for the Facebook Audience Network interstitial: it fetches nothing, so show() finds
// no ad and returns false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Fetches nothing: no ad ever loads. */
    public void loadAd() {
    }

    public boolean show() {
        return false;
    }
}
