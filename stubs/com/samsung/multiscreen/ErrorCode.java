// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

/** A named player error; the code is the name's hash so the same name always gives the same code. */
public class ErrorCode {
    private final String name;

    public ErrorCode(String name) { this.name = name; }

    public long getCode() { return name.hashCode(); }
    public String getName() { return name; }
}
