/*
 * Shows an app's web page full screen and lets a remote's keys drive it. In TV mode the keys move
 * an on-screen pointer; otherwise they scroll or swipe the page directly. onViewCreated splits the
 * app's url field into an address and three options, wires the buttons, sets up the WebView and
 * centres the pointer. The host then passes key presses to onKeyPressed, which picks
 * handleKeyForControls or handleKeyLegacy. Both handlers share controlsShown, the scroll offsets
 * and the mode flags, and they end in tapAt, panRelative or WebView.scrollTo. Timed work for
 * pointer fading, auto pan and post-load setup runs on pointerTimer and posts to the UI thread
 * before it touches views.
 */
package app.details

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.wellafen.simulateSwipe
import app.wellafen.simulateTap
import app.util.PointerHelper
import com.garnenix.databinding.WebPlayerBinding
import models.App
import com.garnenix.views.activities.DetailsActivity
import java.util.Timer
import java.util.TimerTask

class WebPlayerFragment : Fragment() {
    private lateinit var app: App
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Offsets kept by this fragment and passed to WebView.scrollTo. The shown code never reads
     * them back from the WebView, so scrolling done by touch or by the page is not reflected here.
     */
    private var scrollX = 0
    private var scrollY = 0
    /**
     * Set only from the third url field. It chooses handleKeyForControls over handleKeyLegacy and
     * decides whether the pointer is shown.
     */
    private var isTvMode = false
    /**
     * True while the overlay buttons are visible. Both key handlers then return false for every
     * key except MENU and M.
     */
    private var controlsShown = false
    /**
     * Set 3 s after a page finishes when its URL matches one of two host substrings. Arrow keys
     * then change scrollX and scrollY instead of sending swipes.
     */
    private var isScrolling = false
    /**
     * Set 3 s after a page finishes when its URL holds .pdf or /preview. The centre key then
     * toggles timed panning, and the pan button replaces back, forward and reload.
     */
    private var isAutoPan = false
    /**
     * The pending pointer fade. Each restart cancels the previous task, so only the latest
     * countdown fades the pointer.
     */
    private var pointerFadeTask: TimerTask? = null
    /**
     * The pending post-load task. A new page finish cancels it, so only the last load within 3 s
     * applies its setup.
     */
    private var pageLoadTask: TimerTask? = null
    private var isPanning = false
    private var panTask: TimerTask? = null
    /**
     * Auto-pan period in milliseconds, taken from the fourth url field; 0 means the 100 ms
     * default.
     */
    private var panIntervalMs = 0
    private lateinit var binding: WebPlayerBinding
    /**
     * One named timer thread runs all of the player's timed tasks; it ends with the view.
     */
    private val pointerTimer = Timer("pointer")
    /**
     * Does nothing unless isAutoPan is set. Starting cancels any old task first, so two pan tasks
     * never run together. The new task fires at once and then every panIntervalMs, for example
     * every 100 ms when the field is 0. Each run calls panRelative on the UI thread with 100, 100,
     * 0 and -25.
     */
    private fun togglePan() {
        if (!isAutoPan) return
        if (isPanning) {
            panTask?.cancel()
            isPanning = false
        } else {
            panTask?.cancel()
            val task = object : TimerTask() {
                override fun run() {
                    requireActivity().runOnUiThread {
                        panRelative(
                            100f,
                            100f,
                            0f,
                            -25f
                        )
                    }
                }
            }
            pointerTimer.schedule(task, 0, if (panIntervalMs == 0) 100L else panIntervalMs.toLong())
            panTask = task
            isPanning = true
        }
    }

