/*
 * Checks on a background thread whether the backend wants the user to move to another app or
 * version, and if so shows a dialog that can open that app's store page. `start` stores the
 * listener in a static field and then calls `checkForUpdate`. That method runs `downloadText` for
 * an HTTP GET in `doInBackground` and parses the JSON in `onPostExecute` on the UI thread. The
 * accept button opens the store through `openStore` and `openMarketPage`. A failed download yields
 * null, and the JSON parse then throws into the catch block, so no dialog appears and the listener
 * is not called.
 */
package com.galbebex.frasespositivas;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.galbebex.utils.AppConfig;

public class UpdateChecker {

    /**
     * Shared by every check; `start` must set it before a dialog appears, because each button
     * handler and the cancel handler calls it without a null check.
     */
    private static UpdateListener listener;

    private static void checkForUpdate(final Context context) {
        // The URL given to `execute` becomes `params[0]` in `doInBackground`; it is built from
        // `AppConfig.host()` at call time.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return downloadText(params[0]);
            }

            @Override
            protected void onPostExecute(String response) {
                // Runs on the main thread, which is why the dialog can be built and shown directly
                // here.
                super.onPostExecute(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    // `isNull` is true both when the key is missing and when it holds JSON null;
                    // either way the check ends quietly.
                    if (jsonObject.isNull("package_app")) return;
                    String packageApp = jsonObject.getString("package_app");
                    String versionApp = jsonObject.getString("version_app");
                    // Since `&&` binds tighter than `||`, the dialog shows when the package
                    // differs, or when `version_app` is neither "0" nor the installed
                    // `versionName`. For example, same package with "0" gives no dialog, and same
                    // package with "2.1" against installed "2.0" gives one; versions are compared
                    // as exact strings.
                    if (!packageApp.equals(context.getPackageName()) || !versionApp.equals("0") && !versionApp.equals(appVersion)) {
                        AlertDialog.Builder builder;
                        // Material alert theme is only used on API 21 and up; older versions get
                        // the default builder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(context);
                        }
                        int message;
                        // A different package takes priority: it picks the package message even if
                        // the version also differs.
                        if (!packageApp.equals(context.getPackageName())) {
                            message = R.string.Message_dialo;
                        } else {
                            message = R.string.Message_dialo_version;
                        }
                        builder
                                .setTitle(R.string.title_dialo)
                                .setMessage(message)
                                .setPositiveButton(R.string.Button_accept, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The listener hears about acceptance before the store
                                        // intent is started.
                                        listener.onAccept();
                                        // Opens the package named in the JSON, which may be a
                                        // different app than this one.
                                        openStore(context, packageApp);
                                    }
                                })
                                .setNegativeButton(R.string.Button_Cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        listener.onDecline();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Dismissing with back or a tap outside counts as a
                                        // decline, the same as the cancel button.
                                        listener.onDecline();
                                    }
                                }).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(AppConfig.host() + "Seguridad_Apps/api.php?getPackage&id_app=71");
    }

    public static void start(Context context, UpdateListener updateListener) {
        listener = updateListener;
        checkForUpdate(context);
    }

    static void openStore(Context context, String packageName) {
        openMarketPage(context, packageName);
    }

    /**
     * Returns the whole body only for HTTP 200; any other status or any exception gives null.
     * Bytes are read one at a time and decoded with the platform default charset.
     */
    private static String downloadText(String url) {

        HttpURLConnection conn = null;
        String res = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                while (true) {
                    int ch = in.read();
                    if (ch == -1) {
                        break;
                    }
                    out.write(ch);
                }
                res = new String(out.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnects whether the read succeeded, failed, or was skipped for a non-200 status.
            if (conn != null) conn.disconnect();
        }

        return res;
    }

    private static void openMarketPage(Context context, String app) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + app));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Playstore not found on device. Open in browser.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + app));
            context.startActivity(intent);
        }
    }

    /**
     * Callbacks fired from the update dialog: `onAccept` from the positive button, `onDecline`
     * from the negative button or a cancel.
     */
    public interface UpdateListener {
        void onAccept();
        void onDecline();
    }
}
