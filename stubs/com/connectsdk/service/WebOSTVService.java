// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;

public class WebOSTVService extends DeviceService {
    public static final String ID = "WebOSTV";

    public WebOSTVService(ServiceDescription serviceDescription) { super(serviceDescription); }
}
