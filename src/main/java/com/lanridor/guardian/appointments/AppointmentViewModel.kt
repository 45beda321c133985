/*
 * Loads appointments page by page on a background pool and turns each page into rows that carry
 * day headers. initialize posts the first page to appointmentData once. getMoreAppointments posts
 * further pages to appointMoreData, and refreshAppointments posts a fresh first page to
 * refreshData. The screen hands those rows back through addMoreData or refreshList, which rebuild
 * appointmentData from the rows kept here. showPatient has to run before initialize for the first
 * load to use the patient's list.
 */
package com.lanridor.guardian.appointments

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import client.appointment.models.Appointment
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.SingleLiveEvent
import com.lanridor.guardian.utils.DateHelper
import com.rentador.appointments.helpers.RecyclerSectionItemDecoration
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The appointments list of the signed-in guardian, or of one patient once [showPatient] is
 * called: the first page on [initialize], further pages by offset, and a fresh first page on
 * refresh. The rows shown so far are kept here; a row opening a new day carries its date header.
 */
class AppointmentViewModel(application: Application) : BaseViewModel(application) {

    val appointmentData = MutableLiveData<AppointmentListResponse>()
    /**
     * These two deliver a page once, so a recreated screen does not append or replace the same
     * page again. appointmentData keeps its value for new observers.
     */
    val appointMoreData = SingleLiveEvent<AppointmentListResponse>()
    val refreshData = SingleLiveEvent<AppointmentListResponse>()

    private val rows = ArrayList<AppointmentUIModel>()
    /**
     * The last appointment of the most recently loaded page, whichever call loaded it.
     * getMoreAppointments passes it on so the next page can tell whether its first row opens a new
     * day.
     */
    private var lastShown: Appointment? = null
    private var initialized = false
    private var patientId: String? = null
    private var patientToken: String? = null

    /** Lists this patient's appointments instead of the guardian's. */
    fun showPatient(patientId: String, token: String) {
        this.patientId = patientId
        this.patientToken = token
    }

    fun initialize() {
        // Guarded so that a screen recreated on the same view model does not load the first page
        // twice.
        if (initialized) return
        initialized = true
        appointmentData.value = AppointmentListResponse.IsLoading
        // Only this first load adds to rows directly. Later pages reach rows only when the screen
        // calls addMoreData or refreshList.
        load(patientId ?: session.userId, 0, null) {
            if (it is AppointmentListResponse.Success) rows.addAll(it.list)
            appointmentData.value = it
        }
    }

    fun refreshAppointments(userId: String) {
        // When showPatient was called, load makes the patient call with this id; otherwise it
        // makes the guardian call.
        load(userId, 0, null) { refreshData.value = it }
    }

    fun getMoreAppointments(offset: Int) {
        appointMoreData.value = AppointmentListResponse.IsLoading
        load(patientId ?: session.userId, offset, lastShown) { appointMoreData.value = it }
    }

    fun addMoreData(list: ArrayList<AppointmentUIModel>) {
        rows.addAll(list)
        // Posts a copy, so observers never hold the list that this view model goes on changing.
        appointmentData.value = AppointmentListResponse.Success(ArrayList(rows))
    }

    fun refreshList(list: ArrayList<AppointmentUIModel>) {
        rows.clear()
        addMoreData(list)
    }

    private fun load(userId: String, offset: Int, previous: Appointment?, post: (AppointmentListResponse) -> Unit) {
        // Captured once on the calling thread, so the background block uses this one session
        // object.
        val session = session
        launch(UI) {
            val result = withContext(CommonPool) {
                // patientToken!! relies on showPatient, which sets the token together with
                // patientId.
                if (patientId != null) getAllAppointments(userId, patientToken!!, offset, PAGE_SIZE)
                else getAllAppointmentsForGuardian(session.tenantId, userId, session.id, offset, PAGE_SIZE, 0L)
            }
            // NoResults after the first page reads as no more appointments, and on the first page
            // as none found. Any other failure gives the general error text.
            when (result) {
                is Either.Right -> {
                    lastShown = result.b.last()
                    post(AppointmentListResponse.Success(toUIModels(result.b, previous)))
                }
                is Either.Left -> post(AppointmentListResponse.Error(getApplication<Application>().getString(
                        if (result.a == Failure.NoResults && offset > 0) R.string.no_more_appointments
                        else if (result.a == Failure.NoResults) R.string.no_appointments_found
                        else R.string.appointments_error)))
            }
        }
    }

    companion object {
        /**
         * The number of appointments asked for per request. The caller supplies the offset.
         */
        const val PAGE_SIZE = 5
        private val weekday = SimpleDateFormat("EEE", Locale.getDefault())

        /** Rows for a page; [previous] is the appointment shown just above it, if any. */
        fun toUIModels(page: List<Appointment>, previous: Appointment?): ArrayList<AppointmentUIModel> {
            // Example: if previous starts on day D and the page starts on D, D and D+1, the first
            // two rows get blank headers and the third gets a full one. With no previous, the
            // first row always gets a header.
            var last = previous?.schedule?.startDate
            return page.mapTo(ArrayList()) {
                val start = it.schedule?.startDate
                val opensDay = last == null || DateHelper.getDate(last) != DateHelper.getDate(start)
                last = start
                // APPROVED and REJECTED each get their own icon. Any other status, null included,
                // gets the waiting icon.
                AppointmentUIModel(it.attendeeName, it.attenderName, it.id,
                        if (opensDay) RecyclerSectionItemDecoration.Header(DateHelper.getDay(start),
                                DateHelper.getMonthShort(start), weekday.format(start ?: 0L))
                        else RecyclerSectionItemDecoration.Header("", "", ""),
                        it.status ?: "",
                        when (it.status) {
                            "APPROVED" -> R.drawable.ic_appointment_approved
                            "REJECTED" -> R.drawable.ic_appointment_rejected
                            else -> R.drawable.ic_timelapse_black_24dp
                        },
                        it.offerings?.joinToString(", ") ?: "",
                        DateHelper.getTime(start),
                        it.chatSessionId, it.patientId)
            }
        }
    }
}
