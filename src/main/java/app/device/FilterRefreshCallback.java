/*
 * Sends one endpoint-service notification for a single filter and callback to the remote
 * ServiceCallbacks handler, as the task that invokeCallback hands to the cache's executor. invoke
 * chooses the remote call from the ordinal computed from n. onConnectFailure may unregister the
 * subscriber through the owning EndpointDiscoveryService.
 */
package app.device;

import java.util.List;

import device.CallbackInfo;
import device.ServiceCallbacks;
import enums.EnumOrdinals;
import rpc.RpcException;
import search.DiscoveryFilter;
import util.DeviceUtils;
import util.Logger2;
import util.RemoteCallbacks;

    // invokeCallback with n=1 for notifyListeners
    // invokeCallback with n=2 for searchComplete
    public final class FilterRefreshCallback implements RemoteCallbacks.ResultCallback<ServiceCallbacks.ServiceCallbackHandler> {
        public final EndpointDiscoveryService endpointService;
        public final int n;
        public final CallbackInfo callback;
        public final DiscoveryFilter filter;
        /**
         * Endpoint list for servicesUpdate; it is null for calls from searchComplete, and the
         * ordinal-0 branch calls size() on it.
         */
        public final List services;
        /**
         * The caller's callback before the device swap in invokeCallback; unregistering uses it
         * because the registry holds that object.
         */
        public final CallbackInfo originalCallback;

        public FilterRefreshCallback(
                EndpointDiscoveryService endpointService, int n, CallbackInfo callback, DiscoveryFilter filter, List services, CallbackInfo originalCallback) {
            this.endpointService = endpointService;
            this.n = n;
            this.callback = callback;
            this.filter = filter;
            this.services = services;
            this.originalCallback = originalCallback;
        }

        /**
         * Only code 1006 removes the listener for this filter; any other code is just logged.
         */
        public final void onConnectFailure(final int i) throws RpcException {
            Logger2.error("EndpointDiscoveryService", "Failed to connect to service updated callback: " + i, null);
            if (i == 1006) {
                this.endpointService.removeListener(this.filter, this.originalCallback);
            }
        }

        /**
         * Ordinal 0 sends servicesUpdate with the endpoint list and ordinal 1 sends
         * refreshComplete, both with the filter's map; any other ordinal throws RpcException. The
         * boolean result of the remote call is returned unchanged.
         */
        public final boolean invoke(final ServiceCallbacks.ServiceCallbackHandler serviceCallbackHandler) throws RpcException {
            switch (EnumOrdinals.ordinal(this.n)) {
                default: {
                    throw new RpcException("Method is not found: ".concat(androidx.datastore.preferences.protobuf.e_2.h(this.n)));
                }
                case 1: {
                    Logger2.info("EndpointDiscoveryService", String.format("refreshComplete cb:%s, filter:%s", DeviceUtils.describeCallback(this.callback), this.filter), null);
                    return serviceCallbackHandler.refreshComplete(this.filter.filterMap);
                }
                case 0: {
                    Logger2.info("EndpointDiscoveryService", String.format("servicesUpdate: cb=%s filter=%s count=%d", DeviceUtils.describeCallback(this.callback), this.filter, this.services.size()), null);
                    return serviceCallbackHandler.servicesUpdate(this.services, this.filter.filterMap);
                }
            }

        }
    }
