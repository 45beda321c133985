/*
 * Loads course suggestions for the session's user from SuggestionsApi and publishes them as
 * loading, success or error states through LiveData. initializeData runs on the UI dispatcher,
 * sets a loading state, then runs the blocking getData on CommonPool and posts its result. getData
 * turns the HTTP call into an Either of a Failure or a response. It then maps each Failure to a
 * localized error through errorMap, or turns results that pass predicate into UI models.
 */
package com.lanridor.guardian.suggestions

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import apiUtils.Failure
import client.suggestion.Result
import client.suggestion.SuggestionResponse
import client.suggestion.SuggestionsApi
import com.lanridor.guardian.R
import com.lanridor.guardian.Status
import com.lanridor.guardian.revamp.BaseViewModel
import com.lanridor.guardian.revamp.SingleLiveEvent
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class SuggestionsViewmodel(application: Application) : BaseViewModel(application) {

    var data: MutableLiveData<Status<ArrayList<SuggestionsUIModel>>> = MutableLiveData()
        private set
    var moreData: SingleLiveEvent<Status<ArrayList<SuggestionsUIModel>>> = SingleLiveEvent()
        private set
    var refreshData: SingleLiveEvent<Status<ArrayList<SuggestionsUIModel>>> = SingleLiveEvent()
        private set
    /**
     * Failures with no entry, such as the status-code ones, fall back to defaultError through the
     * elvis in getData, because withDefault only affects getValue and not the [] lookup.
     */
    private var errorMap : MutableMap<Failure , Status.Error<ArrayList<SuggestionsUIModel>>> = HashMap<Failure , Status.Error<ArrayList<SuggestionsUIModel>>>().withDefault {
        defaultError
    }
    private val defaultError = Status.Error<ArrayList<SuggestionsUIModel>>(application.getString(R.string.something_went_wrong_try_again))
    /**
     * This block must stay below defaultError. Initializers run in source order, so moving it up
     * would store a null for ServerError.
     */
    init {
        errorMap[Failure.NetworkConnection] = Status.Error(application.getString(R.string.no_internet))
        errorMap[Failure.ServerError] = defaultError
        errorMap[Failure.NoResults] = Status.Error(application.getString(R.string.no_suggestions_found))
    }

    fun initializeData(limit : Int){
        launch(UI) {
            data.value =  Status.IsLoading("")
            // The call blocks on execute, so it runs on CommonPool. await resumes on the UI
            // dispatcher, so data.value is set on the main thread. This requests the first 20
            // items, offset 0.
            data.value = async(CommonPool){ getData(0,20)}.await()
        }
    }

    fun refreshData(){

    }


    fun getMoreData(){
    }

    internal fun getData(offset: Int, limit : Int):  Status<ArrayList<SuggestionsUIModel>>{
        val suggestionsApi = SuggestionsApi.getInstance()
        val call = suggestionsApi.getSuggestions(getSession().userId, getSession().id, offset, limit,
                internal = "SUGGESTION")
        // The only Right is a 200 with a body. Every other outcome becomes a Left Failure that the
        // when below turns into an error state.
        val response: Either<Failure, SuggestionResponse> =   try {
            val response = call.execute()
            if(response.isSuccessful){
                when (response.code()) {
                    200 -> {
                        // a successful call without a body counts as "no results"
                        if (response.body() != null) Either.Right(response.body()!!) else Either.Left(Failure.NoResults)
                    }
                    in 201..207 -> {
                        Either.Left(Failure.SuccessFullResponse(response.code()))
                    }
                    in 300..308 -> {
                        Either.Left(Failure.RedirectionResponse(response.code()))
                    }
                    in 400..451 -> {
                        Either.Left(Failure.ClientErrorResponse(response.code()))
                    }
                    in 500..511 -> {
                        Either.Left(Failure.ServerErrorResponse(response.code()))
                    }
                    else -> {
                        Either.Left(Failure.ServerError)
                    }
                }
            }else{
                Either.Left(Failure.ServerError)
            }
        } catch (exception: IllegalStateException) {
            Either.Left(Failure.ResponseExpectedChangedError)
        }catch (exception: UnknownHostException){
            Either.Left(Failure.NetworkConnection)
        }catch (exception: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        }catch (exception: IOException) {
            Either.Left(Failure.NetworkConnection)
        }catch (exception: Exception){
            exception.printStackTrace()
            Either.Left(Failure.ServerError)
        }

        // A null result list gives an empty one.
        return  when(response){
            is Either.Right -> Status.Success(ArrayList<SuggestionsUIModel>(response.b.result?.filter { predicate(it) }?.map { convertToSuggestionsUiModel(it) } ?: emptyList()))
            is Either.Left -> errorMap[response.a] ?: defaultError
        }
    }

    /**
     * Keeps only results with an id, a course name and a course URL. These are the fields that
     * convertToSuggestionsUiModel asserts are non-null.
     */
    fun predicate(result: Result) : Boolean{
        return result.id!=null && result.course?.name!=null && result.course?.url!=null
    }


}

/**
 * Results must pass predicate first. Otherwise a missing id, name or URL throws a
 * NullPointerException at its !!.
 */
internal fun convertToSuggestionsUiModel(result : Result) : SuggestionsUIModel{
    val id =  result.id!!
    val name = result.course?.name!!
    val url = result.course?.url!!
    // Only a type equal to SuggestionType.VIDEO's value gets the video icon. Any other type,
    // including null, gets the blog icon.
    val icon = when (result.course!!.type) {
        SuggestionType.VIDEO.value -> R.drawable.ic_videocam_grey_24dp
        else -> R.drawable.ic_blog_grey_24dp
    }
    return  SuggestionsUIModel( id  , name  , url  , icon)
}
