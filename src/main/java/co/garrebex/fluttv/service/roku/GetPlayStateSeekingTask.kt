/*
 * Holds one seeking update, and run() forwards it to flutterApi when that is set.
 */
package co.garrebex.fluttv.service.roku

import co.garrebex.fluttv.community.Community

class GetPlayStateSeekingTask (
    private val repository: RokuRepository,
    private val seekingInfo: Community.SeekingInfo
) {
    fun run() {
        repository.flutterApi?.notifyMediaSeeking(seekingInfo)
    }
}
