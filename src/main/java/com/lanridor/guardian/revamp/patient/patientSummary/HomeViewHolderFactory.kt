/*
 * Turns each home-screen card type into a RecyclerView view holder and fills it from that card's
 * UI model. createViewHolder picks a layout and holder class from the view type; the adapter then
 * calls bindViews through the HomeViewHolder interface. Each holder casts the shared HomeUIModel
 * to its own model type, so the model passed in must match the holder the view type produced.
 * Every bind sets both the visible and the hidden state and sets click listeners again, so a
 * recycled holder picks up the current model, patient id and token.
 */
package com.lanridor.guardian.revamp.patient.patientSummary

import android.content.Context
import android.content.Intent
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import client.patient.models.ToDoItem

import com.rentador.android.views.viewpager.WrapContentViewPager
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.CTConstants
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.patient.adapters.ToDoItemsAdapter
import com.lanridor.guardian.revamp.patient.appointments.AllAppointmentsActivity
import com.lanridor.guardian.revamp.patient.careplan.CarePlanActivity
import com.lanridor.guardian.revamp.patient.models.HomeAppointmentUIModel
import com.lanridor.guardian.revamp.patient.models.HomeCarePlanUIModel
import com.lanridor.guardian.revamp.patient.models.HomeContentUIModel
import com.lanridor.guardian.revamp.patient.models.HomeLatestVitalsUIModel
import com.lanridor.guardian.revamp.patient.models.HomeToDoUIModel
import com.lanridor.guardian.revamp.patient.models.HomeUIModel
import com.lanridor.guardian.revamp.patient.todo.ToDoActivity
import com.lanridor.guardian.suggestions.SuggestionsListActivity
import com.lanridor.guardian.utils.DateHelper
import com.squareup.picasso.Picasso

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.withAlpha

/**
 * Holds no state; the companion's factory method and the nested holder classes are used without an
 * instance.
 */
