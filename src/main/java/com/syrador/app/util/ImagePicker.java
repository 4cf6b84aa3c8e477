/*
 * Launches the system image picker or camera for one activity, then turns the picked result into a
 * file path and shows it in an ImageView. Every result comes back to the activity, not to this
 * helper, so the activity switches on the request codes and calls the next step. After a storage
 * grant it calls openGallery. After an album result it calls getPathFromIntent or
 * getRealPathFromIntent, then passes the path to showImage.
 */
package com.syrador.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Album/camera helper of one activity. Request codes: storage permission 1, camera 1, album 2
 * (the callers' onRequestPermissionsResult/onActivityResult switch on them).
 */
public class ImagePicker {
    /**
     * Host activity; it is used to check permissions, start intents and resolve content, and it
     * receives every result.
     */
    private final Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** Opens the album, asking for storage permission first when it is not granted yet. */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult, and the album is
            // not opened in this branch.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openGallery();
        }
    }

    public void openGallery() {
        // ACTION_GET_CONTENT with an image MIME type lets any app that offers images answer; the
        // chosen Uri comes back as data.getData().
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }

    /** The camera writes the photo to output. */
    public void captureImage(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Grants the camera app write access to output, which it needs when output is a content
        // Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    /** File path of a picked image whose Uri the media store can resolve (before KitKat). */
    public String getPathFromIntent(Intent data) {
        String path = null;
        // Reads the DATA column, which holds the file path, for the returned Uri; the path stays
        // null when the query gives no cursor or no row.
        Cursor cursor = activity.getContentResolver().query(data.getData(),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // Closed inside the null check, so the cursor is released whether or not a row was
            // found.
            cursor.close();
        }
        return path;
    }

    /** File path of a picked image from KitKat on (document, content and file Uris). */
    public String getRealPathFromIntent(Intent data) {
        return AppUtils.getPath(activity, data.getData());
    }

    public void showImage(String path, ImageView imageView) {
        // A null path from either lookup shows a short error toast instead of loading.
        if (path == null) {
            Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
        } else {
            ImageLoader.loadAvatar(activity, path, imageView);
        }
    }
}
