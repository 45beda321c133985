/*
 * Shows what SuggestionsViewmodel loads as a list with an icon and a name in each row, plus a
 * message line for loading, errors or an empty result. The activity observes the view model's data
 * and builds a new adapter for each status it receives. A Success supplies the rows, and every
 * other status gives an empty list. A load starts only when the view model holds no value yet.
 */
package com.lanridor.guardian.suggestions

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanridor.guardian.R
import com.lanridor.guardian.Status

/** The content suggested to the signed-in user; a suggestion opens outside the app. */
class SuggestionsListActivity : AppCompatActivity() {
    /**
     * Created on first use. ViewModelProviders scopes the view model to this activity, so it
     * survives configuration changes.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(SuggestionsViewmodel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggestions_list)
        supportActionBar?.setTitle(R.string.title_suggestions)
        val list = findViewById<RecyclerView>(R.id.recyclVw_suggestions)
        val message = findViewById<TextView>(R.id.txt_suggestions_message)
        list.layoutManager = LinearLayoutManager(this)
        viewModel.data.observe(this, Observer { status ->
            val suggestions = if (status is Status.Success) status.data else arrayListOf<SuggestionsUIModel>()
            list.adapter = SuggestionsAdapter(suggestions)
            // The message shows only when there are no rows, so a Success with items hides
            // whatever text is set below.
            message.visibility = if (suggestions.isEmpty()) View.VISIBLE else View.GONE
            // Loading and Error each have their own text. The else branch is Success, and its text
            // is visible only when that Success had no items.
            message.text = when (status) {
                is Status.IsLoading -> getString(R.string.text_loading)
                is Status.Error -> status.message
                else -> getString(R.string.no_suggestions_found)
            }
        })
        // Only the first creation starts a load. After a rotation the retained value is non-null,
        // and the observer above receives it again instead.
        if (viewModel.data.value == null) viewModel.initializeData(20)
    }

    private inner class SuggestionsAdapter(private val suggestions: List<SuggestionsUIModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = suggestions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val suggestion = suggestions[position]
            val text = holder.itemView.findViewById<TextView>(android.R.id.text1)
            text.text = suggestion.name
            // The icon goes to the left of the text, and 0 leaves the other sides empty. The
            // padding of 16 is in pixels, not dp.
            text.setCompoundDrawablesWithIntrinsicBounds(suggestion.icon, 0, 0, 0)
            text.compoundDrawablePadding = 16
            // Sends the suggestion's url as an ACTION_VIEW intent to whichever app handles it.
            holder.itemView.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(suggestion.url))) }
        }
    }
}
