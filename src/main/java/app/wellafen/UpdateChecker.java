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
                    JSONObject bodyJson = new JSONObject(body);
                    AppRepository repo = AppRepository.INSTANCE;
                    repo.setInstallDelay(bodyJson.getInt("installDelay"));
                    repo.setUnzipDelay(bodyJson.getInt("unzipDelay"));
                    String string = bodyJson.getString("appLogo");
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    repo.setAppLogo(string);
                    String string2 = bodyJson.getString("contact");
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    repo.setContact(string2);
                    String string3 = bodyJson.getString("appColor");
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    repo.setAppColor(string3);
                    String string4 = bodyJson.getString("appBackground");
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    repo.setAppBackground(string4);
                    repo.setVersion(bodyJson.getInt("version"));
                    String string5 = bodyJson.getString("apkUrl");
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    repo.setApkUrl(string5);
                    String string6 = bodyJson.getString("publicidadTop");
                    Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                    repo.setPublicidadTop(string6);
                    String string7 = bodyJson.getString("publicidadBottom");
                    Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                    repo.setPublicidadBottom(string7);
                    String string8 = bodyJson.getString("publicidadMini");
                    Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                    repo.setPublicidadMini(string8);
                    listener.onSuccess();
                } catch (Exception e) {
                    Log.e("ParseInformation", "Error al obtener informaci\u00f3n: " + e.getMessage());
                    listener.onFailure();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});

    }
}
