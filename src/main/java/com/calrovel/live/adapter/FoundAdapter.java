/*
 * Lists downloadable apps and moves each row's button through open, install and download states.
 * convert picks the state from the device, checking an installed package first, then a same-titled
 * apk in the apk folder, else download. It stores that state on the model as its type so the click
 * handler acts on it later. A download tap reports the download to the server and runs a worker
 * thread that streams the file into the apk folder. The thread posts start, progress and finish
 * messages to a main-looper Handler, which calls the row's callback and launches the installer
 * once the whole file has arrived.
 */
package com.calrovel.live.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.FoundModel;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FoundAdapter extends CommonAdapter<FoundModel> {

    /**
     * Downloaded apks go flat into this folder, named by app title plus .apk; convert and
     * apkFileFor both resolve against it.
     */
    private String apkDir = App.storagePath + File.separator + "apk" + File.separator;
    private String apkFilePath;

    /**
     * Bound to the main looper so the callbacks, which change row views, run on the UI thread
     * whichever thread posted. The what codes 0, 1 and 2 are the ones postState is given by
     * downloadApk.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each download's own callback comes with its messages, and its file, once complete, with the last.
            CallBack callBack = (CallBack) msg.obj;
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0: //开始
                        if(callBack != null)
                            callBack.onStart();
                        break;

                    case 1: //进度中
                        if(callBack != null)
                            callBack.onProgress();
                        break;

                    case 2: //完成
                        if(callBack != null)
                            callBack.onFinish();

                        // A path is present only when downloadApk passed one, which it does only
                        // for a complete download; a failed or short download finishes the
                        // callback without installing.
                        String completed = msg.getData().getString("apkFilePath");
                        if(completed != null){
                            installApk(mContext,completed);
                        }
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Row-side hooks for one download, all invoked from the handler on the main thread.
     */
    private interface CallBack{
        void onStart();
        void onFinish();
        void onProgress();
    }

    private HttpAction httpAction;

    public FoundAdapter(Context context, int layoutId, List<FoundModel> datas) {
        super(context, layoutId, datas);
        httpAction=HttpAction.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, final FoundModel foundModel, int position) {

        holder.setText(R.id.title,foundModel.getTitle());
        holder.setText(R.id.content,foundModel.getDesctxt());
        Glide.with(mContext)
                .load(foundModel.getIcon()).bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                .into((ImageView) holder.getView(R.id.icon));

        // An installed package is checked first, so a row whose app is installed offers open even
        // while its apk is still on disk.
        if(isPackageInstalled(mContext,foundModel.getPackagename())){
            foundModel.setType(0);
            holder.setText(R.id.btnDownLoad,mContext.getString(R.string.btn_tips_open));
            holder.setBackgroundRes(R.id.btnDownLoad,R.drawable.item_download_az);
        } else if (containsFile(new File(apkDir), foundModel.getTitle() + ".apk")) {
            foundModel.setType(1);

            holder.setText(R.id.btnDownLoad,mContext.getString(R.string.btn_tips_install));
            holder.setBackgroundRes(R.id.btnDownLoad,R.drawable.item_download_az);
        } else {
            foundModel.setType(2);
            holder.setText(R.id.btnDownLoad,mContext.getString(R.string.btn_tips_dowload));
            holder.setBackgroundRes(R.id.btnDownLoad,R.drawable.item_follew_bg_on);
        }

        holder.setOnClickListener(R.id.btnDownLoad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read from the model at click time, so a state changed after binding
                // takes effect without a rebind.
                switch (foundModel.getType()){
                    case 0:
                        launchApp(foundModel.getPackagename());
                        break;
                    case 1:
                        try {
                            // apkFileFor throws for a title that resolves outside the apk folder;
                            // the exception is printed and nothing is installed.
                            apkFilePath = apkFileFor(foundModel.getTitle()).getPath();
                            installApk(mContext,apkFilePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        foundModel.setType(3); // a tap while it downloads starts no second download
                        updateDownloadButton(foundModel,holder);
                        reportDownload(foundModel.getAid());
                        break;
                }
            }
        });

    }

    /**
     * Sends the app id with the current user's uid and token to the download-count address;
     * App.userInfo must be set, and the reply is not used.
     */
    private void reportDownload(String aid){
        httpAction.registerDevice(AppConfig.apkXztjUrl, aid, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onResult(String result) {
                super.onResult(result);

            }
        });
    }

    /**
     * Ties the row's views to one download. onFinish runs after success and failure alike,
     * returning the model to type 2 and the button to the download label; a later bind that finds
     * the apk on disk turns the row to install.
     */
    private void updateDownloadButton(final FoundModel foundModel, final ViewHolder holder){
        downloadApk(foundModel, foundModel.getLinkurl(), new CallBack() {
            @Override
            public void onStart() {
                holder.getView(R.id.btnDownLoad).setFocusable(false);
            }

            @Override
            public void onFinish() {
                foundModel.setType(2);
                holder.setText(R.id.btnDownLoad,mContext.getString(R.string.btn_tips_dowload));
                holder.getView(R.id.btnDownLoad).setFocusable(false);
                holder.setBackgroundRes(R.id.btnDownLoad,R.drawable.item_download_az);
            }

            @Override
            public void onProgress() {
                holder.setText(R.id.btnDownLoad,mContext.getString(R.string.btn_tips_dowload_loading));
                holder.getView(R.id.btnDownLoad).setFocusable(false);
                holder.setBackgroundRes(R.id.btnDownLoad,R.drawable.item_download_ing);
            }
        });
    }

    /**
     * The target path is resolved before the thread starts, so a rejected title stops here with no
     * thread and no callbacks at all.
     */
    private void  downloadApk(final FoundModel foundModel, final String url,final CallBack callBack){
        final String apkFilePath;
        try {
            apkFilePath = apkFileFor(foundModel.getTitle()).getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String downloadURL = url;
                // completed stays null unless the byte count matches; the finish message is posted
                // after the try in every case, so the row is always reset.
                String completed = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection)new URL(downloadURL).openConnection();
                    InputStream inStream = conn.getInputStream();
                    // getContentLength gives -1 when the server sends no length, and such a
                    // download never counts as complete. For example, 5,242,880 reported and
                    // 5,242,880 read yields the path, while 5,242,000 read yields null.
                    int totalBytes = conn.getContentLength();
                    File Files = new File(apkDir);
                    // The apk folder is created on first use, before the output file is opened
                    // inside it.
                    if (!Files.exists()) {
                        Files.mkdirs();
                    }
                    File file = new File(apkFilePath);
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    int downloadedBytes = 0;
                    postState(0, callBack, null);
                    while ((len = inStream.read(buffer)) > 0){
                        out.write(buffer, 0, len);
                        downloadedBytes = downloadedBytes+len;
                        // One progress message is posted per read of up to 1024 bytes, so a 1 MB
                        // file posts at least 1,024 of them.
                        postState(1, callBack, null);

                    }
                    inStream.close();
                    out.close();
                    completed = downloadedBytes == totalBytes ? apkFilePath : null;
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(apkFilePath).delete(); // a part-downloaded apk is not offered for install
                }
                //完成
                postState(2, callBack, completed);

            }
        }.start();
    }

    /**
     * From API 24 a file URI handed to another app throws, so the installer gets a content URI
     * from the app's FileProvider, named by package name plus .fileprovider, with a read grant;
     * older versions get the plain file URI. NEW_TASK is set because the context need not be an
     * Activity.
     */
    private void installApk(Context context, String filePath){
        File apkfile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile);
            // 授予安装程序读取该文件的临时权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Both paths are canonicalized before the prefix check, resolving .. and links. With a base of
     * /s/apk, the title ../x becomes /s/x.apk and is rejected with an IOException; the trailing
     * separator also rejects a sibling folder such as /s/apk2.
     */
    private File apkFileFor(String title) throws IOException {
        File base = new File(apkDir).getCanonicalFile();
        File file = new File(base, title + ".apk").getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid apk name: " + title);
        }
        return file;
    }

    /**
     * The callback rides in obj so the one handler can serve several downloads at once; the path
     * goes into the message's data bundle only when given.
     */
    private void postState(int a, CallBack callBack, String apkFilePath){
        Message msg = new Message();
        msg.what = a;
        msg.obj = callBack;
        if (apkFilePath != null) {
            msg.getData().putString("apkFilePath", apkFilePath);
        }
        handler.sendMessage(msg);
    }

    /**
     * A file counts as present when its full path string contains the name, so Game.apk also
     * matches MyGame.apk; a missing or unreadable folder lists null and gives false.
     */
    private boolean containsFile(File parentFile, String fileName) {
        boolean isContain = false;
        File[] files = parentFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    containsFile(file, fileName);
                } else if (String.valueOf(file).contains(fileName)) {
                    isContain = true;
                    return isContain;
                }
            }
        }
        return isContain;
    }

    /**
     * The argument is passed to getPackageInfo as a package name; NameNotFoundException leaves
     * packageInfo null, which gives false.
     */
    private boolean isPackageInstalled(Context context,String filePath){
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(filePath,0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if(packageInfo == null){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Finds the package's launcher activities and starts the first one returned through an
     * explicit component; a package that is missing or has no launcher activity starts nothing.
     */
    private void launchApp(String packageName){
        PackageInfo pi = null;
        try {
            pi = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(pi != null){
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN,null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if(ri != null){
                String packageName2 = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName2, className);
                intent.setComponent(cn);
                mContext.startActivity(intent);
            }
        }
    }
}
