/*
 * Signs a user in with an account and password, through a third-party platform, or skips sign-in,
 * then opens MainActivity. Password sign-in is checked in login(), sorted into email or mobile,
 * and passed to requestLogin. Third-party sign-in starts in onClick, which picks the platform and
 * asks the share API for the user's profile. umAuthListener stores that profile in thirdPartyUser
 * and tempUserInfo, then calls requestLogin with the platform uid. requestLogin posts the form to
 * the login endpoint and, on success, stores the user in GlobalVar and replaces the task with
 * MainActivity.
 */
package com.bellevex.rihaoar.module.login;

import android.content.Intent;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenlenix.utils.JLog;
import com.zenlenix.utils.PackageUtils;
import com.zenlenix.utils.RegularExpUtils;
import com.lzy.okgo.request.BaseRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.base.BaseEditText;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.Const;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.findpassword.ResetPasswordActivity;
import com.bellevex.rihaoar.module.main.MainActivity;
import com.bellevex.rihaoar.module.reigster.RegisterActivity;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private BaseEditText etMobile, etPassword;
    private TextView forgetPassword;
    private Button btnRegister, btnLogin;
    private ImageButton qqLogin,weixLogin,weibLogin;
    private TextView noLogin;
    /**
     * Written by login(); requestLogin has a parameter of the same name that hides this field, so
     * requestLogin reads only the value passed in.
     */
    private int businessType;
    /**
     * Set by requestLogin before the request is sent and read in onResult to decide whether the
     * platform profile or the server's user becomes the global user.
     */
    private int loginType;
    /**
     * Built fresh in umAuthListener.onComplete; on a successful third-party login it becomes the
     * global user, with only its id taken from the server reply.
     */
    private User thirdPartyUser;
    private  UMShareAPI mShareAPI = null;
    /**
     * Set only by the three third-party branches of onClick and passed to getPlatformInfo.
     */
    private SHARE_MEDIA platform = null;

    //thirdPartyFlag=1  微博
    //thirdPartyFlag=2  微信
    //thirdPartyFlag=3  qq
    private int thirdPartyFlag=Const.THIRD_TYPE_WEIBO;
    //第三方用户信息
    Map tempUserInfo=new HashMap();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
        // The policy applies to the thread that calls this method; disk reads, disk writes and
        // network access on it are only logged (penaltyLog), not turned into crashes.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
    }

    @Override
    protected void findViews() {
        etMobile = (BaseEditText) findViewById(R.id.et_mobile);
        etPassword = (BaseEditText) findViewById(R.id.et_password);
        forgetPassword = (TextView) findViewById(R.id.forget_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        qqLogin= (ImageButton) findViewById(R.id.qq_login);
        weixLogin= (ImageButton) findViewById(R.id.weix_login);
        weibLogin= (ImageButton) findViewById(R.id.weib_login);
        noLogin= (TextView) findViewById(R.id.no_login);
        // The third-party buttons get their listener here and the other buttons in bindEvent;
        // every click lands in onClick.
        qqLogin.setOnClickListener(this);
        weixLogin.setOnClickListener(this);
        weibLogin.setOnClickListener(this);

    }

    @Override
    protected void initialization() {
        // onClick and onActivityResult both use mShareAPI, so it must be set before any
        // third-party button is pressed or any result comes back.
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void bindEvent() {
        btnRegister.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        noLogin.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The register, forgot-password, login and skip branches return. The three third-party
        // branches break, so control falls through to getPlatformInfo with the platform just
        // chosen.
        switch (v.getId()) {
            case R.id.btn_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                return;
            case R.id.forget_password:
                intent = new Intent(this, ResetPasswordActivity.class);
                startActivity(intent);
                return;
            case R.id.btn_login:
                login();
                return;
            case R.id.qq_login:
                    // If the platform's client app is not installed, a toast is shown and the
                    // method returns, so no authorization starts. The SHARE_MEDIA.SINA branch has
                    // no such check.
                    if(PackageUtils.isAppInstalled(this,"com.tencent.mobileqq")){
                        thirdPartyFlag = Const.THIRD_TYPE_QQ;
                        platform = SHARE_MEDIA.QQ;
                    }else {
                        showToast(getString(R.string.qq_is_not_install));
                        return;
                    }
                break;
            case R.id.weix_login:
                    if(PackageUtils.isAppInstalled(this,"com.tencent.mm")){
                        thirdPartyFlag=Const.THIRD_TYPE_WEIXIN;
                        platform = SHARE_MEDIA.WEIXIN;
                    }else {
                        showToast(getString(R.string.mm_is_not_install));
                        return;
                    }
                break;
            case R.id.weib_login:
                thirdPartyFlag=Const.THIRD_TYPE_WEIBO;
                platform = SHARE_MEDIA.SINA;
                break;
            // Skipping sign-in opens MainActivity and finishes this screen, so Back from
            // MainActivity does not return here.
            case R.id.no_login:
                Intent toMain = new Intent(this, MainActivity.class);
                startActivity(toMain);
                finish();
                return;
        }
        // The profile arrives later through umAuthListener: onComplete on success, onError or
        // onCancel otherwise.
        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share API so it can finish authorizations that
        // return through another activity.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    //第三方登陆监听
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A new User is made for each callback, but tempUserInfo is a field, so keys from an
            // earlier callback stay unless this one overwrites them.
            thirdPartyUser=new User();
            JLog.d("userInfo", data.keySet().toString());//只打印返回的字段名
           Intent intent=new Intent();
            String userInfo="";
            // Only screen_name, iconurl and gender are copied, into both thirdPartyUser and
            // tempUserInfo. The first gender string is stored as 1 and the second as 2. Any other
            // value leaves gender unset.
            for (String key : data.keySet()) {
                userInfo = userInfo + key + "\n";
                Log.e("userInfo",userInfo+"--------"+key);
                if("screen_name".equals(key)){
                    thirdPartyUser.setName(data.get(key));
                    tempUserInfo.put("name",data.get(key));
                }
                if("iconurl".equals(key)){
                    tempUserInfo.put("photo",data.get(key));
                    thirdPartyUser.setPhoto(data.get(key));
                }
                if("gender".equals(key)){
                        if("男".equals(data.get(key))){
                            tempUserInfo.put("gender",1);
                            thirdPartyUser.setGender(1);
                        }else if("女".equals(data.get(key))){
                            tempUserInfo.put("gender",2);
                            thirdPartyUser.setGender(2);
                        }
                }
            }
            tempUserInfo.put("loginType",Const.LOGIN_TYPE_THIRD_PARTY);
            // The map is published through GlobalVar with loginType set to LOGIN_TYPE_THIRD_PARTY,
            // so other screens can read the platform profile.
            GlobalVar.getInstance().setMap(tempUserInfo);

            Log.e("userInfo----(((((((((((","userInfo::   "+userInfo);
            if (data != null) {
                JLog.d("userInfo", data.keySet().toString());
                String userId = "";
                // Each of the three known flags reads the "uid" entry. Any other flag value shows
                // the not-authorized toast and stops before a request is made.
                if (thirdPartyFlag == Const.THIRD_TYPE_QQ) {
                    userId = data.get("uid");
                } else if (thirdPartyFlag == Const.THIRD_TYPE_WEIXIN) {
                    userId = data.get("uid");
                } else if (thirdPartyFlag == Const.THIRD_TYPE_WEIBO) {
                    userId = data.get("uid");
                } else {
                    showToast(getString(R.string.login_fail_not_auth));
                    return;
                }
                Log.e("MyFragment", userId + "=========");

                    // The platform uid is passed in place of a user name, with no password.
                    requestLogin(userId, null, Const.LOGIN_TYPE_THIRD_PARTY);
            } else {
                showToast(getString(R.string.login_fail_not_auth));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast(getString(R.string.login_fail_not_auth));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast(getString(R.string.cancel_login_by_user));

        }
    };

    private void login() {
        String userName = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Checks run in order: empty account, then empty password, then account format. The first
        // failure shows its toast and no request is sent.
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.user_name_is_null));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_is_null));
        } else {
            if (userName.contains("@") && RegularExpUtils.isMail(userName)) {
                businessType = Const.LOGIN_TYPE_EMAIL;
            } else if (RegularExpUtils.isMobile(userName)) {
                businessType = Const.LOGIN_TYPE_MOBILE;
            } else {
                showToast(getString(R.string.account_is_not_valid));
                return;
            }
            requestLogin(userName, password, businessType);
        }
    }

    private void requestLogin(String userName, String password, int businessType) {
        // Form keys depend on the type. Third-party login sends the uid under "mobile", plus
        // thirdName and thirdHead from tempUserInfo; these are null if the platform gave no name
        // or photo. Mobile login sends phone and password, and email login sends email and
        // password. Every form carries businessType; an unknown type sends only that key.
        Map<String, Object> map = new HashMap<>();
        if(businessType==Const.LOGIN_TYPE_THIRD_PARTY){
            map.put("mobile",userName);
            loginType=Const.LOGIN_TYPE_THIRD_PARTY;
            map.put("thirdName",tempUserInfo.get("name"));
            map.put("thirdHead",tempUserInfo.get("photo"));
        }else if(businessType==Const.LOGIN_TYPE_MOBILE){
            loginType=Const.LOGIN_TYPE_MOBILE;
            map.put("phone", userName);
            map.put("password", password);
        }else if(businessType==Const.LOGIN_TYPE_EMAIL){
            loginType=Const.LOGIN_TYPE_EMAIL;
            map.put("email", userName);
            map.put("password", password);
        }
        map.put("businessType", businessType);
        // The anonymous TypeToken keeps the generic type Result<User>, so CommonCallback can parse
        // the reply into it.
        RequestTool.post("/front/sys/Muser/login", map, null, this, new CommonCallback<User>(new TypeToken<Result<User>>() {
        }.getType()) {
            @Override
            public void onBefore(BaseRequest request) {
                // The progress dialog shown here is dismissed in onAfter.
                showProgressDialog(getString(R.string.footer_loading), true);
            }

            @Override
            public void onResult(Result<User> result, Call call, Response response) {
                // A state of 1 means success. Any other state shows the message the server
                // returned.
                if (result.getState() == 1) {
                    showToast(getString(R.string.login_success));
                    User user;
                    // Third-party login keeps the name, photo and gender from the platform and
                    // takes only the id from the server's user.
                    if (loginType == Const.LOGIN_TYPE_THIRD_PARTY){
                        user = thirdPartyUser;
                        user.setId(result.getData().getId());
                    } else {
                    user = result.getData();
                }
                    GlobalVar.getInstance().setUser(user);
                    Intent toMain = new Intent(LoginActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                    // FLAG_ACTIVITY_NEW_TASK. Together they empty the current task, so Back from
                    // MainActivity cannot reach this screen.
                    toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    toMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(toMain);
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Any transport failure gets the same generic toast. The progress dialog is closed
                // in onAfter.
                showToast(getString(R.string.internet_error));
            }

            @Override
            public void onAfter(String s, Exception e) {
                dismissProgressDialog();
            }
        });
    }

}
