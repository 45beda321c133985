/*
 * Shows a guardian's view of one patient. It reads the patient from the launching intent, puts
 * their photo and name in the toolbar, starts the view model with the patient id and session
 * token, and hosts a tabbed pager of dashboard pages. Menu items open the devices, secondary
 * vitals and medical reports screens, each given the patient id and, where needed, the token.
 * onActivityResult handles only request code 9001, finishing a pending to-do item once a vital is
 * saved. patientData, xToken and tenantId are set in onCreate and read later with !!, so menus and
 * results depend on onCreate having received the extras.
 */
package com.lanridor.guardian.revamp.patient

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.rentador.com.database.session.SessionDatabase
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem

import client.patient.models.ToDoItem

import com.rentador.android.medical_reports.MedicalReportActivity
import com.rentador.devices.UserType
import com.rentador.devices.paired_devices.PairedDeviceListActivity
import com.rentador.devices.utils.DeviceConstants
import com.rentador.devices.vo.UserInfo
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.CTConstants
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.models.PatientUIModel
import com.lanridor.guardian.revamp.patient.adapters.ProfileDashboardAdapter
import com.lanridor.guardian.revamp.patient.helper.ActionItemHelper
import com.lanridor.guardian.revamp.patient.secondaryVital.SecondaryVitalListActivity
import com.squareup.picasso.Picasso

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_patient_home.*
import org.jetbrains.anko.startActivity
import unnamed.Networking

class PatientHomeActivity : AppCompatActivity() {

    /**
     * Lazy, so the view model is first fetched in onCreate after super.onCreate;
     * ViewModelProviders keeps one instance for this activity across configuration changes.
     */
    private val viewModel: PatientProfileViewModel by lazy {
        ViewModelProviders.of(this).get(PatientProfileViewModel::class.java)
    }
    var patientData: PatientUIModel? = null
    var xToken: String? = null
    var tenantId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patient_home)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        // The session id serves as the auth token for the view model, the pager adapter and the
        // reports and devices screens.
        xToken = viewModel.session.id

        tenantId = viewModel.session.tenantId

        // With no extras, the screen keeps its toolbar but gets no patient, image or tabs.
        if (intent.extras != null) {
            patientData = intent.extras.getParcelable<PatientUIModel>(CTConstants.KEY_PATIENTDATA)

            // Gender matching the male string in any letter case gives the male image, any other
            // non-null gender the female one, and a null gender falls back to male.
            val defaultImage = if (patientData!!.gender != null) {
                if (patientData!!.gender.equals(getString(R.string.male), ignoreCase = true))
                    R.drawable.profile_image_male
                else
                    R.drawable.profile_image_female
            } else
                R.drawable.profile_image_male


            // The same drawable is shown while the photo loads and if loading fails.
            Picasso.get().load(patientData!!.imgURL)
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .into(toolbar_img_patientIcon)
            toolbar_txt_patientName.text = patientData!!.name

            viewModel.initialize(patientData!!.id!!, xToken!!, false)

            val adapter = ProfileDashboardAdapter(this, supportFragmentManager, patientData!!.id!!, xToken!!)
            viewpager!!.adapter = adapter
            // setupWithViewPager builds the tabs from the adapter's pages and keeps the selected
            // tab and page in step.
            tabs!!.setupWithViewPager(viewpager)
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    /**
     * Only the home branch returns true directly; every other item, handled or not, falls through
     * to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home -> {
                finish()
                return true
            }
            R.id.devices -> launchDevices()
            R.id.medical_profile -> {
                // The patient id travels under this literal key, which the vitals screen must read
                // with the same string.
                startActivity<SecondaryVitalListActivity>("com.user.id.secondaryvitallist" to patientData!!.id!!)
            }
            R.id.menu_reports -> {
                val intent = Intent(this, MedicalReportActivity::class.java)
                intent.putExtra("userId", patientData!!.id)
                intent.putExtra("authToken", xToken)
                // The current Networking base URL is passed so the reports screen talks to the
                // same server.
                intent.putExtra("baseUrl", Networking.baseUrl)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_patient_profile, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun launchDevices() {
        val userInfo = UserInfo()
        userInfo.patientId = patientData!!.id
        userInfo.userType = com.rentador.devices.UserType.GUARDIAN
        val storedSession = viewModel.sessionDatabase.sessionDao().getCurrentSession()
        val session = com.rentador.common.vo.Session()
        session.id = storedSession.id
        session.tenantId = storedSession.tenantId
        session.accountType = com.rentador.common.vo.Session.AccountTypeEnum.valueOf(storedSession.accountType.name)
        session.userId = storedSession.userId
        // The device list gets the patient id, session token, GUARDIAN role and tenant id under
        // DeviceConstants keys.
        val pairedIntent = Intent(this, PairedDeviceListActivity::class.java).apply {
            putExtra(DeviceConstants.USERID, patientData!!.id)
            putExtra(DeviceConstants.SESSIONID, xToken)
            // The cast selects the Serializable overload of putExtra for the enum value.
            putExtra(DeviceConstants.ROLE, UserType.GUARDIAN as Serializable)
            putExtra(DeviceConstants.TENANTID, tenantId)
        }
        startActivity(pairedIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored.
        when (requestCode) {
            // Result of logging a vital
            9001 -> {
                // A cancelled result, missing data or a false save status all show the error
                // snackbar; a saved vital that is not an action item does nothing further.
                if (resultCode == RESULT_OK && data != null) {
                    val isFromLogVital = data.getBooleanExtra("vital_save_status", false)
                    if (isFromLogVital) {
                        val isActionItem = data.getBooleanExtra("isActionItem", false)

                        if (isActionItem) {
                            val vital_id = data.getStringExtra("vital_id")
                            // The to-do item comes from ActionItemHelper, not from the result
                            // intent, so the helper must still hold it when the vital screen
                            // returns.
                            updateActionItem(ActionItemHelper.getTodoItem(), vital_id)
                        }

                    } else {
                        showVitalSaveError()
                    }
                } else {
                    showVitalSaveError()
                }
            }
        }
    }

    private fun showVitalSaveError() {
        // The snackbar is anchored on the tab strip.
        Utils.showSnackBar(tabs, this, getString(R.string.vital_addedd_error), -1)
    }

    private fun updateActionItem(todoItem: ToDoItem?, vital_id: String) {
        if (todoItem != null) {
            // A "VITAL" item (case-sensitive) points its context at the new vital's id; any other
            // type points at the item's own id.
            if (todoItem.type?.equals("VITAL")!!)
                todoItem.contextId = vital_id
            else
                todoItem.contextId = todoItem.id

            // The session is read fresh from SessionDatabase here instead of through the view
            // model.
            ActionItemHelper.showFeedbackDialog(todoItem, supportFragmentManager, SessionDatabase.getInstance(this).sessionDao().getCurrentSession(), this, true)
        }
    }
}
