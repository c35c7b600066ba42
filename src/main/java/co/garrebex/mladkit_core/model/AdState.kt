/*
 * Mutable showing and loading flags plus a retry countdown.
 */
package co.garrebex.mladkit_core.model

open class AdState(
	var isShowing: Boolean = false,
	var isLoading: Boolean = false,
	private val maxAdRetry: Int = 3,
) {
	/**
	 * Starts at 0, so isReadyRetry stays false until resetRetryAd sets it to maxAdRetry.
	 */
	private var countRetry = 0

	fun countRetryAd() {
		countRetry--
	}

	fun isReadyRetry() = countRetry > 0

	fun resetRetryAd() {
		countRetry = maxAdRetry
	}

	override fun toString(): String {
		return "AdState(isShowing=$isShowing, isLoading=$isLoading, maxAdRetry=$maxAdRetry, countRetry=$countRetry)"
	}
}
