/*
 * Splash screen on a white background; once the base splash finishes, it starts the Unity main
 * activity and finishes itself so back navigation does not return to it.
 */
package com.ixtaren.eazychannellib;

import android.content.Intent;
import android.graphics.Color;

import com.ixtaren.projectg.IxtaRenMainActivity;
import com.jysuc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // 跳转主界面

        Intent intent = new Intent(SplashActivity.this, IxtaRenMainActivity.class);
        startActivity(intent);
        finish();  // 结束闪屏页
    }
}
