package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.InputEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Unity's UnityPlayer view (the engine is not served or rebuilt): a plain view that shows,
 * as text, the extras of the hosting activity's intent that the engine would read. The lifecycle calls
 * a Unity host activity makes are no-ops.
 */
public class UnityPlayer extends FrameLayout {
    private static final String[] EXTRAS = {"mode", "source", "path_or_id", "is_360", "is_AR", "is_screen_num"};

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setText(describe(context));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static String describe(Context context) {
        StringBuilder sb = new StringBuilder("Unity player\n");
        Intent intent = context instanceof Activity ? ((Activity) context).getIntent() : null;
        Bundle extras = intent == null ? null : intent.getExtras();
        for (String key : EXTRAS) {
            sb.append('\n').append(key).append(": ").append(extras == null ? null : extras.get(key));
        }
        return sb.toString();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
