/*
 * Hosts the guardian dashboard, where a bottom navigation bar swaps five fragments into the
 * main_content container. Each fragment is built once in onCreate from the session's user id,
 * token and tenant id, which DashboardViewModel holds. onCreate also asks for coarse location and
 * opens a chat conversation when the activity is launched with the READ_CHAT_MESSAGE action. It
 * attaches a badge view to the fourth navigation item, and the badge follows the view model's
 * notification count LiveData. The activity observes that count once and refreshes it on every
 * resume. On the chat tab, a floating add button opens a bottom sheet for starting a new chat.
 */
package com.lanridor.guardian.revamp.dashboard

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.fragments.ChatListFragment
import com.crashlytics.android.Crashlytics
import com.lanridor.guardian.R
import com.lanridor.guardian.appointments.AppointmentFragment
import com.lanridor.guardian.revamp.Utils
import com.lanridor.guardian.revamp.chat.CreateChatFragment
import com.lanridor.guardian.revamp.dashboard.fragments.HomeFragment
import com.lanridor.guardian.revamp.dashboard.fragments.ProfileFragment
import com.lanridor.guardian.revamp.dashboard.notificationcenter.NotificationsFragment
import kotlinx.android.synthetic.main.activity_dashboard.*

class DashboardActivity : AppCompatActivity() {
    // The lateinit fields below are assigned in onCreate, so reading one before that throws
    // UninitializedPropertyAccessException.
    private lateinit var guardianName: String
    // Tracks the fragment the navigation last put into main_content; the selection listener
    // updates it on every tab switch.
    private lateinit var activeFragment: Fragment
    private lateinit var viewModel: DashboardViewModel
    private lateinit var xToken: String
    private lateinit var guardianId: String
    private lateinit var tenantId: String
    private lateinit var homeFragment: Fragment
    private lateinit var chatGroupsFragment: Fragment
    private lateinit var appointmentfragment: Fragment
    private lateinit var profileFragment: Fragment
    private lateinit var notificationFragment: Fragment
    // Null until onCreate inflates the badge, so the observer reaches it only through safe calls.
    private var badgeView: View?=null

