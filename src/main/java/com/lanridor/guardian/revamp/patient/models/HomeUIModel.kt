/*
 * Open base class holding only viewType, set once through its constructor.
 */
package com.lanridor.guardian.revamp.patient.models

open class HomeUIModel(val viewType: Int)
