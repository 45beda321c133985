/*
 * Gives the vital details screen one LiveData, vitalDetails, holding IsLoading, Success or Error.
 * initialize does its work only on its first call. A model passed in is posted at once; otherwise
 * fetchVitalDetails runs off the UI thread and its result is posted back on it. Every failure maps
 * to the same generic message.
 */
package com.lanridor.guardian.revamp.patient.vitalDetailPage

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import com.lanridor.guardian.GuardianApp
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.patient.timeline.VitalTimeLineUIModel
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalParserHelper
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalsRepository
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

/**
 * The vital the details screen shows: the model it was handed, or else the reading fetched by id
 * and parsed with the stored blueprints. Works once per instance.
 */
class VitalDetailsViewModel(application: Application) : BaseViewModel(application) {
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private var isInitialized = false
    /**
     * A var, so another repository can be set before initialize runs.
     */
    var vitalRepository = VitalsRepository()
    val vitalDetails = MutableLiveData<VitalDetailsResponse>()

    sealed class VitalDetailsResponse {
        data class Success(val vitalDetails: VitalTimeLineUIModel) : VitalDetailsResponse()
        data class Error(val message: String) : VitalDetailsResponse()
        object IsLoading : VitalDetailsResponse()
    }

    fun initialize(vitalId: String?, model: VitalTimeLineUIModel?) {
        // Later calls, such as after the activity is recreated with this same ViewModel, return at
        // once and keep the current value.
        if (isInitialized) return
        isInitialized = true
        if (model != null) {
            vitalDetails.value = VitalDetailsResponse.Success(model)
            return
        }
        vitalDetails.value = VitalDetailsResponse.IsLoading
        launch(UI) {
            // async runs the blocking fetch off the UI context; await resumes on UI, so the
            // LiveData value is set on the main thread.
            vitalDetails.value = async { fetchVitalDetails(vitalId) }.await()
        }
    }

    private fun fetchVitalDetails(vitalId: String?): VitalDetailsResponse {
        if (vitalId == null) return VitalDetailsResponse.Error(somethingWentWrong)
        // A missing repository or DAO gives an empty list, so the parser falls back to the raw
        // vital type with no readings or context.
        val blueprints = GuardianApp.vitalBlueprintRepository?.vitalBlueprintDao?.allSync.orEmpty()
        val response = vitalRepository.getVitalDetails(vitalId, session.id)
        // A Right with a null body is treated like a Left.
        return when (response) {
            is Either.Right -> response.b?.let { VitalDetailsResponse.Success(VitalParserHelper.convertForVitalDetails(it, blueprints)) }
                    ?: VitalDetailsResponse.Error(somethingWentWrong)
            is Either.Left -> VitalDetailsResponse.Error(somethingWentWrong)
        }
    }
}
