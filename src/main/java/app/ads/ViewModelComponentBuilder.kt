/*
 * Hilt's view-model component builder over the singleton component: build returns a
 * ViewModelFactory holding that component and this builder.
 */
package app.ads

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder as HiltViewModelComponentBuilder

class ViewModelComponentBuilder(private val singletonComponent: AppComponent) : HiltViewModelComponentBuilder {
    /**
     * The handle is dropped and this is returned, so view models get no SavedStateHandle from
     * here. viewModelLifecycle does the same with the lifecycle.
     */
    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

    override fun build(): ViewModelFactory = ViewModelFactory(singletonComponent, this)
}
