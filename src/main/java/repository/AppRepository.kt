package repository

import android.Manifest
import models.App
import models.CategoryEntry

/**
 * Process-wide store of the provider's settings (from the info JSON) and of the catalog.
 */
object AppRepository {
    /**
     * As an object, this state lasts for the whole process and is shared by every screen. The
     * tests reload it before each case.
     */
    val apps = ArrayList<App>()
    val categories = ArrayList<CategoryEntry>()
    /**
     * Both storage permissions are requested together as one array.
     */
    val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    var permissionAttempts = 0
    var fetchAttempts = 0
    var installDelay = 0
    var unzipDelay = 0L
    var version = 0
    var contact = ""
    var appLogo = ""
    var appColor = ""
    var appBackground = ""
    var apkUrl = ""
    var publicidadTop = ""
    var publicidadMini = ""
    var publicidadBottom = ""
}
