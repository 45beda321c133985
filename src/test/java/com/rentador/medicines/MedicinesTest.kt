/*
 * Robolectric tests of the medicines module against a local Backend shared by the whole class.
 * openPrescription builds the patient's medicines home and waits for its two prescription rows. It
 * then clicks one, builds the prescription screen from the Intent the home started for a result,
 * and waits until a named medicine is listed. The two screen tests set MedicinesLibrary's five
 * settings first and check what may be added, edited or deleted. The last test binds the schedule
 * adapter directly and reads the text each row gets.
 */
package com.rentador.medicines

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import backend.Backend
import com.lanridor.guardian.idleUntil
import com.lanridor.guardian.signInGuardian
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.addEditMEDICINE.Schedules
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.rentador.medicines.home_page.MedicineHomeActivity
import com.rentador.medicines.patientMEDICINES.ScheduleMedicinesExpandedAdapterMedicine
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MedicinesTest {
    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Collects every TextView's text depth-first, so Buttons and EditTexts count too, in screen
     * order. Only views that are not TextViews are left out, so a TextView with no text still adds
     * an empty entry.
     */
    private fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else listOfNotNull((view as? TextView)?.text?.toString())

    /** The patient's medicines home as the profile opens it, then the prescription in row `row`. */
    private fun openPrescription(row: Int, until: String): Pair<MedicineHomeActivity, AddPrescriptionsActivityMedicine> {
        val session = signInGuardian()
        // The extras give the patient id, the signed-in user as assigner, the session token and
        // the patient's name.
        val home = Robolectric.buildActivity(MedicineHomeActivity::class.java, Intent()
                .putExtra("com.lanridor.medicineLibrary.user_id", "5c0000000000000000000101")
                .putExtra("ASSIGNERID", session.userId)
                .putExtra("com.lanridor.meicineLibrary.token", session.id)
                .putExtra("com.lanridor.medicineLibrary.user_name", "Arthur Moreno")).setup().get()
        // The home lists two prescriptions; row picks which one is clicked.
        idleUntil { home.recyclerView.childCount == 2 }
        home.recyclerView.getChildAt(row).performClick()
        val prescription = Robolectric.buildActivity(AddPrescriptionsActivityMedicine::class.java,
                shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        // Medicines load after setup, so the caller passes a name that appears only once the list
        // is filled. For example, row 0 waits for Lisinopril, the second medicine in the list
        // asserted below.
        idleUntil { texts(prescription.recyclerView).contains(until) }
        return home to prescription
    }

    @Test
    fun readOnlyPrescriptionShowsItsMedicinesWithSchedules() {
        // The settings are set before any screen is built. With all five false, the add button,
        // the delete button and the row click are all expected to do nothing.
        MedicinesLibrary.setMedicineSettings(MedicinesLibrary.MedicineSettings(false, false, false, false, false))
        val (home, prescription) = openPrescription(0, "Lisinopril")
        // Each medicine's name is followed by one line per schedule, in list order.
        assertEquals(listOf("Metformin", "500 mg every day at 08:00", "500 mg every day at 20:00", "Lisinopril", "10 mg every day at 13:00"),
                texts(prescription.recyclerView))
        // Nothing may be added, edited or deleted.
        assertEquals(View.GONE, home.findViewById<View>(R.id.fab).visibility)
        val row = prescription.recyclerView.getChildAt(0)
        assertEquals(View.GONE, row.findViewById<View>(R.id.btn_delete_medicine).visibility)
        row.performClick()
        // Null means the click started no activity for a result, so the editor was not opened.
        assertNull(shadowOf(prescription).nextStartedActivityForResult)
    }

    @Test
    fun allowedSettingsOpenTheEditorAndDeleteOnTheBackend() {
        MedicinesLibrary.setMedicineSettings(MedicinesLibrary.MedicineSettings(true, true, true, true, true))
        val (home, prescription) = openPrescription(1, "Paracetamol syrup")
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fab).visibility)
        val row = prescription.recyclerView.getChildAt(0)
        row.performClick()
        // With every setting on, clicking a row starts the medicine editor for a result.
        assertEquals(NewAddMedicineActivity::class.java.name, shadowOf(prescription).nextStartedActivityForResult.intent.component!!.className)

        row.findViewById<View>(R.id.btn_delete_medicine).performClick()
        // The delete goes through the backend, and the error view turning visible signals that the
        // list is now empty. The backend's copy of the prescription opened from row 1 must then
        // hold no medicines.
        idleUntil { prescription.findViewById<View>(R.id.txt_error).visibility == View.VISIBLE }
        assertEquals(0, backend.find("prescriptions", "5c0000000000000000000202")!!.getAsJsonArray("medicines").size())
        assertEquals("No medicines in this prescription", prescription.findViewById<TextView>(R.id.txt_error).text.toString())
    }

    @Test
    fun todaysScheduleTellsThePartOfTheDay() {
        // Expected rows: 07:30 gives morning, 12:00 afternoon, 16:00 evening and 03:00 night, each
        // written as amount, space, unit. The entry with no time joins amount and unit and adds
        // "per consumption", as in 5ml.
        val adapter = ScheduleMedicinesExpandedAdapterMedicine(mutableListOf(
                Schedules("07:30", "1", "tablet", null), Schedules("12:00", "1", "tablet", null),
                Schedules("16:00", "1", "tablet", null), Schedules("03:00", "1", "tablet", null), Schedules(null, "5", "ml", null)))
        // Set before binding, because the part-of-day wording for today's list is what this test
        // checks.
        adapter.isToday = true
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Each position is bound into a fresh holder outside any RecyclerView; the FrameLayout
        // only serves as the parent for inflation.
        val shown = (0 until adapter.itemCount).map {
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, it)
            holder.schedule.text.toString()
        }
        assertEquals(listOf("1 tablet in the morning", "1 tablet in the afternoon", "1 tablet in the evening",
                "1 tablet in the night", "5ml per consumption"), shown)
    }
}
