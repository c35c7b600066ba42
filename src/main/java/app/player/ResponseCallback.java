/*
 * Receives one outcome of a request: an error or typed data.
 */
package app.player;

public interface ResponseCallback<T> {

    void onError(PlayerError error);

    void onSuccess(T data);
}
