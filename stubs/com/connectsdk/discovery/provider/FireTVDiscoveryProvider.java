// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.discovery.provider;

import android.content.Context;

/** Finds Fire TVs, found by mDNS (_amzn-wplay._tcp; the real one uses Amazon's Fling discovery). */
public class FireTVDiscoveryProvider extends MdnsDiscoveryProvider {
    public FireTVDiscoveryProvider(Context context) { super(context); }
}
