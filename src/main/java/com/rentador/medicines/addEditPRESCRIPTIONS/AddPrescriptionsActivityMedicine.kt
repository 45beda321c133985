/*
 * Screen for composing a new prescription or viewing an existing one for a patient. It reads its
 * launch data from the intent, passes it to AddPrescriptionViewModel in onCreate, and then
 * subscribes to three LiveData streams from the view model: the medicine list, delete status and
 * create status. Those streams drive the list, the shared progress dialog, snackbars and retry
 * dialogs. Medicines are added through SearchMedicinesActivity and edited through
 * NewAddMedicineActivity, both started for a result that onActivityResult routes to the view
 * model. When anything changed, leaving the screen returns RESULT_OK to the caller.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.app.AlertDialog
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.NewAddMedicineActivity
import com.rentador.medicines.addEditMEDICINE.Prescription
import com.rentador.medicines.base_packages.MedicineBaseListActivity
import com.rentador.medicines.helpers.DialogHelper
import com.rentador.medicines.helpers.MedConstants
import com.rentador.medicines.search_medicines.SearchMedicinesActivity
import com.rentador.medicines.MedicinesLibrary

import timber.log.Timber

/**
 * Acts as the adapter's MedicineModifyListener, so row actions in the list arrive here as
 * editMedicine(position) and deleteMedicine(position).
 */
class AddPrescriptionsActivityMedicine : MedicineBaseListActivity(), PrescriptionMedicineAdapterMedicine.MedicineModifyListener {

