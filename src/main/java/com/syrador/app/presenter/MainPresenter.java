/*
 * Handles two main-screen tasks: uploading a new head portrait and saving its URL on the server,
 * and checking for a newer app build, downloading it and handing it to the package installer. In
 * the portrait flow, the upload's onUploaded builds the update from the returned URL and the
 * stored user id and name, then updateHeadPortrait reports to MessageListener. The version flow
 * runs checkAppVersion, showUpdateDialog, then downloadApk, with a signature check in
 * isSignedAsInstalledApp before the install intent. The dialogView field is shared between
 * downloadApk and its progress listener.
 */
package com.syrador.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.download.DownState;
import com.minenor.network.download.DownloadInfo;
import com.minenor.network.download.DownloadListener;
import com.minenor.network.download.DownloadManager;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.QueryDictListByDictGroupIdRequest;
import com.minenor.network.entity.request.UpdateHeadPortraitEntity;
import com.minenor.network.entity.response.AndriodVersionEntity;
import com.minenor.network.entity.response.QueryDictListByDictGroupIdResponse;
import com.minenor.network.util.SizeFormatter;
import com.syrador.app.MyApplication;
import com.syrador.app.R;
import com.syrador.app.base.AppConstants;
import com.syrador.app.callback.MessageListener;
import com.syrador.app.util.DateUtils;
import com.syrador.app.util.DeviceUtils;
import com.syrador.app.util.EventTracker;
import com.syrador.app.util.OssManager;
import com.syrador.app.util.PrefsHelper;

import java.io.File;
import java.util.Arrays;

import rx.Observer;
import rx.Subscriber;

public class MainPresenter {
    private MessageListener view;
    private Context context;

    int retryCount = 0;

