// Stand-in for the console library's session parameters (com.garrebex.pscontroller.chiaki): only
// the members the app calls.
package com.garrebex.pscontroller.chiaki

enum class VideoResolutionPreset(val value: Int) { RES_360P(1), RES_540P(2), RES_720P(3), RES_1080P(4) }

enum class VideoFPSPreset(val value: Int) { FPS_30(30), FPS_60(60) }

class ConnectVideoProfile(val width: Int, val height: Int, val maxFPS: Int, val bitrate: Int, val codec: Codec) {
    companion object {
        fun preset(resolutionPreset: VideoResolutionPreset, fpsPreset: VideoFPSPreset, codec: Codec): ConnectVideoProfile {
            val (width, height, bitrate) = when (resolutionPreset) {
                VideoResolutionPreset.RES_360P -> Triple(640, 360, 2000)
                VideoResolutionPreset.RES_540P -> Triple(960, 540, 6000)
                VideoResolutionPreset.RES_720P -> Triple(1280, 720, 10000)
                VideoResolutionPreset.RES_1080P -> Triple(1920, 1080, 15000)
            }
            return ConnectVideoProfile(width, height, fpsPreset.value, bitrate, codec)
        }
    }
}

class ConnectInfo(
    val ps5: Boolean,
    val host: String,
    val registKey: ByteArray,
    val morning: ByteArray,
    val videoProfile: ConnectVideoProfile,
)
