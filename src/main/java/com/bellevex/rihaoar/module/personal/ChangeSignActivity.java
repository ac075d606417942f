/*
 * Edits the user's signature text. On each resume refreshData reloads the user from GlobalVar and
 * puts its sign into the field. The save menu item posts the trimmed text with the user id to the
 * editUserInfo endpoint. On a state of 1 it sets the sign on the cached user, stores that back in
 * GlobalVar and closes the screen.
 */
package com.bellevex.rihaoar.module.personal;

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

public class ChangeSignActivity extends BaseActivity {
    @Bind(R.id.et_user_sign)
    EditText etUserSign;

    /**
     * Reset on every resume, so the save handler and its callback act on the most recently loaded
     * GlobalVar user.
     */
    private User user;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_sign);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.change_sign), 1);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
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
                // Unlike the name screen, no empty check follows, so an empty or all-space
                // signature is sent as "".
                final String signature = etUserSign.getText().toString().trim();

                String userId = user.getId();
                Map<String, Object> params = new HashMap<>();
                params.put("id", userId);
                params.put("sign", signature);
                RequestTool.post("/front/sys/Muser/editUserInfo", params, null, this, new CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
                    @Override
                    public void onResult(Result<Object> result, Call call, Response response) {
                        // Any state other than 1, or a request error, leaves the cached sign
                        // unchanged and keeps the screen open with a toast.
                        if (result.getState() == 1) {
                            user.setSign(signature);
                            GlobalVar.getInstance().setUser(user);
                            showToast(getString(R.string.sign_change_success));
                            finish();
                        } else {
                            showToast(getString(R.string.sign_change_failed));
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
        // Runs on every resume, so text typed before the activity was paused and not yet saved is
        // replaced by the stored sign on return.
        etUserSign.setText(user.getSign());
    }
}
