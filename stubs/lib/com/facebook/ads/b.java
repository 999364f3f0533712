// Stand-in for the Facebook Audience Network ad error (com.facebook.ads.b). Ad service: not rebuilt.
package com.facebook.ads;

public class b {
    public final String message;

    public b(String message) {
        this.message = message;
    }
}
