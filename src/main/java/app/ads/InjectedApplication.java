/*
 * Builds the app's dependency component on demand from an AppModule given this Application, and
 * injects the running App instance into it during onCreate, before the framework's onCreate runs.
 */
package app.ads;

import android.app.Application;

import controller.sony.playstation.remote.app.App;

public abstract class InjectedApplication extends Application implements components.GeneratedComponentHolder {
    public boolean injected = false;
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public Object get() {
            return new AppComponent(new di.AppModule(InjectedApplication.this));
        }

    });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag limits injection to the first onCreate call; the cast requires the concrete
        // subclass to be App.
        if (!injected) {
            injected = true;
            ((AppInjector) generatedComponent()).injectApp((App) this);
        }
        super.onCreate();
    }
}
