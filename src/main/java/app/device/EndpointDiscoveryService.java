/*
 * Keeps client subscriptions to discovered service endpoints, keyed by discovery filter, and sends
 * endpoint lists to their remote callbacks. subscribe and refresh read matching routes from the
 * registrar's registry and pass each device through filterChannels. notifyListeners then stores
 * the list per filter and runs each callback on its cached executor. updateListeners applies
 * batches of registry changes to each stored list and sends the result again. Timed searches live
 * in timedSearches and refreshingExplorerIds and end when searchComplete or a 60-second timer
 * empties their explorer ids.
 */
package app.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.RejectedExecutionException;

import device.CallbackInfo;
import device.Device2;
import device.ExplorerRoute;
import device.ServiceCallbacks;
import device.ServiceDescription;
import device.ServiceEndpointData;
import device.ServiceHandler;
import device.ServiceProcessor;
import app.discovery.MiscUtils;
import core.AbstractService;
import rpc.Processor;
import rpc.RpcException;
import search.DiscoveryFilter;
import util.DeviceUtils;
import util.Logger2;
import util.ThreadUtils;

public final class EndpointDiscoveryService extends AbstractService implements ServiceHandler {
    /**
     * Description this handler advertises, returned by getDescription.
     */
    public static final ServiceDescription ENDPOINT_DESCRIPTION;
    /**
     * Delay in milliseconds, 60000 so 60 s, before SearchTask runs; each new timed search restarts
     * it.
     */
    public static final int SEARCH_TIMEOUT_MS;
    /**
     * Client factory handed to the callback cache whenever a subscriber's connection is added.
     */
    public static final ServiceCallbacks.Client.Factory REGISTRAR_LISTENER;
    /**
     * Holds the remote callback connections and their executors; addListener, removeListener and
     * invokeCallback all go through it.
     */
    public final CallbackConnectionCache callbackCache;
    /**
     * Per-filter state: filters maps a filter to its callbacks, services maps it to the last
     * endpoint list sent. Its own monitor guards both.
     */
    public final DiscoveryFilterRegistry filterCallbacks = new DiscoveryFilterRegistry(0);
    /**
     * Explorer ids whose timed search is still running; its monitor also guards timedSearches and
     * searchTimer.
     */
    public final ArrayList refreshingExplorerIds = new ArrayList<>();
    /**
     * Reference device for the reachability checks in filterChannels.
     */
    public Device2 registrarDevice;
    /**
     * Pending TimedSearch entries, removed when their explorer ids run out or their listener is
     * removed.
     */
    public final ArrayList timedSearches = new ArrayList<>();
    /**
     * Current timeout timer, replaced rather than reused by cancelAndAddNewSearchTimerTask.
     */
    public Timer searchTimer = null;
    public final RegistrarService registrar;

    static {
        ENDPOINT_DESCRIPTION = new ServiceDescription("amzn.endpoint", 3, (short)1);
        SEARCH_TIMEOUT_MS = 60000;
        REGISTRAR_LISTENER = new ServiceCallbacks.Client.Factory();
    }

    public EndpointDiscoveryService(final RegistrarService registrar, final CallbackConnectionCache callbackCache) {
        this.registrar = registrar;
        this.callbackCache = callbackCache;
    }

    /**
     * Cancelling the old Timer drops its pending SearchTask, so the timeout always counts from the
     * latest timed search. A new Timer is built because a cancelled Timer cannot schedule again.
     * The caller shown holds the refreshingExplorerIds lock here.
     */
    public static void cancelAndAddNewSearchTimerTask(EndpointDiscoveryService endpointService) {
        if (endpointService.searchTimer != null) {
            endpointService.searchTimer.cancel();
        }

        endpointService.searchTimer = new Timer("ServiceDiscoveryTimer");
        endpointService.searchTimer.schedule(endpointService.new SearchTask(), (long)SEARCH_TIMEOUT_MS);
        Logger2.debug("EndpointDiscoveryService", String.format("scheduled search complete, %d", SEARCH_TIMEOUT_MS), null);
    }

