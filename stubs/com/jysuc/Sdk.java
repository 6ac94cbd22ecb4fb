// Stand-in for the channel SDK.
package com.jysuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.jysuc.notifier.ExitNotifier;

public class Sdk {

    private static Sdk INSTANCE;

    boolean inited;

    public static Sdk getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Sdk();
        }
        return INSTANCE;
    }

    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity).setMessage("Privacy policy").setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> callBack.onSuccess())
                .setNegativeButton("Disagree", (dialog, which) -> callBack.onFailed())
                .show();
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
            Platform.getInstance().initNotifier.onFailed("1", "product code or key is empty");
            return;
        }
        inited = true;
        Platform.getInstance().initNotifier.onSuccess();
    }

    public void exit(Activity activity) {
        final ExitNotifier notifier = Platform.getInstance().exitNotifier;
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> notifier.onSuccess())
                .setNegativeButton("Cancel", (dialog, which) -> notifier.onFailed("2", "exit cancelled"))
                .show();
    }

    public void onCreate(Activity activity) { log("onCreate", activity); }

    public void onStart(Activity activity) { log("onStart", activity); }

    public void onStop(Activity activity) { log("onStop", activity); }

    public void onRestart(Activity activity) { log("onRestart", activity); }

    public void onDestroy(Activity activity) { log("onDestroy", activity); }

    public void onPause(Activity activity) { log("onPause", activity); }

    public void onResume(Activity activity) { log("onResume", activity); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode + " " + resultCode + " " + data);
    }

    public void onNewIntent(Intent intent) { log("onNewIntent", intent); }

    private static void log(String call, Object argument) {
        System.out.println("Sdk." + call + " " + argument);
    }
}
