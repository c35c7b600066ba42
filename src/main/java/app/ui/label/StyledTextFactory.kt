/*
 * Builds a new StyledTextView for the given context with black text, the sf_pro_regular font
 * resource and a 14sp size.
 */
package app.ui.label

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import m3.f_2
import ps.remote.play.playstation.controller.games.R
import widget.StyledTextView

object StyledTextFactory : (Context) -> StyledTextView {
    override fun invoke(context: Context): StyledTextView =
        StyledTextView(context, null).apply {
            setTextColor(Color.BLACK)
            typeface = f_2.a(R.font.sf_pro_regular, context)
            // SP units scale with the user's font-size setting, unlike plain pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
}
