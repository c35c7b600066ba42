/*
 * Holds one device record (a friendly name, an identifier, a type code, optional extended
 * information with nested attributes, a map of named routes, and several optional hints), fills it
 * from one gx.h_2 object and emits it through another. read walks field headers one at a time and
 * builds the nested ExInfo, ExInfoAttributes and Route2 values inline, while write emits the same
 * ids and tags in ascending id order, leaving out absent fields. The __isset_vector flags are set
 * by read and the two setters, and flag 1 decides whether extProtocolVersion is written, compared,
 * hashed and printed. matchesDevice, equals and hashCode all treat a null reference field as
 * absent, and the copy constructor rebuilds the nested objects and the route map.
 */
package device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This structure describes a device: its friendly name, identifier and type,
 * extended information, and the routes associated with it.
 */
public final class Device2 implements Serializable {
  /**
   * Each descriptor pairs a byte tag with a short field id. The same pairs are the ones read
   * accepts (for example tag 11 with id 1), so changing one here without changing read breaks the
   * round trip.
   */
  public static final gx.c_2 friendlyNameField =
      new gx.c_2((byte) 11, (short) 1);
  public static final gx.c_2 uuidField =
      new gx.c_2((byte) 11, (short) 2);
  public static final gx.c_2 deviceTypeField =
      new gx.c_2((byte) 8, (short) 3);
  public static final gx.c_2 exInfoField =
      new gx.c_2((byte) 12, (short) 4);
  /**
   * Tag 13 with id 5 is what read's case 5 requires before it decodes a map of string keys to
   * Route2 values.
   */
  public static final gx.c_2 routesField =
      new gx.c_2((byte) 13, (short) 5);
  public static final gx.c_2 accountHintField =
      new gx.c_2((byte) 11, (short) 6);
  public static final gx.c_2 familyHintField =
      new gx.c_2((byte) 11, (short) 7);
  public static final gx.c_2 cdsIdField =
      new gx.c_2((byte) 11, (short) 8);
  /**
   * write passes this descriptor only when __isset_vector[1] is true. A version left at its
   * default of 0 without the setter is never emitted.
   */
  public static final gx.c_2 extProtocolVersionField =
      new gx.c_2((byte) 8, (short) 9);

  /**
   * Index 0 records that deviceType was assigned, either by read or by setDeviceType. Index 1 does
   * the same for extProtocolVersion.
   */
  public final boolean[] __isset_vector;

  {
    // The instance initializer runs before any constructor body, so the array always exists with
    // both flags false when the copy constructor copies into it.
    __isset_vector = new boolean[]{false, false};
  }

  /**
   * Human-friendly name of a device.
   */
  public String friendlyName;

  /**
   * Unique device identifier.
   */
  public String uuid;

  /**
   * The type of the corresponding device.
   */
  public int deviceType;

  /**
   * Extended device information.
   */
  public ExInfo exInfo;

  /**
   * Routes associated with this device, keyed by string.
   */
  public Map<String, Route2> routes;

  /**
   * An optional account hint.
   */
  public String accountHint;

  /**
   * An optional family hint.
   */
  public String familyHint;

  /**
   * An optional CDS identifier.
   */
  public String cdsId;

  /**
   * An optional extension protocol version; only written when set.
   */
  public int extProtocolVersion;

  /**
   * Default no-op constructor.
   */
  public Device2() {
  }

