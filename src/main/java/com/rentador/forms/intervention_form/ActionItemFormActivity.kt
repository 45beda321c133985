package com.rentador.forms.intervention_form

import android.rentador.com.database.session.SessionDatabase
import com.rentador.forms.FormActivity
import com.rentador.forms.FormConstants
import com.rentador.forms.FormsService
import unnamed.Networking

/** A patient's filled-in form (FORMID, PATIENTID), fetched with the signed-in session's token. */
class ActionItemFormActivity : FormActivity() {
    override fun loadForm() = FormsService.create(Networking.baseUrl).getForm(intent.getStringExtra(FormConstants.FORMID),
            intent.getStringExtra(FormConstants.PATIENTID), SessionDatabase.getInstance(this).sessionDao().currentSession?.id)
}
