/*
 * Loads the cards of a patient home screen and publishes them through LiveData. initialize stores
 * the patient id and loads vital blueprints, then getCardData fetches to-do items, profile
 * summary, latest vitals and feed content, and processData puts them into one list in a fixed
 * order. Each fetch turns the repository's Either into UI models: Right becomes real content, and
 * Left becomes a placeholder card that is still wrapped in Success. The single-source getters
 * reuse the same fetch functions to refresh one LiveData each. patientId is lateinit, so
 * initialize must run before getCardData.
 */
package com.lanridor.guardian.revamp.patient

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.session.SessionDatabase
import android.util.Log

import apiUtils.Either
import apiUtils.Failure

import client.patient.models.ActionItemsSummaryItem
import client.patient.models.AllergiesItem
import client.patient.models.Contact
import client.patient.models.ContactByType
import client.patient.models.FeedContent
import client.patient.models.HealthScore
import client.patient.models.Measurement
import client.patient.models.PatientSummaryResponse
import client.patient.models.Schedule
import client.patient.models.ToDoItem
import client.patient.models.UpcomingAppointment
import client.vital.models.latestvitals.LatestVitalsResponse
import client.vital.models.latestvitals.VitalDataType
import client.vital.models.latestvitals.VitalsItem

import com.rentador.android.vitals.VitalBlueprint
import com.google.gson.Gson
import com.lanridor.guardian.GuardianApp
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.CTConstants
import com.lanridor.guardian.revamp.SingleLiveEvent
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper
import com.lanridor.guardian.revamp.patient.models.CarePlanActionItem
import com.lanridor.guardian.revamp.patient.models.ContactUIModel
import com.lanridor.guardian.revamp.patient.models.HomeAppointmentUIModel
import com.lanridor.guardian.revamp.patient.models.HomeCarePlanUIModel
import com.lanridor.guardian.revamp.patient.models.HomeContentUIModel
import com.lanridor.guardian.revamp.patient.models.HomeLatestVitalsUIModel
import com.lanridor.guardian.revamp.patient.models.HomeToDoUIModel
import com.lanridor.guardian.revamp.patient.models.HomeUIModel
import com.lanridor.guardian.revamp.patient.models.HomeVitalUIModel
import com.lanridor.guardian.revamp.patient.models.Parameter
import com.lanridor.guardian.revamp.patient.models.PatientContactsUIModels
import com.lanridor.guardian.revamp.patient.models.ProfileDetailsUIModel
import com.lanridor.guardian.utils.DateHelper

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import timber.log.Timber

class PatientProfileViewModel constructor(application: Application) : BaseViewModel(application) {

    /**
     * Resolved once at construction. noCareplanAvailable becomes the care plan name when the
     * summary has no care plan, and noDetailsAvailable replaces a missing action item message.
     */
    private val noCareplanAvailable = application.getString(R.string.no_careplan_assigned)
    private val noDetailsAvailable = application.getString(R.string.no_details_available)

    /**
     * Moves from IsLoading to a Success that holds all five home cards, both set on the UI thread
     * by getCardData and processData.
     */
    var response: MutableLiveData<HomeData> = MutableLiveData()
    /**
     * Set to IsLoading by getCardData and getProfileSummaryData, then to the summary fetch's
     * Success.
     */
    var profileSummaryData: MutableLiveData<ProfileSummaryDataResponse> = MutableLiveData()
    var latestVitalsData: MutableLiveData<LatestVitalsDataResponse> = MutableLiveData()
    /**
     * Posted once per initialize, before the card data starts loading.
     */
    var vitalBlueprints = SingleLiveEvent<List<VitalBlueprint>>()
    var homeRepository: HomeRepository = HomeRepository()

    /**
     * Set before the coroutine is launched, so a second call for the same patient returns at once,
     * even while the first load is still running.
     */
    private var isInitialized = false

