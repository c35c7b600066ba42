package controller.sony.playstation.remote.app

import app.ads.InjectedApplication
import kotlinx.coroutines.flow.StateFlow
import premium.ConnectionState

/** The application: its fields are filled from app.ads.AppComponent before onCreate goes on. */
class App : InjectedApplication() {
    /** The billing state, shared by every screen that shows or checks premium. */
    lateinit var storeState: StateFlow<ConnectionState>

    override fun onCreate() {
        app = this
        super.onCreate()
    }

    companion object {
        lateinit var app: App
    }
}
