/*
 * Fills a grid with vital readings from a fixed list. Each cell shows a label, a value and a unit,
 * plus a tag that marks the value as low, high or normal against the reading's limits. getCount
 * and getItem read the list passed in at construction. getView reuses a recycled cell when the
 * grid offers one, finds its text views again on every call, and recomputes the tag from scratch
 * each time.
 */
package com.lanridor.guardian.revamp.patient.vitalDetailPage

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.timeline.VitalReadings

class ParameterValuesGridAdapter(
    private val context: Context,
    private val parameterValues: List<VitalReadings>
) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // convertView is a cell the grid is recycling. A new cell is inflated only when it is
        // null, and it is not attached to the parent because the grid adds it itself.
        var view = convertView

        if (view == null) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.rv_item_vitaldetail_parameter, parent, false)
        }

        val txtParameterLabel = view!!.findViewById<TextView>(R.id.txt_parameterLabel)
        val txtParameterValue = view!!.findViewById<TextView>(R.id.txt_parameterValue)
        val txtParameterUnit = view!!.findViewById<TextView>(R.id.txt_parameterUnit)
        val txtParameterLimit = view!!.findViewById<TextView>(R.id.txt_limit)

        txtParameterLabel.text = getItem(position).label
        txtParameterValue.text = getItem(position).value
        txtParameterUnit.text = getItem(position).unit
        txtParameterLimit.visibility = View.GONE

        // The let blocks only rename the values. Blank or null value or limits skip the tag, which
        // then stays hidden, so a recycled cell keeps no earlier tag.
        getItem(position).value.let { value ->

            getItem(position).minLimit.let { minLimit ->

                getItem(position).maxLimit.let { maxLimit ->

                    if (!value.isNullOrEmpty() && !minLimit.isNullOrEmpty() && !maxLimit.isNullOrEmpty()) {

                        // The strings are parsed as doubles. If any one fails to parse, the
                        // exception is printed and the tag stays hidden.
                        try {
                            // With min "60" and max "100", a value of "55" gives an orange "low",
                            // "120" gives an orange "high", and "80" gives a green "normal".
                            if (value.toDouble() < minLimit.toDouble()) {
                                txtParameterLimit.visibility = View.VISIBLE
                                txtParameterLimit.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.orangereading
                                    )
                                )
                                txtParameterLimit.text = context.getString(R.string.low)
                            } else if (value.toDouble() > maxLimit.toDouble()) {
                                txtParameterLimit.visibility = View.VISIBLE
                                txtParameterLimit.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.orangereading
                                    )
                                )
                                txtParameterLimit.text = context.getString(R.string.high)
                            } else {

                                // If the minimum is greater than the maximum, a value between the
                                // two is below neither test's threshold in the expected way, so it
                                // is judged only by these strict comparisons in order.
                                txtParameterLimit.visibility = View.VISIBLE
                                txtParameterLimit.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.greenreading
                                    )
                                )
                                txtParameterLimit.text = context.getString(R.string.normal)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        }
        // Here the view is never null, because it was either reused or inflated above.
        return view!!
    }

    override fun getItem(position: Int): VitalReadings {
        // A position outside the list throws IndexOutOfBoundsException.
        return parameterValues[position]
    }

    override fun getItemId(position: Int): Long {
        // The position itself serves as the item id.
        return position.toLong()
    }

    override fun getCount(): Int {
        return parameterValues.size
    }
}
