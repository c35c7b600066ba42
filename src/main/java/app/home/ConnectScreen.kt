/*
 * Exposes the card content that HomeScreen's ad banner shows while no device is connected.
 */
package app.home

import androidx.compose.runtime.Composable

val connectScreenContent: @Composable () -> Unit = ConnectScreenLambda.instance
