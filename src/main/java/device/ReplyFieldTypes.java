package device;

import java.io.Serializable;

/**
 * A single struct field with id 1. The type code comes first, then the id.
 */
@SuppressWarnings("all") public final class ReplyFieldTypes implements Serializable {
  public static final protocol.TField REPLY_STRUCT = new protocol.TField((byte) 12, (short)1);

}
