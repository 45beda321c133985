/*
 * Holds one prescription's medicines for the add/edit screen and reports through three LiveData.
 * prescriptionStatus carries the list or an error, editModel the progress of a deletion, and
 * createModel the progress of saving a new prescription. initialize sets the mode: a null
 * prescription keeps the list local, while a saved one is fetched, and its medicines that have an
 * id are edited and deleted on the backend. Each request runs processRequest in CommonPool from a
 * UI coroutine, so every value is set on the main thread.
 */
package com.rentador.medicines.addEditPRESCRIPTIONS

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import apiUtils.Either
import com.rentador.medicines.MedicinesService
import com.rentador.medicines.PrescriptionRequest
import com.rentador.medicines.R
import com.rentador.medicines.addEditMEDICINE.MedicineUIModel
import com.rentador.medicines.addEditMEDICINE.Prescription
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import unnamed.processRequest

/**
 * PostingCreate is posted before the request, then either success or an error with its message.
 */
sealed class PrescriptionCreateResponse {
    object PostingCreate : PrescriptionCreateResponse()
    class CreatePostError(val message: String) : PrescriptionCreateResponse()
    object PostCreateSuccess : PrescriptionCreateResponse()
}

sealed class PrescriptionDeleteResponse {
    object PostingDelete : PrescriptionDeleteResponse()
    /**
     * The error keeps the position of the medicine that failed to delete.
     */
    class PostingDeleteError(val position: Int, val message: String) : PrescriptionDeleteResponse()
    object PostingDeleteSuccess : PrescriptionDeleteResponse()
}

/**
 * Error is used both for failed requests and for an empty list.
 */
sealed class PrescriptionDetailResponse {
    class Success(val list: List<MedicineUIModel>) : PrescriptionDetailResponse()
    class Error(val message: String) : PrescriptionDetailResponse()
}

/**
 * The medicines of one prescription. A saved prescription's medicines are loaded, edited and
 * deleted on the backend; a new one's are kept here until createPrescription sends them.
 */
class AddPrescriptionViewModel(application: Application) : AndroidViewModel(application) {
    private val createModel = MutableLiveData<PrescriptionCreateResponse>()
    private val editModel = MutableLiveData<PrescriptionDeleteResponse>()
    private val prescriptionStatus = MutableLiveData<PrescriptionDetailResponse>()
    /**
     * The list the screen shows. The positions given to editMedicine and deleteMedicine index into
     * it.
     */
    private val medicines = mutableListOf<MedicineUIModel>()
    private var prescription: Prescription? = null
    /**
     * Used by editMedicine and deleteMedicine. initialize and createPrescription take their own
     * token argument instead.
     */
    private var token: String? = null

    fun getCreateModel(): LiveData<PrescriptionCreateResponse> = createModel
    fun getEditModel(): LiveData<PrescriptionDeleteResponse> = editModel
    fun getPrescriptionStatus(): LiveData<PrescriptionDetailResponse> = prescriptionStatus

    fun setToken(token: String?) {
        this.token = token
    }

    /**
     * With a null prescription nothing is fetched: the current list is posted, and an empty list
     * shows the no-medicines error.
     */
    fun initialize(patientId: String?, assignerId: String?, token: String?, prescription: Prescription?) {
        this.prescription = prescription
        if (prescription == null) {
            postList()
            return
        }
        launch(UI) {
            // The saved prescription's id is asserted non-null.
            val result = async(CommonPool) { processRequest(MedicinesService.getApi().getMedicines(prescription.id!!, token)) }.await()
            when (result) {
                is Either.Right -> {
                    // Clearing first means a repeated initialize replaces the list instead of
                    // appending to it.
                    medicines.clear()
                    medicines.addAll(result.b)
                    postList()
                }
                is Either.Left -> prescriptionStatus.value = PrescriptionDetailResponse.Error(text(R.string.text_medicines_error))
            }
        }
    }

    /**
     * Only local, even for a saved prescription; nothing is sent to the backend.
     */
    fun addMedicine(medicine: MedicineUIModel) {
        medicines.add(medicine)
        postList()
    }

    /**
     * A medicine in an unsaved prescription, or one with no id yet, is replaced locally. Otherwise
     * it is PUT, and the version the server returns replaces it. A failure leaves the list as it
     * was and posts an Error to prescriptionStatus.
     */
    fun editMedicine(position: Int, medicine: MedicineUIModel) {
        val saved = prescription
        if (saved == null || medicine.id == null) {
            // position must be within the list, or set throws IndexOutOfBoundsException.
            medicines[position] = medicine
            postList()
            return
        }
        launch(UI) {
            val result = async(CommonPool) {
                processRequest(MedicinesService.getApi().editMedicine(saved.id!!, medicine.id, token, medicine))
            }.await()
            when (result) {
                is Either.Right -> {
                    medicines[position] = result.b
                    postList()
                }
                is Either.Left -> prescriptionStatus.value = PrescriptionDetailResponse.Error(text(R.string.text_medicine_save_error))
            }
        }
    }

    fun deleteMedicine(position: Int) {
        val saved = prescription
        val medicine = medicines[position]
        // A local removal posts success at once, without PostingDelete first.
        if (saved == null || medicine.id == null) {
            medicines.removeAt(position)
            editModel.value = PrescriptionDeleteResponse.PostingDeleteSuccess
            postList()
            return
        }
        editModel.value = PrescriptionDeleteResponse.PostingDelete
        launch(UI) {
            val result = async(CommonPool) { processRequest(MedicinesService.getApi().deleteMedicine(saved.id!!, medicine.id, token)) }.await()
            when (result) {
                is Either.Right -> {
                    // Removed by value rather than by position, since the list may change while
                    // the request runs; data-class equality removes the first equal entry.
                    medicines.remove(medicine)
                    editModel.value = PrescriptionDeleteResponse.PostingDeleteSuccess
                    postList()
                }
                is Either.Left -> editModel.value = PrescriptionDeleteResponse.PostingDeleteError(position, text(R.string.text_medicine_save_error))
            }
        }
    }

    fun createPrescription(token: String?, patientId: String?, assignerId: String?) {
        createModel.value = PrescriptionCreateResponse.PostingCreate
        // toList takes a snapshot, so changes made while the request is in flight do not alter
        // what is sent.
        val request = PrescriptionRequest(patientId, assignerId, medicines.toList())
        launch(UI) {
            val result = async(CommonPool) { processRequest(MedicinesService.getApi().createPrescription(token, request)) }.await()
            // Success only changes the state; `prescription` and `medicines` stay as they are.
            createModel.value = when (result) {
                is Either.Right -> PrescriptionCreateResponse.PostCreateSuccess
                is Either.Left -> PrescriptionCreateResponse.CreatePostError(text(R.string.text_prescription_save_error))
            }
        }
    }

    private fun postList() {
        // An empty list is reported as an Error with the no-medicines text; otherwise a copy of
        // the list is posted.
        prescriptionStatus.value = if (medicines.isEmpty()) PrescriptionDetailResponse.Error(text(R.string.text_no_medicines))
        else PrescriptionDetailResponse.Success(medicines.toList())
    }

    /**
     * Strings come from the Application context, which the view model can hold beyond the life of
     * any single activity.
     */
    private fun text(id: Int) = getApplication<Application>().getString(id)
}
