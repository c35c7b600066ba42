package support

/**
 * Settles the screen in steps until [done] holds or [millis] of app time have passed; true when it held.
 * Work on other threads (sockets, HTTP) takes real time that a fixed settle may not cover.
 */
fun settleUntil(millis: Long = 10000, done: () -> Boolean): Boolean {
    var left = millis
    while (!done()) {
        if (left <= 0) return false
        Screen.settle(500)
        left -= 500
    }
    return true
}
