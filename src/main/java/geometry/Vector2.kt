/*
 * An immutable pair of 2D floats whose toString uses the label Vector.
 */
package geometry

data class Vector2(val x: Float, val y: Float) {
    override fun toString(): String = "Vector(x=$x, y=$y)"
}
