package com.lanridor.guardian.revamp.patient.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanridor.guardian.revamp.patient.models.FeedbackItem;

import java.util.ArrayList;
import java.util.List;

import client.patient.models.ToDoItem;

/**
 * Shared handling of the patient's action items: the feedback given on one, and the item a screen
 * hands on to the screen it returns to.
 */
public class ActionItemHelper {
    private static ToDoItem todoItem;

    /**
     * The answers stored in an item's postAction (a JSON list of label/value entries); none when
     * the item has no postAction.
     */
    public static List<FeedbackItem> getFeedbackList(String postAction) {
        if (postAction == null || postAction.trim().isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<FeedbackItem> items = new Gson().fromJson(postAction, new TypeToken<ArrayList<FeedbackItem>>() {
        }.getType());
        return items == null ? new ArrayList<FeedbackItem>() : items;
    }

    public static void setTodoItem(ToDoItem item) {
        todoItem = item;
    }
}
