/*
 * Reports the outcome of an operation as a success or error message.
 */
package analytics2

interface EventCallback {
	fun onSuccess(message: String)
	fun onError(message: String)
}
