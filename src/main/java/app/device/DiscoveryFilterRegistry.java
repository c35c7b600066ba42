/*
 * Keeps a concurrent map from each DiscoveryFilter to the callbacks registered for it, plus a
 * second map in data, keyed by filter, whose entry removeFilter drops once a filter's last
 * callback is gone. Only the int constructor with a mode other than 1 sets up these maps. The
 * other constructors put a base filter and configuration objects into the same two fields, and
 * getSerializedLength reads data as a JSONObject. Each method casts the fields when it uses them,
 * so which methods can run depends on the constructor used. Changes to the filter map synchronize
 * on filters, while getCallbacks reads without locking.
 */
package app.device;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import device.CallbackInfo;
import filter.DiscoveryFilter;
import expression.tree.n0_2;
import util.DeviceUtils;
import util.Logger2;

/**
 * Maps each discovery filter to the callbacks registered for it.
 */
public final class DiscoveryFilterRegistry {
  public Object data;
  public Object filters;

  public DiscoveryFilterRegistry(n0_2 baseFilter, final rm.l_2 configOptions) {
    this.filters = baseFilter;
    this.data = configOptions;
  }

  public DiscoveryFilterRegistry(n0_2 baseFilter) {
    this.filters = baseFilter;
    this.data = baseFilter.b.e(0).d(null).b(true);
  }

  public DiscoveryFilterRegistry(final int mode) {
    // With mode 1 both fields stay null.
    if (mode != 1) {
      this.filters = new ConcurrentHashMap<DiscoveryFilter, List<CallbackInfo>>();
      this.data = new ConcurrentHashMap<>();
    }
  }

  public final void addFilter(final DiscoveryFilter filter, final CallbackInfo callback) {
    Logger2.info("DiscoveryFilterRegistry", String.format("addFilter: %s, %s", filter, DeviceUtils.callbackToString(callback)), null);

    synchronized (filters) {
      // The lookup, creation and duplicate check run under one lock, so two adds for a new filter
      // cannot each create a separate list. A callback already in the list, judged by equals, is
      // not added again.
      List<CallbackInfo> callbacks = (List) ((ConcurrentMap) filters).get(filter);
      if (callbacks == null) {
        Logger2.debug("DiscoveryFilterRegistry", String.format("addFilter: creating new list for " +
            "%s", filter), null);
        // A copy-on-write list lets getCallbacks hand out the live list for iteration while other
        // threads add or remove entries.
        callbacks = (List) new CopyOnWriteArrayList<CallbackInfo>();
        ((ConcurrentMap) filters).put(filter, callbacks);
      }

      if (!callbacks.contains(callback)) {
        callbacks.add(callback);
      }

      Logger2.debug("DiscoveryFilterRegistry", String.format("addFilter: %s, adding %s, has %d", filter, DeviceUtils.callbackToString(callback), callbacks.size()), null);
    }
  }

  public final List<CallbackInfo> getCallbacks(final DiscoveryFilter filter) {
    final List<CallbackInfo> callbacks = (List) ((ConcurrentMap) filters).get(filter);
    // Returns the live list, not a copy. A filter with no entry gets an immutable empty list.
    return callbacks == null ? Collections.emptyList() : callbacks;
  }

  // Returns true if no callback is left registered for the filter.
  public final boolean removeCallback(DiscoveryFilter filter, CallbackInfo callback) {
    synchronized (filters) {
      final List<CallbackInfo> callbacks = (List) ((ConcurrentMap) filters).get(filter);
      if (callbacks == null) {
        // Nothing is registered for this filter
        return true;
      }

      callbacks.remove(callback);

      Logger2.debug("DiscoveryFilterRegistry", String.format("removeCallback: %s, removing %s, has %d", filter, DeviceUtils.callbackToString(callback), callbacks.size()), null);

      // The empty list is dropped from the map, so a later addFilter for this filter starts a new
      // one.
      if (callbacks.isEmpty()) {
        ((ConcurrentMap) filters).remove(filter);
        Logger2.debug("DiscoveryFilterRegistry", String.format("removeCallback, removed entry: %s", filter), null);
        return true;
      }

      return false;
    }
  }

  public final void removeFilter(DiscoveryFilter filter, CallbackInfo callback) {
    Logger2.info("DiscoveryFilterRegistry", String.format("removeFilter: %s, %s", filter, DeviceUtils.callbackToString(callback)), null);

    synchronized (filters) {
      // The lock on filters is re-entered inside removeCallback. The data entry is removed
      // whenever removeCallback returns true, including when the filter was never registered.
      if (removeCallback(filter, callback)) {
        ((ConcurrentMap) data).remove(filter);
      }
    }
  }

  /**
   * Requires data to be a JSONObject. The length is counted in bytes of the platform default
   * charset, so it can exceed the string's character count for non-ASCII text.
   */
  public final int getSerializedLength() {
    // Keeps the serialized bytes of the JSON data
    filters = ((JSONObject) data).toString().getBytes();
    return ((byte[]) filters).length;
  }
}
