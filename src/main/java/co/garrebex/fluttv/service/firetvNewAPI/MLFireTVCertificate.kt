package co.garrebex.fluttv.service.firetvNewAPI

/**
 * Mutable data class holding an API key and a client token.
 */
data class MLFireTVCertificate(
    var apiKey: String = "0987654321",
    var clientToken: String = "",
)
