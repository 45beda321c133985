package com.rentador.android.chat

/**
 * Extra keys of the chat screens. KEY_CHAT_SESSIONID is also the data key of a chat push, so a
 * push opened through its click action hands the session id straight on.
 */
object CTConstants {
    const val KEY_CHAT_SESSIONID = "CHAT_SESSION_ID"
    const val KEY_USERID = "CHAT_USER_ID"
    const val KEY_PATIENTID = "CHAT_PATIENT_ID"
    const val KEY_X_TOKEN = "CHAT_X_TOKEN"
    const val KEY_CAN_EDIT = "CHAT_CAN_EDIT"
}
