/*
 * Lists a patient's prescriptions fetched from MedicinesService, and each row shows who prescribed
 * it and when. patientId, assignerId and token are read lazily from the launching intent. They are
 * passed on to AddPrescriptionsActivityMedicine whenever a row or the add button opens a
 * prescription. onRefresh fetches off the main thread, then either replaces the whole list or
 * shows a message. It runs at creation, on pull-to-refresh, and when the prescription screen
 * returns RESULT_OK.
 */
package com.rentador.medicines.home_page

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiUtils.Either
import com.rentador.medicines.MedicinesLibrary
import com.rentador.medicines.MedicinesService
import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.addEditPRESCRIPTIONS.AddPrescriptionsActivityMedicine
import com.rentador.medicines.base_packages.MedicineBaseListActivity
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import unnamed.processRequest

/**
 * A patient's prescriptions; one opens with its medicines. A new one can be added when the medicine
 * settings allow it.
 */
class MedicineHomeActivity : MedicineBaseListActivity() {
    private val patientId by lazy { intent.getStringExtra("com.lanridor.medicineLibrary.user_id") }
    private val assignerId by lazy { intent.getStringExtra("ASSIGNERID") }
    /**
     * The token key is spelled differently from the user id key. Each key must match the caller's
     * key character for character, or the value reads as null.
     */
    private val token by lazy { intent.getStringExtra("com.lanridor.meicineLibrary.token") }
    private val adapter = PrescriptionsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medicine_home)
        supportActionBar?.title = intent.getStringExtra("com.lanridor.medicineLibrary.user_name")
        // This must come after setContentView, because it looks up the swipe layout by id.
        initializeViews()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The add button stays hidden unless the library's medicine settings allow adding
        // prescriptions.
        if (MedicinesLibrary.medicineSettings.canAddPrescription) {
            val fab = findViewById<FloatingActionButton>(R.id.fab)
            fab.visibility = View.VISIBLE
            fab.setOnClickListener { openPrescription(null) }
        }
        // The first load takes the same path as pull-to-refresh.
        onRefresh()
    }

    override fun onRefresh() {
        launch(UI) {
            // The request runs on CommonPool and is awaited inside the UI coroutine, so the views
            // below are only touched on the main thread.
            val result = async(CommonPool) { processRequest(MedicinesService.getApi().getPrescriptions(patientId, token)) }.await()
            when (result) {
                is Either.Right -> if (result.b.isEmpty()) {
                    showError(getString(R.string.text_no_prescriptions), R.drawable.ic_no_medicines)
                } else {
                    // clear = true replaces the old rows instead of appending to them, so repeated
                    // refreshes never duplicate prescriptions.
                    adapter.addItemstoList(true, result.b.toMutableList())
                    adapter.notifyDataSetChanged()
                    showResults()
                }
                is Either.Left -> showError(getString(R.string.text_medicines_error), R.drawable.ic_no_medicines)
            }
        }
    }

    /** Opens a prescription, or a new one when there is none. */
    private fun openPrescription(prescription: Prescription?) {
        // AddPrescriptionEditMode is true only for a new prescription. The prescription itself
        // goes as MEDICINE_IDS and is null for a new one.
        startActivityForResult(Intent(this, AddPrescriptionsActivityMedicine::class.java)
                .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                .putExtra("com.lanridor.meicineLibrary.token", token)
                .putExtra("ASSIGNERID", assignerId)
                .putExtra("AddPrescriptionEditMode", prescription == null)
                .putExtra("MEDICINE_IDS", prescription), REQUEST_PRESCRIPTION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the prescription screen reloads the list. A cancelled screen
        // leaves it as it was.
        if (requestCode == REQUEST_PRESCRIPTION && resultCode == RESULT_OK) onRefresh()
    }

    /**
     * Inner, so it can call the activity's getString and openPrescription. It starts with no list
     * until the first successful refresh.
     */
    private inner class PrescriptionsAdapter : MedicineBaseRecyclerviewAdapter<Prescription, RecyclerView.ViewHolder>(null) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val prescription = getItem(position)
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = getString(R.string.prescribed_by) + " " + prescription.prescribed_by
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = getString(R.string.prescribed_on) + " " + prescription.prescribed_on
            // The click opens the prescription captured at bind time, not one looked up by
            // position later.
            holder.itemView.setOnClickListener { openPrescription(prescription) }
        }
    }

    companion object {
        /**
         * The request code for the prescription screen, checked in onActivityResult.
         */
        private const val REQUEST_PRESCRIPTION = 1102
    }
}
