/*
 * A single stateless click listener whose onClick does nothing.
 */
package com.lanridor.guardian.revamp.patient.timeline

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
