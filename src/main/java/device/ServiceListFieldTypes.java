/*
 * Holds three Thrift field descriptors: a struct field and a list field (type code 15), both with
 * id 0, and a struct field with id 1.
 */
package device;

import java.io.Serializable;

@SuppressWarnings("all") public final class ServiceListFieldTypes implements Serializable {
  public static final org.apache.thrift.protocol.TField SERVICE_STRUCT = new org.apache.thrift.protocol.TField("", (byte) 12, (short)0);
  /**
   * The getAllServices reply in ServiceProcessor2 writes its route list under this id-0 list
   * header.
   */
  public static final org.apache.thrift.protocol.TField SERVICE_LIST = new org.apache.thrift.protocol.TField("", (byte) 15, (short)0);
  public static final org.apache.thrift.protocol.TField SERVICE_RESULT_STRUCT = new org.apache.thrift.protocol.TField("", (byte) 12, (short)1);

}
