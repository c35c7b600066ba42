/*
 * Holds one Thrift field descriptor: a struct field (type code 12) with id 1.
 */
package device;

import java.io.Serializable;

@SuppressWarnings("all") public final class ReplyFieldTypes implements Serializable {
  public static final org.apache.thrift.protocol.TField REPLY_STRUCT = new org.apache.thrift.protocol.TField("", (byte) 12, (short)1);

}
