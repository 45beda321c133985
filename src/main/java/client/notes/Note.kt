/*
 * Holds one note that Gson maps to and from JSON. Each field is bound to the key in its
 * SerializedName, and any missing key keeps its default of null, 0 or false. NoteService returns
 * these in lists and posts one as a body.
 */
package client.notes

import com.google.gson.annotations.SerializedName

/**
 * All properties are private, so other Kotlin code cannot read them, while Gson reaches them
 * through reflection.
 */
data class Note(
        @SerializedName("id")
        private val id : String? = null,
        @SerializedName("createdOn")
        private val createdOn: Long = 0,
        @SerializedName("updatedOn")
        private val updatedOn: Long = 0,
        @SerializedName("tenantId")
        private val tenantId: String? = null,
        @SerializedName("content")
        private val content: String? = null,
        @SerializedName("userId")
        private val userId: String? = null,
        @SerializedName("type")
        private val type: String? = null,
        @SerializedName("applicationId")
        private val applicationId: String? = null,
        @SerializedName("archived")
        private val archived: Boolean = false,
        @SerializedName("active")
        private val active: Boolean = false


)
