package client.todo

import client.todo.models.ActionItem
import client.todo.models.ActionItemContextResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Action items (tasks) and the items that follow up one context (a vital or another task).
 */
interface ActionsApi {
    @GET("v2/actions/{actionItemId}")
    fun getActionItemById(@Header("X-Auth-Token") token: String,
                          @Path("actionItemId") actionItemId: String): Call<ActionItem>

    @GET("v2/actions/context/{contextId}")
    fun getActionItemContextResponse(@Header("X-Auth-Token") token: String,
                                     @Path("contextId") contextId: String): Call<ActionItemContextResponse>

    companion object {
        val api: ActionsApi by lazy(ActionsApiInitializer)
    }
}
