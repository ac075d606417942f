/*
 * Registers a new account with a mobile number or email, a password and a verification code sent
 * to that address. getCode picks the SMS or email endpoint from the username's format and posts
 * it. Once the request starts, it runs a 60-second countdown on the send button, and an error
 * stops the countdown early. register strips spaces and checks each field and the username's
 * format, then registerUrl posts the registration and closes the screen on success. Both getCode
 * and register store userName in a field that registerUrl reads, so registerUrl relies on register
 * having just set it.
 */
package com.bellevex.rihaoar.module.reigster;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.BaseRequest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.base.BaseEditText;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;
import com.bellevex.rihaoar.utils.JudgeFormat;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btnReturn;
    private BaseEditText etUsername, etRegisterCode, etRegisterPassword;
    private TextView btnRegisterCode;
    private Button btnSureRegister;
    /**
     * Filled from the inputs by register and getCode and read later by registerUrl. sendCodeUrl
     * holds the endpoint chosen by getCode.
     */
    private String userName, password, code, sendCodeUrl;
    /**
     * Shared between getCode's callbacks and onDestroy. Each getCode request replaces it with a
     * new countdown.
     */
    private CountDownTimer timer;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void findViews() {
        btnReturn = (ImageButton) findViewById(R.id.btn_return);
        etUsername = (BaseEditText) findViewById(R.id.et_username);
        etRegisterCode = (BaseEditText) findViewById(R.id.et_register_code);
        etRegisterPassword = (BaseEditText) findViewById(R.id.et_register_password);
        btnRegisterCode = (TextView) findViewById(R.id.btn_register_code);
        btnSureRegister = (Button) findViewById(R.id.btn_sure_register);
    }

    @Override
    protected void initialization() {

    }

    @Override
    protected void bindEvent() {
        btnRegisterCode.setOnClickListener(this);
        btnSureRegister.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_register_code:
                getCode();
                break;
            case R.id.btn_sure_register:
                register();
                break;
            default:
                break;
        }
    }


    private void register() {

        // All spaces are removed, not only those at the ends, so "138 0000 0000" becomes
        // "13800000000".
        userName = etUsername.getText().toString().replace(" ", "");
        password = etRegisterPassword.getText().toString().replace(" ", "");
        code = etRegisterCode.getText().toString().replace(" ", "");
        // Fields are checked in the order username, password, code, and only the first empty one
        // is reported.
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.mobile_is_null));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_is_null));
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.code_is_null));
        } else {
            // A username of digits only must be exactly 11 long, so "13800000000" passes and
            // "1380000" is rejected. Any other username must pass JudgeFormat.checkEmail. Both
            // failures show the same message.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(userName);
            if (matcher.matches()) {
                if (userName.length() != 11) {
                    showToast(getString(R.string.no_mobile_num));
                    return;
                }
            } else {
                if (!JudgeFormat.checkEmail(userName)) {
                    showToast(getString(R.string.no_mobile_num));
                    return;
                }
            }

            registerUrl();
        }
    }

    private void getCode() {
        userName = etUsername.getText().toString().replace(" ", "");

        HashMap<String, Object> map = new HashMap<>();
        // The username decides the endpoint. A mobile number posts phone with businessType 1, an
        // email posts smsContent with businessType 2, and anything else stops with a message
        // before any request.
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.mobile_is_null));
            return;
        } else if (JudgeFormat.isMobile(userName)) {
            sendCodeUrl = "/front/sms/Msms/addSms";
            map.put("phone", userName);
            map.put("businessType", 1);
        } else if (JudgeFormat.isEmail(userName)) {
            sendCodeUrl = "/front/sms/Msms/regisEmail";
            map.put("smsContent", userName);
            map.put("businessType", 2);
        } else {
            showToast(getString(R.string.no_mobile_num));
            return;
        }
        RequestTool.post(sendCodeUrl, map, null, this, new CommonCallback<Object>(new TypeToken<Result<Object>>() {
        }.getType()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Counts 60000 ms in 1000 ms steps. Each tick disables the button and shows the
                // whole seconds left, so 42500 ms shows 42 followed by the countdown text.
                timer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnRegisterCode.setClickable(false);
                        btnRegisterCode.setText(millisUntilFinished / 1000 + getString(R.string.time_count_down));
                    }

                    @Override
                    public void onFinish() {
                        btnRegisterCode.setClickable(true);
                        btnRegisterCode.setText(getString(R.string.send_code_again));
                    }
                };
                timer.start();
            }

            @Override
            public void onResult(Result result, Call call, Response response) {
                // Only the toast depends on state. A refused code does not stop the countdown, so
                // the button stays disabled until the countdown ends.
                if (result.getState() == 1) {
                    showToast(getString(R.string.code_success));
                } else {
                    showToast(getString(R.string.code_fail));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast(getString(R.string.internet_error));
                // Stopping the timer here keeps a later tick from disabling the button again after
                // it is reset below.
                timer.cancel();
                btnRegisterCode.setClickable(true);
                btnRegisterCode.setText(getString(R.string.send_code_again));
            }
        });

    }

    private void registerUrl() {
        HashMap<String, Object> map = new HashMap<>();
        // The username is classified again with JudgeFormat.isMobile and isEmail. If neither
        // matches, the map carries only smsCode.
        if (JudgeFormat.isMobile(userName)) {
            map.put("phone", userName);
            map.put("password", password);
            map.put("businessType", 1);
        } else if (JudgeFormat.isEmail(userName)) {
            map.put("email", userName);
            map.put("password", password);
            map.put("businessType", 2);
        }
        map.put("smsCode", code);


        RequestTool.post("/front/sys/Muser/registerUser", map, null, this, new CommonCallback<User>(new TypeToken<Result<User>>() {
        }.getType()) {
            @Override
            public void onResult(Result result, Call call, Response response) {
                // State 1 closes the screen after the toast. State 2 shows the server's message
                // and keeps the form open, and any other state shows nothing.
                if (result.getState() == 1) {
                    showToast(getString(R.string.register_success));
                    finish();
                } else if (result.getState() == 2) {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast(getString(R.string.internet_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
