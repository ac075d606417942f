/*
 * Tests PersonalActivity and the name, sex and sign editors it opens. login runs before each test:
 * it stores user 7 (Ann, gender 2, sign "hi"), answers the OSS token and edit-user paths with
 * success, and builds the screen through a controller so tests can recreate, pause and resume it.
 * The avatar sheet's item 1 opens the gallery picker with request 100 and item 0 the camera with
 * request 200; the picked image is sent by PUT to a bucket path on the mock server, and the edit
 * request then carries its public URL. Editor tests save through the menu and check the sent body
 * and the refreshed profile.
 */
package com.bellevex.rihaoar.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.Const;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.image.ImagePickerActivity;
import com.bellevex.rihaoar.module.image.MediaListActivityTest;
import com.bellevex.rihaoar.utils.AliYunUtilTest;
import com.bellevex.rihaoar.utils.UserUtils;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PersonalActivityTest extends AppTest {
    private static final String EDIT = "/front/sys/Muser/editUserInfo";
    private static final String TOKEN = "/front/AliyunOSS/getTokenW";
    private ActivityController<PersonalActivity> controller;
    private PersonalActivity activity;

    @Before
    public void login() throws Exception {
        GlobalVar.getInstance().setUser(new Gson().fromJson("{\"id\":\"7\",\"name\":\"Ann\",\"gender\":2,\"sign\":\"hi\"}", User.class));
        // The token lets the upload proceed; the camera test replaces it with a failing answer.
        answer(TOKEN, 1, null, AliYunUtilTest.token(), null);
        answer(EDIT, 1, null, null, null);
        controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the avatar and picks the sheet's item, returning what the app started for a result. */
    private ShadowActivity.IntentForResult chooseSource(int item) throws Exception {
        click(activity, R.id.rl_head);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.dialog_bottom_sheet_content)).getChildAt(item).performClick();
        settle();
        // Null when the chosen item could not start anything.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Waits (running the main looper) for the app's background work to send the request. */
    private RecordedRequest await(String method, String pathStart) throws Exception {
        // The request is sent from background work, so this polls until it shows in requests.
        until(() -> find(method, pathStart) != null);
        return find(method, pathStart);
    }

    private RecordedRequest find(String method, String pathStart) {
        for (RecordedRequest request : requests) {
            // A prefix match, because the uploaded object's name ends in a timestamp.
            if (request.getMethod().equals(method) && request.getPath().startsWith(pathStart)) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void showsTheUserAndUploadsAnAvatarFromTheGallery() throws Exception {
        assertEquals("Ann", text(R.id.tv_user_name));
        // Gender 2 is shown as the girl text.
        assertEquals(activity.getString(R.string.tv_girl), text(R.id.tv_user_sex));
        assertEquals("hi", text(R.id.tv_user_sign));
        MediaListActivityTest.MediaRows.open();
        // One gallery image row, DCIM/me.jpg with id 5, so the picker's grid has one item at
        // position 0.
        MediaListActivityTest.MediaRows.add("images/media", "DCIM/me.jpg", "_id", 5L);
        ShadowActivity.IntentForResult pick = chooseSource(1);
        assertEquals(100, pick.requestCode);
        ImagePickerActivity picker = start(ImagePickerActivity.class, pick.intent);
        shadowOf((GridView) picker.findViewById(R.id.image_picker_gv)).performItemClick(0);
        // Hands the picker's result back to PersonalActivity as if the user had returned from it.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The object key ends in the upload moment formatted yyyyMMddHHmmss, which the test cannot
        // know exactly, so every second from one before now to nine after is answered with an
        // ETag.
        for (int s = -1; s < 10; s++) {
            answerRaw("/ar-holographic-test/avatar/ali_Android7H" + sdf.format(new Date(now + s * 1000L)) + ".jpg",
                    new MockResponse().setHeader("ETag", "\"e\""));
        }
        later(200);
        String put = await("PUT", "/ar-holographic-test/avatar/ali_Android7H").getPath();
        await("POST", API + EDIT);
        settle();
        Map<String, Object> edit = sent(EDIT);
        String photo = (String) edit.get("photo");
        // The saved photo is OSS_PUBLIC_URL followed by the object key, which is the PUT path with
        // the bucket prefix removed.
        assertEquals(Const.OSS_PUBLIC_URL + put.substring("/ar-holographic-test/".length()), photo);
        assertEquals("7", edit.get("id"));
        // The new photo URL is also written to the stored user.
        assertEquals(photo, UserUtils.readUser().getPhoto());
        assertEquals(activity.getString(R.string.save_avatar_success), toast());
        // After saving, the uploaded image is also fetched by GET at the path it was put to.
        await("GET", put);
    }

    @Test
    public void theCameraPhotoGoesToTheUpload() throws Exception {
        // The token answer now fails with the message "no token", which is the toast expected at
        // the end.
        answer(TOKEN, 0, "no token", null, null);
        // No camera is installed yet, so choosing the camera starts nothing.
        assertNull(chooseSource(0));
        // A fake camera that handles ACTION_IMAGE_CAPTURE in the default category, so the capture
        // intent resolves to it.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);
        ShadowActivity.IntentForResult take = chooseSource(0);
        assertEquals(200, take.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // Writes three bytes to the URI passed in EXTRA_OUTPUT, as a camera would save its photo
        // there.
        try (OutputStream out = activity.getContentResolver().openOutputStream((Uri) take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result reaches a recreated activity, and the test still expects the upload to run
        // and report the token error.
        activity = controller.recreate().get();
        shadowOf(activity).callOnActivityResult(200, Activity.RESULT_OK, null);
        later(200);
        settle();
        assertEquals("no token", toast());
    }

    @Test
    public void saveWithoutAStoredGenderOrUser() throws Exception {
        // A stored gender of 0 shows the girl button checked, and saving sends gender 2.
        GlobalVar.getInstance().setUser(new Gson().fromJson("{\"id\":\"7\",\"gender\":0}", User.class));
        ChangeSexActivity sex = start(ChangeSexActivity.class);
        assertTrue(((RadioButton) sex.findViewById(R.id.rb_girl)).isChecked());
        save(sex);
        assertEquals(2.0, sent(EDIT).get("gender"));
        // Cleared so the emptiness check below sees only requests sent after it.
        requests.clear();
        // With no user stored, saving a name sends nothing and shows the if_login message instead.
        GlobalVar.getInstance().setUser(null);
        ChangeNameActivity name = start(ChangeNameActivity.class);
        ((EditText) name.findViewById(R.id.et_change_name)).setText("Bob");
        save(name);
        assertTrue(requests.isEmpty());
        assertEquals(name.getString(R.string.if_login),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Opens the screen the tap on Personal starts, and saves it by its menu item. */
    private <T extends Activity> T open(int id, Class<T> type) throws Exception {
        click(activity, id);
        return start(type, started());
    }

    private static void save(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        settle();
    }

    @Test
    public void changesNameSexAndSign() throws Exception {
        ChangeNameActivity name = open(R.id.btn_changeName, ChangeNameActivity.class);
        EditText field = (EditText) name.findViewById(R.id.et_change_name);
        assertEquals("Ann", field.getText().toString());
        // A name of only spaces is refused with a toast before any request is sent.
        field.setText("  ");
        save(name);
        assertEquals(name.getString(R.string.name_is_null), toast());
        assertTrue(requests.isEmpty());
        // " Bob " is trimmed, since "Bob" is what gets sent.
        field.setText(" Bob ");
        // A failed save shows name_save_failed and leaves the stored name as "Ann".
        answer(EDIT, 0, null, null, null);
        save(name);
        assertEquals(name.getString(R.string.name_save_failed), toast());
        assertEquals("Ann", GlobalVar.getInstance().getUser().getName());
        answer(EDIT, 1, null, null, null);
        save(name);
        Map<String, Object> sent = sent(EDIT);
        assertEquals("7", sent.get("id"));
        assertEquals("Bob", sent.get("name"));
        // A successful save closes the editor.
        assertTrue(name.isFinishing());

        ChangeSexActivity sex = open(R.id.btn_changeSex, ChangeSexActivity.class);
        // Gender 2 from login checks the girl button; choosing boy sends gender 1.
        assertTrue(((RadioButton) sex.findViewById(R.id.rb_girl)).isChecked());
        click(sex, R.id.rb_boy);
        save(sex);
        assertEquals(1.0, sent(EDIT).get("gender"));

        ChangeSignActivity sign = open(R.id.tv_user_sign, ChangeSignActivity.class);
        ((EditText) sign.findViewById(R.id.et_user_sign)).setText("new sign");
        save(sign);
        assertEquals("new sign", sent(EDIT).get("sign"));

        // Pausing and resuming makes Personal show the edited values, which are also written to
        // the stored user.
        controller.pause().resume();
        assertEquals("Bob", text(R.id.tv_user_name));
        assertEquals(activity.getString(R.string.tv_boy), text(R.id.tv_user_sex));
        assertEquals("new sign", text(R.id.tv_user_sign));
        assertEquals("Bob", UserUtils.readUser().getName());
    }
}
