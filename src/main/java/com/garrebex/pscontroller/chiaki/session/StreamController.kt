/*
 * Creates an input and a session at construction; onRelease shuts that session down.
 */
package com.garrebex.pscontroller.chiaki.session

import android.content.Context
import com.garrebex.pscontroller.chiaki.ConnectInfo
import com.garrebex.pscontroller.chiaki.ControllerState
import io.reactivex.rxjava3.core.Observable

class StreamController(
    val context: Context,
    private val connectInfo: ConnectInfo
) {

    val input = StreamInput(context)
    /**
     * Must stay after input, because properties initialize in declaration order and the session
     * receives it.
     */
    val session = StreamSession(connectInfo, false, input)

    fun onRelease() {
        session.shutdown()
    }

    fun initStream() {

    }

    fun addTouchPadState(touchState: Observable<ControllerState> ) {

    }

}
