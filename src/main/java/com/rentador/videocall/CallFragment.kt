/*
 * Shows the name passed to newInstance, a timer label that CallActivity updates through setTimer,
 * and a hang-up button that calls CallActivity.disconnect.
 */
package com.rentador.videocall

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The call's controls over the video area: the other party's name, the timer and hang up. */
class CallFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_call, container, false)
        view.findViewById<TextView>(R.id.txt_contactName).text = arguments?.getString(NAME)
        // Assumes the host is CallActivity; any other host throws a ClassCastException on hang-up.
        view.findViewById<View>(R.id.btn_hangUp).setOnClickListener { (activity as CallActivity).disconnect() }
        return view
    }

    fun setTimer(time: String) {
        // Does nothing before the view exists or after it is gone.
        view?.findViewById<TextView>(R.id.txt_timer)?.text = time
    }

    companion object {
        private const val NAME = "NAME"

        fun newInstance(name: String): CallFragment {
            val fragment = CallFragment()
            // The name is kept in the arguments so it comes back when the fragment is re-created.
            fragment.arguments = Bundle().apply { putString(NAME, name) }
            return fragment
        }
    }
}
