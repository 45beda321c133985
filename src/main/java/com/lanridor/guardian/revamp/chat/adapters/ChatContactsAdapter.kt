/*
 * Lists patients in a RecyclerView, each row showing the patient's name above a horizontal
 * WrapContentViewPager of that patient's contacts. Every bind gives the pager a new
 * ContactListAdapter carrying userId and xToken, which that adapter passes on when a contact is
 * tapped. A touch listener stops dragging when a pager holds three or fewer contacts.
 */
package com.lanridor.guardian.revamp.chat.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentador.android.views.viewpager.WrapContentViewPager
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.chat.models.PatientContactListUIModel

class ChatContactsAdapter(val userId: String,
                          val xToken: String,
                          val context: Context,
                          var contactItems: List<PatientContactListUIModel>) : RecyclerView.Adapter<ChatContactsAdapter.ContactItemHolder>() {

    class ContactItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtPatientContactTitle: TextView = itemView.findViewById<TextView>(R.id.txt_patientContactTitle)!!
        var vwPagerContactList: WrapContentViewPager = itemView.findViewById<WrapContentViewPager>(R.id.vwPager_contactList)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatContactsAdapter.ContactItemHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.patient_contact_header_item, parent, false)
        return ContactItemHolder(view)
    }

    override fun getItemCount(): Int {
        return contactItems.size
    }

    /**
     * Appends in place, so contactItems must really be an ArrayList for the cast to succeed;
     * notifyDataSetChanged then rebinds every row.
     */
    fun addItems(items: List<PatientContactListUIModel>) {
        (contactItems as ArrayList).addAll(items)
        notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ContactItemHolder, position: Int) {
        holder.txtPatientContactTitle.text = contactItems[position].patientDetails.name
        holder.vwPagerContactList.adapter = ContactListAdapter(userId, xToken, contactItems[position].contactList)
        holder.vwPagerContactList.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // disable swipe
                if (holder.vwPagerContactList.adapter!!.count <= 3) {
                    when (event!!.action) {
                        MotionEvent.ACTION_MOVE -> return true
                    }
                }
                return false
            }
        })
    }
}
