/*
 * Lets the user of the current session change their password. The submit button runs
 * validateFields, which checks that each of the three fields is non-blank and that the two
 * new-password entries match, and only then calls updatePassword. updatePassword builds a
 * ChangePasswordRequest from the trimmed inputs and the session loaded in onCreate, shows the
 * shared progress dialog and sends the request asynchronously. The callback hides the dialog, then
 * either reports success and closes the screen after a delay, or marks the current-password field.
 * Typing in any field clears that field's error, through watchers attached in onCreate.
 */
package com.lanridor.guardian.revamp.dashboard

import android.app.ProgressDialog
import android.rentador.com.database.session.Session
import android.rentador.com.database.session.SessionDatabase
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText

import client.users.UsersApi
import client.users.models.ChangePasswordRequest

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.Utils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : AppCompatActivity() {

    /**
     * Loaded once in onCreate from the session database; updatePassword reads its id, user id,
     * email and account type.
     */
    var session: Session? = null
    /**
     * Created in onCreate and used by showProgress and hideProgress; it is null before that.
     */
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.change_password)
        session = SessionDatabase.getInstance(this.application).sessionDao().currentSession
        progressDialog = Utils.createProgressDialog(this, getString(R.string.please_wait), getString(R.string.please_wait), false)

        // Each watcher turns off its layout's error as soon as the text changes, so a message set
        // by validate, verifyPassword or a rejected request goes away once the user edits that
        // field.
        clearError(findViewById(R.id.edt_pwd), findViewById(R.id.txtInptLyt_pwd))
        clearError(findViewById(R.id.edt_newPwd), findViewById(R.id.txtInptLyt_newPwd))
        clearError(findViewById(R.id.edt_newPwd2), findViewById(R.id.txtInptLyt_newPwd2))

        findViewById<Button>(R.id.btn_submit).setOnClickListener(View.OnClickListener { validateFields() })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.getItemId() == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * The checks stop at the first failure, so at most one new error appears per tap, in the order
     * current, new, confirm, then match.
     */
    private fun validateFields() {
        if (validate(findViewById(R.id.edt_pwd), findViewById(R.id.txtInptLyt_pwd))) {
            if (validate(findViewById(R.id.edt_newPwd), findViewById(R.id.txtInptLyt_newPwd))) {
                if (validate(findViewById(R.id.edt_newPwd2), findViewById(R.id.txtInptLyt_newPwd2))) {
                    if (verifyPassword())
                        updatePassword()
                }
            }
        }
    }

    private fun showProgress() {
        // Exceptions from show are printed and swallowed so the caller carries on and the request
        // is still sent.
        try {
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgress() {
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updatePassword() {
        val changePassword = ChangePasswordRequest()
        // Both passwords are trimmed, so leading or trailing spaces are never sent.
        changePassword.oldPwd = findViewById<EditText>(R.id.edt_pwd).text.trim().toString()
        changePassword.newPwd = findViewById<EditText>(R.id.edt_newPwd).text.trim().toString()
        changePassword.email = session?.userDetails?.email
        changePassword.userId = session?.userId
        changePassword.setType(session?.accountType?.toString())

        showProgress()

        // The session id is asserted non-null, so with no session a NullPointerException is thrown
        // before anything is queued.
        UsersApi.getApi().changePasswordForUser(session?.id!!, changePassword).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                hideProgress()
                // Network or conversion failures show one generic message, anchored on the
                // current-password field.
                Utils.showSnackBar(findViewById<EditText>(R.id.edt_pwd), this@ChangePasswordActivity, getString(R.string.something_went_wrong), Snackbar.LENGTH_SHORT)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                hideProgress()
                if (response.isSuccessful) {
                    Utils.showSnackBar(findViewById<EditText>(R.id.edt_pwd), this@ChangePasswordActivity, getString(R.string.pwd_changed_successfully), Snackbar.LENGTH_SHORT)
                    // Finishing 3000 ms later keeps the screen, and the success snackbar, up for
                    // three seconds.
                    Handler().postDelayed({
                        finish()
                    }, 3000)
                } else {
                    // Every unsuccessful HTTP status is reported as a wrong current password,
                    // whatever the actual code.
                    findViewById<TextInputLayout>(R.id.txtInptLyt_pwd).error = getString(R.string.current_pwd_wrong)
                }
            }
        })
    }

    private fun verifyPassword(): Boolean {
        val newPwd = findViewById<EditText>(R.id.edt_newPwd).text.trim().toString()
        val newPwd2 = findViewById<EditText>(R.id.edt_newPwd2).text.trim().toString()
        // Both values are trimmed first, so "abc " and "abc" count as a match.
        if (newPwd.equals(newPwd2))
            return true
        else {
            findViewById<TextInputLayout>(R.id.txtInptLyt_newPwd2).error = getString(R.string.text_password_mismatch)
            return false
        }
    }

    private fun clearError(editText: EditText, txtInputLyt: TextInputLayout) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Disabling the error hides the message; setting error again in validate or
                // verifyPassword shows it anew.
                txtInputLyt.isErrorEnabled = false
            }
        })
    }

    private fun validate(editText: EditText, txtInputLyt: TextInputLayout): Boolean {
        // Whitespace-only input counts as empty, since "   " trims to length 0.
        if (editText.text.trim().length == 0) {
            txtInputLyt.error = getString(R.string.text_cannot_be_empty)
            return false
        }
        return true
    }
}
