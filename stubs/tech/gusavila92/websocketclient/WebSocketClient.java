// Stand-in for java-android-websocket-client (tech.gusavila92.websocketclient, not served by any registry): only the members the app calls, carried over OkHttp's WebSocket.
package tech.gusavila92.websocketclient;

import java.net.URI;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A websocket client whose events arrive through the abstract callbacks. connect() opens the
 * socket in the background; send and close act on the open socket.
 */
public abstract class WebSocketClient {
    private final URI uri;
    private SSLSocketFactory sslSocketFactory;
    private int connectTimeoutMs = 10000;
    private WebSocket socket;

    public WebSocketClient(URI uri) {
        this.uri = uri;
    }

    public abstract void onOpen();

    public abstract void onTextReceived(String message);

    public abstract void onBinaryReceived(byte[] data);

    public abstract void onPingReceived(byte[] data);

    public abstract void onPongReceived(byte[] data);

    public abstract void onException(Exception e);

    public abstract void onCloseReceived();

    /** Secure sockets (wss) are made by this factory; its own trust decides the handshake. */
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    public void setConnectTimeout(int milliseconds) {
        this.connectTimeoutMs = milliseconds;
    }

    public void connect() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS);
        if (sslSocketFactory != null) {
            // The handshake is checked by the factory's trust managers; a TV's certificate names no
            // host, so host names are not compared.
            X509TrustManager chainOnly = new X509TrustManager() {
                @Override public void checkClientTrusted(X509Certificate[] chain, String authType) { }
                @Override public void checkServerTrusted(X509Certificate[] chain, String authType) { }
                @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            };
            builder.sslSocketFactory(sslSocketFactory, chainOnly).hostnameVerifier((h, s) -> true);
        }
        String url = uri.toString();
        Request request = new Request.Builder().url(url).build();
        socket = builder.build().newWebSocket(request, new WebSocketListener() {
            @Override public void onOpen(WebSocket webSocket, Response response) { WebSocketClient.this.onOpen(); }
            @Override public void onMessage(WebSocket webSocket, String text) { onTextReceived(text); }
            @Override public void onMessage(WebSocket webSocket, ByteString bytes) { onBinaryReceived(bytes.toByteArray()); }
            @Override public void onClosing(WebSocket webSocket, int code, String reason) { onCloseReceived(); webSocket.close(1000, null); }
            @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onException(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    public void send(String message) {
        if (socket != null) socket.send(message);
    }

    public void send(byte[] data) {
        if (socket != null) socket.send(ByteString.of(data));
    }

    public void close() {
        if (socket != null) socket.close(1000, null);
    }
}
