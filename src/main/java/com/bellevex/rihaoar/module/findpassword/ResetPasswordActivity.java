/*
 * Lets a user reset a forgotten password using an email address or mobile number, a verification
 * code and a new password. getCode picks one of two code-sending endpoints by the account's
 * format, posts the request and runs a 60-second countdown on the code button. sure checks the
 * three inputs and hands off to sureUrl, which posts them to the reset endpoint. The fields
 * userName, password and code are written by sure and getCode and read by sureUrl, so sureUrl
 * relies on sure having filled them just before. The timer made on each code request is cancelled
 * when the request fails or the activity is destroyed.
 */
package com.bellevex.rihaoar.module.findpassword;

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
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;
import com.bellevex.rihaoar.utils.JudgeFormat;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btnReturn;//返回
    private BaseEditText etUsername;//用户名
    private BaseEditText etVerificationCode;//验证码
    private BaseEditText etRecoveredPassword;//恢复密码
    private TextView btnVerificationCode;//验证码按钮
    private Button btnSure;//确定按钮
    /**
     * Null until the first code request reaches onBefore; each later request replaces it with a
     * new timer.
     */
    private CountDownTimer timer;//验证码倒计时

    private String userName;//用户名
    private String password;//密码
    private String code;//验证码

    /**
     * Set by getCode to the email or the mobile endpoint before the request is posted.
     */
    private String sendCodeUrl;//发送验证码地址

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_recoveredpassword);
    }

    @Override
    protected void findViews() {
        //返回控件
        btnReturn = (ImageButton) findViewById(R.id.btn_return);
        //用户名
        etUsername = (BaseEditText) findViewById(R.id.et_username);
        //验证码
        etVerificationCode = (BaseEditText) findViewById(R.id.et_verification_code);
        //恢复密码
        etRecoveredPassword = (BaseEditText) findViewById(R.id.et_recovered_password);
        //验证码按钮
        btnVerificationCode = (TextView) findViewById(R.id.btn_verification_code);
        //确定
        btnSure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    protected void initialization() {

    }

    @Override
    protected void bindEvent() {
        // The three buttons share this activity as listener, and onClick tells them apart by view
        // id.
        btnVerificationCode.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击返回
            case R.id.btn_return:
                finish();
                break;
            //点击获取验证码
            case R.id.btn_verification_code:
                getCode();
                break;
            //点击确定
            case R.id.btn_sure:
                sure();
                break;
        }
    }

    /**
     * 确定方法
     */
    private void sure() {
        // replace removes every space, not only those at the ends, so "138 0013 8000" is checked
        // and sent as "13800138000".
        userName = etUsername.getText().toString().replace(" ", "");
        code = etVerificationCode.getText().toString().replace(" ", "");
        password = etRecoveredPassword.getText().toString().replace(" ", "");
        //手机号码为空
        if (TextUtils.isEmpty(userName)) {
            showToast(this.getString(R.string.mobile_is_null));
        }
        //密码为空
        else if (TextUtils.isEmpty(password)) {
            showToast(this.getString(R.string.password_is_null));
        }
        //验证码为空
        else if (TextUtils.isEmpty(code)) {
            showToast(this.getString(R.string.code_is_null));
        }
        //判断是不是邮箱
        else if (JudgeFormat.isEmail(userName)) {
            sureUrl();
        }
        //判断输入的电话号码是否匹配
        else if (JudgeFormat.isMobile(userName)) {
            sureUrl();
        }
        //手机号格式不正确
        else {
            showToast(ResetPasswordActivity.this.getString(R.string.no_mobile_num));
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        userName = etUsername.getText().toString().replace(" ", "");
        // The request body depends on the format: an email goes as smsContent with businessType 5
        // to one endpoint, a mobile number as phone with businessType 4 to the other.
        Map<String, Object> map = new HashMap<>();
        //判断是不是邮箱
        if (JudgeFormat.isEmail(userName)) {
            sendCodeUrl = "/front/sms/Msms/regisEmail";
            map.put("smsContent", userName);
            map.put("businessType", 5);
        }
        //判断输入的电话号码是否匹配
        else if (JudgeFormat.isMobile(userName)) {
            sendCodeUrl = "/front/sms/Msms/addSms";
            map.put("phone", userName);
            map.put("businessType", 4);
        }
        //手机号格式不正确
        else {
            showToast(ResetPasswordActivity.this.getString(R.string.no_mobile_num));
            // An unrecognised account returns here, so no request is posted and no countdown
            // starts.
            return;
        }
        RequestTool.post(sendCodeUrl, map, null, this, new CommonCallback<Object>(
                new TypeToken<Result<Object>>() {
                }.getType()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                //计时类
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnVerificationCode.setClickable(false);
                        btnVerificationCode.setText(millisUntilFinished / 1000 + getString(R.string.time_count_down));
                    }

                    @Override
                    public void onFinish() {
                        btnVerificationCode.setClickable(true);
                        btnVerificationCode.setText(getString(R.string.send_code_again));
                    }
                };
                timer.start();
            }

            @Override
            public void onResult(Result result, Call call, Response response) {
                // Only states 1 and 2 produce a toast; any other state is ignored, and the
                // countdown keeps running whichever state comes back.
                if (result.getState() == 1) {
                    //验证码发送成功
                    showToast(getString(R.string.code_success));
                } else if (result.getState() == 2) {
                    //验证码发送失败
                    showToast(getString(R.string.code_fail));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network failure stops the countdown early and restores the button at once so
                // the user can ask again.
                timer.cancel();
                btnVerificationCode.setClickable(true);
                btnVerificationCode.setText(getString(R.string.send_code_again));
                showToast(getString(R.string.internet_error));
            }
        });
    }

    /**
     * 提交参数方法
     */
    private void sureUrl() {
        Map<String, Object> map = new HashMap<>();
        //判断输入的电话号码是否匹配
        if (JudgeFormat.isMobile(userName)) {
            map.put("phone", userName);
            map.put("businessType", 4);
        }
        //判断输入的邮箱是否匹配
        else if (JudgeFormat.isEmail(userName)) {
            map.put("email", userName);
            map.put("businessType", 5);
        }
        map.put("password", password);
        map.put("smsCode", code);
        RequestTool.post("/front/sys/Muser/resetPwd", map, null, this, new CommonCallback<Object>(
                new TypeToken<Result<Object>>() {
                }.getType()) {
            @Override
            public void onResult(Result result, Call call, Response response) {
                // State 1 shows the success toast and closes the screen; state 2 clears all three
                // inputs and shows the server's own message; any other state changes nothing.
                if (result.getState() == 1) {
                    showToast(getString(R.string.recovered_success));
                    finish();
                } else if (result.getState() == 2) {
                    etUsername.setText("");
                    etVerificationCode.setText("");
                    etRecoveredPassword.setText("");
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure only shows a toast, and the inputs stay as typed so the user
                // can submit again.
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
