/*
 * Sets the media source on the client with looping on and caching off, attaching a JSON
 * description of the sending phone and app.
 */
package player;

import client.PlayerClient;
import client.SimplePlayerException;

import android.os.Build;
import android.util.Log;

import transport.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetUrlCommand implements MediaDeviceAdapter.PlayerCommand {
    public final boolean cached;
    public final boolean loop;
    public final String mediaLoc;
    public final String title;

    public SetUrlCommand(String str, String str2) {
        this.mediaLoc = str;
        this.title = str2;
        this.loop = true;
        this.cached = false;
    }

    @Override
    public final Object execute(PlayerClient playerClient) throws SimplePlayerException, Exception {
        JSONObject jSONObject = new JSONObject();
        // A JSONException is only logged; the source is still set with whatever fields were added
        // before the failure, at worst the empty object "{}".
        try {
            jSONObject.put("Manufacturer", Build.MANUFACTURER);
            jSONObject.put("DeviceModel", Build.MODEL);
            jSONObject.put("OSVersion", "Android-" + Build.VERSION.RELEASE);
            jSONObject.put("PackageName", "Android-" + PlayerRegistry.packageName);
            jSONObject.put("FlingSDKVersion", "Android-1.4.0");
            jSONObject.put("Uuid", DeviceUtils.getUuid());
        } catch (JSONException e) {
            Log.e("PlayerDeviceImpl", "setMediaSource info error");
        }
        // The JSON is sent as a string, not as an object.
        playerClient.setMediaSource(this.mediaLoc, this.title, this.loop, this.cached, jSONObject.toString());
        return null;
    }
}
