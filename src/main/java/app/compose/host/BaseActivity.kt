package app.compose.host

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.ads.AppComponent
import components.GeneratedComponentHolder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * The activity side of the hand-written component: view models asked for here, or through
 * hiltViewModel() on a navigation entry, come from app.ads.ViewModelFactory.
 */
abstract class BaseActivity : ComponentActivity(), GeneratedComponentHolder {
    private val component by lazy {
        ((application as GeneratedComponentHolder).generatedComponent() as AppComponent).retainedComponentBuilder()
    }

    override fun generatedComponent(): Any = component

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
