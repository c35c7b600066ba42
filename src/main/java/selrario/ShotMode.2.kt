/*
 * Three shot modes, with NONE first, so its ordinal is zero.
 */
package selrario

enum class ShotMode {
    NONE,

    ONE_SHOT,

    TWO_SHOT
}
