/*
 * Mutable status: setErrorMsg clears validity, but setReadyToUse sets validity without clearing a
 * previous errMsg.
 */
package co.garrebex.mlstorekit

class MLStoreKitStatus {
    var errMsg: String? = null
    var isValid: Boolean = false

    fun setErrorMsg(msg: String) {
        errMsg = msg
        isValid = false
    }

    fun setReadyToUse() {
        isValid = true
    }
}
