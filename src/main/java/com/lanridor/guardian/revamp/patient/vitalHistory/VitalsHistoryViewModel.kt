/*
 * Loads one patient's history for a single vital type and turns it into graph data published
 * through vitalsByTypeValue. initialize runs only once: it reads the stored vital blueprints off
 * the main thread, then requests the first page of readings. Each request posts IsLoading, fetches
 * through the repository in a background coroutine and posts Success or Error back on the UI
 * thread. Parsing flattens every reading into one VitalParameter per graphable, non-string
 * blueprint field that has a non-empty value, matching field labels to JSON parameter keys
 * regardless of case.
 */
package com.lanridor.guardian.revamp.patient.vitalHistory

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import apiUtils.Either

import client.vital.models.vitalsbytype.ResultItem

import com.rentador.android.vitals.DataType
import com.rentador.android.vitals.Field
import com.rentador.android.vitals.VitalBlueprint
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.lanridor.guardian.GuardianApp
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.BaseViewModel

import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import kotlinx.coroutines.experimental.android.UI

import timber.log.Timber

class VitalsHistoryViewModel(application: Application) : BaseViewModel(application) {
    private lateinit var xToken: String
    private lateinit var patientId: String
    private lateinit var vitalType: String

    private var vitalBlueprints: MutableList<VitalBlueprint>? = null
    /**
     * Guards initialize so that later calls neither reload blueprints nor refetch readings.
     */
    private var isInitialized = false

    /**
     * These are the window and paging arguments for the first request. They are passed on
     * unchanged, so that request uses zero start and end, offset 0 and a limit of 60.
     */
    private var start = 0L
    private var end = 0L
    private var offset = 0
    private var limit = 60

    var vitalRepository = VitalsRepository()
    /**
     * Each request first receives IsLoading, then the Success or Error built for that request.
     */
    var vitalsByTypeValue = MutableLiveData<VitalsByTypeHistoryResponse>()

    private val somethingWentWrong =
        application.getString(R.string.something_went_wrong_try_again)

    sealed class VitalsByTypeHistoryResponse {
        data class Success(
            val vitalsGraphData: VitalGraphUIModel
        ) : VitalsByTypeHistoryResponse()

        data class Error(val message: String) : VitalsByTypeHistoryResponse()
        object IsLoading : VitalsByTypeHistoryResponse()
    }

    fun initialize(
        id: String,
        vitalType: String
    ) {
        if (!isInitialized) {
            this.patientId = id
            this.xToken = getSession().id
            this.vitalType = vitalType

            isInitialized = true

            launch(UI) {
                // The readings are fetched once the blueprints they are parsed with are loaded.
                vitalBlueprints = withContext(DefaultDispatcher) {
                    // The !! makes a missing repository, DAO or result throw inside this coroutine
                    // instead of leaving vitalBlueprints null.
                    GuardianApp.vitalBlueprintRepository
                        ?.vitalBlueprintDao
                        ?.getAllSync()
                        ?.toMutableList()!!
                }

                getVitalsByTypeHistoryData(
                    patientId,
                    xToken,
                    start,
                    end,
                    offset,
                    limit,
                    vitalType
                )
            }
        }
    }

    fun getVitalsByTypeHistoryData(
        userId: String,
        xToken: String,
        start: Long,
        end: Long,
        offset: Int,
        limit: Int,
        vitalType: String
    ) {
        // This is set synchronously, before the coroutine starts, so observers see the loading
        // state ahead of any result.
        vitalsByTypeValue.value = VitalsByTypeHistoryResponse.IsLoading
        launch(UI) {
            // async runs the blocking repository call on the coroutine library's default
            // background dispatcher. Awaiting it inside the UI coroutine lets the result be
            // assigned to value on the main thread.
            vitalsByTypeValue.value = async {
                fetchVitalsByType(
                    userId,
                    xToken,
                    start,
                    end,
                    offset,
                    limit,
                    vitalType
                )
            }.await()
        }
    }

