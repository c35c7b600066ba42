/*
 * Exception whose message is required and overrides the inherited one.
 */
package co.garrebex.fluttv.error

class DeviceNotFoundException(override val message: String) : Exception(message)
