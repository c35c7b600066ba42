// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.discovery.provider;

import android.content.Context;

/** Finds Chromecasts, found by mDNS (_googlecast._tcp). */
public class CastDiscoveryProvider extends MdnsDiscoveryProvider {
    public CastDiscoveryProvider(Context context) { super(context); }
}
