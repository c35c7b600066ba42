/*
 * Wraps a click lambda as its own type; invoking it runs the wrapped lambda.
 */
package app.media

class ClickCallback(private val callback: () -> Unit) : () -> Unit by callback
