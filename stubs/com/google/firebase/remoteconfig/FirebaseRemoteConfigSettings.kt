// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (firebase-config is not served).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(
    val fetchTimeoutInSeconds: Long,
    val minimumFetchIntervalInSeconds: Long,
) {
    class Builder {
        private var fetchTimeoutInSeconds = 60L
        private var minimumFetchIntervalInSeconds = 12 * 60 * 60L

        /**
         * Negative values are kept here; Firebase's builder throws IllegalArgumentException for
         * them.
         */
        fun setFetchTimeoutInSeconds(seconds: Long): Builder = apply { fetchTimeoutInSeconds = seconds }
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { minimumFetchIntervalInSeconds = seconds }
        fun build() = FirebaseRemoteConfigSettings(fetchTimeoutInSeconds, minimumFetchIntervalInSeconds)
    }
}
