/*
 * Immutable state holding only a connection status, which defaults to Initial.
 */
package settings

import app.base.ConnectionStatus

data class SettingState(

    val status: ConnectionStatus = ConnectionStatus.Initial

)
