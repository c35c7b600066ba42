/*
 * Queues UI events onto a buffered channel for a message dialog, loading or the network dialog.
 * Each call launches its own coroutine on the main dispatcher.
 */
package app.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

    class BaseViewManager {
        val actions = Channel<ViewEvent>(Channel.BUFFERED)
        /**
         * BaseViewModel.onCleared cancels this scope, and after that the show methods no longer
         * send anything.
         */
        val scope = CoroutineScope(Dispatchers.Main) // UI-related work

        fun showDialog(message: String) {
            scope.launch {
                actions.send(ViewEvent.ShowMessage(message))
            }
        }

        fun showLoading() {
            scope.launch {
                actions.send(ViewEvent.ShowLoading)
            }
        }
        fun showNetworkDialog() {
            scope.launch {
                actions.send(ViewEvent.ShowNetworkDialog)
            }
        }
    }
