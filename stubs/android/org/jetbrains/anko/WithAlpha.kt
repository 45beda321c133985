/*
 * Stand-in for the one Anko helper this code calls (Anko is not served here): a colour with its
 * alpha replaced.
 */
package org.jetbrains.anko

/** This colour with the given alpha (0-255). */
fun Int.withAlpha(alpha: Int): Int = (this and 0x00FFFFFF) or ((alpha and 0xFF) shl 24)
