// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.discovery;

/** One way of finding services on the network (SSDP, mDNS). */
public interface DiscoveryProvider {
    void start();
    void stop();
    void reset();
    /** Adds a service to look for: its id (e.g. "Roku") and the search target the provider asks for. */
    void addDeviceFilter(String serviceId, String filter);
    void addListener(DiscoveryProviderListener listener);
    void removeListener(DiscoveryProviderListener listener);
}
