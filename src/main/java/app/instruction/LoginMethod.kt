/*
 * Four login method constants: Connect, OnlineId, Pin and All.
 */
package app.instruction

enum class LoginMethod {
    Connect,
    OnlineId,
    Pin,
    All
}
