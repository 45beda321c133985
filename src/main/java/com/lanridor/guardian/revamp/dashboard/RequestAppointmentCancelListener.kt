/*
 * A dialog click listener that only shows a short "Cancelled" toast through the base context of
 * the given dashboard activity.
 */
package com.lanridor.guardian.revamp.dashboard

import android.content.DialogInterface
import android.widget.Toast

internal class RequestAppointmentCancelListener(private val activity: DashboardActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        Toast.makeText(activity.baseContext, "Cancelled", Toast.LENGTH_SHORT).show()

    }
}
