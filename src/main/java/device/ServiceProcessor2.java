/*
 * Serves remote calls to a DiscoveryService2 handler over Thrift protocols: each dispatch reads
 * one message from the input protocol, matches its name against a fixed set of method names,
 * decodes the argument struct, calls the handler and writes one reply message carrying the same
 * sequence id to the output protocol. Arguments are decoded either by args helper classes or by
 * inline field loops that keep field 1 and skip everything else, and a non-null result goes out as
 * a single field of the reply struct. An unknown name gets an exception reply with code 1 and a
 * TProtocolException one with code 7. The handler passed to the constructor is the only state.
 */
package device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import protocol.TField;
import protocol.TList;
import protocol.TMessage;
import protocol.TProtocol;
import protocol.TProtocolException;
import protocol.TProtocolUtil;
import results.DeviceFilterFieldType;
import results.DeviceListFieldType;
import thrift.TApplicationException;
import thrift.TException;

/**
 * Keeps no per-call state besides the handler, so each process call depends only on the message it
 * reads.
 */
@SuppressWarnings("all") public final class ServiceProcessor2<I extends device.DiscoveryService2> implements thrift.TProcessor {
  /**
   * Receives every decoded call; assigned once in the constructor.
   */
  public final device.DiscoveryService2 handler;
  public ServiceProcessor2(device.DiscoveryService2 input) {
    this.handler = input;
  }

  @Override
  public final boolean process(TProtocol iprot, TProtocol oprot) throws TException {
    // Delegates to dispatch; the result is false only when a TProtocolException was answered with
    // an error reply.
    return dispatch(iprot, oprot);
  }

