/*
 * Load request arguments: context, ad-unit IDs, a background colour defaulting to white, and an
 * orientation flag.
 */
package co.garrebex.mladkit_core.model

import android.content.Context
import android.graphics.Color

data class LoadAdParams(
	val context: Context,
	val adUnitIds: List<String>,
	val backgroundColor: Int = Color.WHITE,
	val hasOrientation: Boolean = false,
)
