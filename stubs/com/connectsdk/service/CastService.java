// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;

public class CastService extends DeviceService {
    public static final String ID = "Chromecast";

    private static String applicationID = "CC1AD845";

    /** The Cast receiver app id used for every cast session in the process. */
    public static void setApplicationID(String id) { applicationID = id; }

    public static String getApplicationID() { return applicationID; }

    public CastService(ServiceDescription serviceDescription) { super(serviceDescription); }
}
