package com.lanridor.guardian.revamp.patient.models

import client.patient.models.ToDoItem

data class HomeToDoUIModel(
    val type: Int,
    val toDoItems: List<ToDoItem>
) : HomeUIModel(type)
