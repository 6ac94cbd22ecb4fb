// Stand-in for the channel SDK.
package com.jysuc;

import android.app.Application;

public class GameApplication extends Application {
}
