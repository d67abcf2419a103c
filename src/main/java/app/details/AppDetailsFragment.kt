/*
 * Builds a leanback details screen for one App taken from the hosting activity's intent: an
 * overview row with an icon and action buttons, a row of related apps from the same category, and
 * a parallax background. onResume is the rebuild point: it clears the rows adapter and repopulates
 * everything, and download, extraction and removal flows call it again when they finish. Install,
 * download and delete flows can be gated by a plain-text password dialog and by an optional timed
 * image dialog configured through pipe-separated App fields. Downloaded archives can be unzipped
 * on a timer thread, with progress shown in a dialog updated on the UI thread.
 */
package app.details

import android.app.AlertDialog
import android.app.Instrumentation
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.app.DetailsSupportFragmentBackgroundController
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Action
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.ListRowPresenter
import com.garnenix.views.activities.DetailsActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.store.app2tv.app2tv.R
import app.util.hideKeyboard
import app.util.removePackage
import app.callback.ResponseListener
import models.App
import repository.AppRepository
import app.wellafen.deleteRecursively
import app.wellafen.externalFileExists
import app.wellafen.deleteExternalFile
import app.download.DownloadTask
import app.presenter.AppPresenter
import com.garnenix.download.ApkDownloader
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.zip.ZipFile

/**
 * Relies on onViewCreated running before the first onResume, because app and the adapters are only
 * assigned there.
 */
class AppDetailsFragment : DetailsSupportFragment() {
    private lateinit var app: App
    private var rowsAdapter: ArrayObjectAdapter? = null
    private var presenterSelector: ClassPresenterSelector? = null
    private var backgroundController: DetailsSupportFragmentBackgroundController? = null
    /**
     * Set only when the package is installed; the uninstall action reads its packageName.
     */
    private var packageInfo: PackageInfo? = null
    /**
     * Comes from the "memory" intent extra (0 when absent) and is compared with app.size to decide
     * whether installing is allowed.
     */
    private var memory: Long = 0
    /**
     * Cleared in onResume when the app is larger than memory and never set back to true here, so
     * Install, Update and Download stay hidden for the fragment's lifetime.
     */
    private var allowInstall = true
    /**
     * Filled by setupActions and used by the Open action (id 6), which is only added when this
     * intent is non-null.
     */
    private var launchIntent: Intent? = null

    /**
     * Opening a related app replaces this screen rather than stacking it: a new DetailsActivity is
     * started with the clicked App and the current activity is finished.
     */
    private fun onItemClicked(item: Any?) {
        when (item) {
            is App -> {
                Log.d("BrowseFragment", "Item: $item")
                val intent = Intent(activity, DetailsActivity::class.java)
                intent.putExtra("App", item as Serializable)
                requireActivity().startActivity(intent)
                requireActivity().finish()
            }
        }
    }

    /**
     * These activity helpers only run when the host is a DetailsActivity; any other host is
     * ignored silently.
     */
    private fun notifyActivityReady() {
        val act = activity
        if (act is DetailsActivity) {
            act.hideLoading()
        }
    }

    private fun slideImagesOut() {
        val act = activity
        if (act is DetailsActivity) {
            act.animateOut()
        }
    }

