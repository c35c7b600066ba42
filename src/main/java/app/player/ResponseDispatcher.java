/*
 * Delivers one request outcome to a ResponseCallback. A non-null response map means an error, a
 * Map result is turned into an ApplicationInfo2, and any other result is passed through as is.
 */
package app.player;

import java.util.Map;

public final class ResponseDispatcher implements Runnable {

    public final ResponseCallback callback;
    public final Object result;
    public final Map response;

    public ResponseDispatcher(Map response, ResponseCallback callback, Object result) {
        this.response = response;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        ResponseCallback callback = this.callback;
        Map response = this.response;
        if (response != null) {
            // The code stays -1 when the entry is absent, of another type, or an unparsable
            // string; for example "42" gives 42 and "abc" leaves -1.
            long code = -1L;
            try {
                Object codeInfo = response.get("code");
                if (codeInfo instanceof String) {
                    code = Long.parseLong((String) codeInfo);
                } else if (codeInfo instanceof Integer) {
                    code = (long) (Integer) codeInfo;
                } else if (codeInfo instanceof Long) {
                    code = (Long) codeInfo;
                }
            } catch (Exception ignored) {
            }
            callback.onError(PlayerError.fromResponse(response, code));
            return;
        }
        if (result instanceof Map) {
            try {
                callback.onSuccess(
                        ApplicationInfo2.fromMap((Map<String, Object>) result)
                );
            } catch (NullPointerException exception) {
                // fromMap throws NullPointerException when a required key is missing, which is
                // reported here as an error instead of success.
                callback.onError(PlayerError.ofMessage("Unexpected response: " + result.toString()));
            }
            return;
        }
        callback.onSuccess(result);
    }
}
