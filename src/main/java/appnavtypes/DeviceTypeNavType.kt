package appnavtypes

import android.os.Bundle
import androidx.navigation.NavType
import co.garrebex.fluttv.service.DeviceType

/** A TV's device type as a navigation argument, by its enum name; "%02null%03" or none stands for null. */
object DeviceTypeNavType : NavType<DeviceType?>(true) {
    override fun get(bundle: Bundle, key: String): DeviceType? =
        bundle.getString(key)?.let { name -> DeviceType.values().firstOrNull { it.name == name } }

    override fun parseValue(value: String): DeviceType? =
        if (value == "%02null%03") null else DeviceType.valueOf(value)

    override fun put(bundle: Bundle, key: String, value: DeviceType?) {
        bundle.putString(key, value?.name)
    }
}
