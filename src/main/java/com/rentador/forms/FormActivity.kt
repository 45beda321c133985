/*
 * Base for the form screens: a subclass supplies the Call, and this class runs it off the main
 * thread, then adds a label and an input for each field. On success the form is shown; on failure
 * the message view shows the error text. Whether the inputs can be changed comes from the intent
 * flag.
 */
package com.rentador.forms

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import apiUtils.Either
import com.rentador.forms.fields.ChoiceTemplate
import com.rentador.forms.fields.TextTemplate
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import retrofit2.Call
import unnamed.processRequest

/**
 * Shows one form field by field with its answers; the inputs take changes only when the caller
 * says the form is editable (FormConstants.IS_EDITABLE_KEY).
 */
abstract class FormActivity : AppCompatActivity() {
    /**
     * Lazy, so the extra is read when the first input is built. It defaults to false, which makes
     * every input read-only.
     */
    private val editable by lazy { intent.getBooleanExtra(FormConstants.IS_EDITABLE_KEY, false) }

    /** The call that fetches this screen's form. */
    abstract fun loadForm(): Call<Form>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        // loadForm runs on the main thread during onCreate. Only the request itself runs in
        // CommonPool.
        val call = loadForm()
        launch(UI) {
            // await resumes in the UI context, so the views below are touched on the main thread.
            val result = async(CommonPool) { processRequest(call) }.await()
            when (result) {
                is Either.Right -> showForm(result.b)
                is Either.Left -> findViewById<TextView>(R.id.txt_form_message).setText(R.string.text_form_error)
            }
        }
    }

    private fun showForm(form: Form) {
        supportActionBar?.title = form.name
        val fields = findViewById<LinearLayout>(R.id.lyt_form_fields)
        // Clearing first means a second call to showForm does not add the fields twice.
        fields.removeAllViews()
        // Null fields leave only the title set.
        form.fields.orEmpty().forEach { field ->
            fields.addView(TextView(this).apply { text = field.label })
            when (field) {
                is TextTemplate -> fields.addView(EditText(this).apply {
                    setText(field.value)
                    isEnabled = editable
                })
                is ChoiceTemplate -> {
                    // Only an exact "RADIO" gives a RadioGroup. "CHECKBOX" and any other choice
                    // type get CheckBoxes in a vertical LinearLayout.
                    val radio = field.type == "RADIO"
                    val group = if (radio) RadioGroup(this) else LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
                    field.options.orEmpty().forEach { option ->
                        group.addView((if (radio) RadioButton(this) else CheckBox(this)).apply {
                            text = option
                            // An option is checked when the answer list contains it. For example,
                            // options ["Yes","No"] with value ["No"] check only No; a null value
                            // checks none.
                            isChecked = field.value.orEmpty().contains(option)
                            isEnabled = editable
                        })
                    }
                    fields.addView(group)
                }
            }
        }
    }
}
