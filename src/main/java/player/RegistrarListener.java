/*
 * Receives device discovery events and turns those for one service type into playerDiscovered and
 * playerLost calls on PlayerRegistry.clientListener. Each call gets the adapter registered in
 * devicesByUuid when there is one, otherwise a new MediaDeviceAdapter for the device. Excluded
 * devices and other service types are ignored. Exceptions from the client listener are logged and
 * not passed back to discovery.
 */
package player;

import util.ExInfoAttributes;

import android.util.Log;

import rpc.DiscoveryException;
import rpc.Processor;

import transport.DeviceUtils;

import device.Device2;
import device.ServiceDescription;
import device.ServiceDiscovery;

import service.ServiceHandler;

public final class RegistrarListener extends ServiceHandler implements ServiceDiscovery.Listener {
    /**
     * Static, so each new instance overwrites the type that every instance filters on.
     */
    public static String serviceType;

    public RegistrarListener(String str) {
        serviceType = str;
    }

    @Override
    public final Processor createProcessor() {
        Log.d("RegistrarListener", "RegistrarCb: create processor");
        return new ServiceDiscovery.ProcessorCallback<>(this);
    }

    @Override
    public final void discoveryComplete(String str) throws DiscoveryException {
        Log.d("RegistrarListener", "RegistrarCb: discovery complete");
    }

    @Override
    public final Object getImplementation() {
        return this;
    }

    @Override
    public final void serviceAdded(Device2 device, ServiceDescription serviceDescription, String str) throws DiscoveryException {
        if (DeviceUtils.isExcluded(device)) {
            return;
        }
        // Additions tagged "tcomm" are not announced, though a route removal with that tag still
        // reports a lost player.
        if (serviceDescription.serviceType.equals(serviceType) && !str.equals("tcomm")) {
            Log.d("RegistrarListener", "RegistrarCb: service added - " + device.uuid + " [" + str + "]");
            if (PlayerRegistry.clientListener != null) {
                try {
                    // Reusing the registered adapter keeps its listener list, so status updates
                    // keep reaching those listeners.
                    MediaDeviceAdapter adapter = (MediaDeviceAdapter) PlayerRegistry.devicesByUuid.get(device.uuid);
                    if (adapter == null) {
                        adapter = new MediaDeviceAdapter(device);
                    }
                    PlayerRegistry.clientListener.playerDiscovered(adapter);
                } catch (Exception e) {
                    Log.e("WPControllerAdapter", "Exception in client discovery callback", e);
                }
            }
        }
    }

    @Override
    public final void routeRemoved(Device2 device, ServiceDescription serviceDescription, String str) throws DiscoveryException {
        if (DeviceUtils.isExcluded(device)) {
            return;
        }
        if (serviceDescription.serviceType.equals(serviceType)) {
            StringBuilder sb = new StringBuilder("RegistrarCb: route removed - ");
            ExInfoAttributes.append(sb, device.uuid, " [", str, "] remain routes");
            sb.append(device.routes.toString());
            Log.d("RegistrarListener", sb.toString());
            if (PlayerRegistry.clientListener != null) {
                try {
                    // Taking the entry out here means later status events for this uuid find no
                    // adapter. playerLost is called for each removed route, even when the device
                    // still lists other routes.
                    MediaDeviceAdapter adapter = (MediaDeviceAdapter) PlayerRegistry.devicesByUuid.remove(device.uuid);
                    if (adapter == null) {
                        adapter = new MediaDeviceAdapter(device);
                    }
                    PlayerRegistry.clientListener.playerLost(adapter);
                } catch (Exception e) {
                    Log.e("WPControllerAdapter", "Exception in client discovery (removed) callback", e);
                }
            }
        }
    }

    @Override
    public final void searchComplete(String str) throws DiscoveryException {
        Log.d("RegistrarListener", "RegistrarCb: search complete entered");
    }
}
