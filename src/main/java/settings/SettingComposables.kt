/*
 * Holds three composable lambda instances, for the title item, the logout label and the cancel
 * label, each created once, untracked, with its own fixed key.
 */
package settings

import androidx.compose.runtime.internal.composableLambdaInstance

object SettingComposables {
    val titleItem = composableLambdaInstance(
        -225603546,
        false,
        SettingTitleItem
    )

    val logoutButton = composableLambdaInstance(
        1129556952,
        false,
        LogoutButton
    )
    val cancelButton = composableLambdaInstance(
        1454416193,
        false,
        CancelButton
    )
}
