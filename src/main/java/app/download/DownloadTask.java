/*
 * Downloads a URL to a local file on a background thread while a horizontal progress dialog shows
 * the percentage done. Callers must call setContext, and optionally setCancelable, before execute,
 * because onPreExecute builds the dialog from those fields. The task is run with two strings, the
 * source URL and the target path. doInBackground streams the bytes to disk and publishes
 * percentages that onProgressUpdate feeds to the dialog. On the UI thread, onPostExecute hands the
 * file, or null on failure, to onDownloadFinished, which closes the dialog and passes the result
 * to the callback.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.callback.ResponseListener;

public final class DownloadTask extends AsyncTask {
    public static final Companion companion = new Companion(null);
    /**
     * Created in onPreExecute and then used by onProgressUpdate and onDownloadFinished, so both
     * depend on onPreExecute having run first.
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Read only in onPreExecute, so it must be set before execute to add the cancel button.
     */
    private boolean cancelable;
    private final ResponseListener callback;

    public DownloadTask(ResponseListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    /**
     * cancel(true) may interrupt the worker thread; a cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so the callback is not reached.
     */
    private static final void cancelDownload(DownloadTask downloadTask, DialogInterface dialogInterface, int i) {
        downloadTask.cancel(true);
    }

    /**
     * params[0] is the source URL and params[1] the target path; returns the written file, or null
     * on any exception or an empty result.
     */
    protected File doInBackground(String... params) {
        Intrinsics.checkNotNullParameter(params, "args");
        File file2 = null;
        try {
            URLConnection connection = new URL(params[0]).openConnection();
            // Asking for an uncompressed body keeps the bytes read in line with the reported
            // content length used for the percentage.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            long fileLength = connection.getContentLength();
            InputStream input = connection.getInputStream();
            FileOutputStream output;
            File file = new File(params[1]);
            // getParent() returns null for a path with no directory part, and new File(null) then
            // throws NullPointerException, which the outer catch turns into a null result.
            File parent = new File(file.getParent());
            // An existing target is deleted before writing; if the parent folder is missing, it
            // and any missing ancestors are created instead.
            if (parent.exists()) {
                if (file.exists()) {
                    file.delete();
                }
            } else {
                parent.mkdirs();
            }
            try {
                output = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    int bytesRead = input.read(buffer);
                    // read returns -1 at end of stream, which ends the loop.
                    while (bytesRead > 0) {
                        output.write(buffer, 0, bytesRead);
                        total += bytesRead;
                        bytesRead = input.read(buffer);
                        // Percentage so far, e.g. 524288 of 2097152 bytes gives 100 * 524288 /
                        // 2097152 = 25, matching the dialog maximum of 100.
                        publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / fileLength))});
                    }
                    output.flush();
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable th2) {
                    // Close the output and pass the failure on
                    CloseableKt.closeFinally(output, th2);
                    throw th2;
                }
                CloseableKt.closeFinally(output, null);
            } catch (Throwable th) {
                CloseableKt.closeFinally(input, th);
                throw th;
            }
            CloseableKt.closeFinally(input, null);
            output.close();
            input.close();
            // An empty file counts as a failure and yields null, since file2 is never assigned.
            return file.length() > 0 ? file : file2;
        } catch (Exception e) {
            // Any failure is only logged here; the caller sees it as a null file in the callback.
            Log.e("DownloadFile", "Error al descargar archivo: " + e.getMessage());
            return null;
        }
    }

    protected void onDownloadFinished(File file) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // file is null whenever the download failed or produced no bytes.
        this.callback.onResult(file);
        super.onPostExecute(file);
    }

    protected void onProgressUpdate(Integer... values) {
        Intrinsics.checkNotNullParameter(values, "values");
        super.onProgressUpdate(Arrays.copyOf(values, values.length));
        // Only the first value is used; it is a percentage between 0 and 100.
        progressDialog.setProgress(values[0]);
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPostExecute(Object result) {
        onDownloadFinished((File) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Back presses and outside touches cannot dismiss the dialog, so the optional cancel
        // button is the only way for the user to stop the task.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setTitle("Descargando");
        progressDialog.setMessage("Por favor espere mientras se descarga el archivo.");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (this.cancelable) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    DownloadTask.cancelDownload(DownloadTask.this, dialogInterface, i);
                }
            });
        }
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] requestParams) {
        // AsyncTask calls this untyped entry point; the arguments are copied into a String[] so
        // the typed overload runs, and a non-String argument throws ArrayStoreException.
        return DownloadTask.this.doInBackground(Arrays.copyOf(requestParams, requestParams.length, String[].class));
    }
    @Override
    public void onProgressUpdate(Object[] requestParams) {
        // The cast works because doInBackground always publishes an Integer[] array.
        DownloadTask.this.onProgressUpdate((Integer[])requestParams);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
