/*
 * Defines encryption modes as instances that carry an int code, which Thrift's TEnum reads through
 * getValue.
 */
package device;

import java.io.Serializable;

public final class EncryptionType implements org.apache.thrift.TEnum, Serializable {
    public static final EncryptionType NO_ENCRYPTION = new EncryptionType(0);

    public static final EncryptionType EXTERNAL_ENCRYPTION = new EncryptionType(1);

    /**
     * Each code is a single bit except NO_ENCRYPTION at 0 and the combined mode: 1, 2, 4 and 8,
     * with AUTHENTICATED_EXTERNAL_ENCRYPTION at 8 | 1 = 9.
     */
    public static final EncryptionType SERVICE_ENCRYPTION = new EncryptionType(1 << 1);

    public static final EncryptionType INTERNAL_ENCRYPTION = new EncryptionType(1 << 2);

    public static final EncryptionType AUTHENTICATED = new EncryptionType(1 << 3);

    // AUTHENTICATED combined with EXTERNAL_ENCRYPTION
    public static final EncryptionType AUTHENTICATED_EXTERNAL_ENCRYPTION = new EncryptionType((1 << 3) | 1);

    public final int value;

    /**
     * The constructor is public and equals is not overridden, so an instance built here is never
     * == to the constant with the same code; compare getValue results instead.
     */
    public EncryptionType(int value) {
        this.value = value;
    }

    /**
     * Needs the exact, case-sensitive constant name and returns the shared instance; any other
     * text, including null, gives null.
     */
    public static EncryptionType fromString(String stringValue) {
        if ("NO_ENCRYPTION".equals(stringValue)) return EncryptionType.NO_ENCRYPTION;
        if ("EXTERNAL_ENCRYPTION".equals(stringValue)) return EncryptionType.EXTERNAL_ENCRYPTION;
        if ("SERVICE_ENCRYPTION".equals(stringValue)) return EncryptionType.SERVICE_ENCRYPTION;
        if ("INTERNAL_ENCRYPTION".equals(stringValue)) return EncryptionType.INTERNAL_ENCRYPTION;
        if ("AUTHENTICATED".equals(stringValue)) return EncryptionType.AUTHENTICATED;
        if ("AUTHENTICATED_EXTERNAL_ENCRYPTION".equals(stringValue)) return EncryptionType.AUTHENTICATED_EXTERNAL_ENCRYPTION;
        return null;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