    // Each branch sets the add button, the title and the fragment, then returns true so the item
    // shows as selected. An unknown item id returns false and leaves the selection unchanged.
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.nav_appointment -> {
                    btn_add.visibility = View.GONE
                    supportActionBar!!.setTitle(getString(R.string.text_appointment))
                    // Fragments are created once and reused, so replace re-attaches the same
                    // instance each time its tab is picked.
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, appointmentfragment).commit()
                    activeFragment = appointmentfragment
                    return true
                }
                R.id.nav_chat -> {
                    btn_add.visibility = View.VISIBLE
                    // Only the chat tab shows the add button, and its click listener is set again
                    // every time this tab is chosen.
                    btn_add.setImageDrawable(ContextCompat.getDrawable(this@DashboardActivity, R.drawable.message_text_outline))
                    btn_add.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            createNewChat()

                        }

                    })
                    supportActionBar!!.setTitle(getString(R.string.text_chat))
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, chatGroupsFragment).commit()
                    activeFragment = chatGroupsFragment
                    return true
                }
                R.id.nav_home -> {
                    btn_add.visibility = View.GONE
                    // Shows the greeting again when returning to the home tab, matching the title
                    // set in onCreate.
                    supportActionBar!!.setTitle(getString(R.string.text_hi, if (guardianName != "") guardianName else ""))
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, homeFragment).commit()
                    activeFragment = homeFragment
                    return true
                }
                R.id.nav_notification -> {
                    btn_add.visibility = View.GONE
                    supportActionBar!!.setTitle(getString(R.string.text_notification))
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, notificationFragment).commit()
                    activeFragment = notificationFragment
                    return true
                }
                R.id.nav_profile -> {
                    btn_add.visibility = View.GONE
                    supportActionBar!!.setTitle(getString(R.string.text_profile))
                    supportFragmentManager.beginTransaction().replace(R.id.main_content, profileFragment).commit()
                    activeFragment = profileFragment
                    return true
                }

            }
            return false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        // The view model is scoped to this activity, so it outlives configuration changes; the ids
        // and token below are copied from its session.
        viewModel = ViewModelProviders.of(this)[DashboardViewModel::class.java]
        requestLocationPermission()
        xToken = viewModel.session.id
        guardianId = viewModel.session.userId
        tenantId = viewModel.session.tenantId
        guardianName = "${viewModel.session.userDetails?.firstName} ${viewModel.session.userDetails?.lastName}"
        homeFragment = HomeFragment.newInstance(guardianId, xToken, supportFragmentManager)
        chatGroupsFragment = ChatListFragment.newInstance(guardianId, guardianId, xToken, false)
        appointmentfragment = AppointmentFragment.newInstance(guardianId)
        notificationFragment = NotificationsFragment.newInstance(guardianId, xToken)
        profileFragment = ProfileFragment.newInstance(guardianId, xToken, tenantId, supportFragmentManager)
        activeFragment = homeFragment
        // A launch with this action opens the conversation on top of the dashboard; any exception
        // is caught so the dashboard still finishes starting.
        if(intent.action == "READ_CHAT_MESSAGE") {
            try {
                gotoChatpage(getIntent())
            } catch (e:Exception){
                e.printStackTrace()
                Crashlytics.log(Unit.toString())
                }
        }
        supportActionBar!!.title = getString(R.string.text_hi, if (guardianName != "") guardianName else "")
        bottom_navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        // The notification badge is attached to the fourth bottom navigation item
        val bottomNavigationView = bottom_navigation.getChildAt(0) as BottomNavigationMenuView
        val bottomNavigationItemView = bottomNavigationView.getChildAt(3) as BottomNavigationItemView
        // With attachToRoot true, inflate returns the root item view, so badgeView is the
        // navigation item itself and findViewById searches inside it.
        badgeView = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge, bottomNavigationItemView, true)

        // Notification loading starts only when both the guardian id and the token are non-empty;
        // otherwise a short error snackbar is shown instead.
        if (guardianId != "" && xToken != "") {
            viewModel.initialize(tenantId, guardianId, xToken)
            observeNotificationCount()
            updateNotificationCount()
        } else {
            Utils.showSnackBar(main_content, this, getString(R.string.something_went_wromg), Snackbar.LENGTH_SHORT)
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // The first fragment is added rather than replaced, because main_content is empty on first
        // creation; on re-creation the restored fragment is already there.
        if (savedInstanceState == null) transaction.add(R.id.main_content, homeFragment, "HOME").commit()
        activeFragment = homeFragment
    }

    private fun gotoChatpage(intent: Intent?) {
        // The session id comes from the launching intent, while the user id and token come from
        // this activity. The patient id is passed as an empty string.
        var chatIntent: Intent=  Intent(this, ChatConversationActivity::class.java)
                .putExtra(CTConstants.KEY_CHAT_SESSIONID, intent?.getStringExtra(CTConstants.KEY_CHAT_SESSIONID)) .putExtra(CTConstants.KEY_USERID, guardianId)
                .putExtra(CTConstants.KEY_PATIENTID, "").putExtra(CTConstants.KEY_X_TOKEN, xToken)
            startActivity(chatIntent)
        }

    fun updateNotificationCount() {
        viewModel.getNotificationCount()
    }

    fun observeNotificationCount() {
        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // started. Any result other than Success leaves the badge unchanged.
        viewModel.notificationCountResult.observe(this, Observer { it ->
            when (it) {
                is DashboardViewModel.NotificationCountResponse.Success -> {
                    // A count of 0 hides the badge, 150 shows "99+", and 7 shows "7".
                    if (it.count == 0) {
                        badgeView?.findViewById<TextView>(R.id.txt_notificationBadge)?.visibility=View.GONE
                    } else if (it.count > 99) {
                        badgeView?.findViewById<TextView>(R.id.txt_notificationBadge)?.visibility=View.VISIBLE
                        badgeView?.findViewById<TextView>(R.id.txt_notificationBadge)?.text="99+"

                    } else {
                        badgeView?.findViewById<TextView>(R.id.txt_notificationBadge)?.visibility=View.VISIBLE
                        badgeView?.findViewById<TextView>(R.id.txt_notificationBadge)?.text=""+it.count
                    }
                }
            }
        })
    }

    fun createNewChat() {
        // The sheet is created with the same guardian id and token as the dashboard's fragments.
        val chatCreationBottomSheet = CreateChatFragment.newInstance(guardianId, xToken)
        chatCreationBottomSheet.show(supportFragmentManager, chatCreationBottomSheet.tag)
    }

    override fun onResume() {
        // Requests a fresh count each time the activity comes back to the foreground, and the
        // observer set in onCreate redraws the badge.
        updateNotificationCount()
        super.onResume()
    }
    fun requestLocationPermission() {
        // Asks only when coarse location is not yet granted; the request uses code 10.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION), 10)
        }
    }
}