class HomeViewHolderFactory {
    companion object {
        /**
         * Inflates the card layout for the view type without attaching it, since RecyclerView
         * attaches it. Any view type not listed, for example a new constant added elsewhere, falls
         * back to the care plan overview layout and holder instead of failing.
         */
        fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            when (viewType) {
                CTConstants.TYPE_CAREPLAN_OVERVIEW -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.rv_home_item_careplan_overview_card,
                            parent, false)
                    viewHolder = CarePlanOverViewCardHolder(view)
                }
                CTConstants.TYPE_VITALS -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.rv_home_item_vitals_card,
                            parent, false)
                    viewHolder = VitalsCardHolder(view)
                }
                CTConstants.TYPE_TODO -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.rv_home_item_todo_card,
                            parent, false)
                    viewHolder = ToDoCardHolder(view)
                }
                CTConstants.TYPE_APPOINTMENT -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.rv_home_item_appointments_card,
                            parent, false)
                    viewHolder = AppointmentCardHolder(view)
                }

                CTConstants.TYPE_CONTENT -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.rv_home_item_content_card,
                            parent, false)
                    viewHolder = ContentViewCardHolder(view)
                }
                else ->{
                    // This branch repeats the care plan case, so an unknown type still yields a
                    // holder that expects a HomeCarePlanUIModel when bound.
                    val view = LayoutInflater.from(context).inflate(R.layout.rv_home_item_careplan_overview_card,
                            parent, false)
                    viewHolder = CarePlanOverViewCardHolder(view)
                }
            }

            return viewHolder
        }
    }
    /**
     * Lets the adapter bind any card without knowing its holder class. patientId and xToken are
     * passed through to the activities that the cards start.
     */
    interface HomeViewHolder {
        fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String, xToken: String)
    }

    class CarePlanOverViewCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        private val cardVw: CardView = itemView.findViewById(R.id.cardVw_carePlan)
        private val txtCarePlanName: TextView = itemView.findViewById(R.id.txt_carePlanName)
        private val txtCarePlanDays: TextView = itemView.findViewById(R.id.txt_carePlanDays)
        private val circCarePlanProgress: CircularProgressIndicator = itemView.findViewById(R.id.circProgress_carePlanOverViewCard)
        /**
         * Progress is drawn against a maximum of 100, so carePlanProgress must be on a 0–100
         * scale; for example, 45 fills 45% of the ring.
         */
        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String, xToken: String) {
            val carePlanData = homeUIModel as HomeCarePlanUIModel
            val color = ContextCompat.getColor(context, R.color.colorAccent)
            circCarePlanProgress.setProgressColor(color)
            // The background ring uses the accent color at alpha 64 out of 255, so it shows as a
            // faint track of the same hue.
            circCarePlanProgress.setProgressBackgroundColor(color.withAlpha(64))
            circCarePlanProgress.setProgress(carePlanData.carePlanProgress.toDouble(), 100.0)

            // isCarePlanActive must not be null here, or the !! throws. A care plan that is active
            // but past its end time shows the ended text, and its card only shows a snackbar when
            // tapped.
            if (carePlanData.isCarePlanActive!! && DateHelper.isTimePassed(carePlanData.carePlanEndTime)) {
                txtCarePlanName.text = context.getString(R.string.careplan_ended)
                cardVw.setOnClickListener {
                    Utils.showSnackBar(itemView, context, context.getString(R.string.careplan_ended), Snackbar.LENGTH_SHORT)
                }
            } else {
                // A null name shows the "no care plan assigned" text; otherwise the name is shown
                // with each word capitalized.
                txtCarePlanName.text = if (carePlanData.carePlanName != null) Utils.capitalizeWords(carePlanData.carePlanName!!) else context.getString(R.string.no_careplan_assigned)
                txtCarePlanDays.text = context.getString(R.string.text_care_plan_days_value, carePlanData.carePlanDays.toString())

                cardVw.setOnClickListener {
                    // The care plan screen opens only when the model has data and a non-empty id.
                    // The whole model is passed as the "CAREPLAN" extra.
                    if (!carePlanData.noData && carePlanData.carePlanId != ("")) {
                        context.startActivity(Intent(context, CarePlanActivity::class.java).putExtra("CAREPLAN", carePlanData))
                    } else {
                        Utils.showSnackBar(itemView, context,
                                context.getString(R.string.no_careplan_assigned), Snackbar.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    class VitalsCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        private val vwPagerVitals: WrapContentViewPager = itemView.findViewById(R.id.vwPager_vitals_card)
        private val vwPagerIndicator: TabLayout = itemView.findViewById(R.id.tab_vitalsIndicator)
        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String, xToken: String) {
            val vitalsData = homeUIModel as HomeLatestVitalsUIModel
            // With an empty vitals list the pager's adapter is dropped, so a recycled holder shows
            // no vitals from an earlier bind.
            if(vitalsData.vitalsList.isNotEmpty()) {
                // A new adapter is built on every bind from the current list and patient id.
                val vitalsAdapter = VitalsAdapter(vitalsData.vitalsList, patientId)
                vwPagerVitals.adapter = vitalsAdapter
                // The indicator tabs are linked to the pager with auto-refresh on, so they follow
                // later changes to the adapter.
                vwPagerIndicator.setupWithViewPager(vwPagerVitals, true)
            } else vwPagerVitals.adapter = null
        }

    }

    class AppointmentCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        /**
         * These views are looked up once when the holder is created and reused on every bind.
         */
        var txtAppointmentTitle: TextView = itemView.findViewById(R.id.txt_appointmentTitle)
        var txtAppointmentDateDay: TextView = itemView.findViewById(R.id.txt_appointmentDateDay)
        var txtAppointmentDateMonth: TextView = itemView.findViewById(R.id.txt_appointmentDateMonth)
        var txtAppointmentDateTime: TextView = itemView.findViewById(R.id.txt_appointmentDateTime)
        var txtAppointmentCareTakerName: TextView = itemView.findViewById(R.id.txt_appointmentCareTakerName)
        var lytUpcomingAppointment = itemView.findViewById<RelativeLayout>(R.id.itemAppointment)
        var lytNoUpcomingAppointment = itemView.findViewById<RelativeLayout>(R.id.lyt_noUpcomingAppointments)
        var btnAllAppointments: Button = itemView.findViewById(R.id.btn_allAppointments)

        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String, xToken: String) {
            val appointment = homeUIModel as HomeAppointmentUIModel

            // Both layouts have their visibility set in each branch, so a recycled holder never
            // shows the upcoming and the empty layouts at once.
            if (appointment.appointmentAvailable) {
                txtAppointmentTitle.text = appointment.title
                txtAppointmentCareTakerName.text = appointment.careTakerName
                txtAppointmentDateDay.text = appointment.startDateDay
                txtAppointmentDateMonth.text = appointment.startDateMonth
                txtAppointmentDateTime.text = appointment.startDateTime
                lytNoUpcomingAppointment.visibility = View.GONE
                lytUpcomingAppointment.visibility = View.VISIBLE
            } else {
                lytNoUpcomingAppointment.visibility = View.VISIBLE
                lytUpcomingAppointment.visibility = View.GONE
            }

            // The listener is replaced on each bind, so it always uses the patient id and token
            // from the latest bind.
            btnAllAppointments.setOnClickListener {
                val intent = Intent(context, AllAppointmentsActivity::class.java)
                intent.putExtra("userID", patientId)
                intent.putExtra("xToken", xToken)
                context.startActivity(intent)
            }
        }

    }

    class ContentViewCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        var imgContentThumbNail: ImageView = itemView.findViewById(R.id.img_contentThumbNail)
        var txtTags: TextView = itemView.findViewById(R.id.txt_tags)

        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String, xToken: String) {
            val feedContent = homeUIModel as HomeContentUIModel

            val uri = feedContent.thumbNailImgUrl
            // The thumbnail loads even when no content is available. fit() waits until the image
            // view has been measured, then scales the image to its size.
            Picasso.get().load(uri).fit().into(imgContentThumbNail)
            if (feedContent.contentAvailable) {
                var tagText = ""
                // A null tags list leaves the tag text empty.
                if(feedContent.tags?.isNotEmpty() == true) {
                    feedContent.tags?.forEach {
                        if (it != null) {
                            tagText += "$it |"
                        }
                    }

                }
                txtTags.text = tagText
            } else {
                // With no content, the tag line shows the "no feed content" text in place of tags.
                txtTags.text = context.getString(R.string.text_no_feed_content)
            }
            // The card opens the suggestions list from the clicked view's own context, whatever
            // the content state.
            itemView.setOnClickListener {
                it.context.startActivity<SuggestionsListActivity>()
            }
        }

    }

    class ToDoCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), HomeViewHolder {
        var btnToDoShowAll = itemView.findViewById<Button>(R.id.btn_toDosShowAll)
        var recyclVwTodoList: RecyclerView = itemView.findViewById(R.id.recyclVw_toDoList)
        var txtNoTasks: TextView = itemView.findViewById(R.id.txt_noTasks)

        override fun bindViews(homeUIModel: HomeUIModel, context: Context, patientId: String, xToken: String) {
            val toDoData = homeUIModel as HomeToDoUIModel

            // The list is shown only when at least one item is in a state other than "SKIPPED".
            if (toDoData.toDoItems.any { it.state != "SKIPPED" }) {
                // Skipped tasks are not shown on the home card
                val todoList = ArrayList<ToDoItem>()
                toDoData.toDoItems.forEach {
                    // Only the exact state string "SKIPPED" is filtered out. The check above counts
                    // only the others, so a list of only skipped items shows the "no tasks" text.
                    if (it.state != "SKIPPED") {
                        todoList.add(it)
                    }
                }

                // The list and the "show all" button are set visible again, as a recycled holder
                // may have bound an empty list.
                txtNoTasks.visibility = View.GONE
                recyclVwTodoList.visibility = View.VISIBLE
                btnToDoShowAll.visibility = View.VISIBLE
                // The filtered list goes to a new adapter each bind, together with the fixed
                // arguments 3 and false and the patient id.
                val adapter = ToDoItemsAdapter(context, todoList, 3, false, patientId)
                // A fresh LinearLayoutManager is set on each bind, alongside the new adapter.
                recyclVwTodoList.layoutManager = LinearLayoutManager(context)
                recyclVwTodoList.adapter = adapter
                recyclVwTodoList.isNestedScrollingEnabled = true

            } else {
                // With no items to show, both the list and the "show all" button are hidden, so
                // only the "no tasks" text remains.
                txtNoTasks.visibility = View.VISIBLE
                recyclVwTodoList.visibility = View.GONE
                btnToDoShowAll.visibility = View.GONE
            }

            // The button opens the full to-do screen for this patient, passing the id as the
            // "PATIENT_ID" extra.
            btnToDoShowAll.setOnClickListener {
                context.startActivity(Intent(context, ToDoActivity::class.java).putExtra("PATIENT_ID", patientId))
            }
        }

    }
}
