// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import java.util.List;

public interface ConnectableDeviceListener {
    void onDeviceReady(ConnectableDevice device);
    void onDeviceDisconnected(ConnectableDevice device);
    void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType);
    void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed);
    void onConnectionFailed(ConnectableDevice device, ServiceCommandError error);
}
