/*
 * Lists the video codecs, each paired with a fixed integer value.
 */
package com.garrebex.pscontroller.chiaki

enum class Codec(val value: Int) {
    CODEC_H264(0),
    CODEC_H265(1),
    CODEC_H265_HDR(2),
}
