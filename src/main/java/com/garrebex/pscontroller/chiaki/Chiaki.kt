/*
 * Shared helpers and limits for controller input values.
 */
package com.garrebex.pscontroller.chiaki

/**
 * The sign is kept: maxAbs(-5, 3) gives -5, and a tie returns b.
 */
fun maxAbs(a: Short, b: Short) = if (Math.abs(a.toInt()) > Math.abs(b.toInt())) a else b

private const val CONTROLLER_TOUCHES_MAX = 2
