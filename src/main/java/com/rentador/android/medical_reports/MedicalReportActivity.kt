/*
 * Fetches a user's medical reports and lists each one by name and creation date; a tap opens the
 * report's url with ACTION_VIEW. The base url, user id and token come from the intent. The base
 * url builds a MedicalReportService from the Retrofit that NetworkModule provides, and the other
 * two go into the request. The request runs on CommonPool and the result is shown on the UI
 * thread, with a message in place of the rows when the list is empty.
 */
package com.rentador.android.medical_reports

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiUtils.Either
import com.lanridor.guardian.NetworkModule
import com.rentador.android.R
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import unnamed.processRequest
import java.text.DateFormat
import java.util.Date

/** A user's medical reports (userId, authToken, from baseUrl); a report opens its document outside the app. */
class MedicalReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_reports)
        supportActionBar?.setTitle(R.string.title_medical_reports)
        val list = findViewById<RecyclerView>(R.id.recyclVw_reports)
        val message = findViewById<TextView>(R.id.txt_reports_message)
        list.layoutManager = LinearLayoutManager(this)
        // The Retrofit is built for the base url passed in the intent, so reports come from
        // whichever server the caller names.
        val service = NetworkModule(intent.getStringExtra("baseUrl")).providesRetrofit().create(MedicalReportService::class.java)
        launch(UI) {
            // async followed at once by await: the coroutine simply waits, off the UI thread, for
            // the one call.
            val result = async(CommonPool) {
                processRequest(service.getReports(intent.getStringExtra("userId"), intent.getStringExtra("authToken")))
            }.await()
            // A failure is shown as an empty list.
            val reports = if (result is Either.Right) result.b else emptyList()
            list.adapter = ReportsAdapter(reports)
            message.visibility = if (reports.isEmpty()) View.VISIBLE else View.GONE
            // Left picks the error text and Right the no-reports text. Either one is hidden
            // whenever there are rows.
            message.setText(if (result is Either.Left) R.string.text_reports_error else R.string.text_no_reports)
        }
    }

    private inner class ReportsAdapter(private val reports: List<MedicalReport>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = reports.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val report = reports[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = report.name
            // createdOn is formatted as a date in the default style, read as epoch milliseconds.
            // With no date, the second line is left blank.
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = report.createdOn?.let { DateFormat.getDateInstance().format(Date(it)) }
            holder.itemView.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(report.url))) }
        }
    }
}
