// Stand-in for the channel SDK.
package com.jysuc.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
