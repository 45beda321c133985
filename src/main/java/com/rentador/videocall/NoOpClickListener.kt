/*
 * A single shared click listener that ignores every click.
 */
package com.rentador.videocall

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) = Unit
}
