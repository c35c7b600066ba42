package co.garrebex.fluttv.service.roku.data

/// Media item with a remote URL
data class MediaRoku(
    val id: String?,
    val title: String?,
    val url: String?,
    val type: MediaRokuType?,
    val duration: Int? = 0,
    val thumbnail: String? = "",
    val mimeType: String? = "",
    val artist: String? = "",
    var angle: Int? = 0,
    var isInitialized: Boolean? = true
) {

}
