/*
 * Two command kinds, LISTAPP and NONE, carrying no attached data.
 */
package co.garrebex.fluttv.service.firetv

enum class CommandType {
    LISTAPP, NONE
}