    /**
     * Removes and returns only the first endpoint whose device uuid equals uuid, or null when none
     * matches; the list is changed in place.
     */
    public static ServiceEndpointData removeByUuid(final String uuid, final ArrayList endpointDataArrayList) {
        for (int size = endpointDataArrayList.size(), i = 0; i < size; ++i) {
            if (uuid.equals(((ServiceEndpointData) endpointDataArrayList.get(i)).device.uuid)) {
                return (ServiceEndpointData) endpointDataArrayList.remove(i);
            }
        }
        return null;
    }

    @Override
    public final Processor getProcessor() {
        return new ServiceProcessor<>(this);
    }

    @Override
    public final Class<?>[] getCallbackClasses() {
        return new Class[] { ServiceCallbacks.class };
    }

    @Override
    public final ServiceDescription getDescription() {
        return EndpointDiscoveryService.ENDPOINT_DESCRIPTION;
    }

    /**
     * An IllegalArgumentException from the cache is only logged, so subscribe still records the
     * callback in filterCallbacks.
     */
    public final void addListener(final CallbackInfo callbackInfo) {
        try {
            this.callbackCache.addCallbackConnection(callbackInfo, EndpointDiscoveryService.REGISTRAR_LISTENER, ServiceCallbacks.class);
        } catch (IllegalArgumentException ex) {
            Logger2.warning("EndpointDiscoveryService", "Illegal add listener argument: " + DeviceUtils.describeCallback(callbackInfo) + " Reason:" + ex.getMessage(), null);
        }
    }

