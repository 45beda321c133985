/*
 * Stand-in for the camera module's details of a capture (whose patient, for which to-do and
 * caretaker), handed to the stand-in CameraActivity.
 */
package com.vitalRecognition

import java.io.Serializable

class VitalCaptureDetails(val userId: String, val contextId: String?, val contextType: String?,
                          val caretakerId: String?) : Serializable
