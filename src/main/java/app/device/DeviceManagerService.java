/*
 * Carries out the device manager interface by handing device and service changes to a
 * DeviceManager, with the explorer looked up by id, and by answering queries from the local device
 * and the platform's service registry. addServices and removeServices check their arguments and
 * resolve the explorer before changing anything; an unknown explorer is logged and the call
 * returns with no changes. exchangeServices queues the sender's services on a background thread
 * and replies at once with the local device and every registered service. onStart, onStop,
 * registerCallback and unregisterCallback have empty bodies, and getTopology returns null.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.discovery.MiscUtils;
import core.BaseService;
import core.PlatformCore;
import device.CallbackInfo;
import device.Device;
import device.DeviceManagerIface;
import device.DeviceManagerProcessor;
import device.ExplorerRoute;
import device.ServiceDescription;
import device.TopologyInfo;
import util.DeviceUtils;
import util.Logger2;
import util.ThreadUtils;

/**
 * Service that tracks the devices and services advertised through explorers.
 */
public final class DeviceManagerService extends BaseService implements DeviceManagerIface {

  public final DeviceManager manager;

  public DeviceManagerService(final DeviceManager m) {
    Logger2.info("DeviceManagerService", "DeviceManagerService instantiating", null);
    this.manager = m;
  }

  @Override
  public void onStop() {

  }

  @Override
  public void onStart() {

  }

  @Override
  public fx.g getProcessor() {
    // The processor is built around this instance, so calls it receives are served by the methods
    // of this object; the cast through Object gives the declared return type.
    final Object recordClass = new DeviceManagerProcessor<>(this);
    return (fx.g) recordClass;
  }

  @Override
  public Object getServiceObject() {
    return this;
  }

  @Override
  public void addServices(final Device d, final List<ServiceDescription> services, final String name)
      throws fx.f_2 {
    // Null arguments throw fx.f_2 before anything else happens. An empty list is not an error: it
    // is only logged, and the device is still added below.
    if (services == null || name == null || d == null) {
      throw new fx.f_2("None of the arguments can be null");
    }

    if (services.isEmpty()) {
      Logger2.debug("DeviceManagerService", "Number of services advertised device :" +
          DeviceUtils.deviceToString(d) + " is empty", null);
    }

    final DeviceManager deviceManager = this.manager;
    // getExplorer is static, so the explorer is resolved by name alone; if it is missing, nothing
    // is added, not even the device.
    final Explorer explorer = DeviceManager.getExplorer(name);
    if (explorer == null) {
      Logger2.error("DeviceManagerService", "Explorer with Id :" + name + ", could not be " + "found", null);
      return;
    }

    // The device is added once, before the loop adds each of its services under the same explorer.
    deviceManager.addDevice(explorer, d);

    for (final ServiceDescription service : services) {
      deviceManager.addService(explorer, service, d);
    }
  }

  @Override
  public CallbackInfo getDataExporterFor(final String instanceName) {

    final Device localDevice = DeviceUtils.getLocalDevice();

    // Creates the shared RegistrarStore, with argument 0, the first time it is needed.
    if (RegistrarStore.instance == null) {
      RegistrarStore.instance = new RegistrarStore(0);
    }

    final RegistrarStore registrarStore = RegistrarStore.instance;
    final Map exporters = (Map) registrarStore.exporters;
    Logger2.info("RegistrarStore", "getDataExporterFor :" + instanceName + ": exporter :" +
        exporters.get(instanceName), null);
    // An instance name with no exporter makes the lookup return null, so the returned CallbackInfo
    // is built with a null service and the local device.
    final ServiceDescription servcieDescription = (ServiceDescription) exporters.get(instanceName);

    return (new CallbackInfo(servcieDescription, localDevice));
  }

  @Override
  public Device getLocalDevice() throws fx.f_2 {
    return DeviceUtils.getLocalDevice();
  }

