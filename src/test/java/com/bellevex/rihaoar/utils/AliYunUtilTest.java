/*
 * Tests AliYunUtil's write side, which fetches an STS token and uploads a file through an OSS
 * client. It also tests the read side: fetching a token, presigning a download URL and loading a
 * thumbnail bitmap. AliYunUtil keeps tokens and clients in static fields. The setup therefore
 * stages the token reply and clears the read-side fields before each test, and the upload test
 * fills the write-side fields itself.
 */
package com.bellevex.rihaoar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.bean.AliYunToken;
import com.bellevex.rihaoar.common.Const;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.Result;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AliYunUtilTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** An STS token as the server gives it. */
    public static Map<String, String> token() {
        Map<String, String> token = new HashMap<>();
        token.put("accessKeyId", "key");
        token.put("accessKeySecret", "secret");
        token.put("securityToken", "sts");
        return token;
    }

    @Before
    public void answerToken() {
        answer("/front/AliyunOSS/getTokenW", 1, null, token(), null);
        // Clearing these means each test starts without a read token, so the first getDownloadUrl
        // call returns null.
        AliYunUtil.mDownloadToken = null;
        AliYunUtil.mReadClient = null;
    }

    @Test
    public void writeTokenThenUploadOfAnMp4() throws Exception {
        final AliYunToken[] got = new AliYunToken[1];
        AliYunUtil.getWriteTokenFromServer(new CommonCallback<AliYunToken>(new TypeToken<Result<AliYunToken>>() {
        }.getType()) {
            @Override
            public void onResult(Result<AliYunToken> result, Call call, Response response) {
                got[0] = result.getData();
            }
        });
        settle();
        // The fetched token and a client built from the same three values go straight into
        // AliYunUtil's static write fields.
        AliYunUtil.mUploadToken = got[0];
        AliYunUtil.mWriteClient = new OSSClient(context, Const.ENDPOINT, new OSSStsTokenCredentialProvider("key", "secret", "sts"));
        File file = new File(context.getFilesDir(), "a.mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The reply to the upload's PUT at the bucket path plus object key carries an ETag header.
        answerRaw("/ar-holographic-test/video/a.mp4", new MockResponse().setHeader("ETag", "\"e\""));
        final String[] done = new String[1];
        // The object key is the folder prefix joined with the file name, "video/" + "a.mp4". The
        // assertion right after the call expects the callback to have run already.
        AliYunUtil.uploadFile(context, "video/", "a.mp4", file.getPath(), null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                done[0] = request.getObjectKey();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
                done[0] = "failed " + e + e1;
            }
        });
        assertEquals("video/a.mp4", done[0]);
        RecordedRequest put = requests.get(requests.size() - 1);
        assertEquals("PUT", put.getMethod());
        // The content type follows the .mp4 extension, the signature header starts with the access
        // key id, and the body is the three bytes written above.
        assertEquals("video/mp4", put.getHeader("Content-Type"));
        assertTrue(put.getHeader("Authorization").startsWith("OSS key:"));
        assertEquals(3, put.getBodySize());
    }

    @Test
    public void readTokenThenPresignedUrlAndThumbnail() throws Exception {
        assertNull(AliYunUtil.getDownloadUrl(context, "pics/a.png"));
        AliYunUtil.getTokenFromServer();
        settle();
        String url = AliYunUtil.getDownloadUrl(context, "pics/a.png");
        // The presigned URL is the endpoint, bucket path and key, with the signature in the query
        // string.
        assertTrue(url, url.startsWith(Const.ENDPOINT + "/ar-holographic-test/pics/a.png?") && url.contains("Signature="));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 x 3 PNG served at the object path lets the decoded bitmap's size be checked.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        answerRaw("/ar-holographic-test/pics/a.png", new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        final Bitmap[] got = new Bitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);
        AliYunUtil.getThumbBitmap("pics/a.png", null, new AliYunUtil.GetThumbResponse() {
            @Override
            public void onResponse(Bitmap bitmap) {
                got[0] = bitmap;
                latch.countDown();
            }

            @Override
            public void onFail(ClientException exception) {
                latch.countDown();
            }
        });
        // The callback may arrive on another thread. The latch waits up to ten seconds, and onFail
        // also releases it so a failure ends the wait early.
        latch.await(10, TimeUnit.SECONDS);
        assertEquals(4, got[0].getWidth());
        assertEquals(3, got[0].getHeight());
    }
}
