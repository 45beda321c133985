package com.rentador.videocall

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.rentador.videocall.util.VideoCallConstants

/**
 * Opens a call on the room in ROOMID: the dashboard starts one (CALLTYPE STARTCALL, CALLEENAME),
 * the incoming-call screen answers one (CALLERNAME, USERID, no CALLTYPE). Shows CallActivity.
 */
class ConnectActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        if (extras.getString(VideoCallConstants.ROOMID).isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.vc_invalid_room), Toast.LENGTH_SHORT).show()
        } else {
            val intent = Intent(this, CallActivity::class.java)
            intent.putExtras(extras)
            // The incoming-call screen sets no CALLTYPE: the call is being answered.
            intent.putExtra(VideoCallConstants.CALLTYPE, extras.getString(VideoCallConstants.CALLTYPE) ?: VideoCallConstants.ANSWERCALL)
            startActivity(intent)
        }
        finish()
    }
}
