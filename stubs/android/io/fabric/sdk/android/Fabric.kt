/*
 * Stand-in for Fabric (io.fabric.sdk.android), which is not served: it keeps the kits it is
 * given and reports nothing anywhere.
 */
package io.fabric.sdk.android

import android.content.Context

abstract class Kit

object Fabric {
    val kits = mutableListOf<Kit>()

    @JvmStatic
    fun with(context: Context, vararg kits: Kit) {
        this.kits.addAll(kits)
    }
}
