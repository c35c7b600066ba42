/*
 * Builds a TouchpadView that fills its parent in both directions, as a (Context) -> View factory
 * such as AndroidView accepts.
 */
package controller.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.discovery.TouchpadView

object ControllerViewFactory : (Context) -> View {

	override fun invoke(context: Context): View = TouchpadView(context).apply {
		layoutParams = ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		)
	}
}
