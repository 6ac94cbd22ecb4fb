// Stand-in for the channel SDK.
package com.jysuc.notifier;

import com.jysuc.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
