/*
 * No-op options lambda; navigate() defaults to it, leaving navigation options unset.
 */
package navigation2

import androidx.navigation.NavOptionsBuilder

val EmptyNavOptionsBuilder: NavOptionsBuilder.() -> Unit = {}
