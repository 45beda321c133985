/*
 * Shows the appointments list for one patient. The activity's view model is switched to that
 * patient, and then the list fragment is added.
 */
package com.lanridor.guardian.revamp.patient.appointments

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.lanridor.guardian.appointments.AppointmentFragment
import com.lanridor.guardian.appointments.AppointmentViewModel

/**
 * All appointments of one patient (extras "userID" and "xToken"), in the appointments list.
 */
class AllAppointmentsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val patientId = intent.getStringExtra("userID")
        // Runs on every create, so the view model holds this intent's patient id and token even
        // after a recreate.
        ViewModelProviders.of(this).get(AppointmentViewModel::class.java)
                .showPatient(patientId, intent.getStringExtra("xToken"))
        // After a recreate the fragment manager restores the fragment itself, so adding it again
        // would put a second list on screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, AppointmentFragment.newInstance(patientId)).commit()
        }
    }
}
