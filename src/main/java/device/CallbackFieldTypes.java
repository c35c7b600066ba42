/*
 * Holds two Thrift field descriptors: a list field (type code 15) with id 1 and a struct field
 * (type code 12) with id 0.
 */
package device;

import java.io.Serializable;

@SuppressWarnings("all") public final class CallbackFieldTypes implements Serializable {
  public static final org.apache.thrift.protocol.TField CALLBACK_LIST = new org.apache.thrift.protocol.TField("", (byte) 15, (short)1);
  /**
   * ServiceProcessor2 writes a non-null registerCallback result under this id-0 struct header.
   */
  public static final org.apache.thrift.protocol.TField CALLBACK_STRUCT = new org.apache.thrift.protocol.TField("", (byte) 12, (short)0);

}
