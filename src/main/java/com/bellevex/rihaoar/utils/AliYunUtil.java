/*
 * Gets temporary access credentials from the app server and uses them with object storage, reading
 * through mReadClient and writing through mWriteClient, both held in static fields shared by the
 * whole process. getTokenFromServer must finish first for getDownloadUrl and getThumbBitmap to
 * work, since its callback sets mDownloadToken and mReadClient. uploadFile needs mUploadToken and
 * mWriteClient set beforehand, then builds a fresh write client from that token on each call.
 * Downloads come either as a signed URL that expires after 30 minutes or as an asynchronous fetch
 * decoded into a Bitmap.
 */
package com.bellevex.rihaoar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.reflect.TypeToken;
import com.zenlenix.utils.JLog;
import com.bellevex.rihaoar.MyApp;
import com.bellevex.rihaoar.bean.AliYunToken;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;
import com.bellevex.rihaoar.network.ServerApi;
import com.bellevex.rihaoar.common.Const;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * AliyunOSS读取
 */

public class AliYunUtil {
    private static final String TAG = AliYunUtil.class.getSimpleName();
    /**
     * Must be set by the caller before uploadFile; this class only reads it.
     */
    public static AliYunToken mUploadToken;
    /**
     * Set from a successful token reply in mReadTokenCallback; getDownloadUrl and getThumbBitmap
     * need it.
     */
    public static AliYunToken mDownloadToken;
    public static OSSClient mWriteClient;
    public static OSSClient mReadClient;

    /**
     * 从服务器获取读取用的token，得到后初始化mReadClient
     */
    public static void getTokenFromServer() {
        // Replies go to mReadTokenCallback, which stores the download token and builds the read
        // client.
        RequestTool.post(ServerApi.GET_TOKEN, null, null, null, mReadTokenCallback);
    }

    /**
     * The TypeToken makes CommonCallback parse the reply as a Result wrapping an AliYunToken.
     */
    private static CommonCallback mReadTokenCallback = new CommonCallback<AliYunToken>(new TypeToken<Result<AliYunToken>>() {
    }.getType()) {
        @Override
        public void onResult(Result<AliYunToken> result, Call call, Response response) {
            // A state of 1 marks success; any other state leaves the previous token and client
            // unchanged.
            if (result.getState() == 1) {
                mDownloadToken = result.getData();
                //下载用的OSSClient不会更换，所以初始化一次就可以
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                        mDownloadToken.getAccessKeyId(),
                        mDownloadToken.getAccessKeySecret(), mDownloadToken.getSecurityToken());
                mReadClient = new OSSClient(MyApp.getInstance(), Const.ENDPOINT,
                        credentialProvider);
            }
        }
    };

    /**
     * 从服务器获取上传用的token
     */
    public static void getWriteTokenFromServer(CommonCallback cb) {
        // Same endpoint as getTokenFromServer, but the parsed reply goes to the caller's callback
        // and does not fill the download fields.
        RequestTool.post(ServerApi.GET_TOKEN, null, null, null, cb);
    }


    /**
     * @param key                 路径
     * @param fileName            文件名
     * @param filePath            文件的绝对路径
     * @param progressCallback    进度监听
     * @param completedCallback   上传完成回调
     */
    public static void uploadFile(Context context, String key, String fileName,
                                  final String filePath,
                                  OSSProgressCallback<PutObjectRequest> progressCallback,
                                  OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // Without both values only an error is logged, and neither callback is invoked.
        if (mUploadToken != null && mWriteClient != null) {
            //每次上传都重新实例化
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    mUploadToken.getAccessKeyId(),
                    mUploadToken.getAccessKeySecret(), mUploadToken.getSecurityToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时时间15秒
            conf.setSocketTimeout(15 * 1000); // socket超时时间15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            OSSLog.enableLog();
            // The new client replaces mWriteClient, so it carries this call's token and
            // configuration from now on.
            mWriteClient = new OSSClient(context, Const.ENDPOINT,
                    credentialProvider, conf);
            // The object name is key and fileName joined with no separator, so key must end with
            // its own, e.g. "photos/" and "a.jpg" give "photos/a.jpg".
            PutObjectRequest put = new PutObjectRequest(Const.BUCKET, key + fileName, filePath);
            ObjectMetadata objectMetadata = new ObjectMetadata();
            // Only these two exact suffixes count as video: "clip.mp4" gets video/mp4, while
            // "clip.Mp4" or any other name is labelled image/jpeg.
            if (fileName.endsWith(".mp4") || fileName.endsWith(".MP4")) {
                objectMetadata.setContentType("video/mp4");
            } else {
                objectMetadata.setContentType("image/jpeg");
            }
            put.setMetadata(objectMetadata);
            put.setProgressCallback(progressCallback);
            OSSAsyncTask<PutObjectResult> task = mWriteClient.asyncPutObject(put, completedCallback);
            // Blocks the calling thread until the put task ends, so uploadFile returns only after
            // the upload has succeeded or failed.
            task.waitUntilFinished();
        } else {
            JLog.e(TAG, "check your upload token and ossClient");
        }
    }


    /**
     * 根据key获取到文件地址
     */
    public static String getDownloadUrl(Context context, String objectKey) {
        // Stays null if the token or client is missing or if signing throws.
        String url = null;
        if (mDownloadToken != null && mReadClient != null) {
            // Signs a URL valid for 30 * 60 = 1800 seconds, i.e. 30 minutes from this call; after
            // that a new URL must be requested.
            try {
                // presignConstrainedObjectURL的第三个参数expireTime是签名url的过期时间（从调用该接口算起，要换算成秒哦）。
                url = mReadClient.presignConstrainedObjectURL(Const.BUCKET, objectKey, 30 * 60);
            } catch (ClientException e) {
                e.printStackTrace();
            }
        } else {
            JLog.e(TAG, "check your download token and ossClient");
        }
        return url;
    }

    /**
     * Fetches the object asynchronously; a non-empty pattern is sent as the x-oss-process
     * instruction, so the server transforms the image before returning it.
     */
    public static void getThumbBitmap(String key, String pattern,
                                      final GetThumbResponse response) {
        if (mDownloadToken != null && mReadClient != null) {
            GetObjectRequest get = new GetObjectRequest(Const.BUCKET,
                    key);
            if (!TextUtils.isEmpty(pattern))
                get.setxOssProcess(pattern);
            mReadClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // With a null response the object is still downloaded, but its content is
                    // ignored.
                    if (response != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = result.getObjectContent();
                            // decodeStream returns null for data it cannot decode, so onResponse
                            // may receive null.
                            Bitmap bm = BitmapFactory
                                    .decodeStream(inputStream);
                            // Any exception from decoding or from onResponse is printed and
                            // swallowed, and onFail is not called for it.
                            response.onResponse(bm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The stream is closed after the callback returns, whether or not decoding
                        // succeeded.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (response != null) {
                        // onFail always gets a non-null exception, because a service error is
                        // wrapped in a new ClientException when there is no client error.
                        response.onFail(clientException != null ? clientException : new ClientException(serviceException));
                    }
                }
            });
        } else {
            JLog.e(TAG, "check your download token and ossClient");
        }
    }

    public interface GetThumbResponse {
        public void onResponse(Bitmap bitmap);

        public void onFail(ClientException exception);
    }
}
