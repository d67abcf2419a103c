package app

import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import app.details.WebPlayerFragment
import com.garnenix.views.activities.DetailsActivity
import com.store.app2tv.app2tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import repository.AppRepository

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class WebPlayerTest {
    private lateinit var controller: ActivityController<DetailsActivity>
    private lateinit var activity: DetailsActivity
    private lateinit var web: WebView
    private val touches = ArrayList<MotionEvent>()

    @Before
    fun load() = loadCatalog()

    /** Opens the stand-in's web app with the given url field and finishes loading pageUrl. */
    private fun open(urlField: String, pageUrl: String) {
        val app = AppRepository.apps.single { it.isWeb }
        // This changes the repository's own App object, which the rest of the test then sees.
        app.url = urlField
        controller = Robolectric.buildActivity(DetailsActivity::class.java, Intent().putExtra("App", app)).setup()
        activity = controller.get()
        Host.idleUntil { activity.fragment?.view != null }
        web = activity.findViewById(R.id.web_view)!!
        // The host's WebView has no renderer and no size, so the player's root takes the touches.
        (web.parent as View).setOnTouchListener { _, event -> touches.add(MotionEvent.obtain(event)); true }
        // No page really loads here, so the test reports the finished url the player should act
        // on.
        shadowOf(web).webViewClient.onPageFinished(web, pageUrl)
        Host.idleUntil { activity.findViewById<View>(R.id.fragment_container)!!.visibility == View.VISIBLE }
        // The page-load task shows the content before it sets the scroll and pan flags: wait until no
        // "pointer" timer thread is still inside the player's code.
        Host.idleUntil { Thread.getAllStackTraces().filterKeys { it.name == "pointer" }.values
            .none { stack -> stack.any { it.className.startsWith(WebPlayerFragment::class.java.name) } } }
        // Advances the looper clock by 100 ms so delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun key(code: Int) = activity.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    private fun view(id: Int) = activity.findViewById<View>(id)!!

    @Test
    fun loadsTheFirstUrlFieldWithDesktopAgentThenShowsTheContent() {
        open(AppRepository.apps.single { it.isWeb }.url, "http://www.appstore.example/web/index.html")
        assertEquals("http://www.appstore.example/web/index.html", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.userAgentString.contains("Macintosh"))
        assertEquals(View.GONE, view(R.id.loading_view).visibility)
        assertEquals("Portal", (view(R.id.txt_title) as android.widget.TextView).text)
        assertEquals("Portal del proveedor", (view(R.id.txt_subtitle) as android.widget.TextView).text)
    }

    @Test
    fun pointerModeMovesThePointerWithinTheScreenAndTapsAtItsCentre() {
        open("http://www.appstore.example/web/index.html|desktop|true|200", "http://www.appstore.example/web/index.html")
        val pointer = view(R.id.pointer)
        // The pointer starts centred: 960 / 2 = 480 and 540 / 2 = 270, less half its own size.
        assertEquals(480f - pointer.width / 2, pointer.translationX)
        assertEquals(270f - pointer.height / 2, pointer.translationY)
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT))
        // Each DPAD step moves 1.5 % of the screen: 960 x 0.015 = 14.4 px across, 540 x 0.015 =
        // 8.1 px down.
        assertEquals(480f - pointer.width / 2 + 960 * 0.015f, pointer.translationX)
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals(270f - pointer.height / 2 + 540 * 0.015f, pointer.translationY)
        // 80 steps of 14.4 px = 1152 px, far past the 480 px to the edge, so the pointer's centre
        // stops at x 0.
        repeat(80) { key(KeyEvent.KEYCODE_DPAD_LEFT) }
        assertEquals(-pointer.width / 2f, pointer.translationX)
        touches.clear()
        assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touches.map { it.action })
        // The tap lands at the pointer's centre: x 0 and y 270 + 8.1.
        assertEquals(0f, touches[0].rawX)
        assertEquals(270f + 540 * 0.015f, touches[0].rawY)
    }

    @Test
    fun menuShowsAndHidesTheControlsAndBackIsNeverConsumed() {
        open("http://www.appstore.example/web/index.html|desktop|true|200", "http://www.appstore.example/web/index.html")
        assertTrue(key(KeyEvent.KEYCODE_MENU))
        for (id in listOf(R.id.btn_back, R.id.btn_forward, R.id.btn_reload, R.id.btn_zoom_in, R.id.btn_scroll_up))
            assertEquals(View.VISIBLE, view(id).visibility)
        assertEquals(View.GONE, view(R.id.btn_pan_toggle).visibility)
        // While the controls show, the player does not take DPAD keys.
        assertFalse(key(KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(key(KeyEvent.KEYCODE_MENU))
        assertEquals(View.GONE, view(R.id.btn_back).visibility)
        assertEquals(View.VISIBLE, view(R.id.pointer).visibility)
        // Back is never consumed, so the activity handles it.
        assertFalse((activity.fragment as WebPlayerFragment).onKeyPressed(KeyEvent.KEYCODE_BACK, null))

        // This url field with a PDF page shows the pan toggle and hides reload.
        open("http://www.appstore.example/web/doc.pdf|mobile|false|150", "http://www.appstore.example/web/doc.pdf")
        key(KeyEvent.KEYCODE_MENU)
        assertEquals(View.VISIBLE, view(R.id.btn_pan_toggle).visibility)
        assertEquals(View.GONE, view(R.id.btn_reload).visibility)
    }

    @Test
    fun legacyModeScrollsYoutubePagesAndPansPdfPages() {
        open("http://www.appstore.example/youtube/tv|mobile|false", "http://www.appstore.example/youtube/tv")
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
        // One DPAD step scrolls 100 px.
        assertEquals(100, web.scrollY)
        key(KeyEvent.KEYCODE_DPAD_UP)
        key(KeyEvent.KEYCODE_DPAD_UP)
        // Two steps up from 100 stop at 0, not -100.
        assertEquals(0, web.scrollY)

        open("http://www.appstore.example/web/doc.pdf|mobile|false|150", "http://www.appstore.example/web/doc.pdf")
        touches.clear()
        // Centre starts a stream of ACTION_MOVE touches; ENTER stops it.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER))
        Host.idleUntil { touches.count { it.action == MotionEvent.ACTION_MOVE } >= 3 }
        key(KeyEvent.KEYCODE_ENTER)
        Thread.sleep(50)
        Host.idleUntil { true }
        val moves = touches.size
        Thread.sleep(400)
        Host.idleUntil { true }
        // No touch may arrive during the 400 ms after ENTER and the 50 ms settle.
        assertEquals(moves, touches.size)
        assertTrue(moves >= 9)
    }

    @Test
    fun leavingThePlayerWhilePanningEndsItsTimers() {
        // Threads that exist before the test; any new "pointer" thread or java.util.Timer thread
        // (named Timer-) still alive at the end counts as left behind.
        val threads = Thread.getAllStackTraces().keys
        val crashes = Host.crashesDuring {
            open("http://www.appstore.example/web/doc.pdf|mobile|false|150", "http://www.appstore.example/web/doc.pdf")
            key(KeyEvent.KEYCODE_DPAD_CENTER)
            controller.pause().stop().destroy()
            // Leaves time for a timer that outlived destroy to fire; its crash would reach the
            // collecting handler.
            Thread.sleep(500)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(emptyList<String>(), (Thread.getAllStackTraces().keys - threads)
            .filter { it.name == "pointer" || it.name.startsWith("Timer-") }.map { it.name })
    }
}
