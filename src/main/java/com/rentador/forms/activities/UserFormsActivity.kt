/*
 * Loads a patient's forms with the AUTHTOKEN extra and lists them by name and creation date.
 * Tapping a form opens ActionItemFormActivity with the form's id, the patient and the editable
 * flag. The request runs in CommonPool, and its result sets both the list and the message from a
 * UI coroutine.
 */
package com.rentador.forms.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiUtils.Either
import com.rentador.forms.Form
import com.rentador.forms.FormConstants
import com.rentador.forms.FormsService
import com.rentador.forms.R
import com.rentador.forms.intervention_form.ActionItemFormActivity
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import unnamed.Networking
import unnamed.processRequest
import java.text.DateFormat
import java.util.Date

/** A patient's forms; each opens with its answers, editable as this screen was told. */
class UserFormsActivity : AppCompatActivity() {
    /**
     * Read once, on first use, and shared by the request and by each opened form.
     */
    private val patientId by lazy { intent.getStringExtra(FormConstants.PATIENTID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_forms)
        supportActionBar?.setTitle(R.string.title_assessments)
        val list = findViewById<RecyclerView>(R.id.recyclVw_forms)
        val message = findViewById<TextView>(R.id.txt_forms_message)
        list.layoutManager = LinearLayoutManager(this)
        launch(UI) {
            val result = async(CommonPool) {
                // A new FormsService is created for each load, at Networking.baseUrl.
                processRequest(FormsService.create(Networking.baseUrl).getUserForms(patientId, intent.getStringExtra(FormConstants.AUTHTOKEN)))
            }.await()
            // A failure is treated as an empty list, so an adapter is always set.
            val forms = if (result is Either.Right) result.b else emptyList()
            list.adapter = FormsAdapter(forms)
            message.visibility = if (forms.isEmpty()) View.VISIBLE else View.GONE
            // The text tells failure from an empty success. Because a failure gives an empty list,
            // the error text is always visible when it is chosen.
            message.setText(if (result is Either.Left) R.string.text_forms_error else R.string.text_no_forms)
        }
    }

    private fun open(form: Form) {
        startActivity(Intent(this, ActionItemFormActivity::class.java)
                .putExtra(FormConstants.FORMID, form.id)
                .putExtra(FormConstants.PATIENTID, patientId)
                .putExtra(FormConstants.IS_EDITABLE_KEY, intent.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, false)))
    }

    /**
     * Declared inner so that its row listeners can call the activity's open.
     */
    private inner class FormsAdapter(private val forms: List<Form>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = forms.size

        /**
         * simple_list_item_2 supplies the text1 and text2 views that onBindViewHolder fills.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val form = forms[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = form.name
            // createdOn is taken as epoch milliseconds and formatted in the default locale's date
            // style. When it is null the second line is empty.
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = form.createdOn?.let { DateFormat.getDateInstance().format(Date(it)) }
            // The listener is set again on every bind, so a recycled row opens the form it now
            // shows.
            holder.itemView.setOnClickListener { open(form) }
        }
    }
}
