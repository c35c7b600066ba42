package controller.sony.playstation.remote.features.devices_tv.presentation

import m0.z3_2

/**
 * Must be called from a coroutine, because c() may suspend.
 */
suspend fun PollingCoroutine(poller: z3_2) {
    poller.c()
}
