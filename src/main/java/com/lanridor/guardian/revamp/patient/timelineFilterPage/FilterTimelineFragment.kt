/*
 * Shows a bottom sheet for editing the timeline filter held in a TimelineViewModel that is shared
 * with the host activity. When the view is created, the toolbar is set up first. Then an adapter
 * is built from the view model's current filter, and the list is bound to it. The toolbar's menu
 * listener reads that adapter later, so it must be assigned before any menu tap. Apply hands a
 * copy of the adapter's items to the view model and closes the sheet. Clear resets the adapter's
 * items and leaves the sheet open.
 */
package com.lanridor.guardian.revamp.patient.timelineFilterPage

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.lanridor.caretaker.timelineFilterPage.TimelineFilterListAdapter
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.patient.timeline.TimelineViewModel

class FilterTimelineFragment : BottomSheetDialogFragment() {
    /**
     * The view model is scoped to the host activity, so the sheet gets the same TimelineViewModel
     * instance as the screen that opened it. The activity!! call throws if the fragment is
     * detached the first time this is read.
     */
    private val timeLineViewModel by lazy { ViewModelProviders.of(activity!!).get(
        TimelineViewModel::class.java) }
    /**
     * This is assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TimelineFilterListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                      savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.rv_fragment_options_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       setUpToolbar()
        adapter = TimelineFilterListAdapter(timeLineViewModel.getCurrentFilter())
        setUpRecyclerView()
    }

    private fun setUpToolbar() {
        // The view!! call holds here only because this runs from onViewCreated, after onCreateView
        // has returned the inflated sheet.
        val toolbar: Toolbar = view!!.findViewById(R.id.toolbar_addOptions)
        toolbar.setTitle(getString(R.string.filter_by))
        toolbar.navigationIcon = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_close_white_24dp)
        toolbar.setNavigationOnClickListener { dialog.dismiss() }
        toolbar.inflateMenu(R.menu.filter_menu)
        toolbar.setOnMenuItemClickListener {menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.apply_menu_item -> {
                    // Wrapping the items in a new ArrayList gives the view model a separate list
                    // object from the one the adapter returned.
                    timeLineViewModel.setFilters(ArrayList(adapter.getItems()))
                    dialog.dismiss()
                }

                R.id.clear_menu_item -> adapter.clearItems()
                else -> {
                }
            }
             // Returning true for every item, unknown ids included, marks each menu click as
             // handled.
             true
        }
    }

    private fun setUpRecyclerView() {

        view!!.findViewById<RecyclerView>(R.id.recyclvW_optionsList).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclvW_optionsList).adapter =
            adapter
        view!!.findViewById<RecyclerView>(R.id.recyclvW_optionsList).isNestedScrollingEnabled = true
    }

}
