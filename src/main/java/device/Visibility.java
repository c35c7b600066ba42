/*
 * Defines visibility levels as instances that carry an int code for Thrift's TEnum.
 */
package device;

import java.io.Serializable;

public final class Visibility implements org.apache.thrift.TEnum, Serializable {

    public static final Visibility ALL = new Visibility(0);

    public static final Visibility HIDDEN = new Visibility(1);

    public static final Visibility LOCAL = new Visibility(2);

    /**
     * ALL is 0, HIDDEN 1 and LOCAL 2, followed by single bits from 1 << 3 = 8 up to APPLICATION at
     * 1 << 7 = 128; no constant uses 4.
     */
    public static final Visibility GUEST = new Visibility(1 << 3);

    public static final Visibility FAMILY = new Visibility(1 << 4);

    public static final Visibility ACCOUNT = new Visibility(1 << 5);

    public static final Visibility AMAZON = new Visibility(1 << 6);

    public static final Visibility APPLICATION = new Visibility(1 << 7);

    public final int value;

    /**
     * equals is not overridden, so compare getValue results, not instances made here.
     */
    public Visibility(int value) {
        this.value = value;
    }

    /**
     * Needs the exact, case-sensitive constant name and returns the shared instance; unknown text
     * or null gives null.
     */
    public static Visibility fromString(String stringValue) {
        if ("ALL".equals(stringValue)) return Visibility.ALL;
        if ("HIDDEN".equals(stringValue)) return Visibility.HIDDEN;
        if ("LOCAL".equals(stringValue)) return Visibility.LOCAL;
        if ("GUEST".equals(stringValue)) return Visibility.GUEST;
        if ("FAMILY".equals(stringValue)) return Visibility.FAMILY;
        if ("ACCOUNT".equals(stringValue)) return Visibility.ACCOUNT;
        if ("AMAZON".equals(stringValue)) return Visibility.AMAZON;
        if ("APPLICATION".equals(stringValue)) return Visibility.APPLICATION;
        return null;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