  /**
   * Comparator method to compare this Device instance to another.
   *
   * @param other the Device object to compare to.
   * @return boolean true if the device parameters match exactly.
   */
  public final boolean matchesDevice(final Device2 other) {
    // A null argument never matches. Each reference field then follows the same rule: both null
    // counts as equal, exactly one null fails, and otherwise the values are compared.
    if (other == null) return false;
    boolean __this_nonnull_friendlyName;
    boolean __this_nonnull_uuid;
    boolean __this_nonnull_exInfo;
    boolean __this_nonnull_routes;
    boolean __this_nonnull_accountHint;
    boolean __this_nonnull_familyHint;
    boolean __this_nonnull_cdsId;
    boolean __this_nonnull_extProtocolVersion;
    __this_nonnull_friendlyName = false;
    if (this.friendlyName != null) __this_nonnull_friendlyName = true;
    boolean __that_nonnull_friendlyName = false;
    if (other.friendlyName != null) __that_nonnull_friendlyName = true;
    // For example, a device with friendlyName "a" against one whose friendlyName is null returns
    // false here, before uuid is looked at.
    if (__this_nonnull_friendlyName || __that_nonnull_friendlyName) {
      if (!__this_nonnull_friendlyName || !__that_nonnull_friendlyName) return false;
      if (!this.friendlyName.equals(other.friendlyName)) return false;
    }
    __this_nonnull_uuid = false;
    if (this.uuid != null) __this_nonnull_uuid = true;
    boolean __that_nonnull_uuid = false;
    if (other.uuid != null) __that_nonnull_uuid = true;
    if (__this_nonnull_uuid || __that_nonnull_uuid) {
      if (!__this_nonnull_uuid || !__that_nonnull_uuid) return false;
      if (!this.uuid.equals(other.uuid)) return false;
    }
    // deviceType is compared directly and ignores flag 0, so a default 0 on one side equals an
    // explicit 0 set on the other.
    if (this.deviceType != other.deviceType) return false;
    __this_nonnull_exInfo = false;
    if (this.exInfo != null) __this_nonnull_exInfo = true;
    boolean __that_nonnull_exInfo = false;
    if (other.exInfo != null) __that_nonnull_exInfo = true;
    if (__this_nonnull_exInfo || __that_nonnull_exInfo) {
      if (!__this_nonnull_exInfo || !__that_nonnull_exInfo) return false;
      // Nested extended information is compared through ExInfo's own matchesExInfo rather than
      // equals.
      if (!this.exInfo.matchesExInfo(other.exInfo)) return false;
    }
    __this_nonnull_routes = false;
    if (this.routes != null) __this_nonnull_routes = true;
    boolean __that_nonnull_routes = false;
    if (other.routes != null) __that_nonnull_routes = true;
    if (__this_nonnull_routes || __that_nonnull_routes) {
      if (!__this_nonnull_routes || !__that_nonnull_routes) return false;
      // Map.equals requires the same key set and, for each key, a Route2 that is equal by Route2's
      // equals.
      if (!this.routes.equals(other.routes)) return false;
    }
    __this_nonnull_accountHint = false;
    if (this.accountHint != null) __this_nonnull_accountHint = true;
    boolean __that_nonnull_accountHint = false;
    if (other.accountHint != null) __that_nonnull_accountHint = true;
    if (__this_nonnull_accountHint || __that_nonnull_accountHint) {
      if (!__this_nonnull_accountHint || !__that_nonnull_accountHint) return false;
      if (!this.accountHint.equals(other.accountHint)) return false;
    }
    __this_nonnull_familyHint = false;
    if (this.familyHint != null) __this_nonnull_familyHint = true;
    boolean __that_nonnull_familyHint = false;
    if (other.familyHint != null) __that_nonnull_familyHint = true;
    if (__this_nonnull_familyHint || __that_nonnull_familyHint) {
      if (!__this_nonnull_familyHint || !__that_nonnull_familyHint) return false;
      if (!this.familyHint.equals(other.familyHint)) return false;
    }
    __this_nonnull_cdsId = false;
    if (this.cdsId != null) __this_nonnull_cdsId = true;
    boolean __that_nonnull_cdsId = false;
    if (other.cdsId != null) __that_nonnull_cdsId = true;
    if (__this_nonnull_cdsId || __that_nonnull_cdsId) {
      if (!__this_nonnull_cdsId || !__that_nonnull_cdsId) return false;
      if (!this.cdsId.equals(other.cdsId)) return false;
    }
    __this_nonnull_extProtocolVersion = false;
    // extProtocolVersion counts only when flag 1 is set. If neither side set it, differing raw
    // values (say 3 and 5 assigned directly) still match.
    if (this.__isset_vector[1]) __this_nonnull_extProtocolVersion = true;
    boolean __that_nonnull_extProtocolVersion = false;
    if (other.__isset_vector[1]) __that_nonnull_extProtocolVersion = true;
    if (__this_nonnull_extProtocolVersion || __that_nonnull_extProtocolVersion) {
      if (!__this_nonnull_extProtocolVersion || !__that_nonnull_extProtocolVersion) return false;
      if (this.extProtocolVersion != other.extProtocolVersion) return false;
    }

    return true;
  }

