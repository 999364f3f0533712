// Stand-in for the Facebook Audience Network interstitial ad (com.facebook.ads.k). Ad service: NOT
// rebuilt. This stand-in serves no ad: a() always reports an error to the listener and never a
// loaded ad, and b() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class k {
    private n listener;

    public k(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(n listener) {
        this.listener = listener;
    }

    /** "Loads" an ad: always answers with an error. */
    public void a() {
        listener.a(new b("No ad: stand-in"));
    }

    /** Would show the ad; shows nothing. */
    public void b() {
    }
}
