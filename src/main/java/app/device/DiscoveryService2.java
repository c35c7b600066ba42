/*
 * Contract for a discovery service. connect binds it to a DeviceManager and a RegistrarService,
 * and onStatusChange receives network state changes. The other methods start, stop, pause, resume,
 * enable, disable, reset and release it, or name and type it.
 */
package app.device;

import util.NetworkState;
import util.ServiceException;

public interface DiscoveryService2 {
    public void start();
    public void onStatusChange(final NetworkState state);
    public void resume();
    public void pause();
    public String getName();
    public void reset();
    public void enable();
    public void disable();
    public String getType();
    public void connect(final DeviceManager deviceManager, final RegistrarService registrar) throws ServiceException;
    public void release();
    public void stop();
}
