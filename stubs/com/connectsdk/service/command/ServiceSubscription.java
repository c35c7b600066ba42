// Stand-in for Connect SDK (com.connectsdk, not served by any registry): only the members the app calls.
package com.connectsdk.service.command;

public interface ServiceSubscription<T> {
    void unsubscribe();
    T addListener(T listener);
    void removeListener(T listener);
}
