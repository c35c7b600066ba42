/*
 * Maps a fixed set of regions to numeric codes, short region names and flag drawables.
 */
package co.garrebex.psstore.model

import co.garrebex.psstore.R

enum class RegionCode(val code: Int) {
    USA(5),
    Japan(17),
    Brazil(13),
    Spain(20),
    UK(6),
    Norway(49);

    /**
     * Each when lists every constant, so adding a constant will not compile until both this and
     * getFlag cover it.
     */
    fun getRegionName(): String {
        return when (this) {
            USA -> "US"
            Japan -> "JP"
            Brazil -> "BR"
            Spain -> "ES"
            UK -> "UK"
            Norway -> "NO"
        }
    }

    fun getFlag(): Int {
        return when (this) {
            USA -> R.drawable.flag_us
            Japan -> R.drawable.flag_jp
            Brazil -> R.drawable.flag_br
            Spain -> R.drawable.flag_es
            UK -> R.drawable.flag_gb
            Norway -> R.drawable.flag_no
        }
    }

    companion object {
        /**
         * Linear search by code. For example, from(13) gives Brazil, and a code matching no
         * constant throws NoSuchElementException.
         */
        fun from(findValue: Int): RegionCode = values().first { it.code == findValue }
    }
}
