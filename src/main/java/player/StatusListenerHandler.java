/*
 * Delivers status pushed from the device to the listeners of the adapter registered under the
 * given uuid.
 */
package player;

import client.Explorer;
import client.PlayerStatus;

import android.util.Log;

import rpc.DiscoveryException;
import rpc.Processor;

import java.util.Iterator;

import media.StatusListener;

import service.ServiceHandler;

public final class StatusListenerHandler extends ServiceHandler {
    @Override
    public final Processor createProcessor() {
        return new Explorer<>(this);
    }

    @Override
    public final Object getImplementation() {
        return this;
    }

    /**
     * Unknown uuids are ignored. The status is converted again for each listener. An exception
     * from either the conversion or one listener is logged without stopping the rest, and j is
     * passed on unchanged.
     */
    public static void notifyStatus(String str, PlayerStatus status, long j) throws DiscoveryException {
        MediaDeviceAdapter adapter = (MediaDeviceAdapter) PlayerRegistry.devicesByUuid.get(str);
        if (adapter != null) {
            Iterator it = adapter.listeners.iterator();
            while (it.hasNext()) {
                try {
                    ((StatusListener) it.next()).onStatusChange(MediaDeviceAdapter.convertStatus(status), j);
                } catch (Exception e) {
                    Log.e("PlayerDeviceImpl", "Error calling status listener", e);
                }
            }
        }
    }
}