    /**
     * getCardData reads this, so calling it before initialize throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var patientId: String

    /**
     * Does work only on the first call or when isPatientChanged is true; later calls for the same
     * patient change nothing.
     */
    fun initialize(id: String, token: String,  isPatientChanged: Boolean) {
        if (!isInitialized || isPatientChanged) {
            patientId = id
            isInitialized = true
            launch(UI) {
                val vitalBlueprintsResponse = async { initializeVitalBlueprints() }
                // The blueprints are awaited and posted before getCardData starts, so observers
                // get them ahead of the card data.
                vitalBlueprints.value = vitalBlueprintsResponse.await()
                getCardData()
            }
        }
    }

    /**
     * The four fetches run one after another, because each await completes before the next starts,
     * so the load takes as long as all four added together. The to-do and feed fetches switch to
     * CommonPool themselves, and the other two are wrapped here.
     */
    fun getCardData() {
        response.value = HomeData.IsLoading
        profileSummaryData.value = ProfileSummaryDataResponse.IsLoading

        launch(UI) {
            // The token is read once and shared by all four fetches in this load.
            val xToken = session.id
            val toDoDataResponse = fetchToDoItems(patientId, xToken)
            val profileSummaryDataResponse = async(CommonPool) { fetchProfileSummary(patientId, xToken) }.await()
            val latestVitalsDataResponse = async(CommonPool) { fetchLatestVitals(patientId, xToken) }.await()
            val feedContentDataResponse = fetchFeedContent(patientId, xToken)
            // Runs on the UI coroutine, so processData can set LiveData values directly.
            processData(toDoDataResponse, profileSummaryDataResponse, latestVitalsDataResponse, feedContentDataResponse)
        }
    }

    /**
     * Casts each input to its Success. The fetch functions only ever return Success, so the inputs
     * from getCardData pass, but a null or IsLoading argument would throw. The list order is
     * to-do, care plan, appointment, vitals, content, and profileSummaryData is posted before
     * response.
     */
    internal fun processData(toDoDataResponse: ToDoDataResponse?, profileSummaryDataResponse: ProfileSummaryDataResponse?, latestVitalsDataResponse: LatestVitalsDataResponse?, feedContentDataResponse: FeedContentDataResponse?) {

        val data = mutableListOf<HomeUIModel>()

        data.add((toDoDataResponse as ToDoDataResponse.Success).toDoData)
        data.add((profileSummaryDataResponse as ProfileSummaryDataResponse.Success).carePlanData)
        // Already smart-cast by the line above.
        data.add((profileSummaryDataResponse).appointmentData)
        data.add((latestVitalsDataResponse as LatestVitalsDataResponse.Success).latestVitalsResponse)
        data.add((feedContentDataResponse as FeedContentDataResponse.Success).feedContentData)

        profileSummaryData.value = profileSummaryDataResponse

        response.value = HomeData.Success(data)
    }

    /**
     * Refreshes only the vitals LiveData. fetchLatestVitals blocks, so it runs on CommonPool.
     */
    fun getLatestVitalsData(userId: String, xToken: String) {
        latestVitalsData.value = LatestVitalsDataResponse.IsLoading

        launch(UI) {
            latestVitalsData.value = async(CommonPool) { fetchLatestVitals(userId, xToken) }.await()
        }
    }

    /**
     * Refreshes only profileSummaryData, with the same loading-then-result sequence used in
     * getCardData.
     */
    fun getProfileSummaryData(userId: String, xToken: String) {
        profileSummaryData.value = ProfileSummaryDataResponse.IsLoading

        launch(UI) {
            profileSummaryData.value = async(CommonPool) { fetchProfileSummary(userId, xToken) }.await()
        }
    }