    /**
     * Rejects a null filter map or callback. A callback already listed for an equal filter is not
     * added twice, but the searches are still restarted and the filter is notified again.
     */
    public final void subscribe(final HashMap map, final CallbackInfo callbackInfo) {
        if (map == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (callbackInfo == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        // The registry lock is taken before filterCallbacks, the same order as in refresh; keeping
        // that order in new callers avoids lock-order inversion.
        synchronized (this.registrar.discovery.registry.lock) {
            synchronized (this.filterCallbacks) {
                final DiscoveryFilter filter = new DiscoveryFilter(map);
                if (!this.filterCallbacks.getCallbacks(filter).contains(callbackInfo)) {
                    this.addListener(callbackInfo);
                    this.filterCallbacks.addCallback(filter, callbackInfo);
                }
                this.turnOnAnyAccountSearch(filter);
                this.turnOnTimedSearch(filter, callbackInfo);
                // Every callback of the filter is notified, not only the new one, and the list
                // becomes the filter's baseline for updateListeners.
                this.notifyListeners(filter, this.getServicesForFilter(filter));
            }
        }
    }

    /**
     * Builds the endpoint list for the filter's service id from registry routes; a null or empty
     * id gives an immutable empty list. Only the route lookup runs under the registry lock.
     */
    public final List<ServiceEndpointData> getServicesForFilter(final DiscoveryFilter filter) {

        String accountId = filter.getServiceId();
        if (MiscUtils.isNullOrEmpty(accountId)) {
            return Collections.<ServiceEndpointData>emptyList();
        }

        ServiceRegistry registry;
        ArrayList routes;
        registry = this.registrar.discovery.registry;
        synchronized (registry.lock) {
            routes = registry.routeIndex.getRoutes(accountId);
        }


        ArrayList<ServiceEndpointData> endpoints = new ArrayList<>();

        ArrayList<Device2> devices = new ArrayList<>();

        // Each route yields one endpoint built from its first description. A device on several
        // routes appears once in devices but can yield several endpoints.
        for (Object route : routes) {
            Device2 device = ((ExplorerRoute) route).device;
            ServiceDescription serviceDescription = ((ExplorerRoute) route).descriptions.get(0);

            // No lost channels are given and remainingChannels is not needed here, so only the
            // valid flag and the channel lists matter.
            ChannelSelection filteredChannels = filterChannels(filter, device,
                    Collections.<String>emptyList(), false);
            if (!filteredChannels.valid || filteredChannels.filteredChannels.isEmpty()) {
                Logger2.debug("EndpointDiscoveryService", "getServicesForFilter: did not pass filter, uuid=" + device.uuid, null);
                continue;
            }
            Logger2.debug("EndpointDiscoveryService", String.format("getServicesForFilter: adding: Device: %s, Description: %s, channel: %s",
                    DeviceUtils.describeDevice(device), serviceDescription, filteredChannels.channels), null);

            endpoints.add(new ServiceEndpointData(device, serviceDescription, filteredChannels.channels));
            if (!devices.contains(device)) {
                devices.add(device);
            }
        }
        // A failed connectivity check is logged, and the endpoints are returned anyway.
        try {
            this.registrar.verifyConnectivity(devices);
        }
        catch (RpcException ex) {
            Logger2.error("EndpointDiscoveryService", "Exception in verifying connectivity with registrar", ex);
        }
        return endpoints;
    }

    /**
     * Works on a copy of cb whose device is replaced by the registrar's current record when one
     * exists, so cb itself stays unchanged. n chooses the notification kind in
     * FilterRefreshCallback: notifyListeners passes 1 with endpoints, and searchComplete passes 2
     * with null services.
     */
    public final void invokeCallback(final CallbackInfo cb, final DiscoveryFilter filter, final int n, final List services) {
        final CallbackInfo clone = new CallbackInfo(cb);
        final Device2 registeredDevice = DeviceUtils.findDeviceInRegistrar(clone.device.uuid);
        if (registeredDevice == null) {
            Logger2.debug("WhisperLinkUtil", "Cannot refresh device " + DeviceUtils.describeDevice(clone.device) + " as it is not present in Registrar.", null);
        } else {
            clone.device = registeredDevice;
        }

        // The copy is used for the call; cb is kept so that a connect failure can unregister the
        // entry the registry actually holds.
        final FilterRefreshCallback filterRefreshCallback = new FilterRefreshCallback(this, n, clone, filter, services, cb);

        // 1: invoked, 2: rejected by the executor, 3: no callback data found
        final CallbackConnectionCache cache = this.callbackCache;
        final CallbackConnectionCache.CallbackData callbackData = cache.getCallbackData(clone);
        int invocationResultType;
        if (callbackData != null) {
            try {
                callbackData.executor.execute(cache.new CallbackRunnable(clone, filterRefreshCallback, callbackData));
                invocationResultType = 1;
            } catch (RejectedExecutionException ex) {
                Logger2.info("CallbackConnectionCache", "couldn't invoke callback on executor. reason: " + ex.getMessage(), null);
                invocationResultType = 2;
            }
        } else {
            Logger2.info("CallbackConnectionCache", "No callback data found when trying to invoke callback: " + DeviceUtils.describeCallback(clone), null);
            invocationResultType = 3;
        }

        // Without a cached connection the callback cannot be reached, so it is unregistered for
        // this filter. A rejected execution is only logged, and the listener stays.
        if (invocationResultType == 3) {
            this.removeListener(filter, cb);
        }
        else if (invocationResultType == 2) {
            Logger2.warning("EndpointDiscoveryService", "RejectedExecutionException when invokeCachedCallbackForDevice for " + DeviceUtils.describeCallback(cb), null);
        }
    }

    /**
     * Returns an invalid selection, valid false with null lists, when the device fails
     * reachability. Cloud-accessible filters accept a device with a "cloud" route or with
     * reachability 1337 against registrarDevice. Same-account filters need that value, and other
     * filters skip the check.
     */
    public final ChannelSelection filterChannels(final DiscoveryFilter filter, final Device2 device, final List<String> list, final boolean computeRemaining) {
        if (filter.cloudAccessible) {
            final Device2 registrarDevice = this.registrarDevice;
            if (filter.cloudAccessible && !device.routes.containsKey("cloud") && 1337 != DeviceUtils.getReachability(device, registrarDevice)) {
                return new ChannelSelection();
            }
        }
        else {
            final Device2 registrarDevice2 = this.registrarDevice;
            if (filter.sameAccount && 1337 != DeviceUtils.getReachability(device, registrarDevice2)) {
                return new ChannelSelection();
            }
        }

        List<String> channels;
        channels = DiscoveryFilter.parseChannels((String) filter.properties.get("Channels"));

        ArrayList<String> channelsFound;
        // With no requested channels, every route key of the device counts as found and channels
        // stays empty.
        if (channels.isEmpty()) {
            channelsFound = new ArrayList<>(device.routes.keySet());
        } else {
            channelsFound = new ArrayList<>(channels);
            // Walking backwards lets remove(k) drop unrouted channels without shifting the indexes
            // still to be checked; the found list keeps request order.
            for (int k = channelsFound.size() - 1; k >= 0; --k) {
                if (!device.routes.containsKey(channelsFound.get(k))) {
                    channelsFound.remove(k);
                }
            }
            // The first found channel is moved to the front of the requested list. Example:
            // requested [inet, cloud, ble] with routes {cloud, ble} gives found [cloud, ble] and
            // channels [cloud, inet, ble].
            if (channels.size() > 1 && !channelsFound.isEmpty()) {
                channels.remove(channelsFound.get(0));
                channels.add(0, channelsFound.get(0));
            }
        }

        final ChannelSelection channelSelection = new ChannelSelection();
        channelSelection.valid = true;
        channelSelection.channels = channels;
        channelSelection.filteredChannels = channelsFound;
        // remainingChannels is the found channels minus those in list; for example, found [inet,
        // cloud] with list [inet] gives [cloud]. When computeRemaining is false it stays null, and
        // updateListeners reads it only when it asked for it.
        if (computeRemaining) {
            channelSelection.remainingChannels = new ArrayList<>(channelSelection.filteredChannels);
            for (int n = channelSelection.remainingChannels.size() - 1; n >= 0; --n) {
                if (list.contains(channelSelection.remainingChannels.get(n))) {
                    channelSelection.remainingChannels.remove(n);
                }
            }
        }

        return channelSelection;
    }

    /**
     * Applies a batch of registry updates to every filter's stored endpoint list and notifies only
     * filters whose list changed. It edits a copy of the stored list, so filterCallbacks changes
     * only when notifyListeners stores the new list.
     */
    public final void updateListeners(final ArrayList entries) {
        synchronized (this.filterCallbacks) {
            for (final DiscoveryFilter filter : (Set<DiscoveryFilter>) ((ConcurrentMap) this.filterCallbacks.filters).keySet()) {
                final ArrayList<ServiceEndpointData> clientEndpoints = new ArrayList<>();
                clientEndpoints.addAll((List<ServiceEndpointData>) ((ConcurrentMap) this.filterCallbacks.services).get(filter));
                // Collects endpoints of devices that kept the service but lost all their surviving
                // channels or had the service changed; they are sent only in the final
                // notification.
                final ArrayList<ServiceEndpointData> clientEndpointsWithDevicesRetainingChannels = new ArrayList<>();

                boolean updated = false;
                for (final ServiceRegistry.ServiceUpdate next : (ArrayList<ServiceRegistry.ServiceUpdate>) entries) {
                    Map<String, ServiceDescription> group1;
                    if (next.removedServices == null) {
                        group1 = Collections.<String, ServiceDescription>emptyMap();
                    } else {
                        group1 = next.removedServices;
                    }

                    // The service was removed from the device, so its endpoint is dropped; the
                    // filter counts as changed only if an endpoint was present.
                    if (group1.containsKey(filter.getServiceId())) {
                        updated |= (removeByUuid(next.deviceServices.device.uuid, clientEndpoints) != null);
                    } else {
                        Map<String, ServiceDescription> group2;
                        if (next.addedServices == null) {
                            group2 = Collections.<String, ServiceDescription>emptyMap();
                        } else {
                            group2 = next.addedServices;
                        }
                        ServiceDescription serviceDescription = group2.get(filter.getServiceId());

                        ChannelSelection filteredChannels;
                        // When the service was not newly added, the entry matters only if the
                        // device changed, lost channels, or had this service changed; any other
                        // entry is skipped.
                        if (serviceDescription == null) {
                            if (!next.deviceUpdated) {
                                Object group4;
                                if (next.lostChannels == null) {
                                    group4 = Collections.<String>emptyList();
                                } else {
                                    group4 = next.lostChannels;
                                }

                                if (((List<String>) group4).isEmpty()) {
                                    Map<String, ServiceDescription> group3;
                                    if (next.changedServices == null) {
                                        group3 = Collections.<String, ServiceDescription>emptyMap();
                                    } else {
                                        group3 = next.changedServices;
                                    }
                                    if (!group3.containsKey(filter.getServiceId())) {
                                        continue;
                                    }
                                }
                            }
                            // The description comes from the device's full service list; a device
                            // that lacks the service is skipped.
                            for (final ServiceDescription serviceDescription2 : next.deviceServices.descriptions) {
                                if (serviceDescription2.sid.equals(filter.getServiceId())) {
                                    serviceDescription = serviceDescription2;
                                    break;
                                }
                            }
                            if (serviceDescription == null) {
                                continue;
                            }
                            // The old endpoint is taken out first. If the new channels then fail
                            // the filter, the device stays out, and the change still counts
                            // through updated.
                            final ServiceEndpointData removedServiceEndpointData = removeByUuid(next.deviceServices.device.uuid, clientEndpoints);
                            updated |= (removedServiceEndpointData != null);

                            Object group5;
                            if (next.lostChannels == null) {
                                group5 = Collections.<String>emptyList();
                            } else {
                                group5 = next.lostChannels;
                            }

                            filteredChannels = this.filterChannels(
                                    filter,
                                    next.deviceServices.device,
                                    (List<String>) group5,
                                    removedServiceEndpointData != null
                            );
                            if (!filteredChannels.valid || filteredChannels.filteredChannels.isEmpty()) {
                                continue;
                            }
                            final ServiceEndpointData serviceEndpointData = new ServiceEndpointData(next.deviceServices.device, serviceDescription, filteredChannels.channels);
                            // A device that had an endpoint goes straight back when some channels
                            // survive the lost ones and its service is unchanged; otherwise it is
                            // deferred. Example: filtered [inet] with lost [inet] leaves nothing
                            // remaining, so listeners first see the device removed and then added
                            // again.
                            if (removedServiceEndpointData != null) {
                                if (!filteredChannels.remainingChannels.isEmpty()) {
                                    Map<String, ServiceDescription> group6;
                                    if (next.changedServices == null) {
                                        group6 = Collections.<String, ServiceDescription>emptyMap();
                                    } else {
                                        group6 = next.changedServices;
                                    }
                                    if (!group6.containsKey(filter.getServiceId())) {
                                        clientEndpoints.add(serviceEndpointData);
                                    } else {
                                        clientEndpointsWithDevicesRetainingChannels.add(serviceEndpointData);
                                    }
                                } else {
                                    clientEndpointsWithDevicesRetainingChannels.add(serviceEndpointData);
                                }
                            } else {
                                clientEndpoints.add(serviceEndpointData);
                            }
                        } else {
                            // For a newly added service the endpoint is appended without removing
                            // an older one for the same device.
                            Object group7;
                            if (next.lostChannels == null) {
                                group7 = Collections.<String>emptyList();
                            } else {
                                group7 = next.lostChannels;
                            }
                            filteredChannels = this.filterChannels(filter, next.deviceServices.device, (List<String>) group7, false);
                            if (!filteredChannels.valid || filteredChannels.filteredChannels.isEmpty()) {
                                continue;
                            }

                            final ServiceEndpointData serviceEndpointData = new ServiceEndpointData(next.deviceServices.device, serviceDescription, filteredChannels.channels);
                            clientEndpoints.add(serviceEndpointData);
                        }
                        // Any entry that gets this far marks the filter changed, even when the
                        // endpoint was only put back.
                        updated = true;
                    }
                }
                if (!updated) {
                    continue;
                }

                // When devices were deferred, listeners first get the list without them and then
                // the full list. The second call leaves the full list stored.
                if (!clientEndpointsWithDevicesRetainingChannels.isEmpty()) {
                    List<ServiceEndpointData> devicesWithoutChannelsReplaced = new ArrayList<>();
                    devicesWithoutChannelsReplaced.addAll(clientEndpoints);
                    this.notifyListeners(filter, devicesWithoutChannelsReplaced);
                    clientEndpoints.addAll(clientEndpointsWithDevicesRetainingChannels);
                }
                this.notifyListeners(filter, clientEndpoints);
            }
        }
    }

    /**
     * Stores endpoints as the filter's current services before notifying, even when no callback
     * exists. Each callback gets the same list object through invokeCallback with n = 1.
     */
    public final void notifyListeners(final DiscoveryFilter filter, final List<ServiceEndpointData> endpoints) {
        ((ConcurrentMap) this.filterCallbacks.services).put(filter, endpoints);
        final List callbacks = this.filterCallbacks.getCallbacks(filter);
        if (callbacks.isEmpty()) {
            Logger2.warning("EndpointDiscoveryService", String.format("There is no callback for filter:%s", filter), null);
        } else {
            Logger2.debug("EndpointDiscoveryService", String.format("Listener count for %s is %d", filter, callbacks.size()), null);
            for (Object callback : callbacks) {
                this.invokeCallback((CallbackInfo) callback, filter, 1, endpoints);
            }
        }
    }

    /**
     * The null checks throw. Otherwise it proceeds only for a timed-search filter that already
     * lists this callback, and returns false with no changes in other cases. On success it drops
     * the stored services, restarts the timed search, re-sends the current endpoints and returns
     * true. It takes the locks in the same order as subscribe.
     */
    public final boolean refresh(final HashMap map, final CallbackInfo callbackInfo) {
        Logger2.info("EndpointDiscoveryService", String.format("refresh: %s", map), null);
        if (map == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (callbackInfo == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        final DiscoveryFilter filter = new DiscoveryFilter(map);
        if (!filter.isTimedSearch()) {
            Logger2.debug("EndpointDiscoveryService", "Skip refresh. Not a timed search", null);
            return false;
        }
        synchronized (this.registrar.discovery.registry.lock) {
            synchronized (this.filterCallbacks) {
                if (!this.filterCallbacks.getCallbacks(filter).contains(callbackInfo)) {
                    Logger2.debug("EndpointDiscoveryService", "Skip refresh. Do not know the filter/callback", null);
                    return false;
                }
                ((ConcurrentMap) this.filterCallbacks.services).remove(filter);
                this.turnOnTimedSearch(filter, callbackInfo);
                this.notifyListeners(filter, this.getServicesForFilter(filter));
                return true;
            }
        }
    }

    /**
     * Unregisters callbackInfo from the filter and closes its cached connection only when no other
     * filter still lists it. It then drops that filter's timed searches for the callback, compared
     * with matches rather than equals. The two locks are taken one after the other, not nested.
     */
    public final void removeListener(final DiscoveryFilter filter, final CallbackInfo callbackInfo) {
        if (callbackInfo == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        synchronized (this.filterCallbacks) {
            this.filterCallbacks.removeFilter(filter, callbackInfo);
            boolean stillRegistered = false;
            Iterator iterator = ((ConcurrentMap) this.filterCallbacks.filters).values().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                if (((List)iterator.next()).contains(callbackInfo)) {
                    stillRegistered = true;
                    break;
                }
            }
            if (!stillRegistered) {
                try {
                    this.callbackCache.removeCallbackConnection(callbackInfo);
                }
                catch (IllegalArgumentException ex) {
                    Logger2.warning("EndpointDiscoveryService", "Illegal remove listener argument: " + DeviceUtils.describeCallback(callbackInfo) + " Reason:" + ex.getMessage(), null);
                }
            }
        }

        synchronized (this.refreshingExplorerIds) {
            Iterator iterator;
            // Both iterator variables refer to the same iterator, and removal goes through it,
            // which ArrayList permits during iteration.
            for (final Iterator iterator2 = iterator = this.timedSearches.iterator(); iterator.hasNext(); iterator = iterator2) {
                final TimedSearch timedSearch = (TimedSearch) iterator2.next();
                if (timedSearch.filter.equals(filter) && callbackInfo.matches(timedSearch.callback)) {
                    iterator2.remove();
                }
            }
        }
    }

    /**
     * When the filter names channels, the search continues only if at least one of them is a
     * passive search channel, since removeAll returns false when it removes nothing.
     */
    public final void turnOnAnyAccountSearch(final DiscoveryFilter filter) {
        final List channels = DiscoveryFilter.parseChannels((String) filter.properties.get("Channels"));

        Logger2.debug("FilterMatcher", String.format("isActiveSearchOnly gets channels: %s", channels), null);

        if (channels != null && !channels.isEmpty()) {
            if (!channels.removeAll(DiscoveryFilter.PASSIVE_SEARCH_CHANNELS)) {
                Logger2.debug("EndpointDiscoveryService", String.format("skip passive all account search: %s", filter), null);
                return;
            }
        }

        // any registered filter that is not limited to the same account
        boolean anyAccount = false;
        // The check covers every registered filter, not just this one; subscribe has already added
        // this filter, so it counts.
        synchronized (this.filterCallbacks) {
            final Iterator iterator = ((ConcurrentMap) this.filterCallbacks.filters).keySet().iterator();
            while (iterator.hasNext()) {
                if (!((DiscoveryFilter) iterator.next()).sameAccount) {
                    anyAccount = true;
                    break;
                }
            }
        }
        final boolean searchAnyAccount = anyAccount;
        Logger2.debug("EndpointDiscoveryService", String.format("turnOnAnyAccountSearch, any account: %b", searchAnyAccount), null);
        if (searchAnyAccount) {
            ThreadUtils.execute(new Runnable() {

                @Override
                public final void run() {
                    try {
                        // Inside this branch searchAnyAccount is true, so the search starts with
                        // no explorer list and sameAccount false.
                        EndpointDiscoveryService.this.registrar.startSearch(null, null, !searchAnyAccount);
                    }
                    catch (RpcException ex) {
                        Logger2.error("EndpointDiscoveryService", "Exception in making specific searches", ex);
                    }
                }
            }, "EndpointDiscoveryService_acctOn");
        }
    }

    /**
     * Runs only for timed filters or filters that name active transports. Explorer ids are added
     * to refreshingExplorerIds at once, each only once, so a searchComplete that arrives early
     * still passes its check. Starting the search, adding the TimedSearch and resetting the timer
     * happen on a background thread.
     */
    public final void turnOnTimedSearch(final DiscoveryFilter filter, final CallbackInfo callbackInfo) {
        boolean isTimedSearch = filter.isTimedSearch();

        final List<String> activeTransports = filter.getActiveTransports();
        Logger2.debug("EndpointDiscoveryService", String.format("turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s", filter, isTimedSearch, activeTransports), null);

        if (isTimedSearch || !activeTransports.isEmpty()) {
            List<String> explorerIds;
            if (activeTransports != null && !activeTransports.isEmpty()) {
                explorerIds = new ArrayList<>(activeTransports.size());
                for (final String transport : activeTransports) {
                    explorerIds.add(androidx.appcompat.widget.n_2.s(transport));
                }
            }
            else {
                explorerIds = Collections.<String>emptyList();
            }

            // This copy is shared by the background task and the TimedSearch. TimedSearch copies
            // it again, so completions do not alter it.
            final List<String> activeExplorerIds = new ArrayList<>(explorerIds);
            synchronized (this.refreshingExplorerIds) {
                for (final String item : activeExplorerIds) {
                    if (!this.refreshingExplorerIds.contains(item)) {
                        this.refreshingExplorerIds.add(item);
                    }
                }
            }

            ThreadUtils.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // A timed filter with no active transports starts no search. Its
                        // TimedSearch has no ids, so it completes on the next searchComplete that
                        // passes the id check, or when the timer finds nothing pending.
                        if (!activeExplorerIds.isEmpty()) {
                            Logger2.debug("EndpointDiscoveryService", String.format("turn on timed active transport searches, same account: %b, explorers: %s", filter.sameAccount.booleanValue(), activeExplorerIds), null);
                            EndpointDiscoveryService.this.registrar.startSearch(null, activeExplorerIds, filter.sameAccount);
                        }
                        // If startSearch throws, no TimedSearch is added and the timer is not
                        // reset.
                        synchronized (EndpointDiscoveryService.this.refreshingExplorerIds) {
                            EndpointDiscoveryService.this.timedSearches.add(new TimedSearch(filter, callbackInfo, activeExplorerIds));
                            EndpointDiscoveryService.cancelAndAddNewSearchTimerTask(EndpointDiscoveryService.this);
                        }
                    }
                    catch (RpcException ex2) {
                        Logger2.error("EndpointDiscoveryService", "Exception in making specific searches", ex2);
                    }
                }
            }, "EndpointDiscoveryService_tmdOn");
        }
    }

