/*
 * Application component: inject fills App's fields, injectApp forwards to it for AppInjector
 * callers, and retainedComponentBuilder supplies the activity-level component.
 */
package app.ads

import controller.sony.playstation.remote.app.App
import dagger.hilt.internal.GeneratedComponent

abstract class AppComponentBase : AppInjector, GeneratedComponent {
    abstract fun inject(app: App)

    abstract fun retainedComponentBuilder(): RetainedComponentBuilder

    override fun injectApp(app: App) = inject(app)
}
