/*
 * Declares the two navigation targets, Home and Settings.
 */
package remote.control

enum class NavTarget {
    Home,
    Settings
}
