package com.calrovel.live.peiliao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;

import com.calrovel.live.peiliao.model.VideoBean;
import com.calrovel.live.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileFoundUtils {
    /**
     * Built once when the class loads: the external storage root plus "/img/".
     */
    public static final String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/img/";

    public static void pickVideoFile(Activity activity) {
        Intent intentFile = new Intent();
        intentFile.setType( "video/mp4" );
        intentFile.setAction( "android.intent.action.GET_CONTENT" );
        intentFile.addCategory( "android.intent.category.OPENABLE" );
        try {
            // The caller's onActivityResult must match request code 30000. If no app handles
            // GET_CONTENT, a toast is shown instead.
            activity.startActivityForResult( Intent.createChooser( intentFile, "选择文件上传" ), 30000 );
        } catch (ActivityNotFoundException e) {
            ToastUtils.show( activity, "请安装一个文件管理器." );
        }
    }

    /**
     * One VideoBean per row of the given URI, or of external video media when the URI is null. The
     * list is empty when the query returns null or no rows.
     */
    public static List<VideoBean> loadVideos(Context context, Uri externalContentUri) {
        List<VideoBean> list = new ArrayList<>();
        String[] thumbColumns = {"_data", "video_id"};
        String[] mediaColumns = {"_id", "_data", "duration"};
        Cursor cursor = null;
        if (externalContentUri != null) {
            cursor = context.getContentResolver().query( externalContentUri, mediaColumns, null, null, null );
        } else {
            cursor = context.getContentResolver().query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null );
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    VideoBean bean = new VideoBean();
                    int videoId = cursor.getInt( cursor.getColumnIndex( "_id" ) );
                    // Thumbnails are looked up per video id. A video with no thumbnail row gets no
                    // thumb path.
                    Cursor thumbCursor = context.getContentResolver().query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "video_id=" + videoId, null, null );
                    if (thumbCursor.moveToFirst()) {
                        bean.setThumbPath( thumbCursor.getString( thumbCursor.getColumnIndex( "_data" ) ) );
                    }
                    thumbCursor.close();
                    int index = cursor.getColumnIndexOrThrow( "_data" );
                    bean.setPath( cursor.getString( index ) );
                    bean.setDuration( cursor.getString( cursor.getColumnIndexOrThrow( "duration" ) ) );
                    list.add( bean );
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    @RequiresApi(api = 19)
    public static String getPathFromUri(Context context, Uri uri) {
        Uri contentUri = null;
        String path = null;
        if ("content".equals( uri.getScheme() ) && DocumentsContract.isDocumentUri( context, uri )) {
            if (isExternalStorageDocument( uri )) {
                // An id such as "primary:DCIM/a.mp4" splits into the volume "primary" and the path
                // "DCIM/a.mp4", giving "<external root>/DCIM/a.mp4".
                String[] split = DocumentsContract.getDocumentId( uri ).split( ":" );
                String type = split[0];
                if ("primary".equalsIgnoreCase( type )) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument( uri )) {
                // The downloads document id is parsed as a number and appended as the row id. A
                // non-numeric id leaves the path null.
                try {
                    path = queryDataColumn( context, ContentUris.withAppendedId( Uri.parse( "content://downloads/public_downloads" ), Long.valueOf( DocumentsContract.getDocumentId( uri ) ).longValue() ), null, null );
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (isMediaDocument( uri )) {
                String[] split2 = DocumentsContract.getDocumentId( uri ).split( ":" );
                String type2 = split2[0];
                if ("image".equals( type2 )) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals( type2 )) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals( type2 )) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An id such as "image:42" selects row 42 of the matching MediaStore table.
                path = queryDataColumn( context, contentUri, "_id=?", new String[]{split2[1]} );
            }
        }
        return path;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        // finally closes the cursor on every path, including when getColumnIndexOrThrow throws for
        // a missing column.
        try {
            cursor = context.getContentResolver().query( uri, projection, selection, selectionArgs, null );
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getString( cursor.getColumnIndexOrThrow( "_data" ) );
                }
                return null;
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals( uri.getAuthority() );
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals( uri.getAuthority() );
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals( uri.getAuthority() );
    }

    /**
     * Writes the bitmap as PNG, where quality 100 has no effect, to /sdcard/<name>.png and returns
     * that path. "create_bitmap_error" is returned only when compress throws.
     */
    public static String saveBitmap(String name, Bitmap mBitmap) {
        String filePath = "/sdcard/" + name + ".png";
        File f = new File( filePath );
        try {
            f.createNewFile();
        } catch (IOException e) {
            System.out.println( "在保存图片时出错：" + e.toString() );
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream( f );
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        try {
            mBitmap.compress( Bitmap.CompressFormat.PNG, 100, fOut );
        } catch (Exception e3) {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            return "create_bitmap_error";
        }
        try {
            fOut.flush();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e5) {
            e5.printStackTrace();
        }
        return "/sdcard/" + name + ".png";
    }
}
