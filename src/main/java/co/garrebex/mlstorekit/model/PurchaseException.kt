/*
 * A purchase error with only a message; it extends IllegalArgumentException.
 */
package co.garrebex.mlstorekit.model

class PurchaseException(message: String) : IllegalArgumentException(message)
