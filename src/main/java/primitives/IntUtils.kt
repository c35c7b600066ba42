/*
 * Int conversion helpers. They build an IntArray from a collection of numbers and narrow a Long to
 * an Int either strictly or by clamping. IntArraySubList is a fixed-size List<Int> view over a
 * slice of an existing IntArray. Its reads and set go straight to the shared array, so a write
 * through the view changes the array and every other view over it. The IntArray helper copies the
 * slice of a view directly instead of boxing it.
 */
package primitives

import java.util.AbstractList
import java.util.RandomAccess
import java.util.Spliterator
import java.util.Spliterators

object IntUtils {
    /**
     * A collection that is not a view is boxed to an array and then narrowed with toInt, so 2.9
     * becomes 2 and a Long out of Int range wraps around.
     */
    fun IntArray(collection: Collection<Number>): IntArray {
        if (collection is IntArraySubList) {
            return collection.array.copyOfRange(collection.start, collection.end)
        } else {
            val ar = collection.toTypedArray()
            return kotlin.IntArray(ar.size) {
                (ar[it] as Number).toInt()
            }
        }
    }

    /**
     * Round-trips the value through toInt: 42L returns 42, while 3_000_000_000L fails the check
     * and throws IllegalArgumentException.
     */
    fun Long.toIntChecked() = this.toInt().also {
        require(it.toLong() == this@toIntChecked) { "Out of range: ${this@toIntChecked}" }
    }

    /**
     * Saturates instead of wrapping: 3_000_000_000L gives Int.MAX_VALUE and -3_000_000_000L gives
     * Int.MIN_VALUE.
     */
    fun Long.toIntClamped() =
        if (this > Int.MAX_VALUE.toLong()) Int.MAX_VALUE
        else if (this < Int.MIN_VALUE.toLong()) Int.MIN_VALUE
        else this.toInt()


    // Fixed-size list view over the range [start, end) of an int array.
    class IntArraySubList(
        val array: IntArray,
        val start: Int,
        val end: Int
    ) : AbstractList<Int>(),
        RandomAccess, java.io.Serializable {
        override val size get() = end - start

        override fun contains(element: Int): Boolean = indexOf(element) != -1

        // Two views are equal when their slices hold the same values in the same order, whatever
        // their backing arrays or offsets; any other list falls back to AbstractList's
        // element-by-element comparison.
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other is IntArraySubList) {
                val size = size
                if (other.size != size) return false
                (0 until size).forEach { i ->
                    if (array[start + i] != other.array[other.start + i]) return false
                }
                return true
            } else {
                return super.equals(other)
            }
        }

        override fun get(index: Int): Int {
            if (index < 0 || index >= size) throw IndexOutOfBoundsException()
            return array[start + index]
        }

        // Uses the List hash formula, so a view hashes like any List<Int> with the same elements;
        // for example, [1, 2] gives 31*(31*1+1)+2 = 994.
        override fun hashCode(): Int {
            var result = 1
            (start until end).forEach { i ->
                result = (31 * result) + array[i]
            }
            return result
        }

        override fun indexOf(element: Int): Int {
            (start until end).forEach { i ->
                if (array[i] == element) return i - start
            }
            return -1
        }

        override fun isEmpty(): Boolean = false

        override fun lastIndexOf(element: Int): Int {
            (end - 1 downTo start).forEach { i ->
                if (array[i] == element) return i - start
            }
            return -1
        }

        override fun set(index: Int, element: Int): Int {
            if (index < 0 || index >= size) throw IndexOutOfBoundsException()
            val oldValue = array[start + index]
            array[start + index] = element
            return oldValue
        }

        override fun spliterator(): Spliterator<Int> = Spliterators.spliterator(array, start, end, 0)

        // The indices are relative to this view and are shifted by start for the new view, which
        // shares the same backing array.
        override fun subList(fromIndex: Int, toIndex: Int): MutableList<Int> {
            if (fromIndex < 0 || toIndex > size || fromIndex > toIndex) throw IndexOutOfBoundsException()
            return if (fromIndex == toIndex) mutableListOf() else IntArraySubList(
                array,
                fromIndex + start,
                toIndex + start
            )
        }

        override fun toString(): String {
            val sb = StringBuilder(5 * size).append('[').append(array[start])
            (start + 1 until end).forEach {
                sb.append(", ").append(array[it])
            }
            return sb.append(']').toString()
        }

        companion object {
            private const val serialVersionUID = 0L
        }
    }
}
