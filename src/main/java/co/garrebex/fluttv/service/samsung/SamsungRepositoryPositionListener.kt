/*
 * Builds a state marked finished and not playing, and pushes it to the Flutter API and the manager
 * listener, skipping either one if it is null.
 */
package co.garrebex.fluttv.service.samsung

import co.garrebex.fluttv.community.Community

internal fun SamsungRepository.notifyMediaPlayFinished() {
    val stateInfo = Community.StateInfo()
    stateInfo.isFinish = true
    stateInfo.isPlaying = false

    flutterApi?.notifyMediaPlayState(stateInfo)
    managerListener?.notifyMediaPlayState(stateInfo)
}
