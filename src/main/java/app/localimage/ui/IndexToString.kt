package app.localimage.ui

/** Maps list indexes to stable list keys. */
object IndexToString {

    /**
     * Keys are the list position as text, so each index gets its own unique key.
     */
    val instance = { index: Int -> index.toString() }
}
