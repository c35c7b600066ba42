package co.garrebex.fluttv.service.firetv;

import android.util.Base64;

import com.tananaev.adblib.AdbBase64;
import com.tananaev.adblib.AdbCrypto;

import java.io.File;

/**
 * The app's ADB key pair, kept as two files in the given directory. The TV shows the public key's
 * fingerprint the first time and remembers it once the user allows it.
 */
public final class AdbUtils {
    public static final String PUBLIC_KEY_NAME = "public.key";
    public static final String PRIVATE_KEY_NAME = "private.key";

    private AdbUtils() { }

    public static AdbBase64 getBase64Impl() {
        return data -> Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The stored key pair, or null when there is none (or it cannot be read). */
    public static AdbCrypto readCryptoConfig(File dataDir) {
        File pubKey = new File(dataDir, PUBLIC_KEY_NAME);
        File privKey = new File(dataDir, PRIVATE_KEY_NAME);
        if (!pubKey.exists() || !privKey.exists()) return null;
        try {
            return AdbCrypto.loadAdbKeyPair(getBase64Impl(), privKey, pubKey);
        } catch (Exception e) {
            return null;
        }
    }

    /** Generates and stores a new key pair; null if that fails. */
    public static AdbCrypto writeNewCryptoConfig(File dataDir) {
        File pubKey = new File(dataDir, PUBLIC_KEY_NAME);
        File privKey = new File(dataDir, PRIVATE_KEY_NAME);
        try {
            AdbCrypto crypto = AdbCrypto.generateAdbKeyPair(getBase64Impl());
            crypto.saveAdbKeyPair(privKey, pubKey);
            return crypto;
        } catch (Exception e) {
            return null;
        }
    }
}
