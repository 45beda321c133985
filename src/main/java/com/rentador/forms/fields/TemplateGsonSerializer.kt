package com.rentador.forms.fields

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Writes a field with all the members of its kind. */
class TemplateGsonSerializer : JsonSerializer<Template> {
    override fun serialize(src: Template, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            context.serialize(src, src.javaClass)
}
