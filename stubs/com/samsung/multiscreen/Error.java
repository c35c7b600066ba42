// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

/** An SDK failure: a numeric code, a name and a message. */
public class Error {
    private final long code;
    private final String name;
    private final String message;

    private Error(long code, String name, String message) {
        this.code = code;
        this.name = name;
        this.message = message;
    }

    public static Error create(long code, String name, String message) {
        return new Error(code, name, message);
    }

    public static Error create(String message) {
        return new Error(-1, "error", message);
    }

    public long getCode() { return code; }
    public String getName() { return name; }
    public String getMessage() { return message; }

    @Override
    public String toString() { return "Error(" + code + ", " + name + ", " + message + ")"; }
}
