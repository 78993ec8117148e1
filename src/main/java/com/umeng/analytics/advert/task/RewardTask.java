/*
 * Keeps shared state for an ad-driven install task and finds APK files that an ad source's SDK
 * downloaded. setNetworkFirmType maps the network id to a source code ("1", "3" or "5") and saves
 * a snapshot of that source's download directory. existDownloadApk then scans again, and
 * compareFiles picks the first file missing from the snapshot, or else the newest file. That file
 * is returned only if it parses as an APK package. Directory paths are computed in the
 * constructor, so App's context must be ready before the first getInstance.
 */
package com.umeng.analytics.advert.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.umeng.analytics.App;
import com.umeng.analytics.user.bean.TaskData;

import app.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RewardTask {
    /**
     * Filled by the constructor; each source has a primary PATH1 and a fallback PATH2 scanned when
     * the primary has no files.
     */
    public static String KS_DOWNFILE_PATH1;
    public static String KS_DOWNFILE_PATH2;
    public static String GDT_DOWNFILE_PATH1;
    public static String GDT_DOWNFILE_PATH2;
    public static String CSJ_DOWNFILE_PATH1;
    public static String CSJ_DOWNFILE_PATH2;

    /**
     * "1", "3" or "5" after setNetworkFirmType, and null after reset, which makes every check
     * return null.
     */
    private String mAdSource;//广告源
    private boolean isPlayerH5Ad;//是否播放了H5广告
    private TaskData mTaskData;
    private String mLastPackageName;//最近点击的app
    private String mTaskPackageName;//最近的任务app
    /**
     * Snapshots taken by setNetworkFirmType; they are the baseline that later scans are compared
     * with to spot new downloads.
     */
    private List<File> mDownloadFilesCSJ;
    private List<File> mDownloadFilesGDT;
    private List<File> mDownloadFilesKS;
    private static volatile RewardTask mInstance = null;

    private RewardTask() {
        Context mContext = App.getInstance().getContext();
        KS_DOWNFILE_PATH1 = mContext.getExternalFilesDir("ksadsdk/Download/").getAbsolutePath();
        KS_DOWNFILE_PATH2 = mContext.getFilesDir().getAbsolutePath() + "/files/ksadsdk/Download/";

        GDT_DOWNFILE_PATH1 = mContext.getExternalCacheDir().getAbsolutePath() + "/com_qq_e_download/apk/";
        GDT_DOWNFILE_PATH2 = mContext.getFilesDir().getAbsolutePath() + "/cache/com_qq_e_download/apk/";

        CSJ_DOWNFILE_PATH1 = mContext.getExternalFilesDir("Download/pangle_com.byted.pangle/").getAbsolutePath();
        CSJ_DOWNFILE_PATH2 = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ByteDownload/";
    }

    /**
     * 检查已下载apk
     */
    private File checkDownLoadFiles() {
        if (TextUtils.isEmpty(mAdSource)) {
            return null;
        }
        // isForce is false here, so this scan does not replace the saved baseline.
        List<File> listNew = scanApkFromModifyTime(mAdSource, true, false);
        // Any source other than "1" or "3" is compared with the KS list.
        List<File> listOld = "1".equals(mAdSource) ?
                getDownloadFilesCSJ() : "3".equals(mAdSource) ?
                getDownloadFilesGDT() : getDownloadFilesKS();
        return compareFiles(listOld, listNew);
    }

    /**
     * Example: old [a, b] and new [a, b, c] give c; new [a, b] gives b, the newest, even though it
     * is not new; an empty baseline also gives the newest. contains matches files by path.
     */
    private File compareFiles(List<File> listOld, List<File> listNew) {
        if (null == listNew || listNew.size() <= 0) {
            return null;
        }
        if (null == listOld || listOld.size() <= 0) {
            return listNew.get(listNew.size() - 1);
        }
        for (File file : listNew) {
            if (!listOld.contains(file)) {
                return file;
            }
        }
        return listNew.get(listNew.size() - 1);
    }

    public static RewardTask getInstance() {
        if (mInstance == null) {
            synchronized (RewardTask.class) {
                if (mInstance == null) {
                    mInstance = new RewardTask();
                }
            }
        }
        return mInstance;
    }

    /**
     * 扫描指定位置的所有的apk,按时间升序排序
     *
     * @param adSource 广告源
     * @param isSdcard true:先扫描主路径,为空时再扫描备用路径; false:只扫描备用路径
     * @param isForce 是否保存扫描结果
     */
    private List<File> scanApkFromModifyTime(String adSource, boolean isSdcard, boolean isForce) {
        // With isSdcard true an empty primary directory falls back to PATH2; the fallback returns
        // null when it is empty too, as does an unknown source. With isForce, an empty primary
        // scan is saved first and then overwritten by the fallback's list.
        if (TextUtils.isEmpty(adSource)) {
            return null;
        }
        List<File> dirFiles = new ArrayList<>();
        switch (adSource) {
            case "1":
                dirFiles = scanApks(isSdcard ? CSJ_DOWNFILE_PATH1 : CSJ_DOWNFILE_PATH2, dirFiles);
                if (isForce) {
                    setDownloadFilesCSJ(dirFiles);
                }
                break;
            case "3":
                dirFiles = scanApks(isSdcard ? GDT_DOWNFILE_PATH1 : GDT_DOWNFILE_PATH2, dirFiles);
                if (isForce) {
                    setDownloadFilesGDT(dirFiles);
                }
                break;
            case "5":
                dirFiles = scanApks(isSdcard ? KS_DOWNFILE_PATH1 : KS_DOWNFILE_PATH2, dirFiles);
                if (isForce) {
                    setDownloadFilesKS(dirFiles);
                }
                break;
        }
        if (dirFiles.size() > 0) {
            // Sorts in place by ascending modification time, so the last element is the newest; a
            // saved snapshot is the same list, so it ends up sorted too.
            Collections.sort(dirFiles, new Comparator<File>() {
                @Override
                public int compare(File filea, File fileb) {
                    return filea.lastModified() < fileb.lastModified() ? -1 : filea.lastModified() == fileb.lastModified() ? 0 : 1;
                }
            });
            return dirFiles;
        }
        if (isSdcard) {
            return scanApkFromModifyTime(adSource, false, isForce);
        }
        return null;
    }

    /**
     * Recurses into subdirectories and appends to the given list; every regular file is added
     * whatever its extension.
     */
    private List<File> scanApks(String dirPath, List<File> dirFiles) {
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            File[] dirFile = dir.listFiles();
            //当前目录是空的
            if (dirFile == null || dirFile.length <= 0) {
                return dirFiles;
            } else {
                for (int i = 0; i < dirFile.length; i++) {
                    File file = dirFile[i];
                    Logger.debug("scanApks-->file:" + file.getAbsolutePath());
                    if (file.isDirectory()) {
                        scanApks(file.getAbsolutePath(), dirFiles);
                    } else {
                        dirFiles.add(file);
                    }
                }
            }
        }
        return dirFiles;
    }

    /**
     * 检查已下载apk,如果没有,则返回空值
     */
    public File existDownloadApk() {
        if (TextUtils.isEmpty(mAdSource)) {
            return null;
        }
        File apk = checkDownLoadFiles();
        // A null, missing or unparseable file has no package name, so no APK is reported.
        if (TextUtils.isEmpty(getPackageByFile(apk))) {
            return null;
        } else {
            return apk;
        }
    }

    public List<File> getDownloadFilesCSJ() {
        return mDownloadFilesCSJ;
    }

    public List<File> getDownloadFilesGDT() {
        return mDownloadFilesGDT;
    }

    public List<File> getDownloadFilesKS() {
        return mDownloadFilesKS;
    }

    public String getLastPackageName() {
        return mLastPackageName;
    }

    /**
     * 获取包名
     */
    public String getPackageByFile(File file) {
        if (null == file || !file.exists() || !file.isFile()) {
            return null;
        }
        String filePath = file.getAbsolutePath();
        String appPackage;
        try {
            // getPackageArchiveInfo returns null for an archive it cannot parse; the resulting
            // exception is caught and the result is null.
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            appPackage = packageInfo.packageName;
        } catch (Throwable e) {
            e.printStackTrace();
            appPackage = null;
        }
        return appPackage;
    }

    public TaskData getTaskData() {
        return mTaskData;
    }

    public boolean isCpaTask(String pkg) {
        // pkg must not be null; a null task package simply never matches.
        return pkg.equals(mTaskPackageName);
    }

    /**
     * When task data with a type is set, shows the task dialog and returns true so the caller
     * knows it was shown.
     */
    public boolean isInterceptTask(Context context) {
        if (null != mTaskData && !TextUtils.isEmpty(mTaskData.getType())) {
            RewardTaskDialog taskDialog = new RewardTaskDialog(context);
            taskDialog.show(mTaskData.getType());
            return true;
        }
        return false;
    }

    public boolean isPlayerH5Ad() {
        return isPlayerH5Ad;
    }

    /**
     * Clears only the source and last package; snapshots, task data and the task package remain.
     */
    public void reset() {
        this.mLastPackageName = null;
        this.mAdSource = null;
    }

    public void setDownloadFilesCSJ(List<File> downloadFilesCSJ) {
        mDownloadFilesCSJ = downloadFilesCSJ;
    }

    public void setDownloadFilesGDT(List<File> downloadFilesGDT) {
        mDownloadFilesGDT = downloadFilesGDT;
    }

    public void setDownloadFilesKS(List<File> downloadFilesKS) {
        mDownloadFilesKS = downloadFilesKS;
    }


    public void setLastPackageName(String lastPackage) {
        this.mLastPackageName = lastPackage;
    }

    public void setNetworkFirmType(int networkFirmType) {
        // The source is set before the baseline scan, so downloads that appear after this call
        // show up as new in checkDownLoadFiles.
        this.mAdSource = parseAdSource(networkFirmType);
        scanApkFromModifyTime(mAdSource, true, true);
    }

    public void setPlayerH5Ad(boolean playerH5Ad) {
        isPlayerH5Ad = playerH5Ad;
    }

    public void setTaskData(TaskData data) {
        this.mTaskData = data;
    }

    public void setTaskPackage(String taskPackage) {
        this.mTaskPackageName = taskPackage;
    }

    /**
     * Example: 28 gives "5", 8 gives "3", and 15 or any other id falls through to the default "1".
     */
    public String parseAdSource(int networkFirmId) {
        String adSource = "1";
        switch (networkFirmId) {
            case 28://快手
                adSource = "5";
                break;
            case 8://广点通
                adSource = "3";
                break;
            case 15://穿山甲
            default:
                break;
        }
        return adSource;
    }
}
