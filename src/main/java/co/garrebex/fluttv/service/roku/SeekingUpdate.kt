package co.garrebex.fluttv.service.roku

import co.garrebex.fluttv.community.Community
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SeekingUpdate(
    private val repository: RokuRepository
) {
    // Reports an unknown duration and position to Flutter on the main thread.
    operator fun invoke(scope: CoroutineScope) {
        val seekingInfo = Community.SeekingInfo().apply {
            totalMilliSeconds = -1L
            position = -1L
        }
        // seekingInfo is built on the caller's thread, and only the Flutter call runs on
        // Dispatchers.Main.
        scope.launch(Dispatchers.Main) {
            repository.flutterApi?.notifyMediaSeeking(seekingInfo)
        }
    }
}
