/*
 * Contract through which tap handlers hand off a click callback instead of running it.
 */
package app.media

interface ClickRegistrar {
    fun register(callback: ClickCallback)
}
