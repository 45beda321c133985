/*
 * Shows a support screen where two text views start an email or a phone call to the current
 * tenant's support contact. Both actions use the tenant id read from the session database in
 * onCreate. They fetch the tenant configuration asynchronously through TenantConfigApi and then
 * hand an intent to the system, or show a snackbar when the request fails or the contact is
 * absent. Calling needs CALL_PHONE: makeCall requests it with code 10. onRequestPermissionsResult
 * retries the call on a grant, or on a denial goes through handlePermission and a dialog leading
 * to the app's settings page.
 */
package com.lanridor.guardian.revamp.dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.rentador.com.database.session.SessionDatabase
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.widget.TextView

import client.tenantConfig.TenantConfigApi
import client.tenantConfig.model.TenantConfig

import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RentadorSupportActivity : AppCompatActivity() {
    /**
     * Empty until onCreate fills it; both network requests send whatever value it holds at click
     * time.
     */
    private var tenantId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        // The up arrow enabled here reports android.R.id.home, which onOptionsItemSelected turns
        // into finish().
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.text_support)

        // Read once here, so later requests on this screen keep using this tenant even if the
        // session changes.
        tenantId = SessionDatabase.getInstance(this).sessionDao().getCurrentSession().tenantId


        // makeCall either fetches the number at once or, without the permission, only asks for it
        // and waits for onRequestPermissionsResult.
        findViewById<TextView>(R.id.txt_call).setOnClickListener {
            makeCall()
        }

        findViewById<TextView>(R.id.txt_email).setOnClickListener {
            makeEmail()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else
            super.onOptionsItemSelected(item)
    }


    /**
     * Fetches the tenant configuration and opens an email composer addressed to the tenant's
     * support address, with a progress dialog shown until the response arrives.
     */
    private fun makeEmail() {
        val progressDialog = Utils.createProgressDialog(
            this, getString(R.string.please_wait),
            getString(R.string.please_wait), false
        )
        progressDialog.show()
        TenantConfigApi.api.getTenantConfig(tenantId)
            .enqueue(object : Callback<TenantConfig> {

                override fun onResponse(call: Call<TenantConfig>, response: Response<TenantConfig>) {
                    try {
                        // A null body or missing address throws here and ends in the catch.
                        val supportEmail = response.body()?.tenantSupport?.email!!
                        val emailIntent = Intent(Intent.ACTION_SENDTO)
                        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps;
                        // the recipient goes in EXTRA_EMAIL, which takes an array.
                        emailIntent.data = Uri.parse("mailto:")
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
                        // Uses the tenant name when present; otherwise the app name plus " Query"
                        // with a leading space, so an app name of X gives " X Query".
                        emailIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            (response.body()?.tenantName ?: " ${getString(R.string.app_name)} Query")
                        )
                        progressDialog.dismiss()
                        // If no app handles the intent, startActivity throws and the catch
                        // dismisses the dialog again and shows the snackbar.
                        startActivity(emailIntent)
                    }catch (ex:Exception){
                        progressDialog.dismiss()
                        // The snackbar is anchored on the call text view even though this is the
                        // email action.
                        Utils.showSnackBar(findViewById<TextView>(R.id.txt_call),this@RentadorSupportActivity,"Email is not available", Snackbar.LENGTH_SHORT)

                    }
                }

                // Reached for network or conversion errors; an HTTP error status instead reaches
                // onResponse with a null body and ends in its catch.
                override fun onFailure(call: Call<TenantConfig>, t: Throwable) {
                    progressDialog.dismiss()
                    Utils.showSnackBar(findViewById<TextView>(R.id.txt_call),this@RentadorSupportActivity,"Email is not available", Snackbar.LENGTH_SHORT)

                }
            })

    }

    /**
     * Calls the tenant's support number when CALL_PHONE is granted; otherwise only requests the
     * permission, and the call starts later from onRequestPermissionsResult.
     */
    private fun makeCall() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
            == PackageManager.PERMISSION_GRANTED) {

            val progressDialog = Utils.createProgressDialog(
                this, getString(R.string.please_wait),
                getString(R.string.please_wait), false
            )
            progressDialog.show()
            TenantConfigApi.api.getTenantConfig(tenantId)
                .enqueue(object : Callback<TenantConfig> {

                    // The lint check cannot see the permission test made before enqueue, which
                    // guards this callback.
                    @SuppressLint("MissingPermission")
                    override fun onResponse(call: Call<TenantConfig>, response: Response<TenantConfig>) {
                        try {
                            // A null body or missing number throws here and ends in the catch.
                            val supportNo = response.body()?.tenantSupport?.phoneNumber!!
                            // A phoneNumber of 123 gives tel:123; ACTION_CALL dials directly
                            // rather than opening the dialer.
                            val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$supportNo"))
                            progressDialog.dismiss()
                           startActivity(callIntent)
                        }catch (e:Exception){
                            progressDialog.dismiss()
                            Utils.showSnackBar(findViewById<TextView>(R.id.txt_call),this@RentadorSupportActivity,"Contact number is not available", Snackbar.LENGTH_SHORT)

                        }
                    }

                    override fun onFailure(call: Call<TenantConfig>, t: Throwable) {
                        progressDialog.dismiss()
                        Utils.showSnackBar(findViewById<TextView>(R.id.txt_call),this@RentadorSupportActivity,"Contact number is not available", Snackbar.LENGTH_SHORT)

                    }
                })

        } else {
            // Code 10 marks this first request so onRequestPermissionsResult can tell it from the
            // 111 re-request.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CALL_PHONE),
                10);
        }
    }

    /**
     * With the permission denied, shows a dialog leading to settings when a rationale is due, or
     * else requests again with code 111; when already granted, it calls the fixed help_contact
     * resource number rather than the tenant's.
     */
    private fun handlePermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                val alertBuilder = AlertDialog.Builder(this)
                alertBuilder.setTitle(resources.getString(R.string.info_dialog_title))
                alertBuilder.setMessage(getString(R.string.permission_to_call))

                alertBuilder.setPositiveButton(
                    resources.getString(R.string.done_dialog_btn)
                ) { dialog, which ->
                    val i = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:$packageName"))
                    startActivity(i)
                }
                alertBuilder.show()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        android.Manifest.permission.CALL_PHONE
                    ),
                    111
                )
            }
        } else {
            val intentPhoneCall =
                Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.help_contact)))
            startActivity(intentPhoneCall)
        }
    }

    /**
     * Receives the outcome of the request codes 10 and 111 sent by makeCall and handlePermission.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        try {

            // A grant for request 10 or request 111 goes ahead with the call; only a denial of
            // request 10 asks again or explains, since a denial of the re-request 111 comes after
            // that explanation. An empty grantResults array throws here and ends in the catch below.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // makeCall now passes its permission check and fetches the tenant number.
                makeCall()

            } else if (requestCode == 10) {
                // With the permission still denied, handlePermission shows its own dialog or
                // re-requests with 111, and the checks below then run as well.
                handlePermission()
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CALL_PHONE
                    )
                ) {
                    val alertBuilder = AlertDialog.Builder(this)
                    alertBuilder.setTitle(resources.getString(R.string.info_dialog_title))
                    alertBuilder.setMessage(getString(R.string.permission_to_call))

                    alertBuilder.setPositiveButton(
                        resources.getString(R.string.done_dialog_btn)
                    ) { dialog, which ->
                        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                        startActivity(i)
                    }
                    alertBuilder.show()
                } else {
                    // Shown when no rationale is due, such as after the user chose not to be asked
                    // again, so the settings page stays reachable.
                    val alertBuilder = AlertDialog.Builder(this)
                    alertBuilder.setTitle(resources.getString(R.string.info_dialog_title))
                    alertBuilder.setMessage(getString(R.string.permission_to_call))

                    alertBuilder.setPositiveButton(
                        resources.getString(R.string.done_dialog_btn)
                    ) { dialog, which ->
                        val i = Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:$packageName")
                        )
                        startActivity(i)
                    }
                    alertBuilder.show()
                }


            }

        } catch (e: Exception) {
            // Errors here, such as an empty grantResults, are only logged and the screen stays as
            // it is.
            e.printStackTrace()
        }
    }
}
