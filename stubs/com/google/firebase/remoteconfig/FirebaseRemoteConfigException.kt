// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigException (firebase-config is not served).
package com.google.firebase.remoteconfig

open class FirebaseRemoteConfigException(message: String, cause: Throwable? = null) : Exception(message, cause)
