// Stand-in for Aliyun OSS's OSSClient: PUTs the file to <endpoint>/<bucket>/<objectKey> over plain HTTP, signed
// the OSS way with the STS credentials, on a background thread (the served SDK cannot reach an endpoint on this machine).
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentials;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentials) {
        String e = endpoint == null ? "" : endpoint.trim();
        if (!e.contains("://")) e = "http://" + e;
        this.endpoint = e.replaceAll("/+$", "");
        this.credentials = credentials;
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // This starts a new thread for each call and never retries, unlike the SDK, which retries
        // failed requests by default.
        new Thread(() -> {
            PutObjectResult result;
            try {
                result = put(request);
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
                return;
            } catch (Exception e) {
                callback.onFailure(request, new ClientException(String.valueOf(e.getMessage()), e), null);
                return;
            }
            callback.onSuccess(request, result);
        }, "oss-put").start();
    }

    private PutObjectResult put(PutObjectRequest r) throws Exception {
        byte[] body = Files.readAllBytes(Paths.get(r.getUploadFilePath()));
        String type = URLConnection.guessContentTypeFromName(r.getObjectKey());
        if (type == null) type = "application/octet-stream";
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = f.format(new Date());
        // The bucket goes in the path here, while the SDK by default puts the bucket in the host
        // name.
        HttpURLConnection c = (HttpURLConnection) new URL(endpoint + "/" + r.getBucketName() + "/" + r.getObjectKey())
                .openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        c.setFixedLengthStreamingMode(body.length);
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("Date", date);
        OSSStsTokenCredentialProvider sts = credentials.getFederationToken();
        String toSign = "PUT\n\n" + type + "\n" + date + "\nx-oss-security-token:" + sts.getSecurityToken() + "\n/"
                + r.getBucketName() + "/" + r.getObjectKey();
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(sts.getSecretKeyId().getBytes("UTF-8"), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
        c.setRequestProperty("x-oss-security-token", sts.getSecurityToken());
        c.setRequestProperty("Authorization", "OSS " + sts.getAccessKeyId() + ":" + signature);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        int code = c.getResponseCode();
        if (code / 100 != 2) {
            String raw = read(c.getErrorStream());
            throw new ServiceException(code, c.getResponseMessage(), raw);
        }
        read(c.getInputStream());
        return new PutObjectResult(code, c.getHeaderField("ETag"));
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) return "";
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
