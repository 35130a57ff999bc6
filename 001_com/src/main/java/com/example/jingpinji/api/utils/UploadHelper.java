/*
 * The three public entry points differ only in the bucket they pass to upload. upload checks the
 * local file, builds an object key, creates a fresh OSS client from the temporary credentials, and
 * blocks on putObject before returning the object's public URL. Failures, from a missing file to
 * an exception during upload, come back as the empty string rather than being thrown.
 */
package com.example.jingpinji.api.utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.jingpinji.api.App;

import java.io.File;

/**
 * 用服务端下发的 STS 临时凭证把本地文件上传到阿里云 OSS，返回文件的访问地址；失败返回 ""。
 * 同步执行，调用方在子线程里调用。对象名为 folder/type/时间戳_文件名。
 * 地址可用 JVM 系统属性 "jingpinji.oss.endpoint" 替换（测试时指向本机）。
 */
public class UploadHelper {

    private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    /** 用户内容（聊天、视频） */
    private static final String BUCKET = "jingpinji-user";
    /** 店铺、商品、评价、投诉图片 */
    private static final String BUCKET_SHOP = "jingpinji-shop";

    public static String uploadPortrait(String securityToken, String expiration, String folder, String type,
                                        String accessKeyId, String accessKeySecret, String localPath) {
        return upload(BUCKET, securityToken, folder, type, accessKeyId, accessKeySecret, localPath);
    }

    public static String uploadPortraitShop(String securityToken, String expiration, String folder, String type,
                                            String accessKeyId, String accessKeySecret, String localPath) {
        return upload(BUCKET_SHOP, securityToken, folder, type, accessKeyId, accessKeySecret, localPath);
    }

    public static String uploadVideo(String securityToken, String expiration, String folder, String type,
                                     String accessKeyId, String accessKeySecret, String localPath) {
        return upload(BUCKET, securityToken, folder, type, accessKeyId, accessKeySecret, localPath);
    }

    private static String upload(String bucket, String securityToken, String folder, String type,
                                 String accessKeyId, String accessKeySecret, String localPath) {
        // A null path, or one that is not a regular file, returns "" before any network work.
        if (localPath == null || !new File(localPath).isFile()) {
            return "";
        }
        String endpoint = System.getProperty("jingpinji.oss.endpoint", ENDPOINT);
        // E.g. folder "user", type "img" and /sdcard/a.jpg give user/img/<millis>_a.jpg; the
        // timestamp keeps repeat uploads of the same file apart.
        String key = folder + "/" + type + "/" + System.currentTimeMillis() + "_" + new File(localPath).getName();
        try {
            // A new client is built on the application context for each call, so nothing is shared
            // between uploads.
            OSSClient oss = new OSSClient(App.getAppContext(), endpoint,
                    new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken),
                    new ClientConfiguration());
            oss.putObject(new PutObjectRequest(bucket, key, localPath));
            // Builds the URL from the bucket, endpoint and key without signing it.
            return oss.presignPublicObjectURL(bucket, key);
        } catch (Exception e) {
            return "";
        }
    }
}
