// Stand-in for the channel SDK.
package com.jysuc;

import com.jysuc.notifier.ExitNotifier;
import com.jysuc.notifier.InitNotifier;
import com.jysuc.notifier.LoginNotifier;
import com.jysuc.notifier.LogoutNotifier;
import com.jysuc.notifier.PayNotifier;
import com.jysuc.notifier.SwitchAccountNotifier;

/** Keeps the notifiers through which the other classes answer. */
public class Platform {

    private static final Platform INSTANCE = new Platform();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() { return INSTANCE; }

    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }

    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }

    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }

    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }

    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }

    public boolean isShowExitDialog() { return true; }
}
