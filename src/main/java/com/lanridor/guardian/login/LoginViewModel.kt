/*
 * Loads a tenant's configuration over the network and stores or updates the login session.
 * getTenantSettings starts a coroutine on the UI context, which runs the blocking HTTP call on
 * CommonPool. It folds the outcome into an Either, and back on the UI thread maps that to a
 * TenantConfigResponse published through LiveData. updateSession converts the API user into the
 * database user, attaches it to the session, saves it and hands it to the session manager. Session
 * state is shared through singleton database and manager instances fetched at construction.
 */
package com.lanridor.guardian.login

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.rentador.com.database.tenantConfig.ConfigurationDatabase
import android.rentador.com.database.users.Measurement
import apiUtils.Either
import apiUtils.Failure
import client.tenantConfig.TenantConfigApi
import client.users.models.User
import com.lanridor.guardian.R
import com.lanridor.guardian.SessionManager
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    private val configDatabase = ConfigurationDatabase.getInstance(application)
    val sessionDatabase = SessionDatabase.getInstance(application)
    val sessionManager = SessionManager.getInstance(application)

    /**
     * Each getTenantSettings call first posts Loading, then one Success or Failure. Setting value
     * needs the main thread, which is why these writes happen in the UI coroutine.
     */
    var tenantConfigLiveData = MutableLiveData<TenantConfigResponse>()

    fun getTenantSettings(tenantId: String) {
        launch(UI) {
            getTenantConfig(tenantId)
        }
    }

    /**
     * The LiveData writes before and after await run on the caller's context, which is UI when
     * started from getTenantSettings. Only the request itself runs on CommonPool.
     */
    private suspend fun getTenantConfig(tenantId: String) {
        tenantConfigLiveData.value = TenantConfigResponse.Loading
        val tenantConfig = async(CommonPool) {
            val call = TenantConfigApi.api.getTenantConfig(tenantId)
            try {
                // execute blocks the current thread, which is why it sits inside the CommonPool
                // block.
                val response = call.execute()

                when {
                    response.isSuccessful -> when {
                        // A 200 with a null body becomes NoResults rather than a success, so a
                        // Right always carries a non-null body.
                        response.code() == 200 -> response.body()?.let { Either.Right(it) } ?: Either.Left(Failure.NoResults)
                        response.code() in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        response.code() in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        response.code() in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        response.code() in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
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
                // Any exception not caught above is logged and reported as a connection failure.
                exception.printStackTrace()
                Either.Left(Failure.NetworkConnection)
            }
        }
        val result = tenantConfig.await()
        // Every Left, whatever its Failure kind, collapses to the same generic string resource, so
        // observers never learn which failure occurred.
        if (result is Either.Right) {
            tenantConfigLiveData.value = TenantConfigResponse.Success(result.b)
        } else {
            tenantConfigLiveData.value = TenantConfigResponse.Failure(R.string.something_went_wrong)
        }
    }

    fun setSession(session: Session) {
        // The insert runs in a background coroutine, so setSession returns before the row is
        // written.
        launch {
            val result = async {
                sessionDatabase.sessionDao().insert(session)
            }
            result.await()
        }
    }

    fun updateSession(user: User, session: Session) {
        // Without an id nothing happens: the session is neither updated nor passed to login.
        if (user.id != null) {
            // Arguments are positional, so their order must match the database User constructor
            // exactly.
            val currentUser = android.rentador.com.database.users.User(
                user.tenantId,
                user.groupId,
                user.id!!,
                user.id,
                user.firstName,
                user.lastName,
                user.dateOfBirth,
                user.email,
                user.mobile,
                user.gender,
                user.profilePhotoURL,
                null,
                getMeasurement(user.weight?.value, user.weight?.unit),
                getMeasurement(user.height?.value, user.height?.unit),
                getMeasurement(user.waistSize?.value, user.waistSize?.unit),
                getMeasurement(user.hipSize?.value, user.hipSize?.unit)
                )
            session.userDetails = currentUser
            // The update and login run once, on the calling thread (the session database allows
            // main-thread queries), so the session holds the user details when this returns.
            sessionDatabase.sessionDao().update(session)
            sessionManager.login(session)
        }
    }

    /**
     * A missing API measurement still yields a Measurement with null value and unit, not null,
     * unless construction throws.
     */
    private fun getMeasurement(value: Float?, unit: String?): Measurement? {
        return try {
            Measurement().apply {
                this.value = value
                this.unit = unit
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
