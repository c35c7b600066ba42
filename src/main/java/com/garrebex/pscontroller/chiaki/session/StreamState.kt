/*
 * Defines the closed set of stream states, so that when checks over them can be exhaustive.
 */
package com.garrebex.pscontroller.chiaki.session

sealed class StreamState {

}
