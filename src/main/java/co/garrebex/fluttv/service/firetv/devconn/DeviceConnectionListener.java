/*
 * Callbacks through which a device connection delivers data, gets its AdbCrypto keys and reports
 * setup, stream and connection outcomes.
 */
package co.garrebex.fluttv.service.firetv.devconn;

import com.tananaev.adblib.AdbCrypto;

public interface DeviceConnectionListener {

    /**
     * Only length bytes starting at offset in data belong to this delivery.
     */
    void receivedData(DeviceConnection conn, byte[] data, int offset, int length);

    AdbCrypto loadAdbCrypto(DeviceConnection conn);

    void notifyConnectionEstablished(DeviceConnection conn);

    void notifyStreamFailed(DeviceConnection conn, Exception e);

    void notifyStreamClosed(DeviceConnection conn);

    void notifyConnectionFailed(DeviceConnection conn, Exception e);
}
