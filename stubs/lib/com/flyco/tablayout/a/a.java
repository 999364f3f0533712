// Stand-in for the FlycoTabLayout tab-entry interface (com.flyco.tablayout.a.a), written from the app's callers.
package com.flyco.tablayout.a;

public interface a {
    /** Tab title. */
    String a();

    /** Icon resource shown while the tab is current. */
    int b();

    /** Icon resource shown while the tab is not current. */
    int c();
}
