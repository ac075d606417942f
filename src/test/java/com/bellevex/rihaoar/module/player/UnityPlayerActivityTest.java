/*
 * Checks that the UNITYPLAYER action resolves to UnityPlayerActivity. The started activity must
 * put a UnityPlayer first in its content view, and that player's first child must be a TextView
 * listing each extra as "key: value". The test also checks that WBShareActivity is declared.
 */
package com.bellevex.rihaoar.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UnityPlayerActivityTest extends AppTest {

    @Test
    public void theActionOpensThePlayerWithItsExtras() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = new Intent("android.intent.action.UNITYPLAYER").putExtra("mode", 1).putExtra("path_or_id", "/sdcard/a.mp4");
        // resolveActivity looks the action up in the manifest and returns null when no activity
        // matches it.
        ComponentName player = intent.resolveActivity(pm);
        assertEquals(UnityPlayerActivity.class.getName(), player.getClassName());
        UnityPlayerActivity activity = start(UnityPlayerActivity.class, intent.setComponent(player));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        UnityPlayer view = (UnityPlayer) content.getChildAt(0);
        String shown = ((TextView) view.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("mode: 1") && shown.contains("path_or_id: /sdcard/a.mp4"));
        // getActivityInfo throws NameNotFoundException for a component the manifest does not
        // declare, so this line fails unless WBShareActivity is registered.
        assertEquals("com.bellevex.rihaoar.WBShareActivity",
                pm.getActivityInfo(new ComponentName(activity, "com.bellevex.rihaoar.WBShareActivity"), 0).name);
    }
}
