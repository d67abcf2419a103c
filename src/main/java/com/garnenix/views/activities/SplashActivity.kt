/*
 * Startup screen that gates the catalog: it checks storage permissions, asks for them in a counted
 * dialog up to three attempts, then has UpdateChecker fetch server information. UpdateChecker
 * reports back through the UpdateListener callbacks, which either continue loading or show retry,
 * failure or limit dialogs. On success, unless checkAppUpdate returns true, categories and apps
 * are both requested, and the dataLoaded flag lets whichever finishes second open the catalog.
 * Attempt counters live in AppRepository, not in this activity.
 */
package com.garnenix.views.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.wellafen.UpdateChecker
import app.wellafen.UpdateListener
import app.wellafen.checkAppUpdate
import app.wellafen.fetchApps
import app.wellafen.fetchCategories
import app.wellafen.showRecommendations
import repository.AppRepository
import models.App
import com.lorvirio.util.view.ExceptionActivity
import com.store.app2tv.app2tv.R

class SplashActivity : ExceptionActivity(SplashExceptionHandler), UpdateListener {
	/**
	 * False until the first of the two fetches finishes; the second one then sees true and opens
	 * the catalog.
	 */
	private var dataLoaded = false
	/**
	 * Reports back to this activity through the UpdateListener callbacks.
	 */
	private val infoLoader = UpdateChecker(this)

    private fun showPermissionsFailedDialog() {
        AlertDialog.Builder(this).apply {
            setTitle("Permisos - Intento " + AppRepository.permissionAttempts + "/3")
            setMessage("No se pudieron obtener los permisos.\nRevise su configuración en Aplicaciones -> App2tv -> Permisos.\nGracias!")
            setCancelable(false)
            setPositiveButton("Acepto") { _, _ ->
                finishAffinity()
            }
            create().show()
        }
    }

    private fun showStoragePermissionDialog() {
        // Incremented before the dialog is built, so the first dialog's title already reads
        // attempt 1/3.
        AppRepository.permissionAttempts = AppRepository.permissionAttempts + 1
        AlertDialog.Builder(this).apply {
            setTitle("Permisos - Intento " + AppRepository.permissionAttempts + "/3")
            setMessage("Se necesita permiso para poder usar tu almacenamiento, por favor aceptalo.")
            setCancelable(false)
            setPositiveButton("Acepto") { _, _ ->
                ActivityCompat.requestPermissions(this@SplashActivity, AppRepository.storagePermissions, 1)
            }
            setNegativeButton("Cancelar") { _, _ ->
                finish()
            }
            create().show()
        }
    }

    private fun checkStoragePermissions() {
        // Both write and read must be granted before the server fetch starts; otherwise the
        // permission dialog is shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            infoLoader.fetchInfo("https://www.appstore.example/android/information.php")
        } else showStoragePermissionDialog()
    }

    override fun onSuccess() {
        // When checkAppUpdate returns true, nothing more is fetched here.
        if (!checkAppUpdate()) {
        	fetchCategories {
	            if (dataLoaded) openCatalog() else dataLoaded = true
			}
        	fetchApps {
        		// Keeps apps the device can run; on API 28 an app with minSdk 29 is dropped. The
        		// filtered copy is built before clear, since the filter reads the same list.
        		val appsFiltered = AppRepository.apps.filter { it.minSdk <= Build.VERSION.SDK_INT }
	            AppRepository.apps.run {
	                clear()
	                addAll(appsFiltered)
	            }
	            // The same flag check as for categories, so either order opens the catalog exactly
	            // once.
	            if (dataLoaded) openCatalog() else dataLoaded = true
			}
		}
    }

    /** Runs once both lists have arrived, whichever came last. */
    private fun openCatalog() {
        // With FromRecom set, the App passed in the intent decides the target: a nested app opens
        // BrowseActivity at its fatherId, any other opens DetailsActivity; without it
        // BrowseActivity opens at Father 0.
        if (intent.getBooleanExtra("FromRecom", false)) {
            val app = intent.getSerializableExtra("App") as App
            if (app.isNested) startActivity(Intent(this, BrowseActivity::class.java).putExtra("Father", app.fatherId))
            else startActivity(Intent(this, DetailsActivity::class.java).putExtra("App", app))
        } else startActivity(Intent(this, BrowseActivity::class.java).putExtra("Father", 0))
        showRecommendations()
        // Finishing removes the splash screen from the back stack.
        finish()
    }

    override fun onFailure() {
        AlertDialog.Builder(this).apply {
            setTitle("Error")
            setMessage("Hubo un error al obtener la información del servidor.\nPor favor informele a su proveedor para arreglarlo lo antes posible.")
            setCancelable(false)
            // No retry is offered here; the whole task is closed.
            setPositiveButton("Aceptar") { _, _ -> finishAffinity() }
            create().show()
        }
    }

    override fun onRetry() {
        AlertDialog.Builder(this).apply {
            setTitle("Conexión - Intento " + AppRepository.fetchAttempts + "/3")
            setMessage("No se encontró el servidor...\nReintente por favor.")
            setCancelable(false)
            // Retrying repeats the same fetch, so the result comes back through these callbacks
            // again.
            setPositiveButton("Acepto") { _, _ -> infoLoader.fetchInfo("https://www.appstore.example/android/information.php") }
            setNegativeButton("Cancelar") { _, _ -> finishAffinity() }
            create().show()
        }
    }

    override fun onLimitReached() {
        AlertDialog.Builder(this).apply {
            setTitle("Conexión - Intento " + AppRepository.fetchAttempts + "/3")
            setMessage("No se pudo conectar con el servidor...\nRevise su conexión a internet y vuelva a intentar.\nInténtelo mas tarde y si el problema persiste contacte a su proveedor.")
            setCancelable(false)
            setPositiveButton("Acepto") { _, _ -> finishAffinity() }
            create().show()
        }
    }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_splash)
        actionBar?.hide()

        // Starts the whole chain: permissions, then server info, then the catalog.
        checkStoragePermissions()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		when (requestCode) {
			1 -> {
				// Success needs exactly two results with the first granted;
				// checkStoragePermissions then re-checks both before fetching.
				if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkStoragePermissions()
                } else {
					// Example: denials at attempts 1 and 2 show the dialog again, raising the
					// count to 3; a further denial fails 3 < 3 and shows the failure dialog.
					if (AppRepository.permissionAttempts < 3) showStoragePermissionDialog()
                    else showPermissionsFailedDialog()
				}
			}
			else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}
}