    /**
     * On Left it still returns Success, with the shown flag false and only the fixed image URL
     * filled in.
     */
    internal suspend fun fetchFeedContent(userId: String, xToken: String): FeedContentDataResponse {
        val feedContentResponse = async(CommonPool) { homeRepository.getFeedContent(userId, xToken, 1) }.await()
        return when (feedContentResponse) {
            is Either.Right -> {
                val item = feedContentResponse.b
                FeedContentDataResponse.Success(generateFeedContentData(item))
            }
            is Either.Left -> FeedContentDataResponse.Success(HomeContentUIModel(CTConstants.TYPE_CONTENT, false, CTConstants.contentImgURL, null, null, null))
        }
    }

    /**
     * Uses only the first result. With three results, only result[0]'s url, tags and
     * suggestedByName are used. An empty list gives the same hidden card as a failed request, and
     * a null result throws.
     */
    private fun generateFeedContentData(feedContent: FeedContent): HomeContentUIModel {
        if (feedContent.result!!.isNotEmpty()) {
            val contentUrl = feedContent.result?.get(0)?.content?.url
            val tags = feedContent.result?.get(0)?.content?.tags
            val suggestedBy = feedContent.result?.get(0)?.suggestedByName

            return HomeContentUIModel(CTConstants.TYPE_CONTENT, true, CTConstants.contentImgURL, contentUrl, tags, suggestedBy)
        }
        return HomeContentUIModel(CTConstants.TYPE_CONTENT, false, CTConstants.contentImgURL, null, null, null)
    }

    fun getToDoData(userId: String) {
        toDoData.value = ToDoDataResponse.IsLoading

        launch(UI) {
            toDoData.value =
                    fetchToDoItems(userId, session.id)
        }
    }

    /**
     * Keeps an item only if its type is not "REVIEW_AND_ADVISE" and ActionItemHelper rates its
     * permission as something other than NONE. An item with a null type throws, and a failed
     * request gives an empty to-do card.
     */
    internal suspend fun fetchToDoItems(userId: String, xToken: String): ToDoDataResponse {
        val toDoItemsResponse = async(CommonPool) { homeRepository.getToDoItems(userId, xToken, 1) }.await()
        return when (toDoItemsResponse) {
            is Either.Right -> {
                val todoList: MutableList<ToDoItem> = ArrayList()
                toDoItemsResponse.b.forEach {
                    if (it.type!! != "REVIEW_AND_ADVISE" && ActionItemHelper.getPermissionStatus(it) != ActionItemHelper.NONE)
                        todoList.add(it)
                }
                ToDoDataResponse.Success(generateToDoData(todoList))
            }
            is Either.Left -> ToDoDataResponse.Success(generateToDoData(ArrayList()))
        }
    }

    /**
     * Both branches build a TYPE_TODO card; the empty case gets a fresh list.
     */
    private fun generateToDoData(toDoItems: List<ToDoItem>): HomeToDoUIModel {
        return if (toDoItems.isNotEmpty()) {
            HomeToDoUIModel(CTConstants.TYPE_TODO, toDoItems)
        } else {
            HomeToDoUIModel(CTConstants.TYPE_TODO, ArrayList())
        }
    }


    /**
     * The summary call itself blocks on the caller's thread, which is CommonPool for both callers.
     * Only after it succeeds are the MEDICAL contacts and the caretakers requested, in parallel,
     * and both awaited. On Left, the profile details are null, the care plan is the placeholder,
     * and the appointment card is hidden.
     */
    internal suspend fun fetchProfileSummary(userId: String, xToken: String): ProfileSummaryDataResponse {
        Timber.e("Fetching Profile Summary")
        val summaryResponse = homeRepository.getProfileSummary(userId, xToken)
        return when (summaryResponse) {
            is Either.Right -> {
                val contactsResult = async(CommonPool) { homeRepository.getContactsByTypeForPatient(userId, xToken, "MEDICAL") }
                val attendersResult = async(CommonPool) { homeRepository.getCareTakersForPatient(userId, xToken) }
                val contactsList = getContactsList(contactsResult.await(), attendersResult.await())
                // A Right holding a null body throws here.
                val item = summaryResponse.b!!
                val profileSummaryData = generateProfileSummaryData(item, contactsList)
                val carePlanData = generateCarePlanSummaryData(item)
                val appointmentData = generateAppointmentData(item.upcomingAppointment)
                ProfileSummaryDataResponse.Success(profileSummaryData, carePlanData, appointmentData)
            }
            is Either.Left -> {
                val carePlanData = generateCarePlanSummaryData(null)
                val appointmentData = HomeAppointmentUIModel(CTConstants.TYPE_APPOINTMENT, null, null, null, null, null, false)
                ProfileSummaryDataResponse.Success(null, carePlanData, appointmentData)
            }
        }
    }

