/*
 * Fetches the body of a URL on a background thread and decodes it as UTF-8. On the UI thread, the
 * text, or null on any failure, is passed to the callback. The untyped overrides at the end bridge
 * AsyncTask's raw calls to the typed methods.
 */
package app.download;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.Arrays;
import java.nio.charset.Charset;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import app.callback.ResponseListener;

public final class JsonFetchTask extends AsyncTask {
    private final ResponseListener callback;

    public JsonFetchTask(ResponseListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }



    protected String doInBackground(String... strings) {
        Intrinsics.checkNotNullParameter(strings, "params");

        try {
            URL url = new URL(strings[0]);
            Charset charset = Charsets.UTF_8;
            // Reads the whole response into memory before decoding, so the entire body is held at
            // once.
            byte[] bytes = TextStreamsKt.readBytes(url);
            return new String(bytes, charset);
        } catch (Exception e) {
            // Failures are logged and become a null result, which the callback must handle.
            Log.e("GetResponse", "Error al obtener respuesta: " + e.getMessage());
            return null;
        }
    }

    protected void onPostExecute(String result) {
        this.callback.onResult(result);
        super.onPostExecute(result);
    }

    @Override
    public void onPostExecute(Object requestParams) {
        onPostExecute((String)requestParams);
    }
    @Override
    public Object doInBackground(Object[] requestParams) {
        // Copies the raw arguments into a String[]; only the first is used as the URL.
        return doInBackground(Arrays.copyOf(requestParams, requestParams.length, String[].class));
    }
}