  /**
   * Returns number of elements in routes.
   */
  public final int routeCount() {
    // A null map and an empty map both report 0.
    return (this.routes == null) ? 0 : this.routes.size();
  }

  /**
   * Adds a route under the given key.
   */
  public final void addRoute(Route2 elem, String key) {
    // The map is created lazily, so routes stays null until the first route is added or read.
    if (this.routes == null) {
      this.routes = new HashMap<>();
    }
    // HashMap.put replaces any route already stored under the same key, and it accepts a null key.
    this.routes.put(key, elem);
  }

  /**
   * Read method.
   */
  public final void read(final gx.h_2 __iprot) throws fx.f_2 {
    // Fields missing from the input are not cleared. They keep whatever values this object held
    // before read was called.
    __iprot.t();
    while (true) {
      final gx.c_2 __field = __iprot.f();
      // A header whose a is 0 ends the loop. Every other header goes through the switch, and then
      // g is called.
      if (__field.a == 0) {
        break;
      }
      // Cases are keyed by b. A known id arriving with an unexpected a, or any unknown id, is
      // handed to gx.k_2.a and nothing is stored for it.
      switch (__field.b) {
        case 1:
          if (__field.a == 11) {
            this.friendlyName = __iprot.s();
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        case 2:
          if (__field.a == 11) {
            this.uuid = __iprot.s();
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        case 3:
          if (__field.a == 8) {
            this.deviceType = __iprot.i();
            // Recording flag 0 together with the value keeps read consistent with setDeviceType.
            this.__isset_vector[0] = true;
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        case 4:
          if (__field.a == 12) {
            this.exInfo = new ExInfo();
            {
              // The nested loop repeats the outer pattern for ExInfo ids 1 to 7. It must reach its
              // closing u before the outer loop's g runs.
              __iprot.t();
              while (true) {
                final gx.c_2 __field1 = __iprot.f();
                if (__field1.a == 0) {
                  break;
                }
                switch (__field1.b) {
                  case 1:
                    if (__field1.a == 11) {
                      this.exInfo.manufacturer = __iprot.s();
                    } else {
                      gx.k_2.a(__iprot, __field1.a);
                    }
                    break;
                  case 2:
                    if (__field1.a == 11) {
                      this.exInfo.modelName = __iprot.s();
                    } else {
                      gx.k_2.a(__iprot, __field1.a);
                    }
                    break;
                  case 3:
                    if (__field1.a == 11) {
                      this.exInfo.modelNumber = __iprot.s();
                    } else {
                      gx.k_2.a(__iprot, __field1.a);
                    }
                    break;
                  case 4:
                    if (__field1.a == 11) {
                      this.exInfo.serialNumber = __iprot.s();
                    } else {
                      gx.k_2.a(__iprot, __field1.a);
                    }
                    break;
                  case 5:
                    if (__field1.a == 11) {
                      this.exInfo.softwareVersion = __iprot.s();
                    } else {
                      gx.k_2.a(__iprot, __field1.a);
                    }
                    break;
                  case 6:
                    if (__field1.a == 11) {
                      this.exInfo.hardwareVersion = __iprot.s();
                    } else {
                      gx.k_2.a(__iprot, __field1.a);
                    }
                    break;
                  case 7:
                    if (__field1.a == 12) {
                      // Attributes are nested one level deeper again and are built the same way,
                      // with ids 1 and 2.
                      this.exInfo.attributes = new ExInfoAttributes();
                      {
                        __iprot.t();
                        while (true) {
                          final gx.c_2 __field2 = __iprot.f();
                          if (__field2.a == 0) {
                            break;
                          }
                          switch (__field2.b) {
                            case 1:
                              if (__field2.a == 6) {
                                this.exInfo.attributes.version = __iprot.h();
                                // setFlags[0] is set together with version, mirroring how flag 0
                                // follows deviceType at the outer level.
                                this.exInfo.attributes.setFlags[0] = true;
                              } else {
                                gx.k_2.a(__iprot, __field2.a);
                              }
                              break;
                            case 2:
                              if (__field2.a == 13) {
                                {
                                  gx.f_2 _map = __iprot.m();
                                  this.exInfo.attributes.entries =
                                          new HashMap<>(2 * _map.c);
                                  String _key;
                                  String _val;
                                  for (int _i = 0; _i < _map.c; ++_i) {
                                    _key = __iprot.s();
                                    _val = __iprot.s();
                                    // A key that appears more than once keeps its last value, so
                                    // the map can end up smaller than the announced count.
                                    this.exInfo.attributes.entries.put(_key, _val);
                                  }
                                  __iprot.n();
                                }
                              } else {
                                gx.k_2.a(__iprot, __field2.a);
                              }
                              break;
                            default:
                              gx.k_2.a(__iprot, __field2.a);
                          }
                          __iprot.g();
                        }
                        __iprot.u();
                      }
                    } else {
                      gx.k_2.a(__iprot, __field1.a);
                    }
                    break;
                  default:
                    gx.k_2.a(__iprot, __field1.a);
                }
                __iprot.g();
              }
              __iprot.u();
            }
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        case 5:
          if (__field.a == 13) {
            {
              gx.f_2 _map = __iprot.m();
              // The routes map is replaced rather than merged, so routes added earlier through
              // addRoute are dropped once field 5 is read.
              this.routes = new HashMap<String, Route2>(2 * _map.c);
              String _key1;
              Route2 _val1;
              for (int _i = 0; _i < _map.c; ++_i) {
                _key1 = __iprot.s();
                // Each entry gets its own Route2, which is filled by a nested loop over ids 1 to 6
                // before it is stored under its key.
                _val1 = new Route2();
                {
                  __iprot.t();
                  while (true) {
                    final gx.c_2 __field1 = __iprot.f();
                    if (__field1.a == 0) {
                      break;
                    }
                    switch (__field1.b) {
                      case 1:
                        if (__field1.a == 11) {
                          _val1.address = __iprot.s();
                        } else {
                          gx.k_2.a(__iprot, __field1.a);
                        }
                        break;
                      case 2:
                        if (__field1.a == 11) {
                          _val1.alternateAddress = __iprot.s();
                        } else {
                          gx.k_2.a(__iprot, __field1.a);
                        }
                        break;
                      case 3:
                        if (__field1.a == 11) {
                          _val1.hardwareAddress = __iprot.s();
                        } else {
                          gx.k_2.a(__iprot, __field1.a);
                        }
                        break;
                      case 4:
                        if (__field1.a == 11) {
                          _val1.uri = __iprot.s();
                        } else {
                          gx.k_2.a(__iprot, __field1.a);
                        }
                        break;
                      case 5:
                        if (__field1.a == 8) {
                          _val1.port = __iprot.i();
                          // setFlags[0] and setFlags[1] record whether port and securePort
                          // arrived. write checks these flags to decide whether to emit the two
                          // ports.
                          _val1.setFlags[0] = true;
                        } else {
                          gx.k_2.a(__iprot, __field1.a);
                        }
                        break;
                      case 6:
                        if (__field1.a == 8) {
                          _val1.securePort = __iprot.i();
                          _val1.setFlags[1] = true;
                        } else {
                          gx.k_2.a(__iprot, __field1.a);
                        }
                        break;
                      default:
                        gx.k_2.a(__iprot, __field1.a);
                    }
                    __iprot.g();
                  }
                  __iprot.u();
                }
                // The key is read before the value, matching the order in which write emits each
                // key and then its route.
                this.routes.put(_key1, _val1);
              }
              __iprot.n();
            }
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        case 6:
          if (__field.a == 11) {
            this.accountHint = __iprot.s();
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        case 7:
          if (__field.a == 11) {
            this.familyHint = __iprot.s();
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        case 8:
          if (__field.a == 11) {
            this.cdsId = __iprot.s();
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        case 9:
          if (__field.a == 8) {
            this.extProtocolVersion = __iprot.i();
            // Flag 1 is what later makes write, matchesDevice, hashCode and toString include
            // extProtocolVersion.
            this.__isset_vector[1] = true;
          } else {
            gx.k_2.a(__iprot, __field.a);
          }
          break;
        default:
          // Unknown ids go to gx.k_2.a with their tag and leave this object untouched.
          gx.k_2.a(__iprot, __field.a);
      }
      // g runs after every header, whichever branch handled it, including the skipped ones.
      __iprot.g();
    }
    __iprot.u();
    return;
  }

  /**
   * Set the deviceType field.
   */
  public final void setDeviceType(final int value) {
    // Assigning the public field directly leaves flag 0 unchanged. This setter records it.
    this.deviceType = value;
    this.__isset_vector[0] = true;
  }

  /**
   * Comparator method to compare this Device instance to another.
   *
   * @param that a Device object to compare to.
   * @return true when the devices are equivalent.
   */
  @Override
  public final boolean equals(final Object that) {
    // Anything that is not a Device2 is unequal. The real comparison is delegated to
    // matchesDevice.
    if (that == null) {
      return false;
    } else if (that instanceof Device2) {
      return this.matchesDevice((Device2) that);
    }
    return false;
  }

  /**
   * Set the extProtocolVersion field.
   */
  public final void setExtProtocolVersion(final int value) {
    // Use this setter rather than assigning the field directly. Without flag 1 the value is
    // neither written nor compared.
    this.extProtocolVersion = value;
    this.__isset_vector[1] = true;
  }

  /**
   * Write method.
   */
  public final void write(final gx.h_2 __oprot) throws fx.f_2 {
    // Fields are emitted in ascending id order. Each present field is bracketed by w with its
    // descriptor and then x, and the record is closed by y and then K.
    __oprot.J();
    if (this.friendlyName != null) {
      __oprot.w(friendlyNameField);
      __oprot.I(this.friendlyName);
      __oprot.x();
    }
    if (this.uuid != null) {
      __oprot.w(uuidField);
      __oprot.I(this.uuid);
      __oprot.x();
    }
    // deviceType has no presence check, so it is always written, even when it was never set.
    __oprot.w(deviceTypeField);
    __oprot.A(this.deviceType);
    __oprot.x();
    if (this.exInfo != null) {
      __oprot.w(exInfoField);
      {
        // ExInfo is written inline with ExInfo's own descriptors, skipping its null strings, so
        // the ids match what read's case 4 accepts.
        __oprot.J();
        if (this.exInfo.manufacturer != null) {
          __oprot.w(ExInfo.manufacturerField);
          __oprot.I(this.exInfo.manufacturer);
          __oprot.x();
        }
        if (this.exInfo.modelName != null) {
          __oprot.w(ExInfo.modelNameField);
          __oprot.I(this.exInfo.modelName);
          __oprot.x();
        }
        if (this.exInfo.modelNumber != null) {
          __oprot.w(ExInfo.modelNumberField);
          __oprot.I(this.exInfo.modelNumber);
          __oprot.x();
        }
        if (this.exInfo.serialNumber != null) {
          __oprot.w(ExInfo.serialNumberField);
          __oprot.I(this.exInfo.serialNumber);
          __oprot.x();
        }
        if (this.exInfo.softwareVersion != null) {
          __oprot.w(ExInfo.softwareVersionField);
          __oprot.I(this.exInfo.softwareVersion);
          __oprot.x();
        }
        if (this.exInfo.hardwareVersion != null) {
          __oprot.w(ExInfo.hardwareVersionField);
          __oprot.I(this.exInfo.hardwareVersion);
          __oprot.x();
        }
        if (this.exInfo.attributes != null) {
          __oprot.w(ExInfo.attributesField);
          {
            ExInfoAttributes _attributes = this.exInfo.attributes;
            __oprot.J();
            // version is written whenever attributes exist, whether or not setFlags[0] was ever
            // set.
            __oprot.w(ExInfoAttributes.versionField);
            __oprot.z(_attributes.version);
            __oprot.x();
            if (_attributes.entries != null) {
              __oprot.w(ExInfoAttributes.entriesField);
              // The header carries entries.size(), and the loop below writes exactly that many key
              // and value pairs. The map must not change while it is being written.
              __oprot.E(new gx.f_2((byte) 11, (byte) 11, _attributes.entries.size()));
              for (Map.Entry<String, String> _entry : _attributes.entries.entrySet()) {
                __oprot.I(_entry.getKey());
                __oprot.I(_entry.getValue());
              }
              __oprot.F();
              __oprot.x();
            }
            __oprot.y();
            __oprot.K();
          }
          __oprot.x();
        }
        __oprot.y();
        __oprot.K();
      }
      __oprot.x();
    }
    if (this.routes != null) {
      __oprot.w(routesField);
      {
        // The route header announces the map size, and then each entry is written as its key
        // followed by an inline Route2 record.
        __oprot.E(new gx.f_2((byte) 11, (byte) 12, this.routes.size()));
        Map.Entry<String, Route2> _iter12;
        for (Iterator<Map.Entry<String, Route2>> _iter13 = this.routes.entrySet().iterator();
             _iter13.hasNext(); ) {
          _iter12 = _iter13.next();
          __oprot.I(_iter12.getKey());
          // Each route value is framed like a nested record: its non-null strings come first, then
          // the ports according to their flags.
          __oprot.J();
          if (_iter12.getValue().address != null) {
            __oprot.w(Route2.addressField);
            __oprot.I(_iter12.getValue().address);
            __oprot.x();
          }
          if (_iter12.getValue().alternateAddress != null) {
            __oprot.w(Route2.alternateAddressField);
            __oprot.I(_iter12.getValue().alternateAddress);
            __oprot.x();
          }
          if (_iter12.getValue().hardwareAddress != null) {
            __oprot.w(Route2.hardwareAddressField);
            __oprot.I(_iter12.getValue().hardwareAddress);
            __oprot.x();
          }
          if (_iter12.getValue().uri != null) {
            __oprot.w(Route2.uriField);
            __oprot.I(_iter12.getValue().uri);
            __oprot.x();
          }
          // A port is emitted only when its flag is set, so a route built in code with port
          // assigned but setFlags[0] false loses its port on the way out.
          if (_iter12.getValue().setFlags[0]) {
            __oprot.w(Route2.portField);
            __oprot.A(_iter12.getValue().port);
            __oprot.x();
          }
          if (_iter12.getValue().setFlags[1]) {
            __oprot.w(Route2.securePortField);
            __oprot.A(_iter12.getValue().securePort);
            __oprot.x();
          }
          __oprot.y();
          __oprot.K();
        }
        __oprot.F();
      }
      __oprot.x();
    }
    if (this.accountHint != null) {
      __oprot.w(accountHintField);
      __oprot.I(this.accountHint);
      __oprot.x();
    }
    if (this.familyHint != null) {
      __oprot.w(familyHintField);
      __oprot.I(this.familyHint);
      __oprot.x();
    }
    if (this.cdsId != null) {
      __oprot.w(cdsIdField);
      __oprot.I(this.cdsId);
      __oprot.x();
    }
    // Only flag 1 decides whether the version is emitted, and the value itself is not checked.
    if (this.__isset_vector[1]) {
      __oprot.w(extProtocolVersionField);
      __oprot.A(this.extProtocolVersion);
      __oprot.x();
    }
    __oprot.y();
    __oprot.K();
  }

  /**
   * hashcode method.
   */
  @Override
  public final int hashCode() {
    // For each field a presence flag is passed to c, and the value follows only when it is
    // present. This mirrors the null rules in matchesDevice, so devices it treats as matching feed
    // the same presence pattern.
    fx.a_2 builder = new fx.a_2();

    boolean present_friendlyName = false;
    if (this.friendlyName != null) present_friendlyName = true;
    builder.c(present_friendlyName);
    if (present_friendlyName) builder.b(this.friendlyName);
    boolean present_uuid = false;
    if (this.uuid != null) present_uuid = true;
    builder.c(present_uuid);
    if (present_uuid) builder.b(this.uuid);
    // deviceType is always treated as present, in line with it always being compared and written.
    builder.c(true);
    builder.a(this.deviceType);
    boolean present_exInfo = false;
    if (this.exInfo != null) present_exInfo = true;
    builder.c(present_exInfo);
    if (present_exInfo) builder.b(this.exInfo);
    boolean present_routes = false;
    if (this.routes != null) present_routes = true;
    builder.c(present_routes);
    if (present_routes) builder.b(this.routes);
    boolean present_accountHint = false;
    if (this.accountHint != null) present_accountHint = true;
    builder.c(present_accountHint);
    if (present_accountHint) builder.b(this.accountHint);
    boolean present_familyHint = false;
    if (this.familyHint != null) present_familyHint = true;
    builder.c(present_familyHint);
    if (present_familyHint) builder.b(this.familyHint);
    boolean present_cdsId = false;
    if (this.cdsId != null) present_cdsId = true;
    builder.c(present_cdsId);
    if (present_cdsId) builder.b(this.cdsId);
    boolean present_extProtocolVersion = false;
    if (this.__isset_vector[1]) present_extProtocolVersion = true;
    builder.c(present_extProtocolVersion);
    if (present_extProtocolVersion) builder.a(this.extProtocolVersion);
    // The result is whatever builder.a holds after all nine fields have been fed in.
    return builder.a;
  }

  /**
   * to_string method.
   */
  @Override
  public final String toString() {
    // friendlyName, uuid and deviceType always appear, with null printed as "null". For example, a
    // device with only a name prints Device(friendlyName:TV, uuid:null, deviceType:0).
    StringBuffer __sb = new StringBuffer("Device(");

    __sb.append("friendlyName:");
    if (this.friendlyName == null) {
      __sb.append("null");
    } else {
      __sb.append(this.friendlyName);
    }
    __sb.append(", ");
    __sb.append("uuid:");
    if (this.uuid == null) {
      __sb.append("null");
    } else {
      __sb.append(this.uuid);
    }
    __sb.append(", ");
    __sb.append("deviceType:");
    __sb.append(this.deviceType);
    // Optional parts appear only when non-null, each preceded by a comma, so the inner null branch
    // is not reached.
    if (this.exInfo != null) {
      __sb.append(", ");
      __sb.append("exInfo:");
      if (this.exInfo == null) {
        __sb.append("null");
      } else {
        __sb.append(this.exInfo);
      }
    }
    if (this.routes != null) {
      __sb.append(", ");
      __sb.append("routes:");
      if (this.routes == null) {
        __sb.append("null");
      } else {
        __sb.append(this.routes);
      }
    }
    if (this.accountHint != null) {
      __sb.append(", ");
      __sb.append("accountHint:");
      if (this.accountHint == null) {
        __sb.append("null");
      } else {
        __sb.append(this.accountHint);
      }
    }
    if (this.familyHint != null) {
      __sb.append(", ");
      __sb.append("familyHint:");
      if (this.familyHint == null) {
        __sb.append("null");
      } else {
        __sb.append(this.familyHint);
      }
    }
    if (this.cdsId != null) {
      __sb.append(", ");
      __sb.append("cdsId:");
      if (this.cdsId == null) {
        __sb.append("null");
      } else {
        __sb.append(this.cdsId);
      }
    }
    // The version is printed only when flag 1 is set, matching write.
    if (this.__isset_vector[1]) {
      __sb.append(", ");
      __sb.append("extProtocolVersion:");
      __sb.append(this.extProtocolVersion);
    }

    __sb.append(")");
    return __sb.toString();
  }

  /**
   * Constructor that performs deep copy.
   */
  public Device2(final Device2 __other) {
    // Both presence flags are copied first, so the copy writes and compares extProtocolVersion
    // exactly as the source does.
    System.arraycopy(__other.__isset_vector, 0, this.__isset_vector, 0,
            __other.__isset_vector.length);
    // Strings are immutable, so sharing the same references with the source is enough.
    if (__other.friendlyName != null) {
      this.friendlyName = __other.friendlyName;
    }
    if (__other.uuid != null) {
      this.uuid = __other.uuid;
    }
    this.deviceType = __other.deviceType;
    if (__other.exInfo != null) {
      // ExInfo is passed through its copy constructor, so the copy does not hold the source's
      // ExInfo reference.
      this.exInfo = new ExInfo(__other.exInfo);
    }
    if (__other.routes != null) {
      // A new HashMap is built, so later puts on either map do not affect the other. Keys are
      // shared, and each value goes through new Route2.
      Map<String, Route2> _map2 = new HashMap<String, Route2>();
      for (Iterator<Map.Entry<String, Route2>> _iter3 = __other.routes.entrySet().iterator();
           _iter3.hasNext(); ) {
        Map.Entry<String, Route2> _iter4 = _iter3.next();
        String _key5 = _iter4.getKey();
        Route2 _val6 = _iter4.getValue();
        _map2.put(_key5, new Route2(_val6));
      }
      this.routes = _map2;
    }
    if (__other.accountHint != null) {
      this.accountHint = __other.accountHint;
    }
    if (__other.familyHint != null) {
      this.familyHint = __other.familyHint;
    }
    if (__other.cdsId != null) {
      this.cdsId = __other.cdsId;
    }
    // The version is copied regardless of flag 1, which was already carried over by the arraycopy
    // above.
    this.extProtocolVersion = __other.extProtocolVersion;
  }
}
