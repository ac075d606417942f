/*
 * Hosts one UnityPlayer view as the whole screen and forwards lifecycle, focus, configuration and
 * input callbacks to it.
 */
package com.bellevex.rihaoar.module.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

/**
 * 承载Unity播放器，把生命周期和输入事件交给它。
 * 播放器从本页的Intent读取 mode、source、path_or_id、is_360、is_AR、is_screen_num
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Gives the player view input focus so key events reach it from the start.
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The player is shut down before the Activity's own teardown runs.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player sees each key first. Only keys it does not consume reach the normal Activity
        // handling.
        return mUnityPlayer.injectEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go only to the player. The Activity's default onTouchEvent is never consulted.
        return mUnityPlayer.injectEvent(event);
    }
}
