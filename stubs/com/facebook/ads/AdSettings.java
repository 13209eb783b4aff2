// Stand-in for the Facebook Audience Network settings: test devices do not matter when no ad
// is ever fetched.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
