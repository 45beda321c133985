/*
 * Gathers compile-time constants in a companion object, read as CTConstants.NAME with no instance:
 * bundle and storage keys, item type codes, URLs and a permission request code.
 */
package com.lanridor.guardian.revamp

class CTConstants {
    companion object {
        const val KEY_PATIENTDATA = "PATIENT_DATA"
        const val KEY_PATIENTLIST = "PATIENT_LIST"
        const val KEY_PATIENTID = "PATIENT_ID"
        const val KEY_MEDICAL_CONTACTS ="MEDICAL"
        const val TENANTID = "TENANTID"
        const val XTOKEN = "XTOKEN"
        const val USERTYPE = "GUARDIAN"
        const val USERNAME = "USERNAME"
        const val USER_ID = "USERID"
        const val MALE = "Male"
        const val FEMALE = "Female"
        const val NOTES = "USER"
        const val EMAIL = "EMAIL"
        const val FIREBASE_TOKEN = "firebaseToken"
        const val KEY_CAREPLAN = "CAREPLAN"
        const val KEY_INDEX = "PATIENT_INDEX"
        /**
         * The five TYPE_ codes take the ints 0 to 4, with 1 declared last for the care plan
         * overview, so a new code must not reuse one of them.
         */
        const val TYPE_TODO = 0
        const val TYPE_APPOINTMENT = 2
        const val TYPE_VITALS = 3
        const val TYPE_CONTENT = 4
        const val TYPE_CAREPLAN_OVERVIEW = 1
        const val BASE_URL = "https://api.healthapp.example/ehealth/"
        /**
         * ProfilePictureActivity parses this into the result intent's data Uri when delete is
         * pressed, and reads the two keys below from its extras.
         */
        const val ACTION_DELETE = "DELETE"
        const val KEY_PROFILE_PIC_URL = "PROFPICURL"
        const val KEY_PIC_EDITABLE = "PROF_PIC_EDITABLE"
        const val contentImgURL = "https://www.hindustantimes.com/rf/image_size_960x540/HT/p2/" +
                "2018/10/11/Pictures/_499e4634-cd2c-11e8-a159-d4219452a912.jpg"
        const val TERMS_URL = "http://healthapp.example/terms.pdf"
        const val CONTACT_PERMS_REQUEST_TYPE = 1020
    }
}
