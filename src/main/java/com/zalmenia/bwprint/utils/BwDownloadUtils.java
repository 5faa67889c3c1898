package com.zalmenia.bwprint.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.zalmenia.bwprint.model.constant.AppConstants;

import java.util.List;

/**
 * Relays Aria download callbacks for this object to one OnDataChangeListener as state codes,
 * progress and toasts.
 */
public class BwDownloadUtils implements DownloadTaskListener {

    private Context mContext;
    /**
     * Static, so every instance shares one value.
     */
    private static long mTaskId;
    private static BwDownloadUtils sCurrent;
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }

    private OnDataChangeListener mOnDataChangeListener;

    public BwDownloadUtils(Context context) {
        mContext = context;
        // Registers this object with Aria so the callbacks below reach it. The listener must be
        // set before the first task event, because each callback calls it directly. Only the
        // newest update dialog's helper stays registered: an earlier one would check and install
        // the same download again.
        if (sCurrent != null) {
            Aria.download(sCurrent).unRegister();
        }
        sCurrent = this;
        Aria.download(this).register();
    }

    /**
     * Drops every download Aria keeps, with its file, then runs start on the main thread. Aria removes them in the
     * background, so start waits until none is left: a download it created earlier would be removed with them. Each
     * is removed by itself, as Aria ignores a removal of all that comes within half a second of an earlier one.
     */
    public static void removeAllTaskThen(Object receiver, Runnable start) {
        List<DownloadEntity> earlier = Aria.download(receiver).getTaskList();
        for (int i = 0; earlier != null && i < earlier.size(); i++) {
            Aria.download(receiver).load(earlier.get(i).getId()).cancel(true);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                while (Aria.download(receiver).getTaskList() != null) {
                    Thread.sleep(50);
                }
                handler.post(start);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void setTaskId(long taskId) {
        mTaskId = taskId;
    }

    public interface OnDataChangeListener {
        void onProgress(float progress);

        /**
         * The type values sent are 0 started, 2 running, 1 complete, 3 cancelled, 4 stopped and 5
         * failed.
         */
        void onDownloadState(int type);

        void onFileSize(String size);

        void onDebug(String str);

        void onToast(String str);

    }

    @Override
    public void onTaskPre(DownloadTask task) {

    }

    @Override
    public void onTaskStart(DownloadTask task) {
        mOnDataChangeListener.onDownloadState(AppConstants.DOWNLOAD_START);
        mOnDataChangeListener.onFileSize(task.getConvertFileSize());
        mOnDataChangeListener.onToast("开始下载，请稍等");
    }

    @Override
    public void onTaskResume(DownloadTask task) {

    }

    @Override
    public void onTaskStop(DownloadTask task) {
        mOnDataChangeListener.onDownloadState(AppConstants.DOWNLOAD_STOP);
        mOnDataChangeListener.onToast("停止下载");
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        mOnDataChangeListener.onDownloadState(AppConstants.DOWNLOAD_CANCEL);
        // Cancelling resets progress to 0. Completion forces it to 100.
        mOnDataChangeListener.onProgress(0);
        mOnDataChangeListener.onToast("取消下载");
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        mOnDataChangeListener.onDownloadState(AppConstants.DOWNLOAD_FAIL);
        mOnDataChangeListener.onToast("下载失败");
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        Log.e("Log","task的下载FilePath为："+task.getFilePath());
        Log.e("Log","下载云端文件完成");
        mOnDataChangeListener.onProgress(100);
        mOnDataChangeListener.onToast("下载完成");
        // Last, so that a failed check's message is not replaced by the toast above.
        mOnDataChangeListener.onDownloadState(AppConstants.DOWNLOAD_SUCCESS);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        mOnDataChangeListener.onDownloadState(AppConstants.DOWNLOAD_ING);
        // Sends Aria's percent, so progress runs from 0 to 100 and is not a fraction.
        mOnDataChangeListener.onProgress(task.getPercent());
    }

    @Override
    public void onNoSupportBreakPoint(final DownloadTask task) {

    }


    @Override
    public void onPre(DownloadTask task) {

    }

    @Override
    public void onWait(DownloadTask task) {

    }

}
