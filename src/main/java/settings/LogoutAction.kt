/*
 * Handler that closes the dialog, then logs out through the view model.
 */
package settings

import android.content.Context
import androidx.compose.runtime.MutableState
import controller.sony.playstation.remote.features.setting.presentation.SettingViewModel
import feedback.SettingItem
import navigation2.Navigator

class LogoutAction(
    val context: Context,
    val showDialog: MutableState<Boolean>,
    val eventHandler: Navigator,
    val viewModel: SettingViewModel
) : Function0<Unit> {
    override fun invoke() {
        // The flag is cleared first, so it is already false even if the view model call navigates
        // away or throws.
        showDialog.value = false
        viewModel.onSettingItemClick(context,SettingItem.Logout,eventHandler)
    }
}
