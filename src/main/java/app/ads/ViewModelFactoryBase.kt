package app.ads

import androidx.lifecycle.ViewModel
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/** The view models' component: Hilt's factory looks each view model up by class name here. */
abstract class ViewModelFactoryBase : ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    abstract fun createViewModelMap(): ImmutableMap<String, Provider<ViewModel>>

    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = createViewModelMap()

    override fun getHiltViewModelAssistedMap(): Map<String, Any> = emptyMap()
}
