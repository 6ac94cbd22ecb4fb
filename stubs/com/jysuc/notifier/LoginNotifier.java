// Stand-in for the channel SDK.
package com.jysuc.notifier;

import com.jysuc.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String errorCode, String errorMessage);
}