    /**
     * Handles keys when no pointer is used, and also the edge presses passed on from
     * handleKeyForControls. MENU or M toggles the overlay. The centre key toggles auto pan or taps
     * the screen centre. Arrows scroll by 100 px when isScrolling is set and swipe otherwise.
     * Every other key returns true and is consumed.
     */
    private fun handleKeyLegacy(keyCode: Int): Boolean {
        // While the buttons are showing, returning false lets the system move focus between
        // them; only MENU or M gets through, to close them.
        if (controlsShown && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_M) {
            return false
        }
        when (keyCode) {
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_M -> {
                if (!controlsShown) {
                    // The pan toggle appears only in auto-pan mode, and back, forward and reload
                    // only outside it. The titles appear only when they have text.
                    if (isAutoPan) binding.btnPanToggle.visibility =
                        View.VISIBLE
                    binding.btnScrollUp.visibility = View.VISIBLE
                    binding.btnScrollDown.visibility = View.VISIBLE
                    binding.btnZoomIn.visibility = View.VISIBLE
                    binding.btnZoomOut.visibility = View.VISIBLE
                    if (!isAutoPan) binding.btnBack.visibility = View.VISIBLE
                    if (!isAutoPan) binding.btnForward.visibility = View.VISIBLE
                    if (!isAutoPan) binding.btnReload.visibility = View.VISIBLE
                    if (binding.txtTitle.text.isNotEmpty()) binding.txtTitle.visibility =
                        View.VISIBLE
                    if (binding.txtSubtitle.text.isNotEmpty()) binding.txtSubtitle.visibility =
                        View.VISIBLE
                    // The pointer is hidden while the buttons are up, and focus goes to the
                    // zoom-in button so the D-pad can move among them.
                    binding.pointer.visibility = View.GONE
                    controlsShown = true
                    binding.btnZoomIn.requestFocus()
                } else {
                    // Hiding sets every button to GONE whichever mode is active, so it does not
                    // need to know which ones were shown.
                    binding.btnPanToggle.visibility = View.GONE
                    binding.btnScrollUp.visibility = View.GONE
                    binding.btnScrollDown.visibility = View.GONE
                    binding.btnZoomOut.visibility = View.GONE
                    binding.btnZoomIn.visibility = View.GONE
                    binding.btnBack.visibility = View.GONE
                    binding.btnForward.visibility = View.GONE
                    binding.btnReload.visibility = View.GONE
                    binding.txtTitle.visibility = View.GONE
                    binding.txtSubtitle.visibility = View.GONE
                    binding.pointer.visibility = View.VISIBLE
                    controlsShown = false
                    // Here focus returns to the WebView; the TV-mode handler returns it to the
                    // pointer instead.
                    binding.webView.requestFocus()
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (isAutoPan) {
                    togglePan()
                    return true
                }
                // Without a pointer the tap always lands on the screen centre, for example (960,
                // 540) on a 1920 by 1080 display.
                if (!controlsShown) tapAt(
                    screenWidth / 2f,
                    screenHeight / 2f
                )
                return true
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                if (isScrolling) {
                    if (!controlsShown) scrollY -= 100
                    // Scrolling up and left stop at 0. The other directions pass scrollX and scrollY
                    // on as they are.
                    if (scrollY < 0) scrollY = 0
                    binding.webView.scrollTo(scrollX, scrollY)
                } else {
                    // Swipes start at (100, 100). The last two arguments are 0 and 100 for up, 0
                    // and -100 for down, 100 and 0 for left, and -100 and 0 for right.
                    if (!controlsShown) panRelative(100f, 100f, 0f, 100f)
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (isScrolling) {
                    // No upper limit is applied to scrollY here, nor to scrollX for the right key.
                    if (!controlsShown) scrollY += 100
                    binding.webView.scrollTo(scrollX, scrollY)
                } else {
                    if (!controlsShown) panRelative(100f, 100f, 0f, -100f)
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (isScrolling) {
                    if (!controlsShown) scrollX -= 100
                    if (scrollX < 0) scrollX = 0
                    binding.webView.scrollTo(scrollX, scrollY)
                } else {
                    if (!controlsShown) panRelative(100f, 100f, 100f, 0f)
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (isScrolling) {
                    if (!controlsShown) scrollX += 100
                    binding.webView.scrollTo(scrollX, scrollY)
                } else {
                    if (!controlsShown) panRelative(100f, 100f, -100f, 0f)
                }
                return true
            }

            else -> return true
        }
    }

    /**
     * Entry point for key presses from the host. BACK returns false and is left unhandled; every
     * other key goes to the handler for the current mode. The event argument is not used.
     */
    fun onKeyPressed(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) return false
        return if (isTvMode) handleKeyForControls(keyCode) else handleKeyLegacy(keyCode)
    }

    /**
     * A focused button grows to 125% at full opacity; an unfocused one returns to normal size at
     * half opacity.
     */
    private fun animateFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.animate().scaleX(1.25f).scaleY(1.25f).alpha(1f)
        } else {
            view.animate().scaleX(1f).scaleY(1f).alpha(0.5f)
        }
    }

    private fun onReloadClicked(view: View) {
        binding.webView.reload()
    }

    /**
     * One listener shared by all eight overlay buttons and attached in onViewCreated.
     */
    private val focusListener = View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
        animateFocus(
            view,
            hasFocus
        )
    }

