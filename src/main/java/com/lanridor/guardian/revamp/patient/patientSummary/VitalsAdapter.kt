/*
 * Builds one pager page per HomeVitalUIModel in a fixed list. instantiateItem inflates the page,
 * fills the name and the two reading lines, sets the tap action and adds the page to the
 * container, and destroyItem removes it again. The page view itself is the object the pager keeps
 * for each position, so isViewFromObject matches by identity.
 */
package com.lanridor.guardian.revamp.patient.patientSummary

import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.models.HomeVitalUIModel
import com.lanridor.guardian.revamp.patient.models.Parameter
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalsHistoryActivity
import com.lanridor.guardian.utils.DateHelper

/**
 * One page per vital type: its latest reading beside the previous one. A page opens that vital's
 * history.
 */
class VitalsAdapter(private val list: List<HomeVitalUIModel>, private val patientId: String) : PagerAdapter() {

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, page: Any): Boolean = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val vital = list[position]
        val page = LayoutInflater.from(container.context).inflate(R.layout.rv_item_home_vital, container, false)
        val context = container.context
        page.findViewById<TextView>(R.id.txt_homeVitalName).text = vital.name
        // Example: current [systolic 120, diastolic 80] is joined by values into "Systolic 120
        // Diastolic 80", which the latest-reading string pairs with lastTakenOn formatted as date
        // and time.
        page.findViewById<TextView>(R.id.txt_homeVitalCurrent).text =
                context.getString(R.string.text_latest_reading, values(vital.current), DateHelper.getDateTime(vital.lastTakenOn))
        // With only one reading, previous is empty and prevTakenOn is 0, so the line is blanked
        // rather than formatting a time from that 0.
        page.findViewById<TextView>(R.id.txt_homeVitalPrevious).text = if (vital.previous.isEmpty()) ""
        else context.getString(R.string.text_previous_reading, values(vital.previous), DateHelper.getDateTime(vital.prevTakenOn))
        page.setOnClickListener {
            // The tap hands VitalsHistoryActivity the patient id plus this vital's name and type
            // under that activity's own extra keys.
            context.startActivity(Intent(context, VitalsHistoryActivity::class.java)
                    .putExtra(VitalsHistoryActivity.PATIENT_ID_KEY, patientId)
                    .putExtra(VitalsHistoryActivity.KEY_VITAL_NAME, vital.name)
                    .putExtra(VitalsHistoryActivity.KEY_VITAL_TYPE, vital.vitalType))
        }
        // The pager expects instantiateItem to add the view itself; destroyItem removes the same
        // view.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)

    /**
     * Keys arrive lowercased, so capitalize restores the first letter; parameters are separated by
     * two spaces, and an empty list gives "".
     */
    private fun values(parameters: List<Parameter>) = parameters.joinToString("  ") { "${it.key.capitalize()} ${it.value}" }
}
