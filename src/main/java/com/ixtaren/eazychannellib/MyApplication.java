/*
 * Application subclass whose startup only defers to GameApplication.
 */
package com.ixtaren.eazychannellib;

import com.jysuc.GameApplication;

public class MyApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
