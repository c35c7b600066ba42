/*
 * Builds the ConnectSDK instance that callers use.
 */
package co.garrebex.fluttv

import android.content.Context
import co.garrebex.fluttv.community.ConnectSdkImp

public object ConnectSDKProvider {
    /**
     * Creates a new ConnectSdkImp on every call, with nothing cached, so two calls give two
     * separate instances.
     */
    public fun provideConnectSDK(context: Context, appCastServiceID: String?): ConnectSDK {
        return ConnectSdkImp(context, appCastServiceID)
    }
}
