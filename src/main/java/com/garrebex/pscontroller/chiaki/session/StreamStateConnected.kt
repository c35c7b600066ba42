/*
 * Holds one shared, data-free instance that stands for the connected stream state.
 */
package com.garrebex.pscontroller.chiaki.session

object StreamStateConnected : StreamState()
