/*
 * Draws the full-width register control using the button and disabled colours, the i0.g.a(40)
 * shape and RegisterComposables.buttonContent. Its action is a ShowRegisterAd built from the
 * stored ad view model, navigator, register view model and online id. A press therefore goes
 * through the ad flow before registration is submitted. aggregateUsernameLength is passed straight
 * through in the third argument slot.
 */
package controller.sony.playstation.remote.features.register.presentation

import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.Composer
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import l1.w_2
import m0.g0_2
import navigation2.Navigator
import registration.RegisterComposables
import theme.AppColors

class RegisterScreenContent(
    private val aggregateUsernameLength: Boolean,
    private val adViewModel: LimitAdViewModel,
    private val navigator: Navigator,
    private val viewModel: RegisterViewModel,
    private val onlineId: String
) : (Composer, Int) -> Unit {

    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        // When the flag test holds and the composer reports skipping, the control is not redrawn.
        if ((p2 and 0xB) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val fillMaxWidth: FillElement = androidx.compose.foundation.layout.g.c
            // Disabled background is the muted colour at half alpha
            val colors: g0_2 = m0.t_2.a(
                AppColors.buttonBackground,
                0L,
                w_2.b(AppColors.disabledBackground, 0.5f),
                p1,
                0,
                10
            )
            val shape = i0.g.a(40)
            // A new ShowRegisterAd is built on each pass through this branch; it only holds
            // references and keeps no state of its own.
            m0.v_2.a(
                ShowRegisterAd(
                    adViewModel = adViewModel,
                    navigator = navigator,
                    viewModel = viewModel,
                    onlineId = onlineId
                ),
                fillMaxWidth,
                aggregateUsernameLength,
                null,
                null,
                shape,
                null,
                colors,
                null,
                RegisterComposables.buttonContent,
                p1,
                805306416,
                344
            )
        }
    }

}
