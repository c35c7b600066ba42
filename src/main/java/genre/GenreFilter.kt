/*
 * Copies only the g-typed elements returned by y() into a new ArrayList.
 */
package genre

import nt.d_2
import nt.g

fun d_2.filterGenres(): ArrayList<g> {
    return y().filterIsInstanceTo(ArrayList<g>())
}
