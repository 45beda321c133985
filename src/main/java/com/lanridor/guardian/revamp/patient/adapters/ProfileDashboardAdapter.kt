/*
 * Supplies the three pages of a patient dashboard pager: summary, timeline and profile, in that
 * order. Each page fragment is built from userId, and the summary and profile pages also get
 * xToken. Any position outside 0 to 2 falls back to the summary title and fragment.
 */
package com.lanridor.guardian.revamp.patient.adapters

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.patientProfile.PatientProfileFragment
import com.lanridor.guardian.revamp.patient.patientSummary.PatientHomeFragment
import com.lanridor.guardian.revamp.patient.timeline.TimeLineFragment

class ProfileDashboardAdapter(
    private val context: Context,
    private val fm: FragmentManager,
    private var userId: String,
    private var xToken:String) : FragmentStatePagerAdapter(fm) {

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.summary_title)
            1 -> context.getString(R.string.timeline)
            2 -> context.getString(R.string.profile)
            else -> context.getString(R.string.summary_title)
        }
    }

    /**
     * Lets the host decide whether to show a floating action button for a page. Only position 0,
     * the summary page, returns true.
     */
    fun getIsFabNeeded(position: Int): Boolean {
        when(position) {
            0 -> return true
        }
        return false
    }
    /**
     * The fixed count of 3 keeps pager positions within the 0 to 2 cases handled above.
     */
    override fun getCount(): Int {
        return 3
    }

    /**
     * A fresh fragment instance is returned on each call, so the pager, not this adapter, holds
     * the live fragments.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> PatientHomeFragment.newInstance(userId, xToken)
            1 -> TimeLineFragment.newInstance(userId)
            2 -> PatientProfileFragment.newInstance(userId, xToken)
            else -> PatientHomeFragment.newInstance(userId, xToken)
        }
    }

}
