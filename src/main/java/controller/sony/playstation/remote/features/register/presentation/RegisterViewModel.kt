/*
 * Holds the register screen's state in a MutableStateFlow and handles its actions. A state update
 * is applied at once, while an online-id submit runs processAction in viewModelScope.
 * startRegistration packs a numeric account id into eight little-endian bytes and Base64 encodes
 * them. It then passes a RegistInfo, a logger and an event handler bound to this view model to
 * Regist.
 */
package controller.sony.playstation.remote.features.register.presentation

import android.util.Base64
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.garrebex.pscontroller.chiaki.ChiakiLog
import com.garrebex.pscontroller.chiaki.CreateError
import com.garrebex.pscontroller.chiaki.Regist
import com.garrebex.pscontroller.chiaki.RegistInfo
import com.garrebex.pscontroller.chiaki.Target
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.register.ui.RegisterState
import timber.log.Timber

class RegisterViewModel : BaseViewModel<RegisterState, RegisterEvent, RegisterAction>() {
    /**
     * Starts from a default RegisterState; getMutableState returns this same instance.
     */
    private val registerState = MutableStateFlow(RegisterState())

    override fun getMutableState(): MutableStateFlow<RegisterState> { return registerState }

    override fun handleAction(action: RegisterAction) {
        when (action) {
            is RegisterAction.SubmitOnlineId -> {
                // Launching in viewModelScope ties the submit work to this view model's lifetime.
                viewModelScope.launch {
                    // The online id comes with the action (from sign-in), or is looked up by the
                    // user name; the PIN and target come from the current state.
                    processAction(action)
                }
            }

            is RegisterAction.UpdateState -> {
                updateState(action.state)
            }
        }
    }

    private val disposables = CompositeDisposable()
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    internal val tag = "RegisterViewModel"
    private val chiakiLog = ChiakiLog(ChiakiLog.Level.ALL.value) { level, msg ->
        Timber.tag(tag)
        Timber.e("ChiakiLog: %s", msg)
    }

    @Throws(CreateError::class)
    internal fun startRegistration(accountID: String, host: String, pin: Int, target: Target) {
        // Example: account id "1" becomes the bytes 01 00 00 00 00 00 00 00. toLong throws
        // NumberFormatException on text that is not numeric or is out of range.
        val accountIDBuf = ByteBuffer.allocate(8)
        accountIDBuf.order(ByteOrder.LITTLE_ENDIAN)
        accountIDBuf.putLong(accountID.toLong())
        val accountIDB64 = Base64.encodeToString(accountIDBuf.array(), Base64.DEFAULT)
        // PS4_8 gets the Base64 text as its online id; every other target gets the eight raw bytes
        // back by decoding that same text.
        val info = RegistInfo(
            target = target,
            host = host,
            broadcast = true,
            psnOnlineId = if (target == Target.PS4_8) accountIDB64 else null,
            psnAccountId = if (target != Target.PS4_8) Base64.decode(accountIDB64, Base64.DEFAULT) else null,
            pin = pin
        )
        val callback = RegistEventHandler(this)
        Regist(info, chiakiLog, callback)
    }

}
