/*
 * Robolectric tests of the forms screens against a local Backend. The companion starts one backend
 * for the whole class and points the app at it through the ehealth.baseUrl system property. Each
 * test then builds a screen from an Intent, waits for the views that are filled in after setup,
 * and reads their state. The inputs and shownInputs helpers walk a layout depth-first and keep
 * only text fields and checkable buttons, so assertions compare inputs in screen order. The last
 * test skips the UI and round-trips a stored form's fields through the app's own Gson.
 */
package com.rentador.forms

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import backend.Backend
import com.google.gson.reflect.TypeToken
import com.lanridor.guardian.NetworkModule
import com.lanridor.guardian.idleUntil
import com.lanridor.guardian.signInGuardian
import com.rentador.forms.activities.UserFormsActivity
import com.rentador.forms.fields.ChoiceTemplate
import com.rentador.forms.fields.Template
import com.rentador.forms.fields.TextTemplate
import com.rentador.forms.forms.ViewFormsActivity
import com.rentador.forms.intervention_form.ActionItemFormActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FormsTest {
    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Walks depth-first in child order and returns only EditText and CompoundButton leaves; a
     * ViewGroup is never itself returned. For a column holding a RadioGroup with two RadioButtons
     * and then an EditText, the result is the two buttons, then the field.
     */
    private fun inputs(view: View): List<View> = if (view is ViewGroup) (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
    else listOf(view).filter { it is EditText || it is CompoundButton }

    /** The inputs of a form screen once its form is shown. */
    private fun shownInputs(form: Activity): List<View> {
        val fields = form.findViewById<LinearLayout>(R.id.lyt_form_fields)
        // The fields are added after setup, so the walk is repeated until it finds at least one
        // input. The final walk then returns them all.
        idleUntil { inputs(fields).isNotEmpty() }
        return inputs(fields)
    }

    @Test
    fun assessmentsOpenReadOnlyWithTheirAnswers() {
        val session = signInGuardian()
        val forms = Robolectric.buildActivity(UserFormsActivity::class.java, Intent()
                .putExtra(FormConstants.AUTHTOKEN, session.id)
                .putExtra(FormConstants.PATIENTID, "5c0000000000000000000101")
                .putExtra(FormConstants.IS_EDITABLE_KEY, false)).setup().get()
        val list = forms.findViewById<RecyclerView>(R.id.recyclVw_forms)
        idleUntil { list.childCount == 2 }
        list.getChildAt(0).performClick()
        // Under Robolectric the click only records the Intent it starts. That recorded Intent is
        // then used to build the form screen below.
        val started = shadowOf(forms).nextStartedActivity
        assertEquals(ActionItemFormActivity::class.java.name, started.component!!.className)

        val shown = shownInputs(Robolectric.buildActivity(ActionItemFormActivity::class.java, started).setup().get())
        assertFalse(shown.any { it.isEnabled })
        // Checked buttons come in tree order, so this also fixes the order of the two answers. The
        // free-text answer is the last input of all.
        assertEquals(listOf("No", "Cane"), shown.filter { it is CompoundButton && it.isChecked }.map { (it as CompoundButton).text.toString() })
        assertEquals("Steady on stairs with the handrail", (shown.last() as EditText).text.toString())
    }

    @Test
    fun carePlanFormComesReadOnlyFromTheGivenBaseUrl() {
        val session = signInGuardian()
        val form = Robolectric.buildActivity(ViewFormsActivity::class.java, Intent()
                .putExtra("CAREPLAN", "5c0000000000000000000402")
                .putExtra("SESSIONID", session.id)
                .putExtra("BASEURL", backend.baseUrl)
                .putExtra(FormConstants.IS_EDITABLE_KEY, false)
                .putExtra(FormConstants.ISCARETAKER, false)).setup().get()
        val shown = shownInputs(form)
        assertEquals("Heart care plan", form.supportActionBar!!.title)
        assertFalse(shown.any { it.isEnabled })
        // The cast to CompoundButton cannot fail because inputs returns only EditTexts and
        // CompoundButtons. The result keeps every text field and only the checked buttons, each
        // mapped to its text.
        assertEquals(listOf("Walk 30 minutes a day", "Low"), shown.filter { it is EditText || (it as CompoundButton).isChecked }
                .map { (it as? EditText)?.text?.toString() ?: (it as CompoundButton).text.toString() })
    }

    @Test
    fun templatesKeepTheirKindThroughTheAppsGson() {
        val gson = NetworkModule(backend.baseUrl).providesGson()
        val stored = backend.find("forms", "5c0000000000000000000301")!!.getAsJsonArray("fields")
        val type = object : TypeToken<List<Template>>() {}.type
        val fields: List<Template> = gson.fromJson(stored, type)
        // Deserialising into the abstract Template type must yield each concrete subclass.
        // Serialising back under the same type must then give a JSON tree equal to the stored one,
        // so no field or kind is lost either way.
        assertEquals(listOf(ChoiceTemplate::class.java, ChoiceTemplate::class.java, TextTemplate::class.java), fields.map { it.javaClass })
        assertEquals(stored, gson.toJsonTree(fields, type))
    }
}
