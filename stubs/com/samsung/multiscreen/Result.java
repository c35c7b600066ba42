// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

/** The outcome of an asynchronous SDK call. */
public interface Result<T> {
    void onSuccess(T result);

    void onError(Error error);
}
