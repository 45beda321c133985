/*
 * Loads a user's secondary vitals from the vitals API one page at a time and publishes them as
 * timeline rows through LiveData. initialize stores the user id once, loads vital blueprints from
 * the local repository off the UI thread, and only then asks for the first page into timeLineData.
 * getData runs the blocking request in the background, turns each failure into a user-facing
 * message, and hands results to processResult, which advances offset and marks date stamps.
 * refreshData reloads from offset zero into a single-event holder, and mergeWithData realigns
 * offset with a list the caller has already combined.
 */
package com.lanridor.guardian.revamp.patient.secondaryVital

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import client.vital.VitalsService
import client.vital.models.vitalsbytype.ResultItem
import client.vital.models.vitalsbytype.VitalsByTypeResponse
import com.rentador.android.vitals.VitalBlueprint
import com.lanridor.guardian.GuardianApp
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.SingleLiveEvent
import com.lanridor.guardian.revamp.patient.timeline.TimeLineResponse
import com.lanridor.guardian.revamp.patient.timeline.TimeLineUIModel
import com.lanridor.guardian.revamp.patient.vitalHistory.VitalParserHelper
import com.lanridor.guardian.utils.DateHelper
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import timber.log.Timber

class SecondaryVitalsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Page size sent with each request; every page that comes back with a result list moves offset
     * forward by this amount.
     */
    var limit = 60

    val timeLineData = MutableLiveData<TimeLineResponse>()
    private val somethingWentWrong = application.getString(R.string.something_went_wrong_try_again)
    private val noSecondaryVitals = application.getString(R.string.no_secondary_vitals)
    private val connectionError = application.getString(R.string.check_internet)
    private val me = application.getString(R.string.text_me)
    /**
     * Start of the next page to request, raised by processResult and reset by mergeWithData.
     */
    var offset = 0
    lateinit private var userId: String
    var totalCount = 0
    val refreshDataHolder = SingleLiveEvent<TimeLineResponse>()

    /**
     * Makes repeat calls to initialize do nothing, so the user id and blueprints are set only
     * once.
     */
    private var isInitialized = false
    /**
     * Stays null until the coroutine in initialize finishes; processResult reads it with !!, so
     * parsing before then throws and getData reports the generic error.
     */
    private var vitalBlueprints: List<VitalBlueprint>? = null


    fun initialize(userId: String) {
        if (!isInitialized) {
            this.userId = userId
            this.isInitialized = true
            launch(UI) {
                vitalBlueprints = async {
                    // If the repository or its DAO is null, the safe-call chain yields null and !!
                    // throws inside this async block.
                    GuardianApp.vitalBlueprintRepository?.getVitalBlueprintDao()?.allSync!!.toMutableList()
                }.await()
                VitalBlueprintData.value = vitalBlueprints
                // The first page is asked for once the blueprints it is parsed with are loaded.
                getInitialData()
            }
        }
    }

    fun getInitialData() {
        getData(timeLineData)
    }

    var VitalBlueprintData: MutableLiveData<List<VitalBlueprint>?> = MutableLiveData()
    val moreitemDataHolder = MutableLiveData<TimeLineResponse>()

    /**
     * With no offset given, the current offset is used, so a plain call fetches the next page;
     * observers see the loading state before any result arrives.
     */
    fun getData(liveData: MutableLiveData<TimeLineResponse>, explicitOffset: Int = offset) {
        launch(UI) {
            try {
                liveData.value = TimeLineResponse.isLoading
                // The request is synchronous, so it runs in async to stay off the UI thread while
                // this coroutine waits.
                val response = async { getSecondaryVitals(explicitOffset, limit) }.await()
                when (response) {
                    is Either.Left -> {
                        // Network failures get the connection message, NoResults and non-200
                        // success codes get the no-vitals message, and every other failure gets
                        // the generic message.
                        val errorMessage = when (response.a) {
                            Failure.NetworkConnection -> connectionError
                            Failure.ServerError -> somethingWentWrong
                            Failure.NoResults -> noSecondaryVitals
                            Failure.TransformError -> somethingWentWrong
                            is Failure.SuccessFullResponse -> noSecondaryVitals
                            is Failure.RedirectionResponse -> somethingWentWrong
                            Failure.ResponseExpectedChangedError -> somethingWentWrong
                            is Failure.ClientErrorResponse -> somethingWentWrong
                            is Failure.ServerErrorResponse -> somethingWentWrong
                        }
                        liveData.value = TimeLineResponse.Error(errorMessage)
                    }
                    is Either.Right -> {
                        val data = processResult(response.b)
                        // An empty page is shown as the no-vitals error, not as an empty success.
                        if (data.isEmpty()) {
                            liveData.value = TimeLineResponse.Error(noSecondaryVitals)
                        } else {
                            liveData.value = TimeLineResponse.Success(data)
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                Timber.e(exception)
                liveData.value = TimeLineResponse.Error(somethingWentWrong)
            }
        }
    }

    private suspend fun processResult(results: VitalsByTypeResponse): ArrayList<TimeLineUIModel> {
        var result = ArrayList<TimeLineUIModel>(results.result?.size ?: 0)
        results.result?.let {
            // Moves forward once per page whenever the list is non-null, even if no item converts;
            // for example, offset 0 with limit 60 becomes 60.
            offset += limit
            var previousVital: ResultItem? = null
            for (vital in it) {
                vital?.let { currentVital ->
                    val timeLineUIModel = async {
                        val vitalTimeLineUIModel = VitalParserHelper.convertToVitalTimeLineUIModel(vital, vitalBlueprints!!.toList())
                        // The author is "me" when the taker is the patient; otherwise it is the
                        // taker's name, or "me" again if that name is null.
                        vitalTimeLineUIModel?.copy(author = if (currentVital.takenBy == currentVital.userId) {
                            me
                        } else {
                            currentVital.takenByName ?: me
                        }, vitalId = vital.id, date = vital.takenOn)
                    }.await()
                    // A date stamp goes on the first item and wherever the day changes
                    timeLineUIModel?.let {
                        if (previousVital == null) {
                            timeLineUIModel.isDateStampRequired = true
                            result.add(timeLineUIModel)
                        } else {
                            // Only the day part is compared; for items taken on day one, day one,
                            // then day two, the first and third rows get stamps.
                            if (DateHelper.getDate(currentVital.takenOn) != DateHelper.getDate(previousVital?.takenOn)) {
                                timeLineUIModel.isDateStampRequired = true
                            }
                            result.add(timeLineUIModel)
                        }
                    }
                    // Set even when conversion returned null, so the next item is compared with
                    // this skipped item's day.
                    previousVital = currentVital
                }
            }
        }
        return result
    }


    /**
     * Always requests from offset zero and posts to refreshDataHolder, so timeLineData is not
     * changed by a refresh.
     */
    fun refreshData() {
        getData(refreshDataHolder, 0)
    }

    /**
     * Makes the next request continue after the merged rows; a list of 90 rows sets offset to 90.
     */
    fun mergeWithData(list: List<TimeLineUIModel>) {
        offset = list.size
        timeLineData.value = TimeLineResponse.Success(list)
    }

    fun addData(list: List<TimeLineUIModel>) {

    }

    /**
     * Calls execute directly, so it blocks and must be called off the main thread, as getData
     * does.
     */
    private fun getSecondaryVitals(offset: Int, limit: Int): Either<Failure, VitalsByTypeResponse> {
        val apiCall = VitalsService.api.getLatestSecondaryVitals(session.id, userId, offset, limit)
        return try {
            val apiResponse = apiCall.execute()
            when {
                apiResponse.isSuccessful -> {
                    when {
                        // A 200 response with no body counts as NoResults.
                        apiResponse.code() == 200 -> {
                            apiResponse.body()?.let {
                                Either.Right(apiResponse.body()!!)
                            } ?: kotlin.run {
                                Either.Left(Failure.NoResults)
                            }
                        }
                        // Success codes other than 200 in 201..207 are returned as failures; codes
                        // from 208 to 299 fall through to ServerError.
                        apiResponse.code() in 201..207 -> {
                            Either.Left(Failure.SuccessFullResponse(apiResponse.code()))
                        }
                        apiResponse.code() in 300..308 -> {
                            Either.Left(Failure.RedirectionResponse(apiResponse.code()))
                        }
                        apiResponse.code() in 400..451 -> {
                            Either.Left(Failure.ClientErrorResponse(apiResponse.code()))
                        }
                        apiResponse.code() in 500..511 -> {
                            Either.Left(Failure.ServerErrorResponse(apiResponse.code()))
                        }
                        else -> Either.Left(Failure.ServerError)
                    }
                }
                else -> Either.Left(Failure.ServerError)
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (exception: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (exception: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (exception: Exception) {
            exception.printStackTrace()
            Either.Left(Failure.NetworkConnection)
        }
    }

}
