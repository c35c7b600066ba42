/*
 * Lists the supported store regions, each with a display name, locale-style code and short label.
 * It resolves a region from its code, so fromCode("pt-br") yields BR, and maps each region to a
 * flag drawable.
 */
package co.garrebex.psstore.v2.model

import co.garrebex.psstore.R

enum class StoreRegion(val title: String, val code: String, val abbreviation: String) {
    US("United States", "en-us", "US"),
    JP("Japan", "ja-jp", "JP"),
    UK("United Kingdom", "en-gb", "UK"),
    BR("Brazil", "pt-br", "BR"),
    SP("Spanish", "es-es", "ES"),
    KR("South Korea", "ko-kr", "KR");

    companion object {
        // Falls back to US when no region matches the code
        fun fromCode(code: String): StoreRegion =
            StoreRegion.values().find { it.code == code } ?: US
    }

    /**
     * The when has no else branch, so a new region fails to compile until it gets a flag here.
     */
    @androidx.annotation.DrawableRes
    fun flagRes(): Int = when (this) {
        US -> R.drawable.flag_us
        JP -> R.drawable.flag_jp
        UK -> R.drawable.flag_gb
        BR -> R.drawable.flag_br
        SP -> R.drawable.flag_es
        KR -> R.drawable.flag_kr
    }
}