    /**
     * A failed list is logged and left empty, so one failure does not drop the other list. A
     * medical name is split on single spaces: "Ann Lee Smith" gives "Ann" and "Lee", and the third
     * part is dropped. A name with no space gets an empty last name. Only the first mobile number
     * is used, or "" if there is none. Caretakers come first in the returned model.
     */
    private fun getContactsList(medicalContacts: Either<Failure, List<ContactByType>>, careTakers: Either<Failure, List<Contact>>): PatientContactsUIModels {
        val medicalContactsList = ArrayList<ContactUIModel>()
        if (medicalContacts is Either.Right) {
            if (medicalContacts.b.isNotEmpty()) {
                medicalContacts.b.forEach { item ->
                    val names = item.name.split(" ")
                    medicalContactsList.add(ContactUIModel(names.first(), if(names.size > 1) (names[1]) else "", if (item.mobileNumbers.isNotEmpty()) (item.mobileNumbers.first()) else ""))
                }
            }
        } else if (medicalContacts is Either.Left) {
            Log.e("CONTACTS ERROR", "failed to get caretakers")
        }
        val careTakerList = ArrayList<ContactUIModel>()
        if (careTakers is Either.Right) {
            if (careTakers.b.isNotEmpty())
                careTakers.b.forEach { item -> careTakerList.add(ContactUIModel(item.firstName, item.lastName, item.mobile)) }
        } else if (careTakers is Either.Left) {
            Log.e("CONTACTS ERROR", "failed to get careTakers")
        }
        return PatientContactsUIModels(careTakerList, medicalContactsList)
    }

    /**
     * userDetails must be non-null, since every field read from it uses !!. The user name is first
     * and last name joined by one space.
     */
    private fun generateProfileSummaryData(it: PatientSummaryResponse, contactsResult: PatientContactsUIModels): ProfileDetailsUIModel {
        val carePlanName: String = if (it.careplanSummary?.careplan?.name != null) {
            (it.careplanSummary?.careplan!!.name!!)
        } else {
            ("NA")
        }
        val firstName = it.userDetails!!.firstName
        val lastName = it.userDetails!!.lastName
        val userName = "$firstName $lastName"
        val gender = it.userDetails!!.gender
        val profilePhotoURL = it.userDetails!!.profilePhotoURL
        val height = getValue(it.userDetails!!.height)
        val weight = getValue(it.userDetails!!.weight)
        val hipSize = getValue(it.userDetails!!.hipSize)
        val waistSize = getValue(it.userDetails!!.waistSize)
        val healthScore = getHealthScore(it.healthScore)
        // Like the name above, which falls back to "NA", the progress of a summary without its
        // action items is 0.0.
        val carePlanProgress = calculateCarePlanProgress(it.careplanSummary?.actionItemsSummary ?: ArrayList())
        // The Double is printed as it is: 2 done out of 3 gives 66.0, shown as "66.0%".
        val carePlan = "$carePlanProgress%"
        val allergies = getAllergies(it.userDetails!!.allergies)
        return ProfileDetailsUIModel(
            userName,
            gender,
            profilePhotoURL,
            height,
            weight,
            waistSize,
            hipSize, healthScore, carePlan, carePlanName, allergies, contactsResult
        )
    }

