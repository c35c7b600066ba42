/*
 * Selects how NextMedia picks the next index; Hide cycles through the modes.
 */
package selrario

enum class ShotMode{
    NONE,
    ONE_SHOT,
    TWO_SHOT
}
