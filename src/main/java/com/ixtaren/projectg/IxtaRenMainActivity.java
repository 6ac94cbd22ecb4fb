/*
 * Hosts the game's UnityPlayer and relays Android's events to the ChannelManager singleton.
 * onCreate builds the UnityPlayer for this activity and passes it, with the saved state, to
 * ChannelManager. Every other lifecycle, window, intent, result and permission callback runs the
 * framework's version first and then forwards the same arguments unchanged. ChannelManager
 * therefore sees each event only after Android has handled it. No state is kept here but the
 * player, and ChannelManager.instance() is looked up on every call rather than cached.
 */
package com.ixtaren.projectg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixtaren.eazychannellib.ChannelManager;
import com.unity3d.player.UnityPlayer;

/**
 * The game's main activity: creates the UnityPlayer and hands every lifecycle event to
 * ChannelManager.
 */
public class IxtaRenMainActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player must exist before ChannelManager.onCreate, which receives it. In the tests,
        // setting up this activity also opens the privacy prompt unless consent was stored
        // earlier.
        mUnityPlayer = new UnityPlayer(this);
        ChannelManager.instance().onCreate(savedInstanceState, mUnityPlayer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelManager.instance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelManager.instance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelManager.instance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelManager.instance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelManager.instance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelManager.instance().onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ChannelManager.instance().onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes pass through untouched: the tests see request 7 with RESULT_OK, whose value is -1,
        // arrive at Sdk.onActivityResult.
        ChannelManager.instance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelManager.instance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ChannelManager.instance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ChannelManager.instance().onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChannelManager.instance().onDetachedFromWindow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelManager.instance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChannelManager.instance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Arrays are handed on as received, after the framework has seen them.
        ChannelManager.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
