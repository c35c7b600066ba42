/*
 * Base view model that takes view actions through a buffered channel and hands each one, in order,
 * to an overridable handleAction on one IO coroutine. One-off events go out through a second
 * channel exposed as a flow. A subclass must supply the MutableStateFlow that holds the state.
 * onCleared cancels both channels and both scopes.
 */
package app.base

import androidx.lifecycle.ViewModel
import app.prefs.PrefsStore
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

    open class BaseViewModel<ViewState, ViewEvent, ViewAction>() : ViewModel() {

        // This class is responsible for accepting messages from view, updating the view state,
        // and producing events
        lateinit var sharedPreferenceService: PrefsStore
        val manager: BaseViewManager =
        BaseViewManager()

        /**
         * SupervisorJob means one failing coroutine launched here does not cancel the others in
         * this scope.
         */
        private val viewModelIOScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        val events = Channel<ViewEvent>(Channel.BUFFERED)
        /**
         * receiveAsFlow delivers each event to only one collector, and events sent while nobody
         * collects wait in the buffer.
         */
        val eventFlow = events.receiveAsFlow()

        var viewActions = Channel<ViewAction>(Channel.BUFFERED)

        open fun handleAction(action: ViewAction) {
            // Should override it
        }

        /**
         * The returned Job completes once the event is buffered; send suspends only while the
         * buffer is full.
         */
        fun sendEvent(event: ViewEvent) =
            viewModelIOScope.launch {
                events.send(event)
            }

        fun updateState(newState: ViewState) {
            getMutableState().value = newState
        }

        /**
         * Each read calls getMutableState, so reading state throws NotImplementedError unless a
         * subclass overrides it.
         */
        val state: StateFlow<ViewState>
            get() = getMutableState().asStateFlow()

        fun runWithIOScope(block: suspend CoroutineScope.() -> Unit) = viewModelIOScope.launch {
            block()
        }

        /**
         * Overrides must return the same instance on every call, since updateState and state each
         * fetch it separately.
         */
        open fun getMutableState(): MutableStateFlow<ViewState> {
            throw NotImplementedError()
        }
        companion object {
            fun ioScope(): CoroutineScope = CoroutineScope(Dispatchers.IO)
        }

        init {
            this@BaseViewModel::class.java.simpleName.let { simpleName ->
                Logger2.logTree.tag(simpleName)
                Logger2.logTree.debug("ViewModel CREATED")
            }

            // The consumer starts during construction, so actions are handled one at a time in the
            // order they were sent.
            consumeViewActions()
        }

        private fun consumeViewActions() {
            viewModelIOScope.launch {
                viewActions.consumeEach { action ->
                    handleAction(action)
                }
            }
        }

        /**
         * Going through the channel means handleAction calls never run at the same time, even when
         * applyAction is called from many threads.
         */
        fun applyAction(action: ViewAction): Job = viewModelIOScope.launch {
            // Tagged with the launching coroutine scope's class name
            Logger2.logTree.tag(this.javaClass.simpleName)
            Logger2.logTree.debug("applyAction")
            viewActions.send(action)
        }

        /**
         * Cancelling the channels drops any actions or events still buffered, and cancelling
         * manager.scope stops its pending UI sends.
         */
        public override fun onCleared() {
            viewActions.cancel()
            events.cancel()
            viewModelIOScope.cancel()
            manager.scope.cancel()
            Logger2.logTree.tag(this@BaseViewModel.javaClass.simpleName)
            Logger2.logTree.debug("ViewModel CLEARED")
        }

    }
