/*
 * Stores one tenant's settings as a single Room row in the configurations table, and also maps the
 * same object from JSON with Gson. Each embedded section is flattened into columns of that one
 * row, so the whole setup is read and written together, keyed by tenantId. The SerializedName
 * values give the JSON keys, while tenantId and updatedOn use their property names.
 */
package android.rentador.com.database.tenantConfig.model

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * tenantId is not generated, so the caller must set it before inserting. A null embedded section
 * stores all its columns as null, and Room reads a section back as null when all its columns are
 * null. updatedOn takes the current time in milliseconds whenever the constructor is called
 * without it.
 */
@Entity(tableName = "configurations")
data class Configuration(
        @PrimaryKey(autoGenerate = false)
        var tenantId: String,

        @SerializedName("app_config")
        @Embedded
        val appConfig: AppConfig?,

        @SerializedName("appointment_config")
        @Embedded
        val appointmentConfig: AppointmentConfig?,

        @SerializedName("assessment_config")
        @Embedded
        val assessmentConfig: AssessmentConfig?,

        @SerializedName("careplan_config")
        @Embedded
        val careplanConfig: CareplanConfig?,

        @SerializedName("chat_config")
        @Embedded
        val chatConfig: ChatConfig?,

        @SerializedName("crediantals_config")
        @Embedded
        val crediantalsConfig: CrediantalsConfig?,

        @SerializedName("device_config")
        @Embedded
        val deviceConfig: DeviceConfig?,

        @SerializedName("feed_config")
        @Embedded
        val feedConfig: FeedConfig?,

        @SerializedName("health_score_config")
        @Embedded
        val healthScoreConfig: HealthScoreConfig?,

        @SerializedName("medical_report_config")
        @Embedded
        val medicalReportConfig: MedicalReportConfig?,

        @SerializedName("medicine_config")
        @Embedded
        val medicineConfig: MedicineConfig?,

        @SerializedName("note_config")
        @Embedded
        val noteConfig: NoteConfig?,

        @SerializedName("patient_summary_config")
        @Embedded
        val patientSummaryConfig: PatientSummaryConfig?,

        @SerializedName("user_config")
        @Embedded
        val userConfig: UserConfig?,

        @SerializedName("version")
        val version: Int?,

        @SerializedName("video_call_config")
        @Embedded
        val videoCallConfig: VideoCallConfig?,

        @SerializedName("vital_config")
        @Embedded
        val vitalConfig: VitalConfig?,
        var updatedOn : Long? = System.currentTimeMillis()
)
