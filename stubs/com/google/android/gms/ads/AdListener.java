// Stand-in for the Google Mobile Ads listener. Since no ad ever loads or shows, nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