    @Override
    public final Object getHandler() {
        return this;
    }

    /**
     * Invoked when the search of an explorer has completed. A null explorerId completes all
     * timed searches at once, as after the searches were cancelled.
     */
    public final void searchComplete(final String explorerId) {

        final ArrayList<TimedSearch> completedFilters = new ArrayList<>();

        synchronized (this.refreshingExplorerIds) {
            // A non-null id that is not pending, such as a repeated completion, returns without
            // any effect.
            if (explorerId != null && !this.refreshingExplorerIds.remove(explorerId)) {
                return;
            }
            Logger2.debug("EndpointDiscoveryService", String.format("searchComplete with %s, refreshingExplorerIds is now: %s", explorerId, this.refreshingExplorerIds), null);
            for (final TimedSearch timedSearch : (ArrayList<TimedSearch>) this.timedSearches) {
                if (explorerId == null) {
                    timedSearch.activeExplorerIds.clear();
                } else {
                    timedSearch.activeExplorerIds.remove(explorerId);
                }


                Logger2.debug("EndpointDiscoveryService", String.format("updated activeExplorerIds to %s for filter %s", timedSearch.activeExplorerIds, timedSearch.filter), null);
                // Example: a search waiting on [a, b] keeps [b] after searchComplete("a") and
                // completes after searchComplete("b").
                if (!timedSearch.activeExplorerIds.isEmpty()) {
                    continue;
                }
                completedFilters.add(timedSearch);
            }

            // Completed entries are removed after the loop, because removing inside the for-each
            // would throw ConcurrentModificationException.
            final Iterator<TimedSearch> iterator2 = this.timedSearches.iterator();
            while (iterator2.hasNext()) {
                if (iterator2.next().activeExplorerIds.isEmpty()) {
                    iterator2.remove();
                }
            }
        }

        // Callbacks run after the lock is released, with n = 2 and no services.
        for (final TimedSearch completed : completedFilters) {
            this.invokeCallback(completed.callback, completed.filter, 2, null);
        }
    }

