/*
 * Sets a StyledTextView's text to the stored string passed through b_2.a with a flag argument of
 * 0.
 */
package app.ui.label

import t3.b_2
import widget.StyledTextView

class TextSetter(private val text: String) : (StyledTextView) -> Unit {
    override fun invoke(styledTextView: StyledTextView) {
        styledTextView.text = b_2.a(text, 0)
    }
}