    /**
     * Registered with PointerHelper in onViewCreated, and acts only when a device is lost. The
     * pointer view returns to 0.75 alpha and fades out over 500 ms after 3 s. Gaining a device
     * does nothing here.
     */
    private fun onPointerDeviceChanged(present: Boolean) {
        if (!present) {
            // With no pointer device left, focus is pulled back to the pointer view.
            binding.pointer.requestFocus()
            binding.pointer.alpha = 0.75f
            pointerFadeTask?.cancel()
            val task = object : TimerTask() {
                override fun run() {
                    requireActivity().runOnUiThread {
                        binding.pointer.animate().alpha(0f).setDuration(500)
                    }
                }
            }
            pointerTimer.schedule(task, 3000)
            pointerFadeTask = task
        }
    }

    /**
     * When the WebView gains focus, this waits 1 s. It then pulls focus to the pointer view if no
     * pointer device is present and restarts the show-then-fade cycle. Losing focus schedules
     * nothing.
     */
    private fun onPlayerFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            pointerTimer.schedule(object : TimerTask() {
                override fun run() {
                    requireActivity().runOnUiThread {
                        if (!PointerHelper.hasPointer(requireActivity())) binding.pointer.requestFocus()
                        binding.pointer.alpha = 0.75f
                        pointerFadeTask?.cancel()
                        val task = object : TimerTask() {
                            override fun run() {
                                requireActivity().runOnUiThread {
                                    binding.pointer.animate().alpha(0f).setDuration(500)
                                }
                            }
                        }
                        pointerTimer.schedule(task, 3000)
                        pointerFadeTask = task
                    }
                }
            }, 1000)
        }
    }

    /**
     * Scrolling matches the arrow keys. When not scrolling, the button swipes from x 100 at half
     * the screen height, not from (100, 100).
     */
    private fun onScrollUpClicked(view: View) {
        if (isScrolling) {
            scrollY -= 100
            if (scrollY < 0) scrollY = 0
            binding.webView.scrollTo(scrollX, scrollY)
        } else {
            panRelative(100f, screenHeight / 2f, 0f, 100f)
        }
    }

    private fun onScrollDownClicked(view: View) {
        if (isScrolling) {
            scrollY += 100
            binding.webView.scrollTo(scrollX, scrollY)
        } else {
            panRelative(100f, screenHeight / 2f, 0f, -100f)
        }
    }

    private fun onPanToggleClicked(view: View) {
        togglePan()
    }

    private fun onZoomInClicked(view: View) {
        binding.webView.zoomIn()
    }

    private fun onZoomOutClicked(view: View) {
        binding.webView.zoomOut()
    }

    /**
     * Back and forward are guarded by canGoBack and canGoForward, so at either end of the history
     * a click does nothing.
     */
    private fun onBackClicked(view: View) {
        if (binding.webView.canGoBack()) binding.webView.goBack()
    }

    private fun onForwardClicked(view: View) {
        if (binding.webView.canGoForward()) binding.webView.goForward()
    }

    /**
     * TV-mode key handler that moves the on-screen pointer. While the buttons are hidden, any key
     * restores the pointer to 0.75 alpha and restarts the 3 s fade. Arrows move the pointer and
     * clamp it so that its centre can reach each screen edge but go no further. A further press at
     * an edge is passed to handleKeyLegacy.
     */
    private fun handleKeyForControls(keyCode: Int): Boolean {
        // Half sizes come from the laid-out view. The pointer's centre is its translation plus
        // these halves.
        val halfPointerWidth = binding.pointer.width / 2
        val halfPointerHeight = binding.pointer.height / 2
        if (!controlsShown) {
            binding.pointer.alpha = 0.75f
            pointerFadeTask?.cancel()
            val task = object : TimerTask() {
                override fun run() {
                    requireActivity().runOnUiThread {
                        binding.pointer.animate().alpha(0f).setDuration(500)
                    }
                }
            }
            pointerTimer.schedule(task, 3000)
            pointerFadeTask = task
        }
        // The fade is restarted before this check, so even keys left to the system while the
        // buttons show are counted.
        if (controlsShown && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_M) {
            return false
        }

        when (keyCode) {
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_M -> {

                if (!controlsShown) {
                    if (isAutoPan) binding.btnPanToggle.visibility =
                        View.VISIBLE
                    binding.btnScrollUp.visibility = View.VISIBLE
                    binding.btnScrollDown.visibility = View.VISIBLE
                    binding.btnZoomOut.visibility = View.VISIBLE
                    binding.btnZoomIn.visibility = View.VISIBLE
                    if (!isAutoPan) binding.btnBack.visibility = View.VISIBLE
                    if (!isAutoPan) binding.btnForward.visibility = View.VISIBLE
                    if (!isAutoPan) binding.btnReload.visibility = View.VISIBLE
                    if (binding.txtTitle.text.isNotEmpty()) binding.txtTitle.visibility =
                        View.VISIBLE
                    if (binding.txtSubtitle.text.isNotEmpty()) binding.txtSubtitle.visibility =
                        View.VISIBLE
                    binding.pointer.visibility = View.GONE
                    controlsShown = true
                    binding.btnZoomIn.requestFocus()
                } else {
                    binding.btnPanToggle.visibility = View.GONE
                    binding.btnScrollUp.visibility = View.GONE
                    binding.btnScrollDown.visibility = View.GONE
                    binding.btnZoomOut.visibility = View.GONE
                    binding.btnZoomIn.visibility = View.GONE
                    binding.btnBack.visibility = View.GONE
                    binding.btnForward.visibility = View.GONE
                    binding.btnReload.visibility = View.GONE
                    binding.txtTitle.visibility = View.GONE
                    binding.txtSubtitle.visibility = View.GONE
                    binding.pointer.visibility = View.VISIBLE
                    controlsShown = false
                    // Closing the overlay here returns focus to the pointer rather than the
                    // WebView.
                    binding.pointer.requestFocus()
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER -> {
                if (isAutoPan) {
                    togglePan()
                    return true
                }
                // The tap goes to the pointer's centre: translationX 940 with a 40 px wide pointer
                // taps x 960.
                if (!controlsShown) tapAt(
                    binding.pointer.translationX + halfPointerWidth,
                    binding.pointer.translationY + halfPointerHeight
                )
                return true
            }

            // At the screen edge the pointer stops and the key scrolls or swipes instead
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Each press moves 1.5% of the screen, so 16.2 px on a 1080 px high screen.
                if (!controlsShown) binding.pointer.translationY -= screenHeight * 0.015f
                // Compared as whole pixels. The clamp writes the exact edge value, so the equality
                // test below holds once the edge is reached.
                if (binding.pointer.translationY.toInt() < -halfPointerHeight) binding.pointer.translationY =
                    (-halfPointerHeight).toFloat()
                // At the top edge the pointer stops and the key falls through to handleKeyLegacy.
                // There controlsShown is false, so the page scrolls or gets a swipe instead of
                // the pointer moving.
                if (binding.pointer.translationY.toInt() == -halfPointerHeight) {
                    handleKeyLegacy(keyCode)
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (!controlsShown) binding.pointer.translationY += screenHeight * 0.015f
                // The bottom limit puts the pointer's centre on the bottom edge; reaching it
                // passes the key on, as at the top.
                if (binding.pointer.translationY.toInt() > screenHeight - halfPointerHeight) binding.pointer.translationY =
                    (screenHeight - halfPointerHeight).toFloat()
                if (binding.pointer.translationY.toInt() == screenHeight - halfPointerHeight) {
                    handleKeyLegacy(keyCode)
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left and right repeat the vertical logic with screenWidth and half the pointer
                // width.
                if (!controlsShown) binding.pointer.translationX -= screenWidth * 0.015f
                if (binding.pointer.translationX.toInt() < -halfPointerWidth) binding.pointer.translationX =
                    (-halfPointerWidth).toFloat()
                if (binding.pointer.translationX.toInt() == -halfPointerWidth) handleKeyLegacy(
                    keyCode
                )
                return true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!controlsShown) binding.pointer.translationX += screenWidth * 0.015f
                if (binding.pointer.translationX.toInt() > screenWidth - halfPointerWidth) binding.pointer.translationX =
                    (screenWidth - halfPointerWidth).toFloat()
                if (binding.pointer.translationX.toInt() == screenWidth - halfPointerWidth) handleKeyLegacy(
                    keyCode
                )
                return true
            }

            else -> return true
        }
    }

    /**
     * Focus moves to the WebView first, then the coordinates, in screen pixels, go to simulateTap
     * on the activity.
     */
    private fun tapAt(x: Float, y: Float) {
        binding.webView.requestFocus()
        requireActivity().simulateTap(x, y)
    }

    /**
     * Every swipe from keys, buttons and auto pan passes its four values unchanged to
     * simulateSwipe on the activity.
     */
    private fun panRelative(startX: Float, startY: Float, endX: Float, endY: Float) {
        requireActivity().simulateSwipe(startX, startY, endX, endY)
    }

    /**
     * Defaults to true, so a url with no second field still gets the desktop agent. Any second
     * field other than "desktop" turns it off.
     */
    private var useDesktopAgent = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so it must be set here before onViewCreated or any handler uses it.
        binding = WebPlayerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The App comes from the host activity's intent extra "App". The cast throws if the extra
        // is missing or of another type.
        app = requireActivity().intent.getSerializableExtra("App") as App
        // Screen size in pixels from the default display. The key handlers use it for the centre
        // tap, the pointer step and the clamps.
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        binding.btnScrollUp.onFocusChangeListener = focusListener
        binding.btnScrollDown.onFocusChangeListener = focusListener
        binding.btnZoomIn.onFocusChangeListener = focusListener
        binding.btnZoomOut.onFocusChangeListener = focusListener
        binding.btnBack.onFocusChangeListener = focusListener
        binding.btnForward.onFocusChangeListener = focusListener
        binding.btnReload.onFocusChangeListener = focusListener
        binding.btnPanToggle.onFocusChangeListener = focusListener
        // All buttons and titles start hidden, matching controlsShown being false.
        binding.btnPanToggle.visibility = View.GONE
        binding.btnScrollUp.visibility = View.GONE
        binding.btnScrollDown.visibility = View.GONE
        binding.btnZoomOut.visibility = View.GONE
        binding.btnZoomIn.visibility = View.GONE
        binding.btnBack.visibility = View.GONE
        binding.btnForward.visibility = View.GONE
        binding.btnReload.visibility = View.GONE
        binding.txtTitle.visibility = View.GONE
        binding.txtSubtitle.visibility = View.GONE
        binding.txtTitle.text = app.name
        binding.txtSubtitle.text = app.subname

        // Format: url|user agent|pointer mode|pan interval
        val parts = app.url.split("|")
        val url = parts[0]
        if (parts.size > 1) useDesktopAgent = parts[1] == "desktop"
        if (parts.size > 2) isTvMode = parts[2] == "true"
        if (parts.size > 3) panIntervalMs = parts[3].toInt()

        // Each focus gain starts the delayed pointer refocus in onPlayerFocusChanged.
        binding.webView.setOnFocusChangeListener { v, hasFocus -> onPlayerFocusChanged(v, hasFocus) }
        binding.webView.webChromeClient = object : WebChromeClient() {
            // Every request, whatever it asks for, is answered on the UI thread by granting only
            // the protected media ID resource; a null request is ignored.
            override fun onPermissionRequest(request: PermissionRequest?) {
                requireActivity().runOnUiThread {
                    request?.grant(arrayOf("android.webkit.resource.PROTECTED_MEDIA_ID"))
                }
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            // Each finished load cancels the pending task and waits 3 s. The task then hides the
            // host's loading view and picks a mode from the URL. The flags are set on the timer
            // thread, and only the hide and the scroll run on the UI thread. The shown code only
            // ever sets the flags to true, so they stay set after later navigation. The host must
            // be a DetailsActivity or the cast throws.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (url == null) return
                pageLoadTask?.cancel()
                val task = object : TimerTask() {
                    override fun run() {
                        requireActivity().runOnUiThread {
                            (activity as DetailsActivity).hideLoading()
                        }
                        if (url.contains("youtube", true)) {
                            isScrolling = true
                        } else if (url.contains("facebook", true)) {
                            isScrolling = true
                            // For this match the horizontal offset is set to panIntervalMs, the
                            // fourth url field.
                            scrollX = panIntervalMs
                        } else if (url.contains(".pdf", true) || url.contains("/preview", true)) {
                            isAutoPan = true
                        }
                        // Applies the current offsets. For pages that match no case these are
                        // whatever the keys left, 0 at first.
                        requireActivity().runOnUiThread { binding.webView.scrollTo(scrollX, scrollY) }
                    }
                }
                pointerTimer.schedule(task, 3000)
                pageLoadTask = task
                super.onPageFinished(view, url)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        binding.webView.loadUrl(url)
        val settings = binding.webView.settings
        settings.useWideViewPort = true
        settings.javaScriptEnabled = true
        settings.setPluginState(WebSettings.PluginState.ON)
        // Only with useDesktopAgent is the agent replaced, by a fixed desktop browser string.
        // Otherwise WebView keeps its default.
        if (useDesktopAgent) {
            settings.userAgentString =
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.98 Safari/537.36"
        }

        binding.btnScrollUp.setOnClickListener { v -> onScrollUpClicked(v) }
        binding.btnScrollDown.setOnClickListener { v -> onScrollDownClicked(v) }
        binding.btnPanToggle.setOnClickListener { v -> onPanToggleClicked(v) }
        binding.btnZoomIn.setOnClickListener { v -> onZoomInClicked(v) }
        binding.btnZoomOut.setOnClickListener { v -> onZoomOutClicked(v) }
        binding.btnBack.setOnClickListener { v -> onBackClicked(v) }
        binding.btnForward.setOnClickListener { v -> onForwardClicked(v) }
        binding.btnReload.setOnClickListener { v -> onReloadClicked(v) }

        // The pointer shows only in TV mode. Its first fade starts after 6 s and uses the default
        // animation time, unlike the later 3 s fades of 500 ms.
        binding.pointer.visibility = if (isTvMode) View.VISIBLE else View.GONE
        binding.pointer.alpha = 0.75f
        // The pointer starts centred, with its own size subtracted so that its middle sits on the
        // screen center. It is not laid out yet, so its size comes from its layout parameters.
        binding.pointer.translationY = screenHeight / 2f - binding.pointer.layoutParams.height / 2f
        binding.pointer.translationX = screenWidth / 2f - binding.pointer.layoutParams.width / 2f
        val task = object : TimerTask() {
            override fun run() {
                requireActivity().runOnUiThread {
                    binding.pointer.animate().alpha(0f)
                }
            }
        }
        pointerTimer.schedule(task, 6000)
        pointerFadeTask = task

        PointerHelper.setListener(requireActivity()) { present -> onPointerDeviceChanged(present) }

        // When the view is first created, isAutoPan is still false, because it is only set 3 s
        // after a page finishes. So TV mode then starts with focus on the pointer.
        val focusTarget: View = if (isTvMode && !isAutoPan) binding.pointer else binding.webView
        focusTarget.requestFocus(View.FOCUS_DOWN)
    }

    override fun onDestroyView() {
        // Cancelling here drops the pending fade, pan and load tasks, whose bodies call
        // requireActivity and binding.
        pointerTimer.cancel()
        super.onDestroyView()
    }
}