  @Override
  public ExplorerRoute exchangeServices(final ExplorerRoute toSend, final String explorerId) throws fx.f_2 {

    // A route missing its device or service list is rejected before any work is queued.
    if (toSend == null || toSend.device == null || toSend.services == null) {
      throw new fx.f_2("Illegal Arguments. Device/Services cannot be null :" + toSend);
    }

    // The local class captures explorerId, so the background job can pass it to addServices.
    // Failures there have no waiting caller, so they are only logged.
    class DeviceAdder implements Runnable {

      private final ExplorerRoute route;

      DeviceAdder(final ExplorerRoute route) {
        this.route = route;
      }

      @Override
      public void run() {
        try {
          addServices(route.device, route.services, explorerId);
        } catch (final fx.f_2 e) {
          Logger2
              .error("DeviceManagerService", "Exception when adding services from device :" +
                  DeviceUtils.deviceToString(route.device), e);
        }
      }
    }

    // The submit does not wait for the job. The reply below can therefore go out before the
    // sender's services have been added.
    ThreadUtils.submit(new DeviceAdder(toSend), "DeviceManagerService_SvcExchng");

    return new ExplorerRoute(getLocalDevice(), PlatformCore.getInstance().getServiceRegistry().getServices());
  }

  @Override
  public ServiceDescription getService(final String instanceId) throws fx.f_2 {

    ServiceDescription tempService = null;

    // A null or empty id returns null without scanning the registry.
    if (MiscUtils.isNullOrEmpty(instanceId)) {
      return tempService;
    }

    // Scans the registry in order and keeps the first service whose serviceId equals instanceId;
    // null is returned when none matches.
    for (final ServiceDescription service : (ArrayList<ServiceDescription>) PlatformCore.getInstance().getServiceRegistry().getServices()) {
      if (instanceId.equals(service.serviceId)) {
        tempService = service;
        break;
      }
    }

    return tempService;
  }

  @Override
  public ExplorerRoute getServices(final String servicDescription) throws fx.f_2 {

    final ArrayList<ServiceDescription> serviceList = new ArrayList<ServiceDescription>();

    // The argument is treated as a service id. The route holds at most one service, or an empty
    // list when nothing matches.
    final ServiceDescription toReturn = getService(servicDescription);

    if (toReturn != null) {
      serviceList.add(toReturn);
    }

    return new ExplorerRoute(DeviceUtils.getLocalDevice(), serviceList);

  }

  @Override
  public void removeServices(final Device d, final List<ServiceDescription> servicesList, final String explorerId)
      throws fx.f_2 {
    if (servicesList == null || explorerId == null || d == null) {
      throw new fx.f_2("None of the arguments can be null");
    }

    // An empty list only logs, but the explorer is still looked up; the loop below then removes
    // nothing.
    if (servicesList.isEmpty()) {
      Logger2.debug("DeviceManagerService", "Number of services advertised device :" +
          DeviceUtils.deviceToString(d) + " is 0", null);
    }

    final Explorer explorer = DeviceManager.getExplorer(explorerId);
    if (explorer == null) {
      Logger2.error("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be " + "found", null);
      return;
    }

    for (final ServiceDescription service : servicesList) {
      // Only the listed services are removed; the device entry itself is left in place.
      this.manager.removeService(explorer, service, d);
    }
  }

  @Override
  public ExplorerRoute getAllServices() throws fx.f_2 {
    return new ExplorerRoute(DeviceUtils.getLocalDevice(), PlatformCore.getInstance().getServiceRegistry().getServices());
  }

  @Override
  public ServiceDescription getLocalService() {
    return DeviceUtils.getLocalService();
  }

  @Override
  public TopologyInfo getTopology(boolean forceUpdate) throws fx.f_2 {
    return null;
  }

  @Override
  public void registerCallback(CallbackInfo deviceCallback, boolean isFirstRequest) throws fx.f_2 {
  }

  @Override
  public void unregisterCallback(CallbackInfo deviceCallback) throws fx.f_2 {
  }

}
