package com.rentador.forms.forms

import com.rentador.forms.FormActivity
import com.rentador.forms.FormsService

/** The form of a care plan (CAREPLAN), fetched from BASEURL with the token SESSIONID. */
class ViewFormsActivity : FormActivity() {
    override fun loadForm() = FormsService.create(intent.getStringExtra("BASEURL"))
            .getCareplanForm(intent.getStringExtra("CAREPLAN"), intent.getStringExtra("SESSIONID"))
}