    /**
     * A missing score or a zero outOfScore gives "--", which keeps the division away from zero.
     * Otherwise totalScore is divided by outOfScore first, then multiplied by 100, and "%" is
     * appended.
     */
    fun getHealthScore(healthScore: HealthScore?): String {
        return if (healthScore != null && healthScore.outOfScore != 0) {

            val score = healthScore.totalScore / healthScore.outOfScore * 100
            "$score%"
        } else {
            "--"
        }
    }

    /**
     * A null measurement or value gives "--". The unit "FEET" is converted. Any other unit is
     * appended after a space, as in "70.0 KG", and a null unit leaves a trailing space, as in
     * "70.0 ".
     */
    private fun getValue(measure: Measurement?): String {
        val value = measure?.value ?: return "--"

        val unit = measure.unit
        unit?.let {
            return when (it) {
                "FEET" -> getHeightForFeet(value)
                else -> "$value $it"
            }
        }

        return "$value "
    }

    // The value is given in inches and shown as feet and inches.
    private fun getHeightForFeet(value: Float): String {
        // 70 gives "5 ft 10 in" and 72 gives "6 ft " with a trailing space. Fractions are
        // truncated, so 70.5 also gives 10 in. Zero or less gives "--".
        if (value > 0) {
            val feet = (value / 12).toInt()
            val inch = (value % 12).toInt()
            return if (inch > 0) "$feet ft $inch in" else "$feet ft "
        }
        return "--"
    }

    /**
     * Names are joined with ", ", as in "Dust, Milk". A null or empty list gives "--", and a null
     * entry throws.
     */
    private fun getAllergies(allergies: List<AllergiesItem?>?): String {
        var allergy = ""
        allergies?.forEachIndexed { index, allergiesItem ->
            allergy += allergiesItem!!.name
            if (index < allergies.size - 1) {
                allergy += ", "
            }
        }
        if (allergy == "")
            allergy = "--"
        return allergy
    }


    /**
     * The real branch is taken whenever a care plan is present. Then its id, beginTime, endTime
     * and numOfDays, and the summary's action items, must all be non-null. Progress is truncated
     * to an Int, so 66.0 becomes 66. A null response, passed on failure, gives a placeholder with
     * isNoData set.
     */
    private fun generateCarePlanSummaryData(response: PatientSummaryResponse?): HomeCarePlanUIModel {
        val id: String
        val name: String?
        val isNoData: Boolean
        val description: String?
        val active: Boolean?
        val beginTime: Long
        val endTime: Long
        val numOfDays: Int
        val carePlanProgress: Int
        val actionItems: MutableList<CarePlanActionItem>

        val careplanSummary = response?.careplanSummary
        if (careplanSummary?.careplan != null) {
            id = careplanSummary.careplan?.id!!
            name = careplanSummary.careplan!!.name
            isNoData = false
            description = careplanSummary.careplan!!.description
            active = careplanSummary.careplan!!.active
            beginTime = careplanSummary.careplan!!.beginTime!!
            endTime = careplanSummary.careplan!!.endTime!!
            numOfDays = careplanSummary.careplan!!.numOfDays!!
            actionItems = generateActionItems(careplanSummary.actionItemsSummary!!)
            carePlanProgress = calculateCarePlanProgress(careplanSummary.actionItemsSummary!!).toInt()
        } else {
            id = ""
            name = noCareplanAvailable
            isNoData = true
            description = "--"
            active = false
            beginTime = 0
            endTime = 0
            numOfDays = 0
            actionItems = ArrayList()
            carePlanProgress = 0
        }

        return HomeCarePlanUIModel(
            CTConstants.TYPE_CAREPLAN_OVERVIEW,
            isNoData, id, active,
            name, description, beginTime, endTime, numOfDays,
            carePlanProgress, actionItems
        )
    }

