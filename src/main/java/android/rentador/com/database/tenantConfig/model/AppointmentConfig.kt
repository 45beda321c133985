/*
 * Appointment flags parsed by Gson from the annotated keys; an absent key stays null, not false.
 */
package android.rentador.com.database.tenantConfig.model

import com.google.gson.annotations.SerializedName

data class AppointmentConfig(
        @SerializedName("can_chat")
        val canChat: Boolean?,
        @SerializedName("can_request")
        val canRequest: Boolean?,
        @SerializedName("has_appointments")
        val hasAppointments: Boolean?
)
