/*
 * Passes the stored text and flags, with the lowest bit forced on, to HtmlLabel.show along with
 * the given composer.
 */
package app.ui.label

import androidx.activity.q_2
import html.HtmlLabel
import s0.k_2

class LabelContentLambda(
    private val text: String,
    private val flags: Int
) :
    (k_2, Int) -> Unit {
    override fun invoke(composer: k_2, changed: Int) {
        HtmlLabel.show(q_2.u(flags or 1), composer, text)
    }
}
