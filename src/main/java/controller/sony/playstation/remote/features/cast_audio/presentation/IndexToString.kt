/*
 * Turns a list index into its decimal text, for example 3 into "3".
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

val IndexToString = { index: Int -> index.toString() }