  /**
   * Expects iprot to be at the start of a message; when no exception escapes it consumes that
   * whole message and writes one reply message to oprot before returning.
   */
  public final boolean dispatch(TProtocol iprot, TProtocol oprot) throws TException {
    TMessage msg;
    int seqid;
    // The name picks the branch and the seqid is copied into the reply so the peer can pair reply
    // with request.
    msg = iprot.readMessageBegin();
    seqid = msg.seqid;
    // Only TProtocolException is caught; any other exception from reading, from the handler or
    // from writing leaves dispatch without a reply being written.
    try {
      // Names are compared with case-sensitive equals in this fixed order, and the first match
      // handles the message and returns.
      if (msg.name.equals("registerService")) {
        // The args class decodes the whole argument struct itself, so only readMessageEnd remains
        // before the handler call.
        registerServiceArgs args = new registerServiceArgs();
        args.read(iprot);
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        device.ServiceDescription result = handler.registerService(args.serviceName, args.registrationId);
        // Message type 2 is the Thrift REPLY type; the struct that follows carries the return
        // value.
        oprot.writeMessageBegin(new TMessage("registerService", (byte) 2, seqid));
        oprot.writeStructBegin();
        // A null result is sent as an empty struct holding only the stop marker, so the reply then
        // has no result field at all.
        if (result != null) {
          // The result goes under a struct field with id 0, the id Thrift replies use for a normal
          // return value.
          oprot.writeFieldBegin(ResultFieldTypes.RESULT_STRUCT);
          result.write(oprot);
          oprot.writeFieldEnd();
        }
        // The stop marker closes the reply struct's field list and is written whether or not a
        // result field came before it.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        // Flushing pushes the buffered reply bytes to the peer; without it the reply could remain
        // in the transport buffer.
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("deregisterService")) {
        // field 1 carries the argument, every other field is skipped
        iprot.readStructBegin();
        // Stays null when field 1 is absent or arrives with a type other than struct, and the
        // handler is then called with null.
        device.ServiceDescription descriptor = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          // Type 0 is the Thrift stop marker that ends the argument struct.
          if (field.type == 0) {
            break;
          }
          // Both id and type must match, so a field 1 of another type is skipped rather than
          // misread; if field 1 appears twice the later struct replaces the earlier.
          if (field.id == 1 && field.type == 12) {
            descriptor = new device.ServiceDescription();
            descriptor.read(iprot);
          } else {
            // Skipping consumes the entire value of the unwanted field, so the next readFieldBegin
            // starts on the following field header.
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        // The handler returns nothing here, so the reply struct holds only the stop marker.
        handler.deregisterService(descriptor);
        oprot.writeMessageBegin(new TMessage("deregisterService", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("registerCallback")) {
        registerCallbackArgs args = new registerCallbackArgs();
        args.read(iprot);
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        // The reply is written only after the handler returns, so the peer receives nothing for
        // this seqid until the handler call completes.
        device.CallbackInfo result = handler.registerCallback(args.serviceId, args.name, args.address, args.timeout, args.flags);
        oprot.writeMessageBegin(new TMessage("registerCallback", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          // Unlike registerService, this result goes under the descriptor from CallbackFieldTypes,
          // also an id-0 struct field.
          oprot.writeFieldBegin(CallbackFieldTypes.CALLBACK_STRUCT);
          result.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("deregisterCallback")) {
        iprot.readStructBegin();
        // Decoded with the same rule as deregisterService, except field 1 holds a CallbackInfo
        // struct.
        device.CallbackInfo cbInfo = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 12) {
            cbInfo = new device.CallbackInfo();
            cbInfo.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        handler.deregisterCallback(cbInfo);
        oprot.writeMessageBegin(new TMessage("deregisterCallback", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getLocalRegisteredServices")) {
        // no arguments: every field is skipped
        iprot.readStructBegin();
        // Even though no argument is expected, every field up to the stop marker has to be
        // consumed so readMessageEnd is reached at the real end of the message.
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          TProtocolUtil.skip(iprot, field.type);
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        List<device.ServiceDescription> result = handler.getLocalRegisteredServices();
        oprot.writeMessageBegin(new TMessage("getLocalRegisteredServices", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(LocalServicesFieldTypes.SERVICE_LIST);
          // The list header carries element type 12 and the count; for example, three services
          // give a header of (12, 3) followed by three struct encodings.
          oprot.writeListBegin(new TList((byte) 12, result.size()));
          // Elements are written in the list's iteration order, each as a complete struct.
          Iterator<device.ServiceDescription> serviceIterator = result.iterator();
          while (serviceIterator.hasNext()) {
            device.ServiceDescription service = serviceIterator.next();
            service.write(oprot);
          }
          oprot.writeListEnd();
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("search")) {
        searchArgs args = new searchArgs();
        args.read(iprot);
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        // search returns nothing, yet a REPLY message with the request's seqid is still written.
        handler.search(args.query, args.timeout);
        oprot.writeMessageBegin(new TMessage("search", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("searchAll")) {
        searchAllArgs args = new searchAllArgs();
        args.read(iprot);
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        handler.searchAll(args.query, args.timeout, args.flags);
        oprot.writeMessageBegin(new TMessage("searchAll", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("cancelSearch")) {
        iprot.readStructBegin();
        // Stays null when field 1 is absent or is not a list; a list of size 0 produces an empty
        // ArrayList rather than null.
        ArrayList<String> services = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          // Type 15 is the Thrift list type.
          if (field.id == 1 && field.type == 15) {
            // The element type in the list header is not checked; list.size strings are read in a
            // row, so a header with size 2 means two readString calls and a two-entry list.
            TList list = iprot.readListBegin();
            // A repeated field 1 replaces the earlier list instead of appending to it.
            services = new ArrayList<>();
            for (int i = 0; i < list.size; i++) {
              services.add(iprot.readString());
            }
            iprot.readListEnd();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        handler.cancelSearch(services);
        oprot.writeMessageBegin(new TMessage("cancelSearch", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("addRegistrarListener")) {
        iprot.readStructBegin();
        // Decoded like deregisterCallback: a CallbackInfo struct in field 1, null when absent.
        device.CallbackInfo cbInfo = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 12) {
            cbInfo = new device.CallbackInfo();
            cbInfo.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        handler.addRegistrarListener(cbInfo);
        oprot.writeMessageBegin(new TMessage("addRegistrarListener", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("removeRegistrarListener")) {
        iprot.readStructBegin();
        // Arrives in the same shape as the listener passed to addRegistrarListener: a CallbackInfo
        // struct in field 1.
        device.CallbackInfo cb = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 12) {
            cb = new device.CallbackInfo();
            cb.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        handler.removeRegistrarListener(cb);
        oprot.writeMessageBegin(new TMessage("removeRegistrarListener", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getKnownDevices")) {
        iprot.readStructBegin();
        // Stays null when no filter struct is sent, and the handler then receives null.
        registrar.DeviceFilter filter = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 12) {
            filter = new registrar.DeviceFilter();
            filter.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        List<device.Device2> result = handler.getKnownDevices(filter);
        oprot.writeMessageBegin(new TMessage("getKnownDevices", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(DeviceListFieldType.DEVICE_LIST);
          // Each Device2 is written as a full struct after a list header of element type 12 and
          // the list size.
          oprot.writeListBegin(new TList((byte) 12, result.size()));
          Iterator<device.Device2> deviceIterator = result.iterator();
          while (deviceIterator.hasNext()) {
            device.Device2 device = deviceIterator.next();
            device.write(oprot);
          }
          oprot.writeListEnd();
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("verifyConnectivity")) {
        verifyConnectivityArgs args = new verifyConnectivityArgs();
        args.read(iprot);
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        // Only args.connectionId reaches the handler, and the reply is an empty struct.
        handler.verifyConnectivity(args.connectionId);
        oprot.writeMessageBegin(new TMessage("verifyConnectivity", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getFilteredServices")) {
        iprot.readStructBegin();
        // Uses the same filter decoding as getKnownDevices, but the handler returns service
        // descriptions instead of devices.
        registrar.DeviceFilter filter = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 12) {
            filter = new registrar.DeviceFilter();
            filter.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        List<device.ServiceDescription> result = handler.getFilteredServices(filter);
        oprot.writeMessageBegin(new TMessage("getFilteredServices", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(DeviceFilterFieldType.SERVICE_LIST);
          oprot.writeListBegin(new TList((byte) 12, result.size()));
          Iterator<device.ServiceDescription> serviceIterator = result.iterator();
          while (serviceIterator.hasNext()) {
            device.ServiceDescription service = serviceIterator.next();
            service.write(oprot);
          }
          oprot.writeListEnd();
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getAllServices")) {
        iprot.readStructBegin();
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          TProtocolUtil.skip(iprot, field.type);
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        // Returns ExplorerRoute values, which are written as structs under the id-0 list field
        // from ServiceListFieldTypes.
        List<device.ExplorerRoute> result = handler.getAllServices();
        oprot.writeMessageBegin(new TMessage("getAllServices", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(ServiceListFieldTypes.SERVICE_LIST);
          oprot.writeListBegin(new TList((byte) 12, result.size()));
          Iterator<device.ExplorerRoute> routeIterator = result.iterator();
          while (routeIterator.hasNext()) {
            device.ExplorerRoute route = routeIterator.next();
            route.write(oprot);
          }
          oprot.writeListEnd();
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getServicesByDevice")) {
        iprot.readStructBegin();
        device.Device2 device = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 12) {
            device = new device.Device2();
            device.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        // The device struct, or null when field 1 is missing or mistyped, selects whose services
        // are listed.
        List<device.ServiceDescription> result = handler.getServicesByDevice(device);
        oprot.writeMessageBegin(new TMessage("getServicesByDevice", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(DeviceServicesFieldTypes.SERVICE_LIST);
          oprot.writeListBegin(new TList((byte) 12, result.size()));
          Iterator<device.ServiceDescription> serviceIterator = result.iterator();
          while (serviceIterator.hasNext()) {
            device.ServiceDescription service = serviceIterator.next();
            service.write(oprot);
          }
          oprot.writeListEnd();
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getDevice")) {
        iprot.readStructBegin();
        // The id is read as a string (type 11); a field 1 of another type is skipped and the id
        // stays null.
        String deviceId = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 11) {
            deviceId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        device.Device2 result = handler.getDevice(deviceId);
        oprot.writeMessageBegin(new TMessage("getDevice", (byte) 2, seqid));
        oprot.writeStructBegin();
        // A found device is written as one struct field; a null result leaves the reply struct
        // empty.
        if (result != null) {
          oprot.writeFieldBegin(DeviceResultFieldTypes.DEVICE_RESULT);
          result.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getDevicesAndAllExplorerRoutes")) {
        iprot.readStructBegin();
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          TProtocolUtil.skip(iprot, field.type);
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        // Same reply layout as getAllServices, a list of ExplorerRoute structs, but written under
        // a different field descriptor.
        List<device.ExplorerRoute> result = handler.getDevicesAndAllExplorerRoutes();
        oprot.writeMessageBegin(new TMessage("getDevicesAndAllExplorerRoutes", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(ExplorerRouteFieldTypes.DEVICES_AND_ROUTES);
          oprot.writeListBegin(new TList((byte) 12, result.size()));
          Iterator<device.ExplorerRoute> routeIterator = result.iterator();
          while (routeIterator.hasNext()) {
            device.ExplorerRoute route = routeIterator.next();
            route.write(oprot);
          }
          oprot.writeListEnd();
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getConnectionInfo")) {
        iprot.readStructBegin();
        // Takes its single string from field 1; if that field is missing or not a string, the
        // handler receives null.
        String name = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 11) {
            name = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        device.ConnectionInfo result = handler.getConnectionInfo(name);
        oprot.writeMessageBegin(new TMessage("getConnectionInfo", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(ConnectionInfoFieldTypes.CONNECTION_INFO_RESULT);
          result.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getConnectionInfo2")) {
        iprot.readStructBegin();
        // Same argument shape as getConnectionInfo but a different handler method and a different
        // result field descriptor.
        String id = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 11) {
            id = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        device.ConnectionInfo result = handler.getConnectionInfo2(id);
        oprot.writeMessageBegin(new TMessage("getConnectionInfo2", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(ConnectionInfo2FieldTypes.CONNECTION_INFO2_RESULT);
          result.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      // Takes no arguments and returns nothing; the reply only tells the peer that the handler
      // call returned.
      if (msg.name.equals("clearDiscoveredCache")) {
        iprot.readStructBegin();
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          TProtocolUtil.skip(iprot, field.type);
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        handler.clearDiscoveredCache();
        oprot.writeMessageBegin(new TMessage("clearDiscoveredCache", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getAvailableExplorers")) {
        iprot.readStructBegin();
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          TProtocolUtil.skip(iprot, field.type);
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        List<String> result = handler.getAvailableExplorers();
        oprot.writeMessageBegin(new TMessage("getAvailableExplorers", (byte) 2, seqid));
        oprot.writeStructBegin();
        if (result != null) {
          oprot.writeFieldBegin(ExplorerListFieldTypes.EXPLORER_LIST);
          // Explorer names are strings, so the list header uses element type 11 and each element
          // is written with writeString instead of a struct write.
          oprot.writeListBegin(new TList((byte) 11, result.size()));
          Iterator<String> explorerIterator = result.iterator();
          while (explorerIterator.hasNext()) {
            String explorer = explorerIterator.next();
            oprot.writeString(explorer);
          }
          oprot.writeListEnd();
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("setDiscoverable")) {
        setDiscoverableArgs args = new setDiscoverableArgs();
        args.read(iprot);
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        boolean enabled;
        // The flag is copied into a local, then name, timeout and flag are passed to the handler
        // in that order.
        enabled = args.enabled;
        handler.setDiscoverable(args.name, args.timeout, enabled);
        oprot.writeMessageBegin(new TMessage("setDiscoverable", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("registerDataExporter")) {
        registerDataExporterArgs args = new registerDataExporterArgs();
        args.read(iprot);
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        // Two decoded values, name and uri, go to the handler, and the reply is an empty struct.
        handler.registerDataExporter(args.name, args.uri);
        oprot.writeMessageBegin(new TMessage("registerDataExporter", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("deregisterDataExporter")) {
        iprot.readStructBegin();
        // Takes a ServiceDescription in field 1, decoded the same way as in deregisterService.
        device.ServiceDescription descriptor = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 12) {
            descriptor = new device.ServiceDescription();
            descriptor.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        handler.deregisterDataExporter(descriptor);
        oprot.writeMessageBegin(new TMessage("deregisterDataExporter", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("whisperlinkConsumerInit")) {
        iprot.readStructBegin();
        // The explorer id arrives as a string in field 1 and stays null when that field is
        // missing.
        String explorer_id = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 11) {
            explorer_id = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        handler.whisperlinkConsumerInit(explorer_id);
        oprot.writeMessageBegin(new TMessage("whisperlinkConsumerInit", (byte) 2, seqid));
        oprot.writeStructBegin();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      if (msg.name.equals("getAppId")) {
        iprot.readStructBegin();
        String devId = null;
        while (true) {
          TField field = iprot.readFieldBegin();
          if (field.type == 0) {
            break;
          }
          if (field.id == 1 && field.type == 11) {
            devId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        iprot.readMessageEnd();
        device.DiscoveryService2 handler = this.handler;
        String result = handler.getAppId(devId);
        oprot.writeMessageBegin(new TMessage("getAppId", (byte) 2, seqid));
        oprot.writeStructBegin();
        // The string result is written directly as the field value with writeString rather than
        // wrapped in a struct; a null result writes no field.
        if (result != null) {
          oprot.writeFieldBegin(AppIdResultFieldTypes.APP_ID_RESULTSTRUCT);
          oprot.writeString(result);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        return true;
      }
      {
        // Reached only when no name matched. The arguments are skipped as one struct (type 12) so
        // the input is positioned at the message end.
        TProtocolUtil.skip(iprot, (byte) 12);
        iprot.readMessageEnd();
        // Code 1 is the Thrift UNKNOWN_METHOD exception type, and the text carries the unmatched
        // name, for example Invalid method name: 'foo' for a call named foo.
        TApplicationException x = new TApplicationException(1, "Invalid method name: '" + msg.name + "'");
        // Message type 3 marks an EXCEPTION reply; the request's seqid is still echoed.
        oprot.writeMessageBegin(new TMessage(msg.name, (byte) 3, msg.seqid));
        x.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
        // Returns true because an unknown method is answered normally and is not treated as a
        // failed call.
        return true;
      }
    } catch (TProtocolException t1) {
      // malformed arguments are answered with a protocol error
      iprot.readMessageEnd();
      // Code 7 is the Thrift PROTOCOL_ERROR type, and the caught exception's message becomes the
      // reply text.
      TApplicationException application = new TApplicationException(7, t1.getMessage());
      oprot.writeMessageBegin(new TMessage(msg.name, (byte) 3, seqid));
      application.write(oprot);
      oprot.writeMessageEnd();
      oprot.getTransport().flush();
      // Returns false so the caller of process learns the message could not be handled, even
      // though an error reply was sent.
      return false;
    }
  }
}