    /**
     * Counts are summed over every item before dividing, using integer division. Items (2 done, 1
     * left) and (1 done, 2 left) give 3*100/6 = 50, returned as 50.0. An empty list or all-zero
     * counts give 0.0, and a null entry throws.
     */
    private fun calculateCarePlanProgress(actionItems: List<ActionItemsSummaryItem?>): Double {
        var completed = 0
        var total = 0
        actionItems.forEach {
            completed += it!!.completedActionItems!!
            total += it.completedActionItems!! + it.incompleteActionItems!!
        }
        return if (total != 0) (completed * 100 / total).toDouble() else 0.0
    }

    /**
     * No appointment gives a hidden card. A missing title falls back to a string resource. The
     * attendee text formats attenderName into R.string.with_caretaker. Day, short month and time
     * all come from schedule.startDate, and the schedule must be non-null.
     */
    private fun generateAppointmentData(item: UpcomingAppointment?): HomeAppointmentUIModel {
        if (item != null) {
            val title: String = if (item.title != null) {
                item.title!!
            } else {
                (getApplication() as GuardianApp).applicationContext.getText(R.string.appointment).toString()
            }
            val attendeeName =
                (getApplication() as GuardianApp).applicationContext.getString(R.string.with_caretaker, item.attenderName)

            val schedule: Schedule = item.schedule!!

            val day = DateHelper.getDay(schedule.startDate)
            val month = DateHelper.getMonthShort(schedule.startDate)
            val time = DateHelper.getTime(schedule.startDate)

            return HomeAppointmentUIModel(CTConstants.TYPE_APPOINTMENT, title, attendeeName, day, month, time, true)
        }

        return HomeAppointmentUIModel(CTConstants.TYPE_APPOINTMENT, null, null, null, null, null, false)
    }

    /**
     * Null entries are skipped, but each non-null entry must have its type and both counts. A
     * missing message becomes noDetailsAvailable.
     */
    private fun generateActionItems(actionItems: List<ActionItemsSummaryItem?>): MutableList<CarePlanActionItem> {
        val carePlanActionItems = ArrayList<CarePlanActionItem>()
        actionItems.forEach {
            if (it != null) {
                carePlanActionItems.add(
                    CarePlanActionItem(
                        it.itemType!!,
                        it.completedActionItems!!,
                        it.incompleteActionItems!!,
                        it.message ?: noDetailsAvailable
                    )
                )
            }
        }
        return carePlanActionItems
    }

    /**
     * Not a suspend function and blocks on the repository call, so both callers run it on
     * CommonPool. A failure gives a vitals card with an empty list.
     */
    internal fun fetchLatestVitals(userId: String, xToken: String): LatestVitalsDataResponse {
        Timber.e("Fetching latest vitals")
        val vitalsResponse = homeRepository.getLatestVitals(userId, xToken)
        return when (vitalsResponse) {
            is Either.Right -> {
                LatestVitalsDataResponse.Success(
                    generateVitalsData(vitalsResponse.b!!)
                )
            }
            is Either.Left -> {
                LatestVitalsDataResponse.Success(
                    HomeLatestVitalsUIModel(
                        CTConstants.TYPE_VITALS,
                        arrayListOf()
                    )
                )
            }
        }
    }

