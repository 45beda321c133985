/*
 * Edits the doses of the medicine passed in MEDICINEDATA. The first schedule fills in the dosage
 * and unit, and all the times are joined into one comma-separated text. save validates the input,
 * builds one schedule per time with the same dosage and unit, and returns a copy of the medicine
 * through setResult.
 */
package com.rentador.medicines.addEditMEDICINE

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rentador.medicines.R

/**
 * Sets a medicine's doses: one dosage and unit, taken at each of the given times (or whenever
 * needed without times). Returns the medicine as MEDICINEDATA, with MEDICINE_POSITION when it
 * came with one.
 */
class NewAddMedicineActivity : AppCompatActivity() {
    /**
     * MEDICINEDATA must be present: onCreate reads medicine.name straight away.
     */
    private val medicine by lazy { intent.getParcelableExtra<MedicineUIModel>("MEDICINEDATA") }
    private val dosage by lazy { findViewById<EditText>(R.id.edt_dosage) }
    private val unit by lazy { findViewById<EditText>(R.id.edt_unit) }
    private val times by lazy { findViewById<EditText>(R.id.edt_times) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_add_medicine)
        // MEDICINEMODE 1 gives the edit title; any other value, or no extra, gives the add title.
        supportActionBar?.setTitle(if (intent.getIntExtra("MEDICINEMODE", 0) == 1) R.string.edit_medicine else R.string.add_medicine)
        findViewById<TextView>(R.id.txt_medicine_name).text = medicine.name
        // Only the first schedule's dosage and unit are shown, so different values in later
        // schedules are replaced on save.
        val first = medicine.schedules?.firstOrNull()
        dosage.setText(first?.dosage)
        unit.setText(first?.unit)
        // Schedules without a time are skipped. For example, times 08:00 and 20:00 show as "08:00,
        // 20:00".
        times.setText(medicine.schedules.orEmpty().mapNotNull { it.time }.joinToString(", "))
        findViewById<View>(R.id.btn_save_medicine).setOnClickListener { save() }
    }

    private fun save() {
        val dose = dosage.text.toString().trim()
        val doseUnit = unit.text.toString().trim()
        // Blank entries are dropped, so "08:00, ,20:00" gives ["08:00","20:00"].
        val doseTimes = times.text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // Only the dosage is required; the unit may be empty.
        if (dose.isEmpty()) {
            dosage.error = getString(R.string.text_required)
            return
        }
        // matches needs the whole entry to fit: hours 0–23 with one or two digits, minutes with
        // two. "8:30" and "23:59" pass; "24:00" and "8:5" fail.
        if (doseTimes.any { !it.matches(Regex("([01]?\\d|2[0-3]):[0-5]\\d")) }) {
            times.error = getString(R.string.text_time_format)
            return
        }
        // With no times there is a single untimed schedule with no summary. Otherwise each time
        // gets its own summary text.
        val schedules = if (doseTimes.isEmpty()) listOf(Schedules(null, dose, doseUnit, null))
        else doseTimes.map { Schedules(it, dose, doseUnit, getString(R.string.schedule_summary, dose, doseUnit, it)) }
        // copy keeps id, medicineId and name, and replaces only the schedules.
        val result = Intent().putExtra("MEDICINEDATA", medicine.copy(schedules = schedules))
        // The position is sent back only when one came in, so the caller can tell an edit from an
        // add.
        if (intent.hasExtra("MEDICINE_POSITION")) result.putExtra("MEDICINE_POSITION", intent.getIntExtra("MEDICINE_POSITION", 0))
        setResult(RESULT_OK, result)
        finish()
    }
}
