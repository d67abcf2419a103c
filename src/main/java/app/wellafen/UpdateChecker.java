/*
 * Fetches a JSON configuration and stores its fields in the shared AppRepository singleton. Each
 * fetchInfo call increments the repository's attempt counter before the request starts, and that
 * count decides between retry and giving up. The result reaches the listener as one of success,
 * failure, retry or limit reached.
 */
package app.wellafen;

import android.os.AsyncTask;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import repository.AppRepository;
import app.download.JsonFetchTask;

public final class UpdateChecker {
    private final UpdateListener listener;

    public UpdateChecker(UpdateListener listener) {
        Intrinsics.checkNotNullParameter(listener, "receiver");
        this.listener = listener;
    }

    public final void fetchInfo(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        AppRepository repo=AppRepository.INSTANCE;
        // The counter is incremented before the request and never reset here, so the check below
        // includes this attempt: with empty bodies, calls one and two give onRetry and call three
        // gives onLimitReached.
        repo.setFetchAttempts(repo.getFetchAttempts() + 1);
        new JsonFetchTask(new app.callback.ResponseListener() {
            @Override
            public void onResult(Object result) {
                String body = (String) result;
                if (body == null || body.length() == 0) {
                    // Empty response: retry while fewer than three attempts were made
                    if (AppRepository.INSTANCE.getFetchAttempts() < 3) {
                        listener.onRetry();
                    } else {
                        listener.onLimitReached();
                    }
                    return;
                }
                try {
                    // getInt and getString throw if a key is missing or the wrong type; values
                    // stored before that point stay in the repository and onFailure is called.
                    JSONObject bodyJson = new JSONObject(body);
                    AppRepository repo = AppRepository.INSTANCE;
                    repo.setInstallDelay(bodyJson.getInt("installDelay"));
                    repo.setUnzipDelay(bodyJson.getInt("unzipDelay"));
                    String appLogo = bodyJson.getString("appLogo");
                    Intrinsics.checkNotNullExpressionValue(appLogo, "getString(...)");
                    repo.setAppLogo(appLogo);
                    String contact = bodyJson.getString("contact");
                    Intrinsics.checkNotNullExpressionValue(contact, "getString(...)");
                    repo.setContact(contact);
                    String appColor = bodyJson.getString("appColor");
                    Intrinsics.checkNotNullExpressionValue(appColor, "getString(...)");
                    repo.setAppColor(appColor);
                    String appBackground = bodyJson.getString("appBackground");
                    Intrinsics.checkNotNullExpressionValue(appBackground, "getString(...)");
                    repo.setAppBackground(appBackground);
                    repo.setVersion(bodyJson.getInt("version"));
                    String apkUrl = bodyJson.getString("apkUrl");
                    Intrinsics.checkNotNullExpressionValue(apkUrl, "getString(...)");
                    repo.setApkUrl(apkUrl);
                    String publicidadTop = bodyJson.getString("publicidadTop");
                    Intrinsics.checkNotNullExpressionValue(publicidadTop, "getString(...)");
                    repo.setPublicidadTop(publicidadTop);
                    String publicidadBottom = bodyJson.getString("publicidadBottom");
                    Intrinsics.checkNotNullExpressionValue(publicidadBottom, "getString(...)");
                    repo.setPublicidadBottom(publicidadBottom);
                    String publicidadMini = bodyJson.getString("publicidadMini");
                    Intrinsics.checkNotNullExpressionValue(publicidadMini, "getString(...)");
                    repo.setPublicidadMini(publicidadMini);
                    listener.onSuccess();
                } catch (Exception e) {
                    Log.e("ParseInformation", "Error al obtener informaci\u00f3n: " + e.getMessage());
                    listener.onFailure();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});

    }
}
