package app.ads

import controller.sony.playstation.remote.app.App

/** Fills the application's fields from the component. */
interface AppInjector {
    fun injectApp(app: App)
}
