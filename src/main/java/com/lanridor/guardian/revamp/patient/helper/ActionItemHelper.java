package com.lanridor.guardian.revamp.patient.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.rentador.com.database.session.Session;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lanridor.guardian.R;
import com.lanridor.guardian.revamp.patient.HomeRepository;
import com.lanridor.guardian.revamp.patient.models.FeedbackItem;
import com.lanridor.guardian.revamp.patient.todo.ActionItemFeedbackActivity;
import com.lanridor.guardian.revamp.patient.todo.FeedBackInput;
import com.lanridor.guardian.utils.DateHelper;
import com.rentador.devices.RentadorDeviceDataSource;
import com.rentador.devices.device_preference.DeviceNavigationWrapper;
import com.rentador.devices.vo.DeviceSpecification;
import com.rentador.forms.FormConstants;
import com.rentador.forms.intervention_form.ActionItemFormActivity;

import java.util.ArrayList;
import java.util.List;

import apiUtils.Either;
import client.patient.models.ToDoItem;

/**
 * Shared handling of the patient's to-dos (action items): what the guardian may do with one, its
 * instructions and feedback, and completing or skipping it. A to-do that another screen finishes
 * (a device reading, the feedback form) waits in todoItem, with the listener to tell when it is
 * saved.
 */
public class ActionItemHelper {
    /** The guardian may not see the to-do. */
    public static final String NONE = "NONE";
    /** The guardian may see the to-do but not do it. */
    public static final String VIEW = "VIEW";
    /** The guardian may do the to-do. */
    public static final String EDIT = "EDIT";

    private static final String VITAL = "VITAL";
    private static final String FORM = "FORM";
    private static final String SKIPPED = "SKIPPED";

    public static ToDoItem todoItem;
    private static ActionItemUpdateListener updateListener;

    /** Told when a to-do was saved on the backend, or could not be. */
    public interface ActionItemUpdateListener {
        void onSuccess(ToDoItem todoItem);

        void onError();
    }

    public static ToDoItem getTodoItem() {
        return todoItem;
    }

    public static void setTodoItem(ToDoItem item) {
        todoItem = item;
    }

    /**
     * The to-do's permissions name what the guardian may do ("VIEW", "EDIT", "NONE", several joined
     * by commas); without permissions there is no restriction.
     */
    public static String getPermissionStatus(ToDoItem item) {
        String permissions = item.getPermissions();
        if (permissions == null || permissions.contains(EDIT)) {
            return EDIT;
        }
        return permissions.contains(VIEW) ? VIEW : NONE;
    }

    /** The "instruction" in the to-do's parameters (a JSON object), or null. */
    public static String getInstructions(ToDoItem item) {
        JsonElement instruction = parameter(item, "instruction");
        return instruction != null && instruction.isJsonPrimitive() ? instruction.getAsString() : null;
    }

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