    private val viewModel: AddPrescriptionViewModel by lazy {
        ViewModelProviders.of(this).get(AddPrescriptionViewModel::class.java)
    }
    /**
     * The intent extras below are read lazily on first access, which happens in onCreate once the
     * intent is available.
     */
    private val patientId by lazy {
        intent.getStringExtra("com.lanridor.medicineLibrary.user_id")
    }
    private val token by lazy {
        intent.getStringExtra("com.lanridor.meicineLibrary.token")
    }
    private val assignerId by lazy {
        intent.getStringExtra("ASSIGNERID")
    }
    private val isInAddMode by lazy {
        intent.getBooleanExtra("AddPrescriptionEditMode", false)
    }
    /**
     * Read only in view mode; in add mode onCreate passes null to the view model instead.
     */
    private val prescription by lazy {
        intent.getParcelableExtra<Prescription>("MEDICINE_IDS")
    }
    /**
     * Created on first use through DialogHelper; the same instance serves both delete and save
     * progress.
     */
    private val progressDialog: ProgressDialog by lazy {
        DialogHelper.showProgressDialog(this)
    }
    /**
     * Library-wide setting handed to the adapter as its edit/delete permission flag.
     */
    private val canEditAndDelete by lazy {
        MedicinesLibrary.medicineSettings.canAddPrescription
    }
    private lateinit var saveButton: MenuItem
    private val ADDREQUESTCODE = 114
    /**
     * Set by a successful delete, a successful save, or an edit of an item whose id is non-null;
     * the up button uses it to decide whether to return a result.
     */
    private var isItemsChanged = false
    /**
     * The click lambda forwards a row position to editMedicine(position), which opens the edit
     * screen for that item.
     */
    private val adapter: PrescriptionMedicineAdapterMedicine by lazy {
        PrescriptionMedicineAdapterMedicine(null, this, canEditAndDelete, { position: Int ->
            editMedicine(position)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_prescriptions)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Add mode gets a fixed title, a view model with no prescription and a visible FAB; view
        // mode titles the bar from the prescription and loads it into the view model.
        if (isInAddMode) {
            changeSupportActionBarTitle()
            viewModel.initialize(patientId, assignerId, token, null)
            initializeFab()
        } else {
            supportActionBar?.setTitle(getString(R.string.prescribed_by) + " " + prescription.prescribed_by)
            supportActionBar?.setSubtitle(getString(R.string.prescribed_on) + " " + prescription.prescribed_on)
            viewModel.initialize(patientId, assignerId, token, prescription)
        }
        viewModel.setToken(token)
        // Observers use this activity as lifecycle owner, so LiveData delivers updates only while
        // the activity is started.
        setUpDataObserver()
        setUpDeleteObserver()
        setUpCreateObserver()
        initializeViews()
        initializeRecyclerView()
    }

    private fun setUpCreateObserver() {
        // PostingCreate shows progress, CreatePostError offers a retry and PostCreateSuccess
        // closes the screen with a result.
        viewModel.getCreateModel().observe(this, Observer<PrescriptionCreateResponse> {
            if (it is PrescriptionCreateResponse.PostingCreate) {
                showCreatingPost()
            } else if (it is PrescriptionCreateResponse.CreatePostError) {
                showCreatePostError(it.message)
            } else if (it is PrescriptionCreateResponse.PostCreateSuccess) {
                showCreatePrescriptionSuccess()
            }
        })
    }

    private fun setUpDeleteObserver() {
        // Delete states arrive on the edit model; the error state carries the row position so a
        // retry can delete the same row again.
        viewModel.getEditModel().observe(this, Observer<PrescriptionDeleteResponse> {
            if (it is PrescriptionDeleteResponse.PostingDelete) {
                showDeletingPosition()
            } else if (it is PrescriptionDeleteResponse.PostingDeleteError) {
                showDeleteError(it.position, it.message)
            } else if (it is PrescriptionDeleteResponse.PostingDeleteSuccess) {
                showDeleteSuccess()
            }
        })
    }

    private fun setUpDataObserver() {
        // Success replaces the adapter contents; Error is passed to the base class's error view
        // with the no-medicines icon.
        viewModel.getPrescriptionStatus().observe(this, Observer<PrescriptionDetailResponse> {
            if (it is PrescriptionDetailResponse.Success) {
                showResults(it.list)
            } else if (it is PrescriptionDetailResponse.Error) {
                showError(it.message, R.drawable.ic_no_medicines)
            }
        })
    }

    private fun showResults(list: List<MedicineUIModel>) {
        // The list is copied into a mutable list before being handed to the adapter, then the
        // whole list is redrawn.
        adapter.addItemstoList(true, list.toMutableList())
        adapter.notifyDataSetChanged()
        showResults()
    }

    private fun showDeleteSuccess() {
        isItemsChanged = true
        DialogHelper.hideProgressDialog(progressDialog)
        Snackbar.make(recyclerView, getString(R.string.deleted_medicine), Snackbar.LENGTH_SHORT)
                .show()
    }

    private fun changeSupportActionBarTitle() {
        supportActionBar?.setTitle(getString(R.string.add_prescriptions_title))
    }

    private fun initializeFab() {
        // The FAB is shown only in add mode. The search screen's result carries no
        // MEDICINE_POSITION, so onActivityResult treats it as an add.
        findViewById<FloatingActionButton>(R.id.fab).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivityForResult(Intent(this@AddPrescriptionsActivityMedicine, SearchMedicinesActivity::class.java)
                        .putExtra("com.lanridor.meicineLibrary.token", token)
                        .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                        .putExtra("ASSIGNERID", assignerId)
                        .putExtra("com.rentador.medicines.addEditMEDICINE", true)
                        .putExtra("MED_REQUEST_CODE", MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE)
                        .putExtra("MEDICINELISTMODE", true), MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE)
            }
        })
    }

    private fun initializeSaveButton(menu: Menu) {
        // Only called in add mode; the save item calls updateFunction, which asks the view model
        // to create the prescription.
        saveButton = menu.findItem(R.id.save_prescriptions)
        saveButton.isVisible = true
        saveButton.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                return updateFunction()
            }
        })
    }

    private fun initializeRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    private fun updateFunction(): Boolean {
        // Returning true tells the menu that the click was handled.
        viewModel.createPrescription(token, patientId, assignerId)
        return true
    }

    private fun showCreatePostError(message: String) {
        DialogHelper.hideProgressDialog(progressDialog)
        val alert = AlertDialog.Builder(this)
        alert.setTitle(R.string.error)
        alert.setMessage(getString(R.string.text_prescription_save_error))
        alert.setPositiveButton(R.string.btn_retry, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Retry calls the same create request again, which emits PostingCreate and shows
                // progress again.
                updateFunction()
            }
        })
        alert.setNegativeButton(R.string.btn_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        alert.show()
    }

    private fun showDeleteError(position: Int, message: String) {
        DialogHelper.hideProgressDialog(progressDialog)
        showErrorDialog(message, position)
    }

    private fun showDeletingPosition() {
        progressDialog.show()
    }

    private fun showCreatingPost() {
        // The saving message is set before showing, so the shared dialog is labelled for the save.
        progressDialog.setMessage(getString(R.string.save_prescriptions))
        progressDialog.show()
    }

    private fun showCreatePrescriptionSuccess() {
        // The flag is set before sendResultToHomePage, which sets RESULT_OK and finishes the
        // activity.
        isItemsChanged = true
        DialogHelper.hideProgressDialog(progressDialog)
        Snackbar.make(recyclerView, getString(R.string.create_prescription_success), Snackbar.LENGTH_SHORT)
                .show()
        sendResultToHomePage()
    }

    private fun addMedicine(medicineUIModel: MedicineUIModel) {
        viewModel.addMedicine(medicineUIModel)
    }

    private fun editMedicine(position: Int, medicineUIModel: MedicineUIModel) {
        // An item whose id is null does not set the flag, but the edit is still passed to the view
        // model.
        if (medicineUIModel.id != null)
            isItemsChanged = true
        viewModel.editMedicine(position, medicineUIModel)
    }

    /**
     * Opens the edit screen with MEDICINEMODE 1, the current item and its position; a result
     * carrying MEDICINE_POSITION is later treated as an edit of that row.
     */
    override fun editMedicine(position: Int) {
        startActivityForResult(Intent(this, NewAddMedicineActivity::class.java)
                .putExtra("com.lanridor.meicineLibrary.token", token)
                .putExtra("com.lanridor.medicineLibrary.user_id", patientId)
                .putExtra("ASSIGNERID", assignerId)
                .putExtra("MEDICINEMODE", 1)
                .putExtra("MEDICINEDATA", adapter.getItem(position))
                .putExtra("MEDICINELISTMODE", false)
                .putExtra("MEDICINE_POSITION", position), MedConstants.REQUESTCODE_ADD_PRESCRIPTION_MEDICINE)
    }

    override fun deleteMedicine(position: Int) {
        viewModel.deleteMedicine(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is not checked: any OK result with data is used. For example,
        // MEDICINE_POSITION=3 leads to editMedicine(3, model), and a result without that extra
        // leads to addMedicine(model).
        if (resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("MEDICINE_POSITION")) {
                val position = data.getIntExtra("MEDICINE_POSITION", 0)
                editMedicine(position, data.getParcelableExtra<MedicineUIModel>("MEDICINEDATA"))
            } else
                addMedicine(data.getParcelableExtra<MedicineUIModel>("MEDICINEDATA"))
            // Logs the returned medicine at error level through Timber.
            Timber.e("" + data.getParcelableExtra<Parcelable>("MEDICINEDATA"))
        }
    }

    /**
     * Retry issues the delete again for the same position; Cancel only closes the dialog.
     */
    private fun showErrorDialog(message: String, position: Int) {
        val alert = AlertDialog.Builder(this)
        alert.setTitle(R.string.error)
        alert.setMessage(getString(R.string.text_prescription_save_error))
        alert.setPositiveButton(R.string.btn_retry, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                viewModel.deleteMedicine(position)
            }
        })
        alert.setNegativeButton(R.string.btn_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        alert.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_add_prescriptions, menu)
        // The save button is set up only in add mode; both branches return true so the inflated
        // menu is displayed.
        return if (isInAddMode) {
            initializeSaveButton(menu)
            true
        } else true
    }

    /**
     * Pull-to-refresh only hides the indicator; no data is reloaded.
     */
    override fun onRefresh() {
        hidePullToRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Up returns RESULT_OK when items changed and otherwise simply finishes; either way the
        // item is still passed to super.
        if (item.itemId == android.R.id.home) {
            if (isItemsChanged) {
              sendResultToHomePage()
            } else {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun sendResultToHomePage() {
        // The result intent carries the HomeActivity key with value 0 and is set just before
        // finishing.
        setResult(RESULT_OK, Intent().putExtra("com.rentador.medicines.HomeActivity", 0))
        finish()
    }

}
