/*
 * Immutable register screen state: status, a numeric connection state, pin code, IP, user name and
 * target, which defaults to PS5_1.
 */
package app.register.ui

import app.base.ConnectionStatus

import com.garrebex.pscontroller.chiaki.Target

data class RegisterState(
    val status: ConnectionStatus = ConnectionStatus.Initial,
    val connectionState: Int = 4,
    val pinCode: String = "",
    val ip: String = "",
    val userName: String = "",
    val target: Target = Target.PS5_1
)
