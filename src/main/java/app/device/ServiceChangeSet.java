package app.device;

import java.util.ArrayList;
import java.util.Set;

import device.ServiceDescription;

/**
 * Collects changes to a set of services. A service that is seen again is no longer pending
 * removal.
 */
public final class ServiceChangeSet {

  /** Indicates that changes must be applied */
  public boolean changed;

  /** Set of changes */
  public ServiceStore services;

  public ServiceChangeSet() {
    synchronized (this) {
      services = new ServiceStore(0);
      changed = false;
    }
  }

  /**
   * Applies the given services to the pending changes. Returns true if changes were pending and
   * clears that flag.
   */
  public synchronized boolean applyChanges(final ArrayList<ServiceDescription> services) {
    // A service whose id is pending removal cancels that removal and is not queued; every other
    // service is queued as an addition.
    for (final ServiceDescription service : services) {
      // A service seen again is no longer pending removal
      if (((Set) this.services.removedIds).contains(service.serviceId)) {
        ((Set) this.services.removedIds).remove(service.serviceId);
      } else {
        this.services.additions.add(service);
      }
    }
    // The result reports only the flag, not whether this call queued anything, and clears it so
    // one caller sees each change.
    if (this.changed) {
      this.changed = false;
      return true;
    }
    return false;
  }
}
