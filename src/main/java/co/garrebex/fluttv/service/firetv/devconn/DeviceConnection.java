package co.garrebex.fluttv.service.firetv.devconn;

import co.garrebex.fluttv.service.firetv.AdbUtils;

import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbCrypto;
import com.tananaev.adblib.AdbStream;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One ADB-over-TCP shell session with a device (Fire TV listens on 5555 once ADB debugging is on).
 * startConnect connects and authenticates on a background thread (the TV asks the user to allow
 * this computer's key the first time), opens "shell:", then reads the shell output into
 * receivedData while queued commands are written in order. Every outcome reaches the listener.
 */
public class DeviceConnection implements Closeable {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final DeviceConnectionListener listener;
    private final String host;
    private final int port;
    private final LinkedBlockingQueue<byte[]> commandQueue = new LinkedBlockingQueue<>();

    private volatile boolean closed;
    private AdbConnection connection;
    private AdbStream shellStream;

    public DeviceConnection(DeviceConnectionListener listener, String host, int port) {
        this.listener = listener;
        this.host = host;
        this.port = port;
    }

    public String getHost() { return host; }

    public int getPort() { return port; }

    public boolean isClosed() { return closed; }

    /** Queues a shell command (with its newline) to be written once the shell is open. */
    public boolean queueCommand(String command) {
        if (closed) return false;
        return commandQueue.offer(command.getBytes());
    }

    public void startConnect() {
        new Thread(this::connectAndRun, "DeviceConnection-" + host).start();
    }

    private void connectAndRun() {
        AdbCrypto crypto = listener.loadAdbCrypto(this);
        if (crypto == null) {
            listener.notifyConnectionFailed(this, new IOException("no ADB key pair"));
            return;
        }
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            connection = AdbConnection.create(socket, crypto);
            connection.connect();
            shellStream = connection.open("shell:");
        } catch (Exception e) {
            closeQuietly();
            listener.notifyConnectionFailed(this, e);
            return;
        }
        listener.notifyConnectionEstablished(this);
        Thread writer = new Thread(this::writeLoop, "DeviceConnection-writer-" + host);
        writer.start();
        try {
            while (!closed && !shellStream.isClosed()) {
                byte[] data = shellStream.read();
                if (data != null && data.length > 0) listener.receivedData(this, data, 0, data.length);
            }
            listener.notifyStreamClosed(this);
        } catch (Exception e) {
            if (!closed) listener.notifyStreamFailed(this, e);
        } finally {
            writer.interrupt();
            closeQuietly();
        }
    }

    private void writeLoop() {
        try {
            while (!closed) {
                byte[] command = commandQueue.take();
                shellStream.write(command);
            }
        } catch (InterruptedException ignored) {
        } catch (IOException e) {
            if (!closed) listener.notifyStreamFailed(this, e);
        }
    }

    private void closeQuietly() {
        closed = true;
        try { if (shellStream != null) shellStream.close(); } catch (IOException ignored) { }
        try { if (connection != null) connection.close(); } catch (IOException ignored) { }
    }

    @Override
    public void close() {
        closeQuietly();
        commandQueue.clear();
    }
}
