/*
 * When invoked, sends its stored play state to the Flutter API, or does nothing if none is set.
 */
package co.garrebex.fluttv.service.roku

import co.garrebex.fluttv.community.Community

internal class MediaPlayStateUpdate(
    private val repository: RokuRepository,
    private val stateInfo: Community.StateInfo
) {
    operator fun invoke() {
        repository.flutterApi?.notifyMediaPlayState(stateInfo)
    }
}
