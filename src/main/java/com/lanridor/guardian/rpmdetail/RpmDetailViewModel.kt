/*
 * Backs a detail screen for one vital. It loads all vital blueprints from the local database once.
 * It then fetches the vital by id through VitalsRepository off the main thread. It publishes
 * loading, success or error states through vitalDetails. Parsing needs the blueprints, so
 * initialize starts the first fetch only after they have loaded.
 */
package com.lanridor.guardian.rpmdetail

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import client.vital.models.Vital
import com.rentador.android.vitals.VitalBlueprint
import com.rentador.android.vitals.VitalsDatabase
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.patient.timeline.VitalTimeLineUIModel
import com.lanridor.guardian.revamp.patient.vitalDetailPage.VitalDetailsViewModel
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalParserHelper
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalsRepository
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class RpmDetailViewModel(application: Application) : BaseViewModel(application) {
    private val somethingWentWrong = application.getString(R.string.something_went_wrong)
    private val noActionItemFound = application.getString(R.string.no_action_item_found)
    private val connectionError = application.getString(R.string.connection_error_please_try_again)

    /**
     * Makes initialize run only once; it is set before the coroutine starts, so a second call
     * during loading is also ignored.
     */
    private var isInitialized = false
    var vitalBlueprints: List<VitalBlueprint>? = null
    val vitalBlueprintDao = VitalsDatabase.getInstance(application).VitalBlueprintDao()

    fun initialize(token: String, vitalId: String?) {
        if (isInitialized.not()) {
            isInitialized = true
            val viewModel = this

            // Load the vital blueprints needed to parse vital details
            launch(UI) {
                // The detail fetch starts once the blueprints generateVitalDetailsData reads are
                // loaded.
                vitalBlueprints = async {
                    // getAllSync runs inside async so the database read stays off the UI thread;
                    // the !! throws if the dao is null.
                    vitalBlueprintDao?.getAllSync()!!.toMutableList()
                }.await()

                // With a null id nothing is fetched, and vitalDetails keeps no value.
                if (vitalId != null) {
                    viewModel.getVitalDetails(vitalId)
                } else {
                    viewModel //todo:fetch latest vital
                }
            }
        }
    }

    val nonVitalItemLiveData: MutableLiveData<NonVitalItemResponses> = MutableLiveData()

    var vitalRepository: VitalsRepository = VitalsRepository()

    var vitalDetails: MutableLiveData<VitalDetailsViewModel.VitalDetailsResponse> = MutableLiveData()

    fun getVitalDetails(vitalId: String) {
        // IsLoading is set right away on the calling thread so observers see it at once. The
        // result is assigned later inside launch(UI), because LiveData.value must be set on the
        // main thread.
        vitalDetails.value = VitalDetailsViewModel.VitalDetailsResponse.IsLoading
        launch(UI) {
            vitalDetails.value = async { fetchVitalDetails(vitalId) }.await()
        }
    }

    /**
     * Runs on a background thread through async. Either.Right with a non-null body becomes Success
     * with the parsed model. A null body or Either.Left both become Error with the same generic
     * message.
     */
    private fun fetchVitalDetails(vitalId: String): VitalDetailsViewModel.VitalDetailsResponse {
        val res = vitalRepository.getVitalDetails(vitalId, session.id)
        return when (res) {
            is Either.Right -> {
                if (res.b != null) {
                    VitalDetailsViewModel.VitalDetailsResponse.Success(generateVitalDetailsData(res.b!!))
                } else {
                    VitalDetailsViewModel.VitalDetailsResponse.Error(somethingWentWrong)
                }
            }
            is Either.Left -> {
                VitalDetailsViewModel.VitalDetailsResponse.Error(somethingWentWrong)
            }
        }
    }

    private fun generateVitalDetailsData(vital: Vital): VitalTimeLineUIModel {
        // The !! throws if getVitalDetails is called before initialize has loaded the blueprints.
        val vitalDetails = VitalParserHelper.convertForVitalDetails(vital, vitalBlueprints!!.toList())
        // Sets the model's id and time from the fetched vital itself.
        vitalDetails.id = vital.id
        vitalDetails.time = vital.takenOn
        return vitalDetails
    }
}
