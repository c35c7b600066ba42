/*
 * Holds two Thrift field descriptors, both with id 1: a boolean field (type code 2) and a string
 * field (type code 11).
 */
package device;

import java.io.Serializable;

@SuppressWarnings("all") public final class StringFieldTypes implements Serializable {
  public static final org.apache.thrift.protocol.TField BOOLEAN_FIELD = new org.apache.thrift.protocol.TField("", (byte) 2, (short)1);
  public static final org.apache.thrift.protocol.TField STRING_FIELD = new org.apache.thrift.protocol.TField("", (byte) 11, (short)1);

}