    /** The questions the to-do asks when it is done: the "feedBackInput" list of its parameters. */
    public static ArrayList<FeedBackInput> getFeedbackInputs(ToDoItem item) {
        JsonElement inputs = parameter(item, "feedBackInput");
        if (inputs == null || !inputs.isJsonArray()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(inputs, new TypeToken<ArrayList<FeedBackInput>>() {
        }.getType());
    }

    private static JsonElement parameter(ToDoItem item, String name) {
        try {
            JsonObject parameters = new JsonParser().parse(item.getParameters()).getAsJsonObject();
            return parameters.get(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checking a to-do the guardian may do asks whether it is done or skipped. Done opens a
     * device for a VITAL to-do, whose reading comes back to the screen as result 9001; any other
     * to-do is completed with its feedback. Unchecking, a skipped or a view-only to-do do nothing.
     */
    public static void onActionItemCheckboxClicked(final ToDoItem item, final String patientId, boolean checked,
                                                   final FragmentManager fm, final Session session,
                                                   final Context context, ActionItemUpdateListener listener) {
        if (!checked || SKIPPED.equals(item.getState()) || !EDIT.equals(getPermissionStatus(item))) {
            return;
        }
        todoItem = item;
        updateListener = listener;
        new AlertDialog.Builder(context)
                .setTitle(item.getTitle())
                .setMessage(R.string.text_complete_todo)
                .setPositiveButton(R.string.text_done, (dialog, which) -> {
                    if (VITAL.equals(item.getType())) {
                        chooseDevice(item, patientId, session, context);
                    } else {
                        showFeedbackDialog(item, fm, session, context, true);
                    }
                })
                .setNeutralButton(R.string.text_skip, (dialog, which) -> skip(item, context))
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    /**
     * A to-do's name opens what it is done with: a FORM's form, a VITAL's device; any other to-do
     * shows its information.
     */
    public static void onActionItemTextClicked(ToDoItem item, Context context, String userId, Session session) {
        if (FORM.equals(item.getType())) {
            context.startActivity(new Intent(context, ActionItemFormActivity.class)
                    .putExtra(FormConstants.FORMID, item.getCompletedEntityId() != null ? item.getCompletedEntityId() : item.getContextId())
                    .putExtra(FormConstants.PATIENTID, item.getPatientId())
                    .putExtra(FormConstants.CARETAKERID, userId)
                    .putExtra(FormConstants.IS_EDITABLE_KEY, false));
        } else if (VITAL.equals(item.getType()) && !Boolean.TRUE.equals(item.getCompleted())
                && EDIT.equals(getPermissionStatus(item))) {
            todoItem = item;
            chooseDevice(item, item.getPatientId(), session, context);
        } else {
            todoItemInfoClicked(item, context);
        }
    }

    /** Shows the to-do's name, instructions and when it is due. */
    public static void todoItemInfoClicked(ToDoItem item, Context context) {
        String instructions = getInstructions(item);
        String message = instructions != null ? instructions : context.getString(R.string.no_instructions);
        if (item.getScheduledOn() != null && item.getScheduledOn() != 0L) {
            message += "\n" + context.getString(R.string.text_todo_due, DateHelper.Companion.getDateTime(item.getScheduledOn()));
        }
        new AlertDialog.Builder(context)
                .setTitle(item.getTitle() != null ? item.getTitle() : context.getString(R.string.text_na))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Completes (or, when completed is false, saves) the to-do: when it asks for feedback the
     * feedback form opens and saves it, otherwise it is saved at once.
     */
    public static void showFeedbackDialog(ToDoItem item, FragmentManager fm, Session session, Context context, boolean completed) {
        item.setCompleted(completed);
        todoItem = item;
        ArrayList<FeedBackInput> inputs = getFeedbackInputs(item);
        if (inputs.isEmpty()) {
            updateTodoItem(item, session.getId(), context);
        } else {
            context.startActivity(new Intent(context, ActionItemFeedbackActivity.class)
                    .putParcelableArrayListExtra("feedbackList", inputs));
        }
    }

    /** Saves the to-do on the backend and takes back what the backend made of it. */
    public static void updateTodoItem(final ToDoItem item, final String token, Context context) {
        final Context app = context.getApplicationContext();
        final ActionItemUpdateListener listener = updateListener;
        new Thread(() -> {
            final Either<?, ToDoItem> result = new HomeRepository().completeToDoItems(token, item.getId(), item);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!saved(item, result, listener)) {
                    item.setCompleted(false);
                }
                Toast.makeText(app, result instanceof Either.Right ? R.string.text_todo_saved : R.string.something_went_wrong,
                        Toast.LENGTH_SHORT).show();
            });
        }).start();
    }

    private static void skip(final ToDoItem item, Context context) {
        final Context app = context.getApplicationContext();
        final ActionItemUpdateListener listener = updateListener;
        new Thread(() -> {
            final Either<?, ToDoItem> result = new HomeRepository().skipTasks(item);
            new Handler(Looper.getMainLooper()).post(() -> {
                saved(item, result, listener);
                Toast.makeText(app, result instanceof Either.Right ? R.string.text_todo_skipped : R.string.something_went_wrong,
                        Toast.LENGTH_SHORT).show();
            });
        }).start();
    }

    private static boolean saved(ToDoItem item, Either<?, ToDoItem> result, ActionItemUpdateListener listener) {
        if (result instanceof Either.Right) {
            ToDoItem stored = ((Either.Right<ToDoItem>) result).getB();
            item.setState(stored.getState());
            item.setCompleted(stored.getCompleted());
            item.setCompletedOn(stored.getCompletedOn());
            item.setContextId(stored.getContextId());
            item.setParameters(stored.getParameters());
            item.setPostAction(stored.getPostAction());
            if (listener != null) {
                listener.onSuccess(item);
            }
            return true;
        }
        if (listener != null) {
            listener.onError();
        }
        return false;
    }

    /**
     * Lets the guardian pick one of the devices paired on this phone and opens it for the
     * patient; the reading completes the to-do.
     */
    private static void chooseDevice(final ToDoItem item, final String patientId, final Session session, final Context context) {
        RentadorDeviceDataSource dataSource = new RentadorDeviceDataSource(context);
        dataSource.open();
        final List<DeviceSpecification> devices = dataSource.getAllDevices();
        dataSource.close();
        if (devices.isEmpty()) {
            Toast.makeText(context, R.string.text_no_paired_device, Toast.LENGTH_LONG).show();
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.text_choose_device)
                .setItems(names, (dialog, which) -> new DeviceNavigationWrapper(devices.get(which), context,
                        patientId != null ? patientId : item.getPatientId(), item.getId(), "ACTION_ITEM",
                        item.getAssignerId(), session.getId(), null, session.getTenantId()).launchActivityByModel(true))
                .show();
    }
}
