/*
 * Abstracts clock reads as a millisecond Duration and a raw microsecond count.
 */
package sessions

import kotlin.time.Duration

interface TimeProvider {
    fun currentTimeMillis(): Duration
    fun currentTimeMicros(): Long
}
