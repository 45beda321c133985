package com.lanridor.guardian.appointments

/**
 * There 3 cases that we will want to consider for our [AppointmentFragment]:
 *
 * Success: There are appointments.
 * Error: There was a server error or similar, so we couldn't get appointments.
 * IsLoading: The appointments are being fetched.
 * Results for our current fragment state.
 */
sealed class AppointmentListResponse {
    /**
     * Carries the full list to show, which may be empty.
     */
    data class Success(val list: ArrayList<AppointmentUIModel>) : AppointmentListResponse()
    /**
     * The message is shown to the user in a snackbar.
     */
    data class Error(val message: String) : AppointmentListResponse()
    /**
     * Has no data, so a single shared instance is enough.
     */
    object IsLoading : AppointmentListResponse()
}
