/*
 * Lets app.logging code refer to logging.Logger2 by this package's name.
 */
package app.logging

typealias Logger2 = logging.Logger2
