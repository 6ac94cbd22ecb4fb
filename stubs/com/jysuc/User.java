// Stand-in for the channel SDK.
package com.jysuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.jysuc.entity.GameRoleInfo;
import com.jysuc.entity.UserInfo;

import java.util.UUID;

/** Logs in whatever account name is typed; a login while someone is logged in switches accounts. */
public class User {

    private static User INSTANCE;

    private UserInfo user;

    public static User getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new User();
        }
        return INSTANCE;
    }

    public void login(Activity activity) {
        final Platform platform = Platform.getInstance();
        if (!Sdk.getInstance().inited) {
            platform.loginNotifier.onFailed("3", "SDK is not initialised");
            return;
        }
        final boolean switching = user != null;
        final EditText accountName = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("Account name").setView(accountName)
                .setPositiveButton("Log in", (dialog, which) -> {
                    String uid = accountName.getText().toString();
                    if (uid.isEmpty()) {
                        if (switching) {
                            platform.switchAccountNotifier.onFailed("4", "account name is empty");
                        } else {
                            platform.loginNotifier.onFailed("4", "account name is empty");
                        }
                        return;
                    }
                    user = new UserInfo(uid, uid, UUID.randomUUID().toString());
                    if (switching) {
                        platform.switchAccountNotifier.onSuccess(user);
                    } else {
                        platform.loginNotifier.onSuccess(user);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (switching) {
                        platform.switchAccountNotifier.onCancel();
                    } else {
                        platform.loginNotifier.onCancel();
                    }
                })
                .show();
    }

    public void logout(Activity activity) {
        if (user == null) {
            Platform.getInstance().logoutNotifier.onFailed("5", "nobody is logged in");
            return;
        }
        user = null;
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        System.out.println("User.setGameRoleInfo " + roleInfo + " createRole=" + isCreateRole);
    }
}
