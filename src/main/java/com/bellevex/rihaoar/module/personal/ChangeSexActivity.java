/*
 * Lets the user pick a gender and save it. On every resume refreshData reloads the user from
 * GlobalVar and checks the matching radio button; clicks on the buttons update the gender field.
 * The save menu item posts the user id and that gender to the editUserInfo endpoint. On a state of
 * 1 it writes the gender into the cached user, stores that back in GlobalVar and closes the
 * screen.
 */
package com.bellevex.rihaoar.module.personal;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ChangeSexActivity extends BaseActivity  {

    @Bind(R.id.radio_group_sex)
    RadioGroup radioGroupSex;
    @Bind(R.id.rb_boy)
    RadioButton rbBoy;
    @Bind(R.id.rb_girl)
    RadioButton rbGirl;

    /**
     * Pending choice sent on save: 1 for rbBoy, 2 for rbGirl; refreshData seeds it from the stored
     * value and the click listeners overwrite it.
     */
    private int gender;
    private User user;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_sex);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.change_sex), 1);
    }

    @Override
    protected void bindEvent() {
        // setChecked calls from refreshData do not fire these click listeners, which is why
        // refreshData assigns gender itself.
        rbBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
            }
        });

        rbGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initialization picks up any change to the GlobalVar user
        // made while this screen was in the background.
        refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                // user is the one loaded by the latest refreshData, which runs in onResume before
                // the menu can be used.
                String userId = user.getId();
                Map<String, Object> params = new HashMap<>();
                params.put("id", userId);
                params.put("gender", gender);
                RequestTool.post("/front/sys/Muser/editUserInfo", params, null, this, new CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
                    @Override
                    public void onResult(Result<Object> result, Call call, Response response) {
                        // Only state 1 updates the cache: choosing rbGirl over a stored 1 sends
                        // gender 2, and the cached user shows 2 only after this success branch
                        // runs.
                        if (result.getState() == 1) {
                            user.setGender(gender);
                            GlobalVar.getInstance().setUser(user);
                            showToast(getString(R.string.sex_change_success));
                            finish();
                        } else {
                            showToast(getString(R.string.sex_change_failed));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast(getString(R.string.internet_error));
                    }
                });
                 break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }



    private void refreshData() {
        user = GlobalVar.getInstance().getUser();
        gender = user.getGender();
        // Any stored value other than 1, such as 0, checks rbGirl, and gender becomes 2 to match.
        if (gender == 1) {
            rbBoy.setChecked(true);
        } else {
            rbGirl.setChecked(true);
            gender = 2;
        }
    }


}
