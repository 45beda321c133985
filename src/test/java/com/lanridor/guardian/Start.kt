/*
 * Runs the app as a scripted session: each line of a steps file becomes a command that types,
 * clicks, opens screens or fragments, signs in, delivers pushes or taps notifications, and after
 * each one the main looper runs and the screen stack is brought up to date. Activities are built
 * by hand with Robolectric controllers and kept on a stack; settle picks up the starts the app
 * asked for and the screens it finished, and passes results back to the caller. Views are looked
 * up in the showing dialogs first, then in the top activity, by resource id or visible text.
 */
package com.lanridor.guardian

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.service.notification.StatusBarNotification
import android.rentador.com.database.session.Role
import android.rentador.com.database.session.Session
import android.rentador.com.database.users.Measurement
import android.rentador.com.database.users.User
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import client.session.SessionsService
import client.session.models.AuthenticationTypeEnum
import client.session.models.CreateSessionRequest
import client.session.models.TypeEnum
import client.users.UsersApi
import com.lanridor.guardian.revamp.models.PatientUIModel
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start: boots the app under Robolectric against the backend stand-in, opens the launcher
 * activity and runs the steps file named by the system property `steps`, printing the foreground
 * activity after each step. Run by ./run.sh; outside the default test pattern.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * A stacked screen: its controller and the request code it was opened with, -1 when it returns
     * no result.
     */
    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int)

    /**
     * The hand-kept back stack; the last entry is the foreground screen.
     */
    private val stack = mutableListOf<Screen>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val top: Activity? get() = stack.lastOrNull()?.controller?.get()
    /**
     * How many toasts were already counted, so report prints only new ones.
     */
    private var toasts = 0

    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend().start()
            System.setProperty("ehealth.baseUrl", backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun run() {
        println("backend stand-in at ${backend.baseUrl}")
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        // Every permission the manifest requests is granted up front, so no screen waits on a
        // permission prompt.
        if (permissions != null) shadowOf(app).grantPermissions(*permissions)
        // Providers are created before the launcher opens, as on a real app start.
        installProviders()
        println("started ${app.javaClass.name} against ${unnamed.Networking.baseUrl}")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launcher != null) open(launcher, -1) else println("no launcher activity yet: use start")
        report()
        val steps = System.getProperty("steps").orEmpty()
        if (steps.isNotEmpty()) {
            // Lines are trimmed, blank and # lines skipped; every other line is one step, followed
            // by settle and report.
            File(steps).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
                println("> $line")
                step(words(line))
                settle()
                report()
            }
        }
    }

    /**
     * Splits on spaces but keeps quoted text as one word without its quotes: click "Sign in" gives
     * click and Sign in.
     */
    private fun words(line: String): List<String> =
            Regex("\"([^\"]*)\"|(\\S+)").findAll(line).map { it.groups[1]?.value ?: it.value }.toList()

    /**
     * The first word picks the command; a missing argument throws and ends the run.
     */
    private fun step(w: List<String>) {
        when (w[0]) {
            "start" -> {
                val intent = Intent(app, Class.forName(w[1]))
                w.drop(2).forEach { extra(intent, it) }
                open(intent, -1)
            }
            "type" -> (find(w[1]) as EditText).setText(w.drop(2).joinToString(" "))
            "click" -> click(w[1])
            "menu" -> shadowOf(top).clickMenuItem(id(w[1]))
            "back" -> dialogs().lastOrNull()?.onBackPressed() ?: top!!.onBackPressed()
            "wait" -> idle(w.getOrNull(1)?.toLong() ?: 1000)
            "dump" -> dump()
            "shot" -> shot(w[1])
            "signin" -> signin(w[1], w[2])
            "start-signed-in" -> startSignedIn(w)
            "refresh" -> refresh(w[1])
            "scroll" -> scroll(w[1], w[2].toInt())
            "session" -> session(w.drop(1))
            "fragment" -> fragment(w[1], w.drop(2))
            "push" -> push(w)
            "notifications" -> notifications()
            "tap-notification" -> tapNotification(w[1].toInt(), w.getOrNull(2))
            "photo" -> photo(w[1])
            "intent" -> open(Intent(w[1]).setPackage(app.packageName).also { intent -> w.drop(2).forEach { extra(intent, it) } }, -1)
            else -> println("unknown step ${w[0]}")
        }
    }

    /**
     * A key may carry a type after a colon: count:int=3 puts the Int 3 under count, name=x puts
     * the String x, and an unknown type puts the whole key, colon included, with a String value.
     */
    private fun extra(intent: Intent, pair: String) {
        val key = pair.substringBefore("=")
        val value = pair.substringAfter("=")
        when (key.substringAfter(":", "")) {
            "int" -> intent.putExtra(key.substringBefore(":"), value.toInt())
            "long" -> intent.putExtra(key.substringBefore(":"), value.toLong())
            "bool" -> intent.putExtra(key.substringBefore(":"), value.toBoolean())
            "patient" -> intent.putExtra(key.substringBefore(":"), patient(value))
            else -> intent.putExtra(key, value)
        }
    }

    private fun open(intent: Intent, requestCode: Int) {
        // Only this app's activities are built: a component of another package, or an intent that
        // resolves elsewhere or nowhere, is printed and skipped.
        val target = intent.component?.takeIf { it.packageName == app.packageName }?.className
                ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
        if (target == null) {
            println("outside: ${intent.action} ${intent.data ?: intent.component?.flattenToShortString() ?: ""}")
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            // A clear-task start destroys every stacked screen, newest first, before the new one
            // opens.
            while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).controller.pause().stop().destroy()
        }
        // The covered screen is paused and stopped, as when another activity comes to the front.
        stack.lastOrNull()?.controller?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent)
        // Pushed before setup, so top already names the new screen while it is created and
        // resumed.
        stack.add(Screen(controller, requestCode))
        controller.setup()
    }

    /** Runs the main looper, starts the screens the app asked for and closes the finished ones. */
    private fun settle() {
        // At most 20 passes, each handling one start or one finished screen; settle returns early
        // once neither is left.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            // The activity's record carries the request code of startActivityForResult, so it is
            // preferred when present.
            val next = (top?.let { shadowOf(it).nextStartedActivityForResult })
            // A start is logged both for the activity and for the application: take it from both.
            val started = shadowOf(app).nextStartedActivity.let { next?.intent ?: it }
            if (started != null) {
                open(started, next?.requestCode ?: -1)
                // Moves on to the next pass, so a screen the new one starts at once is opened too.
                return@repeat
            }
            val finished = stack.lastOrNull()?.takeIf { it.controller.get().isFinishing } ?: return
            stack.removeAt(stack.size - 1)
            val activity = finished.controller.get()
            finished.controller.pause().stop().destroy()
            val previous = stack.lastOrNull() ?: return
            // A result goes back only to a screen that asked for one with a request code of 0 or
            // more.
            if (finished.requestCode >= 0) {
                shadowOf(previous.controller.get()).callOnActivityResult(finished.requestCode,
                        shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
            // The revealed screen returns through restart and resume, matching the pause and stop
            // it got when covered.
            previous.controller.restart().resume()
        }
    }

    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        var last = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            settle()
            Thread.sleep(20)
            // The paused main looper's clock moves only when told: advance it with the real time.
            val now = System.currentTimeMillis()
            // Advances the paused looper's clock by the real time passed since the last pass, so
            // delayed posts fall due; a wait of 1000 makes at most 50 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
        }
    }

    private fun report() {
        // Only the latest toast is printed, and only when the count grew since the last report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        println("= ${top?.javaClass?.simpleName ?: "(no activity)"}")
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * Newest dialog first and the activity's window last, so a lookup finds a view in the
     * front-most dialog before anything behind it.
     */
    private fun roots(): List<View> = dialogs().reversed().map { it.window!!.decorView } + listOfNotNull(top?.window?.decorView)

    private fun id(name: String): Int {
        val own = app.resources.getIdentifier(name, "id", app.packageName)
        // Falls back to framework ids such as message; 0 when neither package knows the name.
        return if (own != 0) own else app.resources.getIdentifier(name, "id", "android")
    }

    /**
     * The view and all its descendants, depth first.
     */
    private fun views(root: View): List<View> =
            if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    private fun find(target: String): View {
        val id = id(target)
        val all = roots().flatMap { views(it) }.filter { it.isShown }
        // An id match wins; otherwise the first shown TextView whose text equals the target,
        // ignoring case.
        return all.firstOrNull { id != 0 && it.id == id }
                ?: all.firstOrNull { it is TextView && it.text.toString().equals(target, ignoreCase = true) }
                ?: throw IllegalArgumentException("no view $target on screen")
    }

    private fun click(target: String) {
        var view: View? = find(target)
        // Climbs to the nearest clickable ancestor, since a label inside a row often takes no
        // clicks itself.
        while (view != null && !view.isClickable) {
            val list = view.parent as? android.widget.AdapterView<*>
            if (list != null) {
                // A row of a list (a dialog's items, a picker's files): the list hands the click on.
                val position = list.getPositionForView(view)
                list.performItemClick(view, position, list.getItemIdAtPosition(position))
                return
            }
            view = view.parent as? View
        }
        (view ?: find(target)).performClick()
    }

    private fun dump() {
        roots().forEach { root ->
            views(root).filter { it.isShown && it is TextView }.forEach {
                val text = (it as TextView).text?.toString().orEmpty()
                // Empty fields show their hint in parentheses; blank results are not printed.
                val shown = if (text.isEmpty() && it.hint != null) "(${it.hint})" else text
                if (shown.isNotBlank()) {
                    // Views with no resolvable resource name print an empty name.
                    val name = if (it.id > 0) try { app.resources.getResourceEntryName(it.id) } catch (e: Exception) { "" } else ""
                    println("  [$name] $shown")
                }
            }
        }
    }

    private fun shot(name: String) {
        val root = roots().last()
        // The bitmap takes the size of the last root, the activity's window; createBitmap rejects
        // a zero width or height, so each is at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        top!!.window.decorView.draw(Canvas(bitmap))
        // Dialogs are drawn over the activity on the same bitmap.
        dialogs().forEach { dialog -> Canvas(bitmap).let { dialog.window!!.decorView.draw(it) } }
        // Taking a shot under an existing name replaces the file.
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: ${file.path}")
    }

    /** Signs in with the app's own session call and stores the session as LoginActivity does. */
    private fun signin(email: String, password: String) {
        val request = CreateSessionRequest()
        request.email = email
        request.password = password
        request.authenticationType = AuthenticationTypeEnum.EMAIL
        request.type = TypeEnum.GUARDIAN
        val response = SessionsService.getApi().create(request).execute()
        val session = response.body()
        // A refused sign-in has no body: the code is printed and nothing is stored.
        if (session == null) {
            println("signin refused: ${response.code()}")
            return
        }
        val user = UsersApi.getApi().getUserDetails(session.userId!!, session.id!!).execute().body()!!
        // Measurements the user record lacks stay null.
        val details = User(user.tenantId, user.groupId, user.id!!, user.id, user.firstName, user.lastName,
                user.dateOfBirth, user.email, user.mobile, user.gender, user.profilePhotoURL, null,
                user.weight?.let { Measurement(it.value, it.unit) }, user.height?.let { Measurement(it.value, it.unit) },
                user.waistSize?.let { Measurement(it.value, it.unit) }, user.hipSize?.let { Measurement(it.value, it.unit) })
        // Stored with role PATIENT and the sign-in time.
        SessionManager.getInstance(app).login(Session(session.tenantId!!, session.id!!, session.userId!!, Role.PATIENT,
                System.currentTimeMillis(), details))
        // The tenant's blueprints are fetched and stored locally, so screens reading blueprints
        // find them.
        val blueprints = GuardianApp.vitalBlueprintRepository!!.vitalBlueprintService
                .getVitalBlueprintsForTenantAsString(session.id, session.tenantId!!, 50).execute().body()!!
        GuardianApp.vitalBlueprintRepository!!.vitalBlueprintDao.insert(blueprints)
        println("signed in as ${user.firstName} ${user.lastName}")
    }

    /** `start`, with `$token`, `$userId`, `$tenantId` and `$baseUrl` in the extras standing for the signed-in session's and the stand-in's. */
    private fun startSignedIn(w: List<String>) = session(listOf("start") + w.drop(1))

    /** Pulls a SwipeRefreshLayout down: shows its spinner and calls its refresh listener. */
    private fun refresh(target: String) {
        val layout = find(target) as SwipeRefreshLayout
        // Only shows the spinner; the listener below does the refresh.
        layout.isRefreshing = true
        // The listener field is private, so reflection reads it; with no listener set, nothing is
        // called.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener?)?.onRefresh()
    }

    /** Runs a step with `$token`, `$userId`, `$tenantId` and `$baseUrl` replaced by the signed-in session's and the stand-in's. */
    private fun session(w: List<String>) {
        // Needs a stored session: without an earlier signin this throws.
        val session = SessionManager.getInstance(app).session!!
        step(w.map {
            // Plain text replacement in every word, so a placeholder inside a longer word, such as
            // Bearer$token, is replaced as well.
            it.replace("\$token", session.id).replace("\$userId", session.userId).replace("\$tenantId", session.tenantId)
                    .replace("\$baseUrl", backend.baseUrl)
        })
    }

    /** Opens a fragment with String arguments (typed as for `start`) in a plain host activity; a dialog fragment shows over it. */
    private fun fragment(name: String, pairs: List<String>) {
        val intent = Intent()
        pairs.forEach { extra(intent, it) }
        // The fragment class needs a public no-argument constructor.
        val fragment = Class.forName(name).newInstance() as Fragment
        // An empty Bundle when no pairs were given, so the fragment always has arguments.
        fragment.arguments = intent.extras ?: Bundle()
        stack.lastOrNull()?.controller?.pause()?.stop()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Stacked with -1, so closing the host sends no result; settle pops it like any other
        // screen.
        stack.add(Screen(controller, -1))
        val host = controller.setup().get()
        if (fragment is DialogFragment) fragment.show(host.supportFragmentManager, "fragment")
        else host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** Scrolls a RecyclerView so that the item at the position shows. */
    private fun scroll(target: String, position: Int) {
        (find(target) as RecyclerView).scrollToPosition(position)
    }

    /** Creates the manifest's content providers, as Android does when it starts the app. */
    private fun installProviders() {
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            // Each provider is created from its manifest entry.
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }
    /** Delivers a data push (TYPE plus the key=value pairs) to the messaging service the manifest declares. */
    private fun push(w: List<String>) {
        // The action the messaging service listens for, with extras given as typed pairs like
        // those of start.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName).putExtra("TYPE", w[1])
        w.drop(2).forEach { extra(intent, it) }
        val service = app.packageManager.resolveService(intent, 0)?.serviceInfo ?: return println("no messaging service")
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service.name) as Class<Service>, intent).create().startCommand(0, 1).destroy()
        // Reading the notifications now fixes their order by when they appeared.
        posted()
    }

    /**
     * Notification keys in the order first seen; positions in this list give the display order.
     */
    private val postOrder = mutableListOf<String>()

    /** The posted notifications in the order they were first seen. */
    private fun posted(): List<StatusBarNotification> {
        val active = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
        // New keys are appended, so an older notification stays ahead of newer ones.
        active.map { it.key }.filter { it !in postOrder }.forEach { postOrder.add(it) }
        return active.sortedBy { postOrder.indexOf(it.key) }
    }

    /** Prints the posted notifications, numbered from 1, with their actions. */
    private fun notifications() {
        posted().forEachIndexed { i, posted ->
            val extras = posted.notification.extras
            // Each action's label in brackets, the name tap-notification accepts.
            val actions = posted.notification.actions.orEmpty().joinToString("") { " [${it.title}]" }
            println("  ${i + 1}. ${extras.getCharSequence(Notification.EXTRA_TITLE)}: ${extras.getCharSequence(Notification.EXTRA_TEXT)}$actions")
        }
    }

    /** Taps notification n (from 1), or its action with that label: sends its PendingIntent as the system would. */
    private fun tapNotification(n: Int, action: String?) {
        // Numbers start at 1, as notifications prints them.
        val posted = posted()[n - 1]
        val notification = posted.notification
        val intent = if (action == null) notification.contentIntent
                else notification.actions.first { it.title.toString().equals(action, ignoreCase = true) }.actionIntent
        // Only a tap on the body removes an auto-cancel notification; an action leaves it posted.
        if (action == null && notification.flags and Notification.FLAG_AUTO_CANCEL != 0) {
            (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(posted.tag, posted.id)
        }
        try {
            // Whatever the intent starts is picked up by settle after this step.
            intent.send()
        } catch (e: PendingIntent.CanceledException) {
            // Sending a PendingIntent that has been cancelled, such as a one-shot one already
            // used, throws.
            println("the notification's intent was already used: nothing opens")
        }
    }

    /** Puts an image file on the device, in its Pictures folder, where a photo picker finds it. */
    private fun photo(path: String) {
        val pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
        pictures.mkdirs()
        // A picture of the same file name is replaced.
        File(path).copyTo(File(pictures, File(path).name), overwrite = true)
        println("photo: ${File(pictures, File(path).name)}")
    }

    /** `key:patient=<userId>`: the patient as the dashboard hands it on, from the stand-in's user record. */
    private fun patient(userId: String): PatientUIModel {
        val user = UsersApi.getApi().getUserDetails(userId, SessionManager.getInstance(app).session!!.id).execute().body()!!
        // The name joins first and last name with a space; the fourth value is left null.
        return PatientUIModel(user.id, user.mobile, "${user.firstName} ${user.lastName}", null, user.gender, user.profilePhotoURL)
    }
}
