/*
 * Shows each patient in a list as a card with name, relation and avatar, and gives each card three
 * actions: a video call, a phone call and opening the patient's home screen. The video call is
 * handed to the constructor's callback with the patient's id and name. The phone call is placed
 * only when CALL_PHONE is granted; otherwise it asks for that permission. Tapping the card opens
 * PatientHomeActivity with the row's index and the patient. Rows are read from patientsList by
 * position, and getItemCount reports that list's size.
 */
package com.lanridor.guardian.revamp.dashboard.adapters

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.rentador.android.views.CircleImageView
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.CTConstants
import com.lanridor.guardian.revamp.models.PatientUIModel
import com.lanridor.guardian.revamp.patient.PatientHomeActivity
import com.squareup.picasso.Picasso

import java.util.ArrayList

class HomePatientsAdapter(
    var context: Context,
    var patientsList: ArrayList<PatientUIModel>,
    private val videoCallFunction: (patientId: String, userName: String) -> Unit
) : RecyclerView.Adapter<HomePatientsAdapter.ViewHolder>() {

    /** Holds references to the views of each RecyclerView item */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val txtPatientName: TextView = itemView.findViewById(R.id.txt_patientName)
        val txtPatientRelation: TextView = itemView.findViewById(R.id.txt_patientRelation)
        val imgPatientIcon: CircleImageView = itemView.findViewById(R.id.img_patientIcon)
        val btnCall: ImageButton = itemView.findViewById(R.id.btn_call)
        val btnVidCall: ImageButton = itemView.findViewById(R.id.btn_vidCall)
        val crdPatient: CardView = itemView.findViewById(R.id.crd_patient)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomePatientsAdapter.ViewHolder {
        // Passing parent with attachToRoot false lets the item's layout params apply while
        // RecyclerView attaches the view itself.
        val v: View =
            LayoutInflater.from(parent.context).inflate(
                R.layout.patient_item, parent,
                false
            )
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: HomePatientsAdapter.ViewHolder, position: Int) {
        val patient = patientsList.get(position)

        holder.txtPatientName.text = patient.name
        holder.txtPatientRelation.text = patient.relation
        // Patients without a gender get the male placeholder
        val placeholderId = when {
            patient.gender == null -> {
                R.drawable.profile_image_male
            }
            patient.gender.equals(context.getString(R.string.male), true) -> {
                R.drawable.profile_image_male
            }
            else -> {
                R.drawable.profile_image_female
            }
        }

        // The same drawable serves as placeholder and error image, so a slow, failed or missing
        // imgURL still shows the gender-based picture.
        Picasso
            .get()
            .load(patient.imgURL)
            .placeholder(placeholderId)
            .error(placeholderId)
            .into(holder.imgPatientIcon)

        // Listeners are set again on every bind, which replaces those of a recycled holder, so
        // each tap acts on the patient bound last.
        holder.btnVidCall.setOnClickListener {
            videoCallFunction.invoke(patient.id!!, patient.name!!)
        }

        holder.btnCall.setOnClickListener {
            val number = patient.mobile
            // With the permission granted, ACTION_CALL with a tel: URI places the call at once
            // rather than opening the dialer.
            when (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)) {
                PackageManager.PERMISSION_GRANTED -> {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_CALL, Uri.parse("tel:${number}")
                        )
                    )
                }

                else -> {
                    // Without the permission no call is placed. The grant result goes to the host
                    // Activity under CONTACT_PERMS_REQUEST_TYPE, and the user must tap again. This
                    // branch needs the adapter's context to be an Activity.
                    Toast.makeText(context, "Please allow call permissions", Toast.LENGTH_SHORT)
                        .show()
                    val permissionRequest = arrayOf(Manifest.permission.CALL_PHONE)
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        permissionRequest,
                        CTConstants.CONTACT_PERMS_REQUEST_TYPE
                    )
                }
            }
        }

        holder.crdPatient.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    PatientHomeActivity::class.java
                ).apply {
                    // The index is the position this row was bound at, and the patient model goes
                    // into the Intent as an extra.
                    putExtra(CTConstants.KEY_INDEX, position)
                    putExtra(CTConstants.KEY_PATIENTDATA, patient)
                }
            )
        }
    }

    override fun getItemCount(): Int {
        return patientsList.size
    }
}