    /**
     * Loads the cover image as a 1920x1080 bitmap; until it arrives, the black overlay colour is
     * shown as a placeholder.
     */
    private fun loadBackground() {
        backgroundController!!
            .enableParallax()
        var url = app.background

        // An empty per-app background falls back to the repository-wide default image.
        if (app.background.isEmpty()) {
            url = AppRepository.appBackground
        }

        Glide.with(activity)
            .load(url)
            .asBitmap()
            .centerCrop()
            .placeholder(R.color.black_overlay)
            .into(object : SimpleTarget<Bitmap>(1920, 1080) {
                // Runs on the main thread once Glide delivers the bitmap. The rows are marked
                // changed so the overview redraws over the new cover.
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                    backgroundController!!.setCoverBitmap(resource)
                    rowsAdapter!!.notifyArrayItemRangeChanged(0, rowsAdapter!!.size())

                    // The key injection runs on a Timer thread with zero delay because
                    // Instrumentation's synchronous send methods must not be called from the main
                    // thread.
                    Timer().schedule(KeyEventTask(), 0)
                }
            })
    }

    /**
     * Sends a down press followed by an up press, so the net focus position normally ends where it
     * started while the list is nudged to re-layout.
     */
    private class KeyEventTask : TimerTask() {
        override fun run() {
            val inst = Instrumentation()
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN)
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP)
        }
    }

    /**
     * Two paths: with adImage set, a timed image dialog is shown first and the download starts
     * when it closes; otherwise the download starts at once.
     */
    private fun downloadApp() {
        // adImage is pipe-separated: field 0 is the dialog title, 1 the message, 2 the display
        // time in milliseconds, 3 the image URL. For example, "T|M|3000|img" shows title T and
        // message M for 3 seconds. Fewer than four fields throws IndexOutOfBoundsException here or
        // later.
        if (app.adImage.isNotEmpty()) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(app.adImage.split("|")[0])
            builder.setMessage(app.adImage.split("|")[1])

            val view = ImageView(activity)
            // The dialog is only built and shown from the Glide target after the image loads; if
            // the image fails to load, no dialog appears and no download starts.
            Glide.with(requireActivity())
                .load(app.adImage.split("|")[3])
                .into(DownloadPreviewTarget(view, builder, this))
        } else {
            slideImagesOut()

            // The callback extracts the file if needed and then rebuilds the screen; see
            // DownloadCallback.
            val downloadTask = DownloadTask(DownloadPreviewTarget.DownloadCallback(this))
            downloadTask.setContext(requireActivity())
            downloadTask.setCancelable(true)
            // The file is saved to external storage root + "/" + customDirectory, so
            // customDirectory acts as the archive's relative file path. The same path is checked
            // by externalFileExists in setupActions.
            downloadTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                app.url,
                Environment.getExternalStorageDirectory().absolutePath + "/" + app.customDirectory
            )
        }
    }

    /**
     * Mirrors downloadApp, but its immediate path hands the URL and app name to ApkDownloader
     * instead of DownloadTask.
     */
    private fun installApp() {
        if (app.adImage.isNotEmpty()) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(app.adImage.split("|")[0])
            builder.setMessage(app.adImage.split("|")[1])

            val view = ImageView(activity)
            Glide.with(requireActivity())
                .load(app.adImage.split("|")[3])
                .into(InstallPreviewTarget(view, builder, this))
        } else {
            slideImagesOut()

            ApkDownloader(requireActivity(), app.url, app.name, true)
                .start()
        }
    }

    /**
     * The archive sits at storage root + customDirectory, and its entries are written into the
     * archive's parent folder. For example, "games/pack.zip" extracts into "<root>/games".
     */
    private fun extractArchive() {
        val dir = Environment.getExternalStorageDirectory().absolutePath
        val path = "$dir/" + app.customDirectory
        val file = File(path)
        val destinationPath = file.parent

        val dialog = ProgressDialog(activity)
        dialog.setTitle("Descomprimiendo")
        dialog.setMessage("Por favor espere mientras se descomprime el archivo.")
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // Progress is a percentage from 0 to 100; ExtractTask computes it from the count of
        // extracted entries.
        dialog.max = 100
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The dialog cannot be dismissed by the user; only ExtractFinishedRunnable closes it.
        dialog.show()

        val timer = Timer()
        // Extraction starts after AppRepository.unzipDelay milliseconds on a Timer thread, so
        // ZipFile I/O stays off the main thread.
        timer.schedule(ExtractTask(dir, this, file, destinationPath, dialog), AppRepository.unzipDelay)
    }

    /**
     * Runs on the timer thread. It reads the archive, writes each file entry, and posts progress,
     * errors and completion back to the UI thread through runOnUiThread.
     */
    private class ExtractTask(private val dir: String, private val fragment: AppDetailsFragment, private val file: File, private val destinationPath: String?, private val dialog: ProgressDialog) : TimerTask() {
        override fun run() {
            try {
                var extractedCount = 0
                val zipFile = ZipFile("$dir/" + fragment.app.customDirectory)
                zipFile.use {
                    // The entries are listed once only to get a total for the percentage; a second
                    // enumeration drives the actual copy.
                    val zipEntries = Collections.list(zipFile.entries())
                    val filesLength = zipEntries.size

                    val entries = zipFile.entries()
                    // Canonical destination path with a trailing separator, used as the prefix
                    // that every resolved entry path must share.
                    val basePath = File(destinationPath.toString()).canonicalPath + File.separator

                    for (entry in entries.asSequence()) {
                        val entryDestination = File(destinationPath + "/" + entry.name)
                        // Skips directory entries and any entry whose canonical path does not fall
                        // under basePath, such as names containing "../". Parent folders are
                        // created on demand.
                        if (!entryDestination.canonicalPath.startsWith(basePath) || entry.isDirectory) {
                            continue
                        }

                        zipFile.getInputStream(entry).use { `in` ->
                            entryDestination.parentFile.mkdirs()
                            FileOutputStream(entryDestination).use { out ->
                                `in`!!.copyTo(out)

                                // filesLength counts every entry, including skipped directories.
                                // For example, the 3rd file of 8 entries sets progress to 3*100/8
                                // = 37.
                                fragment.requireActivity().runOnUiThread { dialog.progress = ++extractedCount * 100 / filesLength }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Toasts need a looper thread, this task runs on the timer thread
                fragment.requireActivity().runOnUiThread {
                    Toast.makeText(fragment.context, e.toString(), Toast.LENGTH_SHORT).show()
                }
            } finally {
                // The archive is deleted whether extraction succeeded or threw, so the Download
                // action reappears if extraction fails.
                file.delete()

                // The one-second pause keeps the finished progress bar visible before the dialog
                // closes.
                Thread.sleep(1000)
                fragment.requireActivity().runOnUiThread(ExtractFinishedRunnable(dialog, fragment))
            }
        }
    }

    private class ExtractFinishedRunnable(private val dialog: ProgressDialog, private val fragment: AppDetailsFragment) : Runnable {
        override fun run() {
            dialog.dismiss()
            // Calls onResume directly to rebuild the rows now that the archive is gone.
            fragment.onResume()
        }
    }

    /**
     * Runs on every onResume, so a fresh overview presenter replaces the previous one for
     * DetailsOverviewRow each time.
     */
    private fun setupActionPresenter() {
        val detailsOverviewRowPresenter = FullWidthDetailsOverviewRowPresenter(AppDetailsPresenter())

        // AppRepository.appColor must be a colour string that Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise parseColor throws.
        detailsOverviewRowPresenter.setBackgroundColor(Color.parseColor(AppRepository.appColor))
        detailsOverviewRowPresenter.setParticipatingEntranceTransition(true)
        detailsOverviewRowPresenter.onActionClickedListener = OnActionClickedListener { action -> onActionClicked(action) }

        presenterSelector!!.addClassPresenter(DetailsOverviewRow::class.java, detailsOverviewRowPresenter)
    }

    /**
     * Builds the overview row and decides which actions it offers. Action ids are the contract
     * with onActionClicked: 1 install/update, 2 uninstall, 3 download, 4 remove file, 5 remove
     * folder contents, 6 open, 7 open link.
     */
    private fun setupActions() {
        val detailsOverview = DetailsOverviewRow(app)

        // Card dimensions in the App are in dp and are converted to pixels for the Glide target
        // size.
        val width = dpToPx(requireActivity().applicationContext, app.cardWidth)
        val height = dpToPx(requireActivity().applicationContext, app.cardHeight)

        Glide.with(requireActivity())
            .load(app.icon)
            .fitCenter()
            .placeholder(R.color.black_overlay)
            .into(CardImageTarget(width, height, detailsOverview, this))

        val actionAdapter = ArrayObjectAdapter()

        // A non-empty customDirectory marks a file-based item; its actions depend on whether the
        // file exists on external storage, not on installed packages.
        if (app.customDirectory.isNotEmpty()) {
            // An existing file offers only removal; a missing file offers download, but only while
            // allowInstall holds.
            if (app.customDirectory.externalFileExists()) {
                actionAdapter.add(Action(4L, "Eliminar"))
            } else if (allowInstall) {
                actionAdapter.add(Action(3L, "Descargar"))
            }
        } else {
            // Otherwise appId is treated as a package name. Launch intent and package info both
            // come from PackageManager.
            try {
                launchIntent = requireActivity().packageManager.getLaunchIntentForPackage(app.appId)

                if (launchIntent != null) {
                    actionAdapter.add(Action(6L, "Abrir", ""))
                }

                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which the catch below turns into an Install action.
                packageInfo = requireActivity().packageManager.getPackageInfo(app.appId, 0)

                if (packageInfo != null) {
                    // From API 28 the long version code is used, truncated to Int. For example,
                    // installed 10 with app.codeVersion 12 offers Update.
                    val versionCode = if (Build.VERSION.SDK_INT < 28) {
                        packageInfo!!.versionCode
                    } else {
                        packageInfo!!.longVersionCode.toInt()
                    }

                    // Update is offered only for a newer codeVersion; Uninstall is always offered
                    // for an installed package.
                    if (app.codeVersion > versionCode && allowInstall) {
                        actionAdapter.add(Action(1L, "Actualizar"))
                    }

                    actionAdapter.add(Action(2L, "Desinstalar"))
                } else {
                    if (allowInstall) {
                        actionAdapter.add(Action(1L, "Instalar"))
                    }
                }
            } catch (_: PackageManager.NameNotFoundException) {
                // Not installed: offer Install (id 1, the same id as Update) when the size check
                // allowed it.
                if (allowInstall) {
                    actionAdapter.add(Action(1L, "Instalar"))
                }
            }
        }

        // extraInformation is "label|uri"; the label becomes a button, and the uri is opened by
        // action 7.
        if (app.extraInformation.isNotEmpty()) {
            actionAdapter.add(Action(7L, app.extraInformation.split("|")[0]))
        }

        // customDelete is "label|relative folder"; the label becomes a button, and the folder is
        // deleted by action 5 after confirmation.
        if (app.customDelete.isNotEmpty()) {
            actionAdapter.add(Action(5L, app.customDelete.split("|")[0]))
        }

        detailsOverview.setActionsAdapter(actionAdapter)

        // The overview must be the first row, because the background and card callbacks refresh
        // from index 0.
        rowsAdapter!!.add(detailsOverview)
    }

    /**
     * Collects every repository app in the same category except this one and shows them in a
     * single titled row below the overview.
     */
    private fun loadSuggestions() {
        val titles = arrayOf("También te puede interesar...")

        val relatedApps = ArrayObjectAdapter(AppPresenter())

        for (related in AppRepository.apps) {
            if (related.categoryId == app.categoryId) {
                if (related.id != app.id) {
                    relatedApps.add(related)
                }
            }
        }

        val header = HeaderItem(0, titles[0])
        rowsAdapter!!.add(ListRow(header, relatedApps))
        // Registered after the row is added but before the adapter is assigned in onResume, so the
        // presenter exists by the time the rows are bound.
        presenterSelector!!.addClassPresenter(ListRow::class.java, ListRowPresenter())
    }

    /**
     * Deletes storage root + the second customDelete field, and everything under it, with no
     * refresh afterwards.
     */
    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        val dir = Environment.getExternalStorageDirectory().absolutePath
        val path = "$dir/" + app.customDelete.split("|")[1]

        File(path).deleteRecursively()
    }

    /**
     * Also called directly after downloads, extraction and removal, so it must stay safe to run
     * repeatedly: it clears the rows and rebuilds them in the order actions, presenter,
     * suggestions, background.
     */
    override fun onResume() {
        super.onResume()

        notifyActivityReady()

        // A size of 0 or less skips the memory check entirely. For example, size 500 with memory
        // 300 turns the progress red and hides install actions.
        if (app.size > 0) {
            if (app.size > memory) {
                val act = activity
                if (act is DetailsActivity) {
                    act.tintProgressRed()
                }
                allowInstall = false
            }
        }

        // Prevents duplicate overview and suggestion rows when onResume runs again.
        rowsAdapter?.clear()
        setupActions()
        setupActionPresenter()
        loadSuggestions()
        loadBackground()
        adapter = rowsAdapter
    }

    /**
     * Sets up the state that onResume depends on. It needs an "App" Serializable extra in the
     * activity intent; without one, the !! throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 33 the typed getSerializableExtra overload is used; older versions use the
        // deprecated untyped call with a safe cast.
        app = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().intent.getSerializableExtra("App", App::class.java)
        } else {
            @Suppress("DEPRECATION") requireActivity().intent.getSerializableExtra("App") as? App
        })!!

        memory = requireActivity().intent.getLongExtra("memory", 0)

        backgroundController = DetailsSupportFragmentBackgroundController(this)
        presenterSelector = ClassPresenterSelector()
        rowsAdapter = ArrayObjectAdapter(presenterSelector)

        // Clicks on rows go to onItemClicked, which acts only on App items, such as entries in the
        // suggestions row.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ -> onItemClicked(item) }

        (activity as DetailsActivity).loadImages()
    }

    /**
     * Glide target for the pre-download image dialog, capped at 512x512. It shows the image in a
     * dialog the user cannot cancel, then starts the download after the delay taken from adImage
     * field 2.
     */
    class DownloadPreviewTarget(private val view: ImageView, private val builder: AlertDialog.Builder, private val fragment: AppDetailsFragment) : SimpleTarget<GlideDrawable>(512, 512) {
        override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
            view.setImageDrawable(resource)

            builder.setView(view)
            builder.setCancelable(false)

            val dialog = builder.create()
            dialog.show()

            val timer = Timer()
            // The delay is parsed from adImage field 2 as milliseconds; a non-numeric value throws
            // NumberFormatException.
            timer.schedule(DownloadDelayTask(fragment, dialog), fragment.app.adImage.split("|")[2].toLong())
        }

        /**
         * Fires on the Timer thread and only hops to the UI thread, because the dialog and
         * DownloadTask need it.
         */
        class DownloadDelayTask(private val fragment: AppDetailsFragment, private val dialog: AlertDialog) : TimerTask() {
            override fun run() {
                fragment.requireActivity().runOnUiThread(DownloadStarter(dialog, fragment))
            }
        }

        class DownloadStarter(private val dialog: AlertDialog, private val fragment: AppDetailsFragment) : Runnable {
            override fun run() {
                dialog.dismiss()
                fragment.slideImagesOut()

                // Repeats the immediate branch of downloadApp after the dialog closes.
                val downloadTask = DownloadTask(DownloadCallback(fragment))
                downloadTask.setContext(fragment.requireActivity())
                downloadTask.setCancelable(true)
                downloadTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    fragment.app.url,
                    Environment.getExternalStorageDirectory().absolutePath + "/" + fragment.app.customDirectory
                )
            }
        }

        /**
         * Called by DownloadTask when the download ends; the result itself is not inspected.
         */
        class DownloadCallback(private val fragment: AppDetailsFragment) : ResponseListener {
            override fun onResult(result: Any?) {
                // Extraction is scheduled, not run, so the onResume below rebuilds the actions
                // while the archive still exists, and the extraction's own onResume rebuilds them
                // again.
                if (fragment.app.isUnzip) {
                    fragment.extractArchive()
                }

                fragment.onResume()
            }
        }
    }

    /**
     * Same timed image dialog as DownloadPreviewTarget, but when the timer fires it starts
     * ApkDownloader instead of DownloadTask.
     */
    class InstallPreviewTarget(private val view: ImageView, private val builder: AlertDialog.Builder, private val fragment: AppDetailsFragment) : SimpleTarget<GlideDrawable>(512, 512) {
        override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
            view.setImageDrawable(resource)

            builder.setView(view)
            builder.setCancelable(false)

            val dialog = builder.create()
            dialog.show()

            val timer = Timer()
            // adImage field 2 gives the display time in milliseconds before installation begins.
            timer.schedule(InstallDelayTask(fragment, dialog), fragment.app.adImage.split("|")[2].toLong())
        }

        class InstallDelayTask(private val fragment: AppDetailsFragment, private val dialog: AlertDialog) : TimerTask() {
            override fun run() {
                fragment.requireActivity().runOnUiThread(InstallStarter(dialog, fragment))
            }
        }

        class InstallStarter(private val dialog: AlertDialog, private val fragment: AppDetailsFragment) : Runnable {
            override fun run() {
                dialog.dismiss()
                fragment.slideImagesOut()

                ApkDownloader(fragment.requireActivity(), fragment.app.url, fragment.app.name, true)
                    .start()
            }
        }
    }

    /**
     * Sized to the card dimensions in pixels. Once the icon loads, it sets the row image and
     * refreshes every row so the overview shows it.
     */
    class CardImageTarget(width: Int, height: Int, private val row: DetailsOverviewRow, private val fragment: AppDetailsFragment) : SimpleTarget<GlideDrawable>(width, height) {
        override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
            Log.d("Details", "details overview card image url ready: $resource")
            row.setImageDrawable(resource)

            fragment.rowsAdapter!!.notifyArrayItemRangeChanged(0, fragment.rowsAdapter!!.size())
        }
    }

    /**
     * The title combines the name and version, for example "Player 2.1".
     */
    class AppDetailsPresenter : AbstractDetailsDescriptionPresenter() {
        override fun onBindDescription(vh: AbstractDetailsDescriptionPresenter.ViewHolder?, item: Any?) {
            val app = item as App
            val holder = vh!!

            holder.title.text = app.name + " " + app.version
            holder.subtitle.text = app.subname
            holder.body.text = app.description
        }
    }

    /**
     * Lets the focus listener reach the AlertDialog, which only exists after builder.show()
     * returns, later than the listener is created.
     */
    private class DialogHolder {
        var alertDialog: AlertDialog? = null
    }

    /**
     * When the password field loses focus, the keyboard is hidden and focus moves to the negative
     * button, which is labelled "Aceptar" in this dialog.
     */
    private fun onInstallPasswordFocus(dialogHolder: DialogHolder, v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            context?.hideKeyboard(v)

            val dialog = dialogHolder.alertDialog
            val btn = dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)

            btn?.isFocusable = true
            btn?.isFocusableInTouchMode = true
            btn?.requestFocus()
        }
    }

    private fun onInstallPasswordConfirmed(input: EditText, dialog: DialogInterface, which: Int) {
        val userPassword = input.text.toString()

        // An exact plain string match is required; a wrong password closes the dialog without any
        // message.
        if (userPassword == app.password) {
            installApp()
        }
    }

    private fun onDownloadPasswordFocus(dialogHolder: DialogHolder, v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            context?.hideKeyboard(v)

            val dialog = dialogHolder.alertDialog
            val btn = dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)

            btn?.isFocusable = true
            btn?.isFocusableInTouchMode = true
            btn?.requestFocus()
        }
    }

    /**
     * Same check as onInstallPasswordConfirmed, but a match leads into the download flow.
     */
    private fun onDownloadPasswordConfirmed(input: EditText, dialog: DialogInterface, which: Int) {
        val userPassword = input.text.toString()

        if (userPassword == app.password) {
            downloadApp()
        }
    }

    /**
     * Dispatches on the ids assigned in setupActions.
     */
    private fun onActionClicked(action: Action) {
        if (action.id == 6L) { // Open
            startActivity(launchIntent)
        } else {
            if (action.id == 1L) { // Install, Update
                // An empty password skips the dialog and installs immediately.
                if (app.password.isEmpty()) {
                    installApp()

                    return
                }

                val dialog = DialogHolder()

                val builder = AlertDialog.Builder(requireActivity())

                builder.setTitle(app.name)
                builder.setMessage(app.passwordMessage)

                val input = EditText(activity)

                input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                input.onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean -> onInstallPasswordFocus(dialog, v, hasFocus) }

                builder.setView(input)

                // Accept is attached to the negative button and Cancel to the positive one,
                // matching the focus move in the password-focus handlers.
                builder.setNegativeButton(
                    "Aceptar"
                ) { inputDialog: DialogInterface, which: Int -> onInstallPasswordConfirmed(input, inputDialog, which) }
                builder.setPositiveButton("Cancelar", null)

                // The holder is filled only after show(), so the focus handler's getButton call
                // sees null until then and the safe calls skip it.
                dialog.alertDialog = builder.show()
            } else if (action.id == 2L) { // Uninstall
                // packageInfo is non-null whenever action 2 exists, because setupActions only adds
                // it after getPackageInfo succeeded.
                context?.removePackage(packageInfo?.packageName!!)
            } else if (action.id == 3L) { // Download
                if (app.password.isEmpty()) {
                    downloadApp()

                    return
                }

                val dialog = DialogHolder()

                val builder = AlertDialog.Builder(requireActivity())

                builder.setTitle(app.name)
                builder.setMessage(app.passwordMessage)

                val input = EditText(activity)

                input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                input.onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean -> onDownloadPasswordFocus(dialog, v, hasFocus) }

                builder.setView(input)

                builder.setNegativeButton(
                    "Aceptar"
                ) { inputDialog: DialogInterface, which: Int -> onDownloadPasswordConfirmed(input, inputDialog, which) }
                builder.setPositiveButton("Cancelar", null)

                dialog.alertDialog = builder.show()
            } else if (action.id == 4L) { // Remove
                // The screen is rebuilt only when the delete reports success, so Download replaces
                // Remove.
                if (app.customDirectory.deleteExternalFile()) {
                    onResume()
                }
            } else if (action.id == 5L) { // Remove Content
                val builder = AlertDialog.Builder(requireActivity())

                builder.setTitle(app.customDelete.split("|")[0])
                // The message names the relative folder from customDelete field 1.
                builder.setMessage("Seguro que desea borrar el contenido de la carpeta: " + app.customDelete.split("|")[1] + "?")
                builder.setPositiveButton("Aceptar") { d: DialogInterface, which: Int -> onDeleteConfirmed(d, which) }
                builder.setNegativeButton("Cancelar", null)
                builder.create().show()
            } else if (action.id == 7L) { // Open link
                // customDelete and extraInformation share the "label|value" format; here field 1
                // is parsed as a URI for an ACTION_VIEW intent.
                requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.extraInformation.split("|")[1])))
            }
        }
    }

    /**
     * Converts dp to pixels with the display density and rounds to the nearest pixel. For example,
     * 100 dp at density 1.5 gives 150 px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density

        return Math.round(dp * density)
    }
}
