// Stand-in for the Facebook Audience Network error type. Nothing is fetched, so none is made.
package com.facebook.ads;

public class AdError {

    private AdError() {
    }
}
