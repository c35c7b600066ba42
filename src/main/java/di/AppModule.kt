package di

import android.content.Context

/** What the application component is built from: the application's context. */
class AppModule(@JvmField val context: Context)
