/*
 * Receives the Qonversion user fetch started in QonversionHandler.createSdk. On success it stores
 * the identity id on the handler; on failure it only logs the error description.
 */
package app.analytics

import com.qonversion.android.sdk.dto.QUser
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.listeners.QonversionUserCallback
import logging.Logger2

class QonversionUserListener(
        private val handler: QonversionHandler,
) : QonversionUserCallback {

        override fun onError(error: QonversionError) {
                Logger2.tag("QonVersion").error(error.description)
        }

        override fun onSuccess(user: QUser) {
                // The handler's userId stays null until this callback succeeds.
                handler.userId = user.identityId

                Logger2.tag("QonVersion").debug("UID set: %s", handler.userId)
        }
}