    private fun fetchVitalsByType(
        userId: String,
        xToken: String,
        start: Long,
        end: Long,
        offset: Int,
        limit: Int,
        vitalType: String
    ): VitalsByTypeHistoryResponse {
        val vitalsByTypeResponseEOR = vitalRepository.getVitalsByType(
            userId,
            xToken,
            start,
            end,
            offset,
            limit,
            vitalType
        )

        // Left maps to the generic localized message. Right succeeds only if the response carries
        // a result list; a missing list yields the same message. For example, three readings with
        // two graphable fields each give a Success holding six parameters plus totalCount, which
        // must be non-null.
        return when (vitalsByTypeResponseEOR) {
            is Either.Left -> VitalsByTypeHistoryResponse.Error(somethingWentWrong)
            is Either.Right -> {
                val vitalsByTypeResponse = vitalsByTypeResponseEOR.b!!
                vitalsByTypeResponse.result?.let { resultItems ->
                    val vitalParameters = generateVitalsList(resultItems)
                    val parameterFields = getVitalParameters(vitalType)
                    VitalsByTypeHistoryResponse.Success(
                        vitalsGraphData = VitalGraphUIModel(
                            vitalType,
                            vitalsByTypeResponse.totalCount!!,
                            parameterFields,
                            vitalParameters
                        )
                    )
                } ?: VitalsByTypeHistoryResponse.Error(
                    somethingWentWrong
                )
            }
        }
    }

    /**
     * A null or empty list gives an empty ArrayList, while a null element throws through !!.
     */
    private fun generateVitalsList(result: List<ResultItem?>?): ArrayList<VitalParameter> {
        val vitalParameters = ArrayList<VitalParameter>()
        result?.let { resultItems ->
            if (resultItems.isNotEmpty()) {
                resultItems.forEach {
                    vitalParameters.addAll(getParameterValuesForVital(it!!))
                }
            }
        }
        return vitalParameters
    }

    /**
     * Requires vitalBlueprints to have been loaded by initialize, otherwise !! throws. An unknown
     * vitalType gives an empty list. graphRequired must be non-null on every non-string field.
     */
    private fun getVitalParameters(vitalType: String): ArrayList<Field> {
        val parameterFields = ArrayList<Field>()
        val vitalBlueprint =
            VitalParserHelper.getVitalBluePrint(vitalType, vitalBlueprints!!)
        vitalBlueprint?.let { blueprint ->
            blueprint.fields?.forEach { field ->
                if (field.dataType != DataType.STRING && field.graphRequired!!)
                    parameterFields.add(field)
            }
        }
        return parameterFields
    }

    private fun getParameterValuesForVital(vital: ResultItem): ArrayList<VitalParameter> {
        val parameterFields = getVitalParameters(vital.vitalType!!)
        // The fields come from the reading's own vitalType, but the blueprint passed to getContext
        // comes from the view model's vitalType.
        val vitalBluePrint = VitalParserHelper.getVitalBluePrint(vitalType, vitalBlueprints!!)
        // Keys are lowercased here and labels below, so matching ignores case. For example,
        // {"Systolic":"120"} becomes systolic=120, and a field labelled Systolic yields a
        // parameter named Systolic with value 120.
        val vitalValues = getValuesAsMap(vital.parameters!!).mapKeys { it.key.toLowerCase() }
        val parameterValues = ArrayList<VitalParameter>()

        for (vitalField in parameterFields) {
            val key = vitalField.label!!.toLowerCase()

            if (
                vitalValues.containsKey(key) &&
                vitalField.dataType != DataType.STRING &&
                vitalField.graphRequired!!
            ) {
                val takenByName = vital.takenByName ?: ""
                val takenOn = vital.takenOn ?: 0L
                val unit = vitalField.unit ?: ""
                // An exception in this block, such as a null id, a missing blueprint or a failure
                // in getContext, is logged. It drops only this field and keeps the rest of the
                // reading.
                try {
                    val value = vitalValues[key]!!
                    // Empty strings are skipped, so blank entries produce no VitalParameter.
                    if (value != "") {
                        parameterValues.add(
                            VitalParameter(
                                parameterName = vitalField.label!!,
                                vitalId = vital.id!!,
                                takenByName = takenByName,
                                takenOn = takenOn,
                                parameterUnit = unit,
                                context = vital.context?.let {
                                    VitalParserHelper.getContext(
                                        it,
                                        vitalBluePrint!!
                                    )
                                },
                                parameterValue = value
                            )
                        )
                    }
                } catch (e: Exception) {
                    Timber.e("parameter $vitalValues")
                    e.printStackTrace()
                }
            }
        }
        return parameterValues
    }

    /**
     * Gson deserializes a raw Map into a LinkedTreeMap. The cast to String values is unchecked, so
     * non-string JSON values are not converted here. Malformed JSON throws from here, outside the
     * caller's try block.
     */
    private fun getValuesAsMap(parameters: String): LinkedTreeMap<String, String> {
        return Gson().fromJson(
            parameters,
            Map::class.java
        ) as LinkedTreeMap<String, String>
    }
}
