package com.lorvirio.util.view;

import app.util.AppLogger;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.garnenix.download.ApkDownloader;

import databinding.ActivityUpdateBinding;

/**
 * This screen asks the user to update and downloads the APK URL passed in the "apkUrl" extra.
 */
public final class UpdateActivity extends Activity {
    private ActivityUpdateBinding binding;
    public static final Companion Companion = new Companion();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ASSIGN VIEW BINDING
        binding = ActivityUpdateBinding.inflate(getLayoutInflater());

        // SET THE LAYOUT
        setContentView(binding.getRoot());

        // PERFORM THE UPDATE CHECK
        try { checkUpdate(); }
        catch (Exception e) {
            AppLogger.logError(
                "UPDATE ACTIVITY",
                e.toString(),
                e
            );
        }
    }

    /**
     * The request code 1 passed to requestPermissions below must match this annotation's value, so
     * the result is routed back here.
     */
    @AfterPermissionGranted(1) private void checkUpdate() {
        // Use EasyPermissions
        String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
        };

        // The dialog appears only once both storage permissions are held. Otherwise permission is
        // requested and no dialog is shown in this call.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Actualización");
            builder.setMessage("Hay una actualizacion disponible." + "\nPor favor actualize.");
            // The dialog cannot be dismissed with back or an outside tap, so the user must pick
            // Aceptar or Cancelar.
            builder.setCancelable(false);
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // START DOWNLOADING THE APK
                    ApkDownloader downloader = new ApkDownloader(
                        UpdateActivity.this,
                        getIntent().getStringExtra("apkUrl") == null
                            ? ""
                            : getIntent().getStringExtra("apkUrl"),
                        "bbvc",
                        false
                    );

                    downloader.start();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // Cancelling closes this activity and every activity below it in the same
                    // task.
                    ActivityCompat.finishAffinity(UpdateActivity.this);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            String[] PERMISSIONS2 = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
            };
            // The same two permissions are requested with code 1, matching @AfterPermissionGranted(1).
            EasyPermissions.requestPermissions(
                this,
                "Se necesita permisos para actualizar...",
                1,
                PERMISSIONS2
            );
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // Companion object
    public static final class Companion {
        /**
         * The private constructor keeps the single instance held in UpdateActivity.Companion the
         * only one.
         */
        private Companion() {
            super();
        }
    }
}
