/*
 * Holds four Thrift field descriptors: three struct fields (type code 12), two with id 1 and one
 * with id 0, and a string field (type code 11) with id 2.
 */
package device;

import java.io.Serializable;

@SuppressWarnings("all") public final class ResultFieldTypes implements Serializable {
  public static final org.apache.thrift.protocol.TField SERVICE_ARG_STRUCT = new org.apache.thrift.protocol.TField("", (byte) 12, (short)1);
  public static final org.apache.thrift.protocol.TField SERVICE_NAME_FIELD = new org.apache.thrift.protocol.TField("", (byte) 11, (short)2);
  /**
   * Has the same type and id as SERVICE_ARG_STRUCT, so both constants produce identical field
   * headers.
   */
  public static final org.apache.thrift.protocol.TField SERVICE_ARG_RESULT = new org.apache.thrift.protocol.TField("", (byte) 12, (short)1);
  /**
   * ServiceProcessor2 writes a non-null registerService result under this id-0 struct header.
   */
  public static final org.apache.thrift.protocol.TField RESULT_STRUCT = new org.apache.thrift.protocol.TField("", (byte) 12, (short)0);

}
