/*
 * Lets the signed-in user edit their display name. initialization fills the text field from the
 * user held in GlobalVar. Tapping the save menu item trims the input, rejects an empty name, stops
 * if showLoginDialog returns true, then posts the id and name to the editUserInfo endpoint. On a
 * state of 1 the callback updates the cached user in GlobalVar and closes the screen; any other
 * state or a request error only shows a toast.
 */
package com.bellevex.rihaoar.module.personal;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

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

public class ChangeNameActivity extends BaseActivity {
    @Bind(R.id.et_change_name)
    EditText etChangeName;

    /**
     * Taken once in initialization and may be null; a successful save changes this same object and
     * then stores it back in GlobalVar.
     */
    User user;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_name);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.change_name), 1);
        user = GlobalVar.getInstance().getUser();
        if (user != null){
            etChangeName.setText(user.getName());
        }
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {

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
                // Trimming first means input of only spaces, such as "   ", becomes empty and is
                // caught by the check below.
                final String name = etChangeName.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    showToast(getString(R.string.name_is_null));
                    break;
                }
                // With no stored user there is no id to save under, so the login prompt shows.
                if (showLoginDialog(user, this)) {
                    break;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("id", user.getId());
                params.put("name", name);
                // The TypeToken passes the full generic type Result<Object> to CommonCallback,
                // which a plain class literal could not carry because of erasure.
                RequestTool.post("/front/sys/Muser/editUserInfo", params, null, this, new CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
                    @Override
                    public void onResult(Result<Object> result, Call call, Response response) {
                        // Only state 1 counts as success, so a rejected save leaves both the local
                        // user and the GlobalVar copy with the old name.
                        if (result.getState() == 1) {
                            user.setName(name);
                            GlobalVar.getInstance().setUser(user);
                            showToast(getString(R.string.name_save_success));
                            finish();
                        } else {
                            showToast(getString(R.string.name_save_failed));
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
        // Returning true marks the save item as handled on every path through its case, including
        // the empty-name and login stops.
        return true;
    }
}
