/*
 * Kinds of media item that LocalMedia.mediaType can hold.
 */
package app.media2

enum class MediaType {IMAGE, VIDEO , AUDIO}
