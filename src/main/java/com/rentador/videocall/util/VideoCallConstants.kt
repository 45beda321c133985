/*
 * Holds string keys, each equal to its own name, in a companion object so they read as
 * VideoCallConstants.CALLERNAME.
 */
package com.rentador.videocall.util

open class VideoCallConstants {
    companion object{
     const val CALLERNAME = "CALLERNAME"
     const val CALLEENAME = "CALLEENAME"
     const val USERID = "USERID"
     const val SESSIONID = "SESSIONID"
     const val ROOMID = "ROOMID"
     const val ANSWERCALL = "ANSWERCALL"
     const val STARTCALL = "STARTCALL"
     const val CALLTYPE = "CALLTYPE"

    }

}
