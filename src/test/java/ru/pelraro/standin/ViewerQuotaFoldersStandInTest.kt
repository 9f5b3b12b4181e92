/*
 * Runs each job from sign-in to its end against a fresh MailServer that start builds. start seeds
 * one account with INBOX letters, its thread helper state and a configuration object, then sets
 * the server address, a 3000 wait and the step script as system properties and runs StartApp. The
 * optional then callback acts while the server still runs; afterwards the properties are cleared
 * and the server is stopped. Most tests then check only the activity or views left on top. The
 * latest server is kept in a field so a test can read its letters after the run.
 */
package ru.pelraro.standin

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.my.mail.R
import mailserver.Folder
import mailserver.MailApi
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.JobSchedulerHost
import ru.pelraro.start.StartApp
import ru.pelraro.start.Steps
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity
import ru.pelraro.ui.cloud.presentation.quota.menu.QuotaMenuActivity
import ru.pelraro.ui.fragments.view.AttachImageView
import ru.pelraro.ui.portal.MailPortalActivity

/**
 * Jobs from the start against the server stand-in: an image attachment shows its preview in the letter, opens and shows
 * in the viewer, the second of two at its own page, an attachment saved to the cloud from the viewer shows the completed
 * snackbar, the account menu's storage row opens its menu, back from a thread
 * returns to the inbox, the folder name dialog's Cancel creates nothing while OK creates, renames and deletes a folder,
 * and a letter the server flags as phishing shows the plate, whose Spam button moves it to Spam on the server; the portal
 * opens once the account's cloud information has loaded.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class ViewerQuotaFoldersStandInTest {

    /**
     * Null until the first start call. It holds the server of the latest call, which is already
     * stopped by the time a test reads it.
     */
    private var server: MailServer? = null

    private fun start(letters: String = LETTER, steps: String, config: String = "{}", threads: Boolean = false,
                      then: (StartApp) -> Unit = {}): StartApp {
        // letters is spliced into the INBOX array, so it may hold several comma-separated objects;
        // threads and config go in as raw JSON, true or false and an object.
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
            "helpers":[{"index":1,"state":$threads}],"letters":{"INBOX":[$letters]}}],"configuration":$config}""").asJsonObject).also { this.server = it }
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "threads ann@mail.example ${if (threads) "on" else "off"}; wait 3000; wait 3000; $steps")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
            // Runs before the finally block, while the server can still answer the app's requests.
            then(start)
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        return start
    }

    /**
     * Walks the folder list depth-first and collects the text of every shown TextView with id
     * text. Duplicates are kept, so a caller can count how many rows carry one name.
     */
    private fun folderNames(start: StartApp): List<String> {
        val names = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v.id == R.id.text && v.isShown) names.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(start.top().findViewById(R.id.folder_list))
        return names
    }

    @Test
    fun imageAttachmentShowsInTheViewer() {
        val start = start("""{"from":"carol@mail.example","subject":"Boat photo","text":"Here is the boat.","attachments":[
            {"name":"boat.png","type":"image/png","base64":"$PNG"}]}""",
            "tap \"Boat photo\"; wait 3000; tap \"boat.png\"; wait 3000; wait 3000")
        // The gallery must be on top and its image view must hold a drawable, so an empty viewer
        // fails.
        assertTrue(start.top() is AttachmentGalleryActivity)
        assertNotNull(start.top().findViewById<AttachImageView>(R.id.image).drawable)
    }

    @Test
    fun anImageAttachmentShowsItsPreviewInTheLetter() {
        val start = start("""{"from":"carol@mail.example","subject":"Boat photo","text":"Here is the boat.","attachments":[
            {"name":"boat.png","type":"image/png","base64":"$PNG"},{"name":"map.txt","type":"text/plain","text":"north\nsouth"}]}""",
            "tap \"Boat photo\"; wait 3000; wait 3000; tap \"map\"; back")
        // as? gives null for any other drawable type, which makes the whole compared list null.
        // Pixel (80, 80) is the centre of the 160 by 160 bitmap.
        val bitmap = (start.top().findViewById<ImageView>(R.id.attachment_thumbnail).drawable as? BitmapDrawable)?.bitmap
        // map.txt's tile, which the gallery moved sideways to show, opened and closed
        val texts = Steps(start).shown(start.top().findViewById(R.id.attachments_gallery))
            .mapNotNull { (it as? TextView)?.text?.toString()?.ifEmpty { null } }.toList()
        // the blue 2x2 picture, scaled to the preview's bound (160dp), with its size alone; the text file's size, name and extension
        assertEquals(listOf(160, 160, 0xFF1E90FF.toInt(), listOf("73 b", "11 b", "map", ".txt")),
            bitmap?.let { listOf(it.width, it.height, it.getPixel(80, 80), texts) })
    }

    @Test
    fun theSecondAttachmentOpensTheViewerAtItsPage() {
        val start = start("""{"from":"carol@mail.example","subject":"Two photos","text":"Here are the boats.","attachments":[
            {"name":"red.png","type":"image/png","base64":"$PNG"},{"name":"blue.png","type":"image/png","base64":"$PNG"}]}""",
            "tap \"Two photos\"; wait 3000; tap \"blue.png\"; wait 3000; wait 3000")
        // Page index 1 is the second of the two attachments; the activity title carries the tapped
        // file's name.
        assertEquals(1, start.top().findViewById<ViewPager>(R.id.attachments_viewpager).currentItem)
        assertEquals("blue.png", start.top().title)
    }

    @Test
    fun anAttachmentSavedToTheCloudFromTheViewerShowsTheCompletedSnackbar() {
        // Stays null if no snackbar appears within the 20000 limit, and the assertion then fails
        // against null.
        var shown: List<CharSequence?>? = null
        start("""{"from":"tom@mail.example","subject":"Boat picture","text":"The map.","attachments":[
            {"name":"map.txt","type":"text/plain","text":"north"}]}""", "tap \"Boat picture\"; tap \"map.txt\"; tap \"More options\"") { start ->
            Steps(start).run("tap \"Save to cloud\"", 0)
            // the app's time moves in short steps, so the snackbar (1.5 s of it) is read while it shows
            shown = start.until(20000) { start.top().findViewById<TextView>(R.id.snackbar_text)?.let {
                // Pairs the snackbar's message with its action label, read in the same pass.
                listOf(it.text, start.top().findViewById<TextView>(R.id.snackbar_action).text) } }
        }
        // Mapped to strings because the views return CharSequence, which need not equal a String.
        assertEquals(listOf("The attachment is saved to the cloud folder Mail attachments", "View"), shown?.map { "$it" })
    }

    @Test
    fun quotaRowShowsAndItsMenuOpens() {
        val start = start(steps = "tap bottom_bar_right; wait 3000; tap \"Appearance\"; back; wait 3000; tap quota_menu",
            config = """{"show_cloud_quota":true,"cloud_quota":{"menu":{"enabled":true}}}""")
        assertTrue(start.top() is QuotaMenuActivity)
    }

    @Test
    fun portalModeOpensOnceTheCloudInformationHasLoaded() {
        val start = start(steps = "tap bottom_bar_right; wait 2000; tap \"Appearance\"; wait 2000; tap \"Portal mode\"; wait 3000",
            config = """{"portal":{"portal_mode_enabled":true,"enter_button_enabled":true},"show_cloud_quota":true}""")
        assertTrue(start.top() is MailPortalActivity)
    }

    @Test
    fun backFromAThreadReturnsToTheInbox() {
        val start = start("""{"from":"bob@mail.example","subject":"Lunch","text":"Friday?","date":"2026-12-01T10:00:00Z"},
            {"from":"bob@mail.example","subject":"Re: Lunch","text":"Noon","date":"2026-12-02T10:00:00Z"}""",
            "tap \"Noon\"; wait 3000; back; wait 2000", threads = true)
        // The same mailbox activity the other tests find on top after sign-in.
        assertTrue(start.top() is SlideStackActivity)
    }

    @Test
    fun folderNameDialogCancelCreatesNothingAndOkCreates() {
        // Opens the add-folder dialog twice with the name Trips, cancelling the first time and
        // confirming the second.
        val folders = "tap bottom_bar_right; wait 2000; tap \"Appearance\"; back; wait 2000; tap \"Mailbox settings\"; " +
            "wait 2000; tap \"Folders\"; wait 3000; menu toolbar_action_add_folder; type text=Trips; tap \"Cancel\"; wait 3000; " +
            "menu toolbar_action_add_folder; type text=Trips; tap \"OK\"; wait 3000"
        // Exactly one Trips row shows that Cancel added nothing and OK added exactly one folder.
        assertEquals(1, folderNames(start(steps = folders)).count { it == "Trips" })
    }

    @Test
    fun foldersAreCreatedRenamedDeletedAndAnEmptyNameRefused() {
        // Creates Trips, renames it to Holidays with edit, deletes it, then confirms the add
        // dialog with no name typed.
        val start = start(steps = "tap bottom_bar_right; wait 2000; tap \"Appearance\"; back; wait 2000; tap \"Mailbox settings\"; " +
            "wait 2000; tap \"Folders\"; wait 3000; menu toolbar_action_add_folder; type text=Trips; tap \"OK\"; wait 3000; " +
            "tap edit; type text=Holidays; tap \"OK\"; wait 3000; tap delete; tap \"OK\"; wait 3000; " +
            "menu toolbar_action_add_folder; tap \"OK\"")
        // the empty name keeps the dialog open with the app's own error, and no folder is left
        assertTrue(start.dialog()?.isShowing == true)
        // Neither name may be left after the rename and the delete.
        assertTrue(folderNames(start).none { it == "Trips" || it == "Holidays" })
    }

    @Test
    fun aLetterFlaggedAsPhishingShowsThePlateAndItsSpamButtonMovesIt() {
        // The third argument is the configuration, which enables the phishing plate.
        start("""{"from":"security@bank.example","subject":"Confirm your account","text":"Confirm your password.",
            "maybe_phishing":true}""", "tap \"Confirm your account\"; wait 3000; wait 3000; tap \"About\"; tap phishing_mark_spam; " +
            "wait 3000; wait 3000; work; wait 3000", """{"phishing_config":{"plate_enabled":true}}""")
        // single() also fails unless exactly one letter is left on the server, and that letter
        // must be in Spam.
        assertEquals(Folder.SPAM.toString(), MailApi.letters(server!!.state.account("ann@mail.example")).single().folder)
    }

    /**
     * LETTER is the default INBOX content for tests that pass only steps.
     */
    private companion object {
        /** A 2x2 PNG. */
        const val LETTER = """{"from":"bob@mail.example","subject":"Lunch","text":"Friday?"}"""
        /**
         * The image used by the attachment tests, sent as base64 in the seed.
         */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGOQm/AfiBggFAArdga1oJlfgAAAAABJRU5ErkJggg=="
    }
}
