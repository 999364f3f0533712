// Stand-in for the Facebook Audience Network interstitial listener (com.facebook.ads.n), named as the app calls it.
package com.facebook.ads;

public interface n {
    /** Ad loaded. */
    void a();

    /** Ad failed to load. */
    void a(b error);

    void b();

    void c();

    void e();

    void f();
}
