/*
 * Serves Hilt's activity view-model factory from the singleton AppComponent, making a fresh
 * ViewModelComponentBuilder on each request.
 */
package app.ads

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder as HiltViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent

/** The activity's component: which view models the app builds, and the builder of their component. */
class RetainedComponentBuilder(private val singletonComponent: AppComponent) :
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint,
    GeneratedComponent {

    /**
     * Builds a whole ViewModelFactory only to read the class names in its map, and each call
     * builds it again.
     */
    override fun getViewModelKeys(): Set<String> = ViewModelComponentBuilder(singletonComponent).build().hiltViewModelMap.keys

    override fun getViewModelComponentBuilder(): HiltViewModelComponentBuilder = ViewModelComponentBuilder(singletonComponent)

    /**
     * viewModelKeys and viewModelComponentBuilder are Kotlin's property names for the two getters
     * above, so this call runs both and gets new objects.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder)
}
