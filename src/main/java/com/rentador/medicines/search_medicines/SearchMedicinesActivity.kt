/*
 * Searches medicines by name through MedicinesService and lists the matches. Picking one opens
 * NewAddMedicineActivity with that medicine, and that screen's OK result is passed back unchanged
 * to whoever started this one. The search runs on CommonPool, and the list and message are updated
 * on the UI thread. The caller's MED_REQUEST_CODE is reused as the request code for
 * NewAddMedicineActivity.
 */
package com.rentador.medicines.search_medicines

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apiUtils.Either
import com.rentador.medicines.MedicinesService
import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.base_packages.MedicineBaseRecyclerviewAdapter
import com.rentador.medicines.helpers.MedConstants
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import unnamed.processRequest

/**
 * Finds a medicine by name; the one picked gets its doses in NewAddMedicineActivity and goes back
 * to the caller as MEDICINEDATA.
 */
class SearchMedicinesActivity : AppCompatActivity() {
    private val token by lazy { intent.getStringExtra("com.lanridor.meicineLibrary.token") }
    private val requestCode by lazy {
        // Falls back to REQUESTCODE_ADD_PRESCRIPTION_MEDICINE (1101) when the caller passes no
        // MED_REQUEST_CODE.
        intent.getIntExtra("MED_REQUEST_CODE", MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE)
    }
    private val search by lazy { findViewById<EditText>(R.id.edt_search) }
    private val message by lazy { findViewById<TextView>(R.id.txt_search_message) }
    private val adapter = ResultsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_medicines)
        supportActionBar?.setTitle(R.string.add_medicine)
        val list = findViewById<RecyclerView>(R.id.recyclVw_medicines)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A search runs only when the button is pressed, not on every keystroke.
        findViewById<View>(R.id.btn_search).setOnClickListener { search() }
    }

    private fun search() {
        // The name is trimmed, so a name of only spaces counts as empty and is rejected before any
        // request is made.
        val name = search.text.toString().trim()
        if (name.isEmpty()) {
            search.error = getString(R.string.text_type_medicine_name)
            return
        }
        launch(UI) {
            val result = async(CommonPool) { processRequest(MedicinesService.getApi().searchMedicines(name, token)) }.await()
            // A failed request is treated as no results, so the list is cleared in both cases
            // rather than keeping the previous matches.
            val found = if (result is Either.Right) result.b else emptyList()
            adapter.addItemstoList(true, found.toMutableList())
            adapter.notifyDataSetChanged()
            // The message shows only when nothing was found. Its text tells a failure from an
            // empty result: an Either.Left gives text_medicines_error, and a Right with an empty
            // list gives text_no_medicine_found.
            message.visibility = if (found.isEmpty()) View.VISIBLE else View.GONE
            message.setText(if (result is Either.Left) R.string.text_medicines_error else R.string.text_no_medicine_found)
        }
    }

    private fun pick(medicine: MedicineUIModel) {
        // Opens with MEDICINEMODE 0 and the picked medicine as MEDICINEDATA. The request code is
        // the caller's, so onActivityResult checks only the result code and the data.
        startActivityForResult(Intent(this, NewAddMedicineActivity::class.java)
                .putExtra("MEDICINEMODE", 0)
                .putExtra("MEDICINEDATA", medicine), requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result with data is forwarded as the same Intent and closes this screen. A cancel
        // keeps the search open for another pick.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private inner class ResultsAdapter : MedicineBaseRecyclerviewAdapter<MedicineUIModel, RecyclerView.ViewHolder>(null) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val medicine = getItem(position)
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = medicine.name
            // The medicine is captured at bind time, so a click always picks the item shown in
            // that row.
            holder.itemView.setOnClickListener { pick(medicine) }
        }
    }
}
