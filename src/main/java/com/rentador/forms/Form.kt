package com.rentador.forms

import com.rentador.forms.fields.Template

/** A form as filled in: its fields carry the answers. */
class Form(val id: String?, val name: String?, val createdOn: Long?, val fields: List<Template>?)
