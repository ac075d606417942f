/*
 * Tests the account tab shown inside MainActivity. With a stored user the name shows and each
 * button starts its screen, the device button starting UnityPlayerActivity with mode 2. As a guest
 * the four account buttons start nothing and open a login dialog whose positive button starts
 * LoginActivity, while the local media button still opens. opens clicks a button and returns the
 * class name of what it started, or null.
 */
package com.bellevex.rihaoar.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.image.MediaListActivity;
import com.bellevex.rihaoar.module.login.LoginActivity;
import com.bellevex.rihaoar.module.main.MainActivity;
import com.bellevex.rihaoar.module.personal.PersonalActivity;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;
import com.bellevex.rihaoar.module.setting.SettingActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyFragmentTest extends AppTest {

    private static String opens(MainActivity main, int id) throws Exception {
        click(main, id);
        Intent intent = started();
        // Null when the click started no activity, as for a guest's account buttons.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndOpensEachScreen() throws Exception {
        // The user is stored before Main starts, so the tab shows "Ann" when it is built.
        GlobalVar.getInstance().setUser(new Gson().fromJson("{\"id\":\"7\",\"name\":\"Ann\"}", User.class));
        MainActivity main = start(MainActivity.class);
        assertEquals("Ann", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(PersonalActivity.class.getName(), opens(main, R.id.img_user_head));
        assertEquals(MyCollectionActivity.class.getName(), opens(main, R.id.btn_mycollection));
        assertEquals(MyCacheActivity.class.getName(), opens(main, R.id.btn_mycache));
        assertEquals(HistoryActivity.class.getName(), opens(main, R.id.btn_myhistory));
        assertEquals(MediaListActivity.class.getName(), opens(main, R.id.btn_mylocal));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.btn_set));
        click(main, R.id.btn_device);
        Intent device = started();
        assertEquals(UnityPlayerActivity.class.getName(), device.getComponent().getClassName());
        assertEquals(2, device.getIntExtra("mode", -1));
    }

    @Test
    public void guestsGetTheLoginPromptButLocalMediaOpens() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The dialog and the intent are consumed on each pass, so every button is checked against
        // fresh ones.
        for (int id : new int[]{R.id.img_user_head, R.id.btn_mycollection, R.id.btn_mycache, R.id.btn_myhistory}) {
            assertNull(opens(main, id));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The title is read through the appcompat alertTitle view, which holds the dialog's
            // title text.
            assertEquals(main.getString(R.string.need_login), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }
        assertEquals(MediaListActivity.class.getName(), opens(main, R.id.btn_mylocal));
    }
}
