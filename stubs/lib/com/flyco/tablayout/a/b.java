// Stand-in for the FlycoTabLayout tab-select listener (com.flyco.tablayout.a.b), written from the app's callers.
package com.flyco.tablayout.a;

public interface b {
    /** Called after the tab at position became the current tab. */
    void a(int position);
}
