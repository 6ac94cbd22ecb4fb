// Stand-in for the channel SDK.
package com.jysuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String errorCode, String errorMessage);
}
