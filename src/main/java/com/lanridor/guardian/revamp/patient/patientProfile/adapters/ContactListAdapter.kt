/*
 * Shows one row per contact with the full name and mobile number. Tapping a row opens the phone
 * dialer with that number filled in. Each holder finds its three views once when it is created,
 * and each bind fills them for one position. The adapter keeps the list it was given and never
 * changes or re-notifies it.
 */
package com.lanridor.guardian.revamp.patient.patientProfile.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.models.ContactUIModel

class ContactListAdapter(val context: Context, private val contactList: List<ContactUIModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ContactViewHolder(
            LayoutInflater.from(context).inflate(R.layout.rv_item_contact, parent, false)
        )

    override fun getItemCount(): Int = contactList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ContactViewHolder, so this cast always holds.
        val v = holder as ContactViewHolder
        // First and last name are joined by one space, so "Ada" and "Lee" show as "Ada Lee".
        v.txtContactName.text =
            "${contactList[position].firstName} ${contactList[position].lastName}"
        v.txtContactNumber.text = contactList[position].mobile
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
        // for mobile "555123", the URI is tel:555123.
        v.lytContact.setOnClickListener {
            context.startActivity(
                Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:${contactList[position].mobile}"))
            )
        }
    }

    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each `!!` makes inflation fail at once if the row layout lacks that id, instead of
         * failing later during bind.
         */
        var txtContactName: TextView = itemView.findViewById<TextView>(R.id.txt_contactName)!!
        var txtContactNumber: TextView = itemView.findViewById<TextView>(R.id.txt_contactNumber)!!
        var lytContact: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.lyt_contactItem)!!
    }
}