    public MainPresenter(MessageListener view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void updateHeadPortrait(UpdateHeadPortraitEntity updateHeadPortraitEntity) {
        RetrofitClient.getInstance().updateHeadPortrait(updateHeadPortraitEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult result) {
                // A "false" status goes to onFailure with the server message; any other value
                // counts as success.
                if (result.getStatus().equals("false")) {
                    view.onFailure(result.getMessage());
                } else {
                    view.onHeadPortraitUpdated(result.getMessage());
                }
            }
        }, context));
    }


    public void uploadHeadPortrait(String path) {
        // The key is rebuilt per call and stored in a shared static before uploading, so
        // overlapping uploads overwrite each other's key.
        AppConstants.HEAD_IMAGE_PATH = "images/" + DateUtils.now() + "headimg.jpg";
        OssManager.getInstance().uploadFile(path, AppConstants.HEAD_IMAGE_PATH, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Upload errors are reported with a fixed message and the exception text is
                // dropped.
                view.onFailure("图片上传失败");
            }

            @Override
            public void onNext(String s) {
                onUploaded(s);
            }

            public void onUploaded(String url) {

                UpdateHeadPortraitEntity updateHeadPortraitEntity = new UpdateHeadPortraitEntity();
                updateHeadPortraitEntity.headPortrait = url;
                // userId and userName come from the preferences written by
                // LoginPresenter.saveUserInfo; after clearUserInfo both read as null.
                updateHeadPortraitEntity.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
                updateHeadPortraitEntity.userName = PrefsHelper.getInstance().getPrefs().getString("userName", null);
                updateHeadPortrait(updateHeadPortraitEntity);
            }
        });
    }


    public void checkAppVersion(final Activity activity) {
        QueryDictListByDictGroupIdRequest queryDictListByDictGroupIdRequest = new QueryDictListByDictGroupIdRequest();
        queryDictListByDictGroupIdRequest.dictGroupId = "";
        // A plain Observer is used instead of CallbackRequest, so no context is passed and a
        // failed request shows nothing to the user.
        RetrofitClient.getInstance().queryDictListByDictGroupId(queryDictListByDictGroupIdRequest, new Observer<HttpResult<QueryDictListByDictGroupIdResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<QueryDictListByDictGroupIdResponse> data) {
                onResult(data);
            }

            public void onResult(HttpResult<QueryDictListByDictGroupIdResponse> data) {
                AndriodVersionEntity versionEntity = data.getData().andriod_version_map;
                // The service id is stored before any version check, so it is saved even when no
                // update is offered.
                PrefsHelper.getInstance().putString(AppConstants.BAIDU_SERVICE_ID_KEY, data.getData().baidu_map_service_map.baidu_map_service_id);
                if (TextUtils.isEmpty(versionEntity.andriod_version_url)) return;
                if (TextUtils.isEmpty(versionEntity.andriod_version_code)) return;
                // parseInt throws NumberFormatException for a non-numeric code, and nothing in
                // this method catches it.
                int version = Integer.parseInt(versionEntity.andriod_version_code);
                // An update is offered only for a strictly higher code: server 12 against
                // installed 11 shows the dialog, but 12 against 12 does not.
                if (version > DeviceUtils.getVersionCode(MyApplication.getInstance())) {
                    showUpdateDialog(versionEntity, activity);
                }
            }
        });
    }

    private void showUpdateDialog(final AndriodVersionEntity entity, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        // Back and outside touches cannot close the dialog, so for a mandatory update the confirm
        // button is the only way out.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.app_update_title);
        if (!TextUtils.isEmpty(entity.andriod_version_desc)) {
            dialog.setMessage(entity.andriod_version_desc);
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This dialog closes once the download starts, and the progress dialog from
                // downloadApk takes its place.
                downloadApk(activity, entity, "minenor.apk");
                dialog.dismiss();
            }
        });
        // only optional updates can be dismissed
        if (entity.andriod_version_update.equals("false")) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();

    }

    /**
     * Holds the layout inflated by the latest downloadApk call. onProgress finds the percent and
     * size views through it, so a second download dialog would take over the updates of the first.
     */
    View dialogView;

    /**
     * 下载apk
     */
    private void downloadApk(final Activity activity, final AndriodVersionEntity versionEntity, String fileName) {
        final android.support.v7.app.AppCompatDialog dialog = new android.support.v7.app.AppCompatDialog(activity);
        dialog.setCancelable(false);
        dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_update, null);
        int screenWidth = DeviceUtils.getScreenWidth(activity); // 获取屏幕宽度
        // Width is then forced to the measured screen width and height to wrap content, overriding
        // the values passed to the constructor.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
        params.width = screenWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setContentView(dialogView, params); // 设置布局
        final ContentLoadingProgressBar updateProgressBar = (ContentLoadingProgressBar) dialogView.findViewById(R.id.dialog_update_progressbar);
        final TextView updateCancel = (TextView) dialogView.findViewById(R.id.dialog_update_cancel);
        // The cancel control mirrors the update dialog and is shown only when
        // andriod_version_update is "false".
        updateCancel.setVisibility(versionEntity.andriod_version_update.equals("false") ? View.VISIBLE : View.GONE);
        final DownloadListener listener = new DownloadListener<DownloadInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(DownloadInfo downloadTask) {
                // With no save path set, nothing happens and the dialog stays open.
                if (!TextUtils.isEmpty(downloadTask.getSavePath())) {
                    // A file that fails the signature check is deleted, and the dialog closes
                    // without starting the installer.
                    if (!isSignedAsInstalledApp(activity, downloadTask.getSavePath())) {
                        new File(downloadTask.getSavePath()).delete();
                        dialog.dismiss();
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + downloadTask.getSavePath()), "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            }

            @Override
            public void onError() {
                dialog.dismiss();
            }

            @Override
            public void onProgress(long progress, long max) {
                updateProgressBar.setMax((int) max);
                updateProgressBar.setProgress((int) progress);
                TextView percent = (TextView) dialogView.findViewById(R.id.dialog_update_percent);
                // The ratio is computed in double before truncating, so 512000 of 2048000 bytes
                // shows 25%.
                percent.setText(((int) (((double) progress / max) * 100) + "%"));
                TextView sizeText = (TextView) dialogView.findViewById(R.id.dialog_update_size);
                sizeText.setText(SizeFormatter.format(progress) + "/" + SizeFormatter.format(max));
            }
        };
        try {
            // The file is always named minenor.apk in the public Downloads folder, so each new
            // download reuses the same path.
            File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "minenor.apk");
            final DownloadInfo task = new DownloadInfo(versionEntity.andriod_version_url);
            task.setSavePath(saveFile.getAbsolutePath());
            task.setListener(listener);
            DownloadManager.getInstance().startDownload(task);
            updateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the task is in START or DOWN, the button only stops the download and
                    // leaves the dialog open; in any other state it closes the dialog.
                    if (task.getState() == DownState.START || task.getState() == DownState.DOWN) {
                        DownloadManager.getInstance().stopDownload(task);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Any exception during setup is only tracked as an event. If it occurs before
            // dialog.show(), the progress dialog is never shown.
            EventTracker.track("MainPresenter", "更新问题");
        }
    }

    /**
     * Returns true only when the archive can be parsed, carries signatures and has this app's
     * package name, and its signature array equals the installed one element by element in order.
     * A missing installed package returns false.
     */
    private static boolean isSignedAsInstalledApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
