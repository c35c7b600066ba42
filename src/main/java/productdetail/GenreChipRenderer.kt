/*
 * Builds a modifier, emits one layout node through a fixed sequence of composer calls, and then
 * emits a text element with the genre's name, using a style derived from the theme's label style.
 * The whole body is bypassed when the skip check passes.
 */
package productdetail

import co.garrebex.psstore.model.ProductDetail
import s0.k_2 as Composer
import theme.AppTheme

/** Lazy list item content that draws the genre at the given index of [productDetail] in a rounded box. */
class GenreChipRenderer(
  val productDetail: ProductDetail
) : Function4<c0.b_2, Int, Composer, Int, Unit> {

    override fun invoke(lazyItemScope: c0.b_2, index: Int, composer: Composer, changed: Int) {
        // If the 0x70 bits of changed are clear, 32 or 16 is ORed in, depending on
        // composer.q(index). For example, changed=0 with q true gives dirty=32.
        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.q(index)) 32 else 16) else changed
        // Skip when nothing changed and the composer allows skipping.
        if ((dirty and 0x2d1) == 144 && composer.b()) {
            composer.k()
            return
        }
        // The index comes straight from the caller and is used unchecked against genres.
        val genre = productDetail.genres[index]
        val modifier = androidx.compose.foundation.layout.f_2.g(
            androidx.compose.foundation.c_2.c(
                kotlin.jvm.internal.j0_2.e(androidx.compose.ui.e_2.a_2.b, i0.g.a(8.0f)),
                l1.w_2.b(androidx.compose.ui.platform.n2_2.c(4281746794L), 0.7f)
            ),
            8.0f
        )
        composer.B(733328855)
        val measurePolicy = b0.k_2.c(f1.a_2.a_3.a, false, composer)
        composer.B(-1323940314)
        val compositeKeyHash = composer.I()
        val localMap = composer.c()
        val nodeFactory = a2.e_2.a_2.b_5
        val materializer = y1.t_2.b(modifier)
        // When v() is not an s0.d_2, a2.d0_2.q() runs before the node is emitted.
        if (composer.v() !is s0.d_2) {
            a2.d0_2.q()
        }
        composer.j()
        // Whether u(nodeFactory) or d() runs depends on s(), and the same s() result also forces
        // the key hash write below.
        if (composer.s()) {
            composer.u(nodeFactory)
        } else {
            composer.d()
        }
        s0.w3_2.a(composer, measurePolicy, a2.e_2.a_2.f_4)
        s0.w3_2.a(composer, localMap, a2.e_2.a_2.e_4)

        val setCompositeKeyHash = a2.e_2.a_2.i
        // The hash read earlier is rewritten only when s() holds or C() differs from it.
        if (composer.s() || composer.C() != compositeKeyHash) {
            b0.c_2.f(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }

        materializer.invoke(s0.x2_2(composer), composer, 0)
        composer.B(2058660585)

        val style = h2.z_2.c(
            16777213, 0L, kotlin.jvm.internal.j0_2.r(14.0f), 0L,
            AppTheme.typography().labelStyle, null, null
        )
        // The genre name is the only non-default argument apart from the style.
        m0.b7_2.b(
            genre.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            style, composer, 0, 0, 65534
        )
        com.apm.insight.e.b.c_2.f(composer)
    }
}
