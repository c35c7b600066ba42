// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.capability;

public interface CapabilityMethods {
    enum CapabilityPriorityLevel { VERY_LOW, LOW, NORMAL, HIGH, VERY_HIGH }
}
