// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.discovery.provider;

import android.content.Context;

/** Finds services announced over mDNS. */
public class ZeroconfDiscoveryProvider extends MdnsDiscoveryProvider {
    public ZeroconfDiscoveryProvider(Context context) { super(context); }
}
