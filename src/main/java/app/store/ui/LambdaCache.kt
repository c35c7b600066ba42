/*
 * Shares two no-op composable lambdas, one taking a list.
 */
package app.store.ui

import androidx.compose.runtime.Composable

object LambdaCache {
    val listContentLambda: @Composable (List<Any?>) -> Unit = {}
    val contentLambda: @Composable () -> Unit = {}
}
