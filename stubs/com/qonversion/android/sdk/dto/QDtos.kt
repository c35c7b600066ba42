// Stand-in for Qonversion SDK types QLaunchMode, QUser, QonversionError (Qonversion SDK is not served).
package com.qonversion.android.sdk.dto

enum class QLaunchMode { Analytics, SubscriptionManagement }

class QUser(val identityId: String?)

class QonversionError(val description: String)
