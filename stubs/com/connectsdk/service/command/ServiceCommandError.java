// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.command;

public class ServiceCommandError extends Error {
    private final int code;
    private final Object payload;

    public ServiceCommandError() { this(0, null, null); }
    public ServiceCommandError(String message) { this(0, message, null); }
    public ServiceCommandError(int code, String message, Object payload) {
        super(message);
        this.code = code;
        this.payload = payload;
    }

    public int getCode() { return code; }
    public Object getPayload() { return payload; }
}
