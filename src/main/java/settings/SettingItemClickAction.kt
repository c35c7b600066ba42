/*
 * Click handler for one settings row: RateUs only opens a dialog through the shared showDialog
 * state, and every other item goes to the view model with the context and navigator.
 */
package settings

import android.content.Context
import androidx.compose.runtime.MutableState
import controller.sony.playstation.remote.features.setting.presentation.SettingViewModel
import feedback.SettingItem
import navigation2.Navigator

class SettingItemClickAction(
    val section: SettingItem,
    val viewModel: SettingViewModel,
    val context: Context,
    val eventHandler: Navigator,
    val showDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if(section == SettingItem.RateUs){
            showDialog.value = true
        }else viewModel.onSettingItemClick(context,section,eventHandler)
    }
}