    /**
     * vitals[0] is used as the latest reading and vitals[1] as the previous one; prevTakenOnTime
     * is 0 when there is only one reading. A section is skipped when it has no readings, or when
     * its latest reading holds none of the listed labels. currentVitals and previousVitals are set
     * again in each iteration before use.
     */
    private fun generateVitalsData(vitalsResponse: LatestVitalsResponse): HomeLatestVitalsUIModel {
        var currentVitals: List<Parameter> = ArrayList()
        var previousVitals: List<Parameter> = ArrayList()
        var lastTakenOnTime: Long
        var prevTakenOnTime: Long
        val vitalsList = arrayListOf<HomeVitalUIModel>()
        vitalsResponse.vitalsSections!!.forEach { vitalSection ->
            val vitalBlueprint = vitalSection!!.vitalBlueprint
            val name = vitalBlueprint!!.name
            val paramList: MutableList<String> = mutableListOf()
            vitalBlueprint.fields!!.forEach {
                // A field is left out if either its type is "STRING" or its dataType is STRING.
                // Labels are lowercased to match the keys in getParameterList.
                if (it!!.type != "STRING" && it.dataType != VitalDataType.STRING) {
                    paramList.add(it.label!!.toLowerCase())
                }
            }
            val vitals = vitalSection.vitals!!
            if (vitals.isNotEmpty()) {
                currentVitals = getParameterList(vitals[0]!!, paramList)
                previousVitals = if (vitals.size > 1)
                    getParameterList(vitals[1]!!, paramList)
                else
                    ArrayList()

                val vitalType: String = vitals[0]!!.vitalType!!
                lastTakenOnTime = vitals[0]!!.takenOn!!
                prevTakenOnTime = if (vitals.size > 1) vitals[1]!!.takenOn!! else 0
                val vitalItem =
                    HomeVitalUIModel(
                        name!!,
                        vitalType,
                        lastTakenOnTime,
                        prevTakenOnTime,
                        currentVitals,
                        previousVitals
                    )
                if (currentVitals.isNotEmpty())
                    vitalsList.add(vitalItem)
            }
        }

        return HomeLatestVitalsUIModel(CTConstants.TYPE_VITALS, vitalsList)
    }

    /**
     * parameters is a JSON object string. Results follow the order of paramList, and labels with
     * no key are dropped. Gson parses untyped numbers as Double, so {"Systolic":120} with label
     * "systolic" gives Parameter("systolic", "120.0"). A JSON null value gives "null".
     */
    private fun getParameterList(vital: VitalsItem, paramList: List<String>): List<Parameter> {
        val current = arrayListOf<Parameter>()
        val gson = Gson()
        val parameters = vital.parameters!!
        val parameterMap = gson.fromJson(parameters, Map::class.java)
        // Keys are matched case-insensitively against the field labels.
        val result = mutableMapOf<String, Any?>()
        for ((key, value) in parameterMap) {
            result[key.toString().toLowerCase()] = value
        }
        for (key in paramList) {
            if (result.contains(key)) {
                val value = (result[key])
                current.add(Parameter(key, value.toString()))
            }
        }
        return current
    }

    /**
     * IsLoading is set just before a fetch, and Success carries the result, including the
     * placeholder used on failure.
     */
    sealed class LatestVitalsDataResponse {
        data class Success(val latestVitalsResponse: HomeLatestVitalsUIModel) : LatestVitalsDataResponse()
        object IsLoading : LatestVitalsDataResponse()
    }

    sealed class ProfileSummaryDataResponse {
        data class Success(
            val profileSummaryData: ProfileDetailsUIModel?,
            val carePlanData: HomeCarePlanUIModel,
            val appointmentData: HomeAppointmentUIModel
        ) : ProfileSummaryDataResponse()

        data class Error(val message: String) : ProfileSummaryDataResponse()
        object IsLoading : ProfileSummaryDataResponse()
    }

    /**
     * Success holds the five cards in the order processData adds them.
     */
    sealed class HomeData {
        data class Success(val results: List<HomeUIModel>) : HomeData()
        object IsLoading : HomeData()
    }

    sealed class ToDoDataResponse {
        data class Success(val toDoData: HomeToDoUIModel) : ToDoDataResponse()
        object IsLoading : ToDoDataResponse()
    }

    sealed class FeedContentDataResponse {
        data class Success(val feedContentData: HomeContentUIModel) : FeedContentDataResponse()
        object IsLoading : FeedContentDataResponse()
    }

    val sessionDatabase = SessionDatabase.getInstance(application)
    /**
     * Written only by getToDoData. getCardData puts its to-do card into response instead.
     */
    var toDoData: MutableLiveData<ToDoDataResponse> = MutableLiveData()

}
