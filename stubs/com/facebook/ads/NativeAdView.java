// Stand-in for the Facebook Audience Network native ad template. Only a loaded ad gets rendered,
// which never happens; the view it gives shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
