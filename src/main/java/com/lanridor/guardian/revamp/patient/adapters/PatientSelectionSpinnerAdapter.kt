/*
 * Shows a list of patients in a spinner, building both the closed view and each drop-down row with
 * one routine that fills in the name and a Picasso-loaded picture. The mode flag passed in decides
 * the styling. The closed view gets the primary-colour background and white text. Drop-down rows
 * show a selection mark only at the selectedPosition given to the constructor.
 */
package com.lanridor.guardian.revamp.patient.adapters

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.models.PatientUIModel
import com.squareup.picasso.Picasso

class PatientSelectionSpinnerAdapter(mContext: Context, resourceId: Int, private var selectedPosition: Int, private val patients: List<PatientUIModel>): ArrayAdapter<PatientUIModel>(mContext, resourceId, patients) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent, true)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent, false)
    }

    /**
     * Inflates a new row on each call, so no styling or visibility set for one position carries
     * over to another.
     */
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup, isDropDownItem: Boolean): View {
        val patient = patients[position]
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val row = inflater.inflate(R.layout.patient_spinner_item, parent, false)
        val patientName = row.findViewById<TextView>(R.id.txt_itemPatientName)
        val patientIcon = row.findViewById<ImageView>(R.id.img_itemPatientIcon)
        val patientSelected = row.findViewById<ImageView>(R.id.img_itemSelected)
        patientName.text = patient.name

        // A null gender gives the male placeholder. Otherwise the gender is compared with the male
        // string ignoring case, so "Male" and "MALE" both match and any other non-null value gives
        // the female image.
        val placeHolder = if (patient.gender != null) {
            if (patient.gender.equals(context.getString(R.string.male), ignoreCase = true)) R.drawable.profile_image_male else R.drawable.profile_image_female
        } else {
            R.drawable.profile_image_male
        }
        // The same drawable is used while the image loads and if loading fails, for example when
        // imgURL cannot be fetched.
        Picasso.get().load(patient.imgURL).placeholder(placeHolder).error(placeHolder).into(patientIcon)

        if (!isDropDownItem) {
            row.background = ContextCompat.getDrawable(context, R.color.colorPrimary)
            patientName.setTextColor(Color.WHITE)
        }

        // The mark needs both conditions, so the closed view never shows it. GONE rather than
        // INVISIBLE removes its space from unmarked rows.
        if (position == selectedPosition && isDropDownItem) {
            patientSelected.visibility = View.VISIBLE
        } else {
            patientSelected.visibility = View.GONE
        }
        return row
    }
}
