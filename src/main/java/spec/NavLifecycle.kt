package spec

/** Callbacks a destination gets when its screen enters and leaves the composition. */
interface NavLifecycle {
    fun onEnter()
    fun onExit()
}
