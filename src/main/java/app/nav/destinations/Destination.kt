/*
 * Sealed, so every implementation must live in this package and module.
 */
package app.nav.destinations

import spec.BaseDestination

sealed interface Destination<T> : BaseDestination<T>
