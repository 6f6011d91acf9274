/*
 * Uploads Tencent IM and liteav log files from external storage to a COS bucket, and deletes each
 * file once its upload returns a result. init stores the context and tag, sets the enabled flag,
 * then starts a thread that scans three log directories in turn while holding the class lock. The
 * scan checks the flag before each file, so disable stops work between files, not during one.
 * uploadFile builds an object key from the app label, device and tag, then calls putObject
 * synchronously.
 */
package com.tortenex.cos;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;

public class TortenexCosManager {

    private static final String TAG = "TortenexCosManager";

    private static String liteavLogDir = "/log/tencent/liteav/";
    /**
     * The package name goes in unchanged, for example
     * /Android/data/com.example.app/files/log/tencent/liteav/.
     */
    private static String liteavPackageLogDirFormat = "/Android/data/%s/files/log/tencent/liteav/";
    /**
     * The package name goes in with its dots turned into path separators, so com.example.app gives
     * /tencent/imsdklogs/com/example/app/.
     */
    private static String logPathFormat = "/tencent/imsdklogs/%s/";

    private static String secretId =  "YOUR_SECRET_ID";
    private static String secretKey = "YOUR_SECRET_KEY";
    private static String appId = "YOUR_APP_ID";
    // 地区,广州
    private static String region = "ap-guangzhou";
    // 存储桶
    private static String bucket = "YOUR_BUCKET";

    /**
     * Set by init and cleared by disable, and read by the upload thread before each directory and
     * each file.
     */
    private static boolean enabled;

    private static Context appContext;
    private static String packageName;
    private static String appTag;
    /**
     * Filled by the first successful getAppLabel lookup and then reused for every later object
     * key.
     */
    private static String appLabelCache;

    private static CosXmlServiceConfig cosServiceConfig = new CosXmlServiceConfig.Builder()
            .setAppidAndRegion(appId, region)
            .setDebuggable(true)
            .builder();
    /**
     * Signs requests with the key pair above, using 300 as the key duration.
     */
    private static QCloudCredentialProvider credentialProvider = new ShortTimeCredentialProvider(secretId, secretKey, 300L);


    public static void disable() {
        enabled = false;
    }

    /**
     * path is appended to the external storage root. A missing directory, a plain file, or an
     * empty or null listing ends the call silently. Subdirectories are not entered.
     */
    private static void uploadDirectory(String path, boolean isIM) {
        if (!enabled) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File fileItem : files) {
                    if (!enabled) {
                        return;// disabled while uploading, stop.
                    }
                    if (isUploadable(fileItem)) {
                        uploadFile(fileItem, isIM);
                    }
                }
            }
        }
    }

    /**
     * A null application changes nothing and starts no thread. packageName is only set while it is
     * empty, so later calls keep the first name even though they replace the context and tag and
     * each starts a new thread.
     */
    public static void init(Application application, String tag) {
        if (application == null) {
            return;
        }
        enabled = true;
        appContext = application;
        appTag = tag;
        if (TextUtils.isEmpty(packageName)) {
            packageName = appContext.getPackageName();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With the class lock, threads from repeated init calls run one after another, so
                // they do not upload the same files at the same time.
                synchronized (TortenexCosManager.class) {
                    uploadDirectory(String.format(logPathFormat, packageName.replace(".", File.separator)), true);
                    Log.d(TAG, "run: " + Thread.currentThread());

                    uploadDirectory(liteavLogDir, false);
                    Log.d(TAG, "run: " + Thread.currentThread());

                    uploadDirectory(String.format(liteavPackageLogDirFormat, packageName), false);
                    Log.d(TAG, "run: " + Thread.currentThread());
                }
            }
        });
        thread.start();
    }

    /**
     * Each part is joined with File.separator. For example, label Demo, tag beta and an IM file
     * a.log give Demo/<brand>/<model>/beta/IM/a.log.
     */
    private static String buildCosPath(File src, boolean isIM) {
        StringBuilder sb = new StringBuilder();
        String appName = getAppLabel(appContext);
        StringBuilder cosPath = sb.append(appName).append(File.separator)
                .append(Build.BRAND).append(File.separator)
                .append(Build.MODEL).append(File.separator)
                .append(appTag).append(File.separator)
                .append(isIM ? "IM" : "TXLIVE").append(File.separator)
                .append(src.getName());
        return cosPath.toString();
    }

    private static void deleteUploaded(File file) {
        Log.d(TAG, "deleteUploaded: " + file.getName());
        file.delete();
    }

    /**
     * A new service is built for every file, and putObject blocks this thread until the upload
     * ends. A client or service exception is only logged, and the file stays on disk.
     */
    private static void uploadFile (File file, boolean isIM) {
        Log.d(TAG, "putSingle: srcPath = " + file.getAbsolutePath());
        String cosPath = buildCosPath(file, isIM);
        Log.d(TAG, "putSingle: cosPath = " + cosPath);
        CosXmlSimpleService cosXmlSimpleService = new CosXmlSimpleService(appContext, cosServiceConfig, credentialProvider);
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, file.getAbsolutePath());
        try {
            PutObjectResult putObjectResult = cosXmlSimpleService.putObject(putObjectRequest);
            Log.d(TAG, "putSingle: putObjectResult = " + putObjectResult.accessUrl);
            deleteUploaded(file);
        } catch (CosXmlClientException e) {
            Log.d(TAG, "putSingle: onFail = " + e.errorCode);
        } catch (CosXmlServiceException e) {
            Log.d(TAG, "putSingle: onFail = " + e.getErrorCode());
        }
    }

    private static boolean isUploadable(File file) {
        return file.exists() && !file.isDirectory() && file.length() > 0;
    }

    /**
     * The label comes from this package's label resource. Any exception, such as a missing
     * resource, returns "unknow", which is not cached, so the next call tries the lookup again.
     */
    private static String getAppLabel(Context context) {
        try {
            if (!TextUtils.isEmpty(appLabelCache)) {
                return appLabelCache;
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            String appLabel = context.getResources().getString(labelRes);
            appLabelCache = appLabel;
            return appLabel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknow";
    }

}
