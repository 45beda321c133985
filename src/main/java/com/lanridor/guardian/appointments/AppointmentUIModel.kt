/*
 * Row data the adapter reads: date supplies the day, month and date header texts, and status is
 * both displayed and compared with "APPROVED". statusDrawable falls back to
 * ic_timelapse_black_24dp.
 */
package com.lanridor.guardian.appointments

import com.rentador.appointments.helpers.RecyclerSectionItemDecoration
import com.lanridor.guardian.R

data class AppointmentUIModel(val attendeeName: String?,
                              val attenderName: String?,
                              val id: String,
                              val date: RecyclerSectionItemDecoration.Header,
                              val status: String,
                              val statusDrawable: Int = R.drawable.ic_timelapse_black_24dp,
                              val offeringText: String,
                              val appointmentTime: String,
                              var chatSessionId: String? = null,
                              var patientId: String? = null
)
