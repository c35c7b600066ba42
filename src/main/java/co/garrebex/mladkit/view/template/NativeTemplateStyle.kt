package co.garrebex.mladkit.view.template

import android.graphics.drawable.ColorDrawable

/**
 * Look of a native ad template. A null value keeps what the template layout defines.
 */
data class NativeTemplateStyle(
    val mainBackgroundColor: ColorDrawable? = null,
)
