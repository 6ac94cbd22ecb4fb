// Stand-in for the channel SDK.
package com.jysuc.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String errorCode, String errorMessage);
}