    /**
     * One filter and callback waiting on explorer ids; it completes once the list is empty. The
     * ids are copied in, so searchComplete edits only this list.
     */
    public static final class TimedSearch {
        public final ArrayList activeExplorerIds = new ArrayList<>();
        public final DiscoveryFilter filter;
        public final CallbackInfo callback;

        public TimedSearch(final DiscoveryFilter filter, final CallbackInfo callback, final List<String> activeExplorerIds) {
            this.filter = filter;
            this.callback = callback;
            this.activeExplorerIds.addAll(activeExplorerIds);
        }
    }

    /**
     * Result of filterChannels. valid false, the default, means the device was rejected and the
     * lists are null. Otherwise channels holds the ordered requested list, filteredChannels the
     * device's matching routes, and remainingChannels, when requested, those not lost.
     */
    public static final class ChannelSelection {
        public List<String> channels;
        public List<String> filteredChannels;
        public List<String> remainingChannels;
        public boolean valid = false;
    }

    // Runs when the search timeout elapses: completes the timed searches or cancels the
    // explorers that are still searching
    public final class SearchTask extends TimerTask {
        /**
         * With nothing pending, all timed searches complete. Otherwise the pending explorers are
         * cancelled with a copy of their ids, and nothing completes in this run. If cancelling
         * throws, the pending set is cleared and everything completes, after the lock is released.
         */
        @Override
        public final void run() {
            boolean complete = false;
            synchronized (EndpointDiscoveryService.this.refreshingExplorerIds) {
                try {
                    Logger2.debug("EndpointDiscoveryService", String.format("Complete search for: %s", EndpointDiscoveryService.this.refreshingExplorerIds), null);
                    if (EndpointDiscoveryService.this.refreshingExplorerIds.isEmpty()) {
                        complete = true;
                    }
                    else {
                        EndpointDiscoveryService.this.registrar.cancelSearches(new ArrayList<>(EndpointDiscoveryService.this.refreshingExplorerIds));
                    }
                }
                catch (RpcException ex) {
                    Logger2.error("EndpointDiscoveryService", "Exception in canceling searches", ex);
                    EndpointDiscoveryService.this.refreshingExplorerIds.clear();
                    complete = true;
                }
            }
            if (complete) {
                EndpointDiscoveryService.this.searchComplete(null);
            }
        }
    }
}
