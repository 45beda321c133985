/*
 * Signs a guardian in and prepares the app before the dashboard opens. On start it asks the view
 * model for tenant settings and watches the result, which drives the progress bar and picks the
 * terms URL. A login tap checks the form and creates a session with the sessions API. It then
 * stores a local session, fetches the user's details and the tenant's vital blueprints, saves
 * them, registers the device for push notifications and switches to the dashboard. Form fields
 * stay disabled from the tap until the dashboard opens or an error appears, and each error dialog
 * on the login path comes after the fields are enabled again.
 */
package com.lanridor.guardian

import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.rentador.com.database.session.Role
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import client.firebase.Channel
import client.firebase.ChannelType
import client.firebase.SourceType
import client.firebase.service.ChannelApi
import client.session.SessionsService
import client.session.models.AuthenticationTypeEnum
import client.session.models.CreateSessionRequest
import client.session.models.Session
import client.session.models.TypeEnum
import client.users.UsersApi
import client.users.models.User

import com.rentador.android.vitals.VitalBlueprint
import com.google.firebase.iid.FirebaseInstanceId
import com.lanridor.guardian.login.LoginViewModel
import com.lanridor.guardian.login.TenantConfigResponse
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.dashboard.DashboardActivity

import apiUtils.Either
import apiUtils.Failure

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {
    /**
     * Created on first use, which is the observer registration in onCreate. Because it is scoped
     * to this activity through ViewModelProviders, it outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[LoginViewModel::class.java]
    }

    /**
     * Registers the tenant-config observer, then starts the settings fetch for the fixed tenant
     * id, then wires the sign-in, forgot-password and terms taps.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        subscribeToTenantConfig()
        viewModel.getTenantSettings(TENANT_ID)
        findViewById<Button>(R.id.email_sign_in_button).setOnClickListener {
            onLoginClick()
        }
        findViewById<TextView>(R.id.input_forgot_password).setOnClickListener {
            forgotPasswordClick()
        }
        findViewById<TextView>(R.id.terms_and_condition).setOnClickListener {
            showTermsAndConditions()
        }
    }

    /**
     * Starts as the default terms document and is replaced when tenant settings arrive, so a tap
     * on the terms link before that opens the default.
     */
    private var termsUrl: String = "https://app.example/terms.pdf"

    /**
     * Loading shows the progress bar, and both Success and Failure hide it. Only Success changes
     * termsUrl, and it falls back to the default when the tenant config has no termsURL.
     */
    private fun subscribeToTenantConfig() {
        viewModel.tenantConfigLiveData.observe(this, Observer { response ->
            when (response) {
                is TenantConfigResponse.Success -> {
                    findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
                    termsUrl = response.tenantConfig.termsURL ?: "https://app.example/terms.pdf"
                }
                is TenantConfigResponse.Failure -> {
                    findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
                }
                is TenantConfigResponse.Loading -> {
                    findViewById<ContentLoadingProgressBar>(R.id.progressBar).show()
                }
            }

        })
    }


    /**
     * Inputs are disabled first, so a second tap cannot start another request while this one is
     * pending.
     */
    fun onLoginClick() {

        enableFields(false)
        val createSessionRequest = CreateSessionRequest()

        val email = findViewById<EditText>(R.id.email)
        val password = findViewById<EditText>(R.id.login)
        val termsAndCondition = findViewById<CheckBox>(R.id.checkBoxTerms)

        // Trimming every character at or below a space means input such as three spaces counts as
        // empty.
        if (email.text != null && email.text.trim { it <= ' ' }.isNotEmpty() && password.text != null && password.text.trim { it <= ' ' }.isNotEmpty() && termsAndCondition.isChecked) {
            createSessionRequest.email = email.text.toString()
            createSessionRequest.authenticationType =
                AuthenticationTypeEnum.EMAIL
            createSessionRequest.password = password.text.toString()
            createSessionRequest.type = TypeEnum.GUARDIAN

            // Runs asynchronously through Retrofit's enqueue. On Android the callbacks arrive on
            // the main thread, so they can touch views directly.
            SessionsService.getApi().create(createSessionRequest).enqueue(object : Callback<Session> {
                override fun onResponse(call: Call<Session>, response: Response<Session>) {
                    if (response.isSuccessful) {
                        // Only a successful response reaches getDetails, and the fields stay
                        // disabled. The body is assumed to be non-null here.
                        getDetails(response.body()!!)
                    } else if (response.code() == 401) {
                        enableFields(true)
                        buildErrorDialog(getString(R.string.user_not_authorized))
                    } else if (response.code() == 502) {
                        enableFields(true)
                        buildErrorDialog(getString(R.string.try_again_later))
                    } else {
                        enableFields(true)
                        buildErrorDialog(getString(R.string.wrong_credentials))
                    }
                }

                override fun onFailure(call: Call<Session>, t: Throwable) {
                    enableFields(true)
                    buildErrorDialog(getString(R.string.try_again_later))
                }

            })
        } else {
            // The terms box is checked first, so when it is unticked the terms message appears
            // even if the credentials are also empty.
            if (!termsAndCondition.isChecked) {
                enableFields(true)
                buildErrorDialog(getString(R.string.please_accept_the_terms))
            } else {
                enableFields(true)
                buildErrorDialog(getString(R.string.credentials_shd_not_be_empty))
            }
        }
    }

    /**
     * Toggles the email, password, terms and sign-in controls together, and shows the progress bar
     * while they are off. The forgot-password link is left as it is.
     */
    private fun enableFields(enable: Boolean) {
        findViewById<EditText>(R.id.login).isEnabled = enable
        findViewById<Button>(R.id.email_sign_in_button).isEnabled = enable
        findViewById<CheckBox>(R.id.checkBoxTerms).isEnabled = enable
        findViewById<EditText>(R.id.email).isEnabled = enable
        if (enable) {
            findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
            // Visibility is set directly alongside hide and show, because
            // ContentLoadingProgressBar otherwise applies those after a built-in delay.
            findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility = View.GONE
        } else {
            findViewById<ContentLoadingProgressBar>(R.id.progressBar).show()
            findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
    }

    /**
     * Sends whatever the email field holds without checking it. An indeterminate progress dialog
     * stays up until either callback dismisses it.
     */
    private fun forgotPasswordClick() {
        try {
            var mProgressDialog = ProgressDialog(this)
            mProgressDialog.isIndeterminate = true
            mProgressDialog.setMessage(getString(R.string.loading))
            mProgressDialog.show()
            SessionsService.getApi().getPasswordForUser(findViewById<EditText>(R.id.email).text.toString()).enqueue(object : Callback<User> {
                override fun onResponse(call: Call<User>, response: Response<User>) {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                    // Success needs exactly 200. Another 2xx code such as 204 gets the
                    // user-does-not-exist message, as do error codes and network failures.
                    if (response.isSuccessful && response.code() == 200) {
                        buildSuccessDialog(getString(R.string.password_to_email))
                    } else {
                        buildErrorDialog(getString(R.string.user_not_exist))
                    }
                }

                override fun onFailure(call: Call<User>, t: Throwable) {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss()
                    }
                    buildErrorDialog(getString(R.string.user_not_exist))
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after a successful session create and decides whether login completes. The local
     * session is stored before any further request, and the dashboard opens only if both follow-up
     * fetches succeed.
     */
    private fun getDetails(session: Session) {

        // The !! calls throw if the server left out the tenant, session or user id. The role is
        // always PATIENT and the creation time is the current clock.
        val dbSession = android.rentador.com.database.session.Session(
            session.tenantId!!,
            session.id!!,
            session.userId!!,
            Role.PATIENT,
            System.currentTimeMillis(),
            null
        )
        viewModel.setSession(dbSession)
        // The coroutine runs on the UI dispatcher, so results can update views and start
        // activities directly.
        launch(UI) {

            // Each async is awaited at once, so the user request finishes before the blueprint
            // request begins. The blocking execute inside safeApiCall runs on the async's default
            // pool, not the UI thread.
            val userResponse = async {
                safeApiCall(
                    call = {
                        UsersApi.getApi().getUserDetails(
                            session.userId!!,
                            session.id!!
                        )
                    }
                )
            }.await()
            val vitalBlueprintResponse = async {
                safeApiCall(
                    call = { getVitalBlueprints(session) }
                )
            }.await()


            // Saving, the blueprint insert, push registration and navigation happen only when both
            // results are Right. A Left from either one shows the try-again dialog and enables the
            // form again.
            if (userResponse is Either.Right) {
                if (vitalBlueprintResponse is Either.Right) {
                    saveToDatabase(userResponse.b, dbSession)
                    GuardianApp.vitalBlueprintRepository?.vitalBlueprintDao!!.insert(vitalBlueprintResponse.b)

                    registerFCMToken(session)

                    saveToDatabase(userResponse.b, dbSession)
                    // finish removes the login screen from the back stack, so pressing back on the
                    // dashboard does not return here.
                    startActivity(Intent(this@LoginActivity, DashboardActivity::class.java))
                    finish()
                } else if (vitalBlueprintResponse is Either.Left) {
                    showLoginError()
                }
            } else if (userResponse is Either.Left) {
                showLoginError()
            }

        }
    }

    // Executes the request and maps the HTTP outcome or network error onto an Either
    private inline fun <T> safeApiCall(call: () -> Call<T>): Either<Failure, T> {
        // The call is built outside the try, so an exception thrown by the lambda itself is not
        // mapped to a Failure.
        val request = call()
        return try {
            val response = request.execute()
            // Worked cases: 200 with a body gives Right(body), and 200 with a null body gives
            // Left(NoResults). 204 gives Left(SuccessFullResponse(204)). A non-successful response
            // such as 404 or 503 takes the false branch and becomes Left(ServerError).
            when (response.isSuccessful) {
                true -> {
                    val code = response.code()
                    when {
                        code == 200 -> if (response.body() != null) Either.Right(response.body()!!) else Either.Left(Failure.NoResults)
                        code in 201..207 -> Either.Left(Failure.SuccessFullResponse(response.code()))
                        code in 300..308 -> Either.Left(Failure.RedirectionResponse(response.code()))
                        code in 400..451 -> Either.Left(Failure.ClientErrorResponse(response.code()))
                        code in 500..511 -> Either.Left(Failure.ServerErrorResponse(response.code()))
                        else -> Either.Left(Failure.ServerError)
                    }
                }
                false -> Either.Left(Failure.ServerError)
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException maps to ResponseExpectedChangedError. Host lookup failures,
            // timeouts and any other exception all become NetworkConnection.
            Either.Left(Failure.ResponseExpectedChangedError)
        } catch (e: UnknownHostException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: SocketTimeoutException) {
            Either.Left(Failure.NetworkConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.NetworkConnection)
        }
    }

    /**
     * Passes the fetched user and the local session to the view model, which updates the stored
     * session.
     */
    private fun saveToDatabase(user: User, dbSession: android.rentador.com.database.session.Session) {
        viewModel.updateSession(user, session = dbSession)
    }

    /**
     * Both GuardianApp properties are read with !!, so this throws if the repository is unset. The
     * request passes the session id, the tenant id and a fixed 50.
     */
    private fun getVitalBlueprints(session: Session): Call<List<VitalBlueprint>> {
        return GuardianApp
            .vitalBlueprintRepository!!
            .vitalBlueprintService
            .getVitalBlueprintsForTenantAsString(session.id, session.tenantId!!, 50)
    }

    /**
     * Shared failure path for getDetails: it enables the form again and shows the try-again
     * dialog. Any exception raised while building the dialog is printed and swallowed.
     */
    private fun showLoginError() {
        try {
            enableFields(true)
            buildErrorDialog(getString(R.string.try_again_later))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skips registration when there is no session, no session id or no push token yet. Otherwise
     * the channel is tied to the session's user id and to the device UUID.
     */
    private fun registerFCMToken(session: Session?) {
        val token = FirebaseInstanceId.getInstance().token
        if (session != null && session.id != null && token != null) {
            val channel = Channel(
                configured = true,
                archived = false,
                createdOn = System.currentTimeMillis(),
                sourceType = SourceType.ANDROID,
                fcmToken = token,
                channelType = ChannelType.NOTIFICATION,
                updatedOn = System.currentTimeMillis(),
                guardianId = session.userId,
                deviceUUID = Utils.getDeviceUUID(application)
            )
            // Both callbacks are empty, so the result of creating the channel has no effect on the
            // login flow.
            ChannelApi.api.createChannel(channel).enqueue(object : Callback<Channel> {
                override fun onResponse(call: Call<Channel>, response: Response<Channel>) {}
                override fun onFailure(call: Call<Channel>, t: Throwable) {}
            })
        }
    }

    private val REQUEST_SIGNUP = 1

    private val TENANT_ID = "5bffc2c45a223dc81c6620b3"

    /**
     * Any result for the signup request code opens the dashboard and closes this screen, whatever
     * the resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SIGNUP) {
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        }
    }

    /**
     * Passes termsUrl to whichever app handles ACTION_VIEW for that URI.
     */
    fun showTermsAndConditions() {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(termsUrl)
        startActivity(i)
    }

    /**
     * Shows a one-button dialog titled with success_dialog_title. The button reuses the error
     * dialog's label and only dismisses, and any exception is printed and swallowed.
     */
    fun buildSuccessDialog(message: String) {
        try {
            val builderSingle = AlertDialog.Builder(this)
            builderSingle.setTitle(getString(R.string.success_dialog_title))
            builderSingle.setMessage(message)
            builderSingle.setPositiveButton(getString(R.string.error_dialog_btn)) { dialog, which ->
                dialog.dismiss()
            }
            builderSingle.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like buildSuccessDialog apart from the error title. Callers on the login path enable
     * the fields again before calling it.
     */
    fun buildErrorDialog(message: String) {
        try {
            val builderSingle = AlertDialog.Builder(this)
            builderSingle.setTitle(getString(R.string.error_dialog_title))
            builderSingle.setMessage(message)
            builderSingle.setPositiveButton(getString(R.string.error_dialog_btn)) { dialog, which ->
                dialog.dismiss()
            }
            builderSingle.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only for a non-empty string that matches Android's EMAIL_ADDRESS pattern.
     */
    private fun isValidEmail(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
