/*
 * Shows the signed-in user's name, gender, signature and avatar, taken from the global user, and
 * lets each be changed. Name, gender and signature edits open separate screens. The avatar row
 * opens a sheet offering camera or gallery, and the chosen image comes back through
 * onActivityResult into uploadImage. That step fetches temporary write credentials, builds a
 * storage client and uploads on a worker thread. It then posts the stored object's URL to the
 * user-info endpoint and redraws the screen, while one progress dialog spans the whole chain and
 * closes on every outcome.
 */
package com.bellevex.rihaoar.module.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.reflect.TypeToken;
import com.zenlenix.utils.IntentHelper;
import com.zenlenix.utils.JLog;
import com.zenlenix.utils.UriUtils;
import com.zenlenix.widget.nine.ImageInfo;
import com.lzy.okgo.request.BaseRequest;
import com.bellevex.rihaoar.MyApp;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.DisPlayHelper;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.AliYunToken;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.image.ImagePickerActivity;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;
import com.bellevex.rihaoar.utils.AliYunUtil;
import com.bellevex.rihaoar.utils.SheetDialog;
import com.bellevex.rihaoar.common.Const;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PersonalActivity extends BaseActivity implements SheetDialog.SheetItemClickListener {

    private User user;
    private Dialog mOptionDialog;
    /**
     * Gives the upload time as 14 digits, from year down to second, for the object name.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * The file the camera is told to write to. It is set before the camera opens, read when the
     * result returns, and kept across recreation through the saved state.
     */
    private String mImgCapturePath;
    @Bind(R.id.img_user_head)
    ImageView imageView;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.btn_changeName)
    RelativeLayout btnChangeName;
    @Bind(R.id.tv_user_sex)
    TextView tvUserSex;
    @Bind(R.id.btn_changeSex)
    RelativeLayout btnChangeSex;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.tv_user_sign)
    TextView tvUserSign;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_personal);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.personal_title),1);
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
        // Re-reads the global user on every resume, so any change stored there while another
        // screen was on top shows up here.
        refreshData();
    }

    @OnClick({R.id.rl_head, R.id.btn_changeName, R.id.btn_changeSex ,R.id.tv_user_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                // 选择图片资源
                if (null == mOptionDialog) {
                    // The sheet is built on the first tap and reused after that; its item taps
                    // come back to onSheetItemClick because this activity is passed as the
                    // listener.
                    mOptionDialog = SheetDialog.createSheetDialog(this,
                            getString(R.string.choose_pic_sources),
                            Arrays.asList(getResources().getStringArray(R.array.media_menu)),
                            this);
                }
                if (!mOptionDialog.isShowing()) {
                    mOptionDialog.show();
                }
                break;
            case R.id.btn_changeName:
                Intent changeName = new Intent(this, ChangeNameActivity.class);
                startActivity(changeName);
                break;
            case R.id.btn_changeSex:
                Intent changeSex = new Intent(this, ChangeSexActivity.class);
                startActivity(changeSex);
                break;
            case R.id.tv_user_sign:
                Intent changeSign = new Intent(this,ChangeSignActivity.class);
                startActivity(changeSign);
        }
    }

    private void refreshData() {
        // If there is no global user, the views keep whatever they showed before.
        user = GlobalVar.getInstance().getUser();
        if (null != user) {
            tvUserName.setText(user.getName());
            int sex = user.getGender();
            // Gender 1 shows the boy label and 2 the girl label; any other value, such as 0,
            // leaves the text unchanged.
            if (1 == sex) {
                tvUserSex.setText(getString(R.string.tv_boy));
            } else if (2 == sex) {
                tvUserSex.setText(getString(R.string.tv_girl));
            }
            // A null or empty photo skips loading, so the image view keeps its current picture.
            if (!TextUtils.isEmpty(user.getPhoto())) {
                DisPlayHelper.display(imageView.getContext(), user.getPhoto(), imageView);
            }
            tvUserSign.setText(user.getSign());
        }
    }

    private void uploadImage(final String path) {

        JLog.d(TAG, path);

        // The TypeToken keeps the full generic type Result<AliYunToken> so the callback can parse
        // the response body into it.
        final Type type = new TypeToken<Result<AliYunToken>>() {
        }.getType();
        AliYunUtil.getWriteTokenFromServer(new CommonCallback<AliYunToken>(type) {

            @Override
            public void onBefore(BaseRequest request) {
                // The progress dialog opens before the token request and stays up until one of the
                // end paths of the chain dismisses it.
                showProgressDialog(getString(R.string.uploading), false);
            }

            @Override
            public void onResult(Result<AliYunToken> result, Call call, Response response) {

                // State 1 means the server issued credentials. Any other state shows the server's
                // message and closes the dialog, because no upload follows.
                if (result.getState() == 1) {

                    // The token and the client are static fields on AliYunUtil, replaced on each
                    // upload, and uploadFile runs later against them.
                    AliYunUtil.mUploadToken = result.getData();

                    OSSCredentialProvider credentialProvider =
                            new OSSStsTokenCredentialProvider(
                                    AliYunUtil.mUploadToken.getAccessKeyId(),
                                    AliYunUtil.mUploadToken.getAccessKeySecret(),
                                    AliYunUtil.mUploadToken.getSecurityToken());

                    AliYunUtil.mWriteClient = new OSSClient(MyApp.getInstance(),
                            Const.ENDPOINT, credentialProvider);


                    // For user id 42, the name is ali_Android42H followed by the 14-digit
                    // timestamp and .jpg.
                    String fileName = String.format("ali_Android%sH%s.jpg", user.getId(), mSdf.format(new Date(System.currentTimeMillis())));
                    // The upload runs on a new thread so it stays off the main thread; its
                    // callbacks come back in UploadRunnable.
                    new Thread(new UploadRunnable(fileName, path)).start();

                } else {
                    showToast(result.getMsg());
                    dismissProgressDialog();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed token request only closes the dialog; no message is shown.
                dismissProgressDialog();
            }
        });
    }

    private void updateUserInfo(String objectKey) {

        // The public URL is the fixed prefix followed by the object key, e.g. a key beginning
        // avatar/ali_Android is appended as is.
        final String finalUrl = Const.OSS_PUBLIC_URL + objectKey;

        Map<String, Object> map = new HashMap<>();
        map.put("id", user.getId());
        map.put("photo", finalUrl);

        RequestTool.post("/front/sys/Muser/editUserInfo", map, null, this, new CommonCallback<Object>(new TypeToken<Result<Object>>(){}.getType()) {

            @Override
            public void onResult(Result<Object> result, Call call, Response response) {
                if (result.getState() == 1) {
                    // Only after the server accepts the change is the local user given the new URL
                    // and stored back globally; refreshData then loads the avatar from that URL.
                    user.setPhoto(finalUrl);
                    GlobalVar.getInstance().setUser(user);
                    showToast(getString(R.string.save_avatar_success));
                    refreshData();
                } else {
                    showToast(getString(R.string.name_save_failed));
                }
                // Runs after either branch, ending the progress begun in onBefore.
                dismissProgressDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast(getString(R.string.internet_error));
                dismissProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // The handling is posted 200 ms later on a Handler bound to the calling thread's looper,
        // so super.onActivityResult below runs before it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The camera result carries no path itself; the file comes from mImgCapturePath
                // and must exist. It is shown locally at once and then uploaded.
                if (requestCode == IntentHelper.REQUEST_TAKE_PHOTO &&
                        resultCode == Activity.RESULT_OK) {
                    if (mImgCapturePath != null) {
                        JLog.i(TAG, mImgCapturePath);
                        final File file = new File(mImgCapturePath);
                        if (file.exists()) {
                            DisPlayHelper.display(imageView.getContext(),
                                    mImgCapturePath,
                                    imageView);
                            uploadImage(file.getAbsolutePath());
                        }
                    }
                } else if (requestCode == 100 &&
                        resultCode == Activity.RESULT_OK) {
                    // Request code 100 matches the gallery launch in onSheetItemClick. Only the
                    // first selected image is used, after its URI is resolved to a file path.
                    List<ImageInfo> imageList = data.getParcelableArrayListExtra("intent_selected_pic_list");
                    if (imageList != null && imageList.size() > 0) {
                        Log.e("Person",imageList.get(0).getImageUri()+"=======");
                        uploadImage(UriUtils.getRealPathFromURI(PersonalActivity.this,imageList.get(0).getImageUri()));
                    }
                }
            }
        },200);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        // The camera may outlive this screen, so the photo's path comes back with the new one.
        if (paramSavedState != null) {
            mImgCapturePath = paramSavedState.getString("img_capture_path");
        }
        return super.onRestoreState(paramSavedState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null; onRestoreState reads back the same key.
        outState.putString("img_capture_path", mImgCapturePath);
    }

    @Override
    public void onSheetItemClick(final int position, String content) {
        // Position 0 opens the camera and 1 the gallery; any other position does nothing.
        switch (position) {
            //处理拍照逻辑
            case 0:
                //创建拍照存储的图片文件
                String appFolder = GlobalVar.getInstance().mAppFolderPath;
                // The Photo folder under the app folder is created when missing, and each capture
                // gets a name from the current millisecond time.
                String takePhotoPath = appFolder + "Photo" + File.separator;
                File file = new File(takePhotoPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String imgName = System.currentTimeMillis() + ".jpg";
                // The path is recorded before the camera starts so the result handler can find the
                // file. It is kept even if takePhoto reports failure, which is only logged.
                mImgCapturePath = takePhotoPath + imgName;
                boolean success = IntentHelper.takePhoto(this, takePhotoPath, imgName);
                JLog.d(TAG, "can camera open? " + success);
                break;
            //处理从相册选择图片逻辑
            case 1:
                Intent imagePickIntent = new Intent(this, ImagePickerActivity.class);
                imagePickIntent.putExtra("type", 1);
                startActivityForResult(imagePickIntent, 100);
                break;
        }
    }

    /**
     * Runs on the worker thread and hands the file to AliYunUtil.uploadFile under the avatar/
     * prefix with the given name. Both callbacks switch to the UI thread with runOnUiThread,
     * because they touch the dialog, toasts and views.
     */
    private class UploadRunnable implements Runnable {

        private String fileName;
        private String path;

        public UploadRunnable(String fileName, String path) {
            this.fileName = fileName;
            this.path = path;
        }

        @Override
        public void run() {

            AliYunUtil.uploadFile(PersonalActivity.this, "avatar/", fileName, path,
                    null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(final PutObjectRequest putObjectRequest, final PutObjectResult putObjectResult) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String data = putObjectResult.getServerCallbackReturnBody();

                                    JLog.d(TAG, data);

                                    // The request's object key goes to updateUserInfo, which
                                    // continues the chain and closes the dialog there.
                                    String objectKey = putObjectRequest.getObjectKey();

                                    updateUserInfo(objectKey);

                                }
                            });
                        }

                        @Override
                        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    JLog.d(TAG, "failed");
                                    // A failed upload closes the dialog and shows a toast; the
                                    // user's profile is not sent any update.
                                    dismissProgressDialog();
                                    showToast(getString(R.string.upload_failed));
                                }
                            });

                        }
                    });
        }
    }
}
