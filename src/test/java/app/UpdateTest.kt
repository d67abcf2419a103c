package app

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import com.lorvirio.util.view.UpdateActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import repository.AppRepository

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val apkUrl = "http://www.appstore.example/apps/app2tv15.apk"

    @Before
    fun serve() = Host.serve()

    @Test
    fun updateScreenAsksForStorageThenDownloadsOrCloses() {
        // Storage is not granted yet, so the screen requests it and shows no dialog before the
        // answer.
        val activity = Robolectric.buildActivity(UpdateActivity::class.java, Intent().putExtra("apkUrl", apkUrl)).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertArrayEquals(AppRepository.storagePermissions, request.requestedPermissions)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Granted in the shadow too, as a real grant would leave it, before the result is
        // delivered.
        Host.grantStorage()
        activity.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        Host.dialog("Actualización").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val install = Host.nextStarted()!!
        assertEquals("application/vnd.android.package-archive", install.type)
        // The download is saved under this name in Download/cache, not under the name in the url.
        assertTrue(install.data.toString().endsWith("/Download/cache/bbvc.apk"))

        // With storage already granted, a second screen goes straight to the dialog; its negative
        // button closes it.
        val again = Robolectric.buildActivity(UpdateActivity::class.java, Intent().putExtra("apkUrl", apkUrl)).setup().get()
        Host.dialog("Actualización").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(Host.idleUntil { again.isFinishing })
    }
}
