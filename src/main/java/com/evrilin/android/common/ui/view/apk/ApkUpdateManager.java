/*
 * Singleton that runs an in-app APK update. show() records the download URL, the expected MD5 and
 * a target path in the cache directory, then hands the singleton to the dialog listener and the
 * secondary listener. startDownload() recreates the target file and passes it to a DownloadTask.
 * Progress comes back as ApkDownloadingEvent objects through the EventBus registration made in the
 * constructor. The event handler tracks the downloading flag and forwards each state, while
 * installApk() launches the installer only after the file's MD5 matches.
 */
package com.evrilin.android.common.ui.view.apk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.NetworkUtils;
import com.evrilin.android.common.utils.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApkUpdateManager implements UpdateController {

	private UpdateDialogListener listener;

    private SecondaryDownloadListener secondaryListener;
	
	private File apkFile;

	private boolean silentMode;

	private DownloadTask downloader;

	private String expectedMd5;

	private String apkPath;

    private boolean downloading = false;

    private String downloadUrl;

    private static ApkUpdateManager instance;

	/**
	 * Registers for ApkDownloadingEvent delivery; a registration failure is only logged, leaving
	 * the manager without download updates.
	 */
	private ApkUpdateManager() {
		try {
			EventBus.getInstance().register(this);
		} catch (Exception e) {
			LogUtils.logInfo(ApkUpdateManager.class, e.toString());
		}
	}

    /**
     * Runs chmod 755 on the file's parent directory and on the file itself; any error is ignored.
     */
    private void setFilePermission(File file) {
        if (file != null) {
            try {
                Runtime.getRuntime().exec("chmod 755 " + file.getParentFile().getAbsolutePath() + "/");
                Runtime.getRuntime().exec("chmod 755 " + file.getAbsolutePath());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Lazily creates the singleton; after release() clears it, the next call builds a new manager
     * that registers again.
     */
    public static ApkUpdateManager getInstance() {
        if (instance == null) {
            instance = new ApkUpdateManager();
        }
        return instance;
    }

    private boolean isFileValid(File apkFile) {

		return apkFile.exists()
				&& expectedMd5 != null
                && calculateMd5(apkFile).equalsIgnoreCase(expectedMd5);
	}

    /**
     * Hex MD5 of the file, zero-padded to 32 characters so that digests with leading zero bytes
     * still match the expected string; returns an empty string for a missing file or any error.
     */
    private String calculateMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        BigInteger bi = null;
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buf, 0, 1024)) != -1) {
                digest.update(buf, 0, len);
            }
            in.close();
            bi = new BigInteger(1, digest.digest());
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (FileNotFoundException fex) {
            fex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bi == null ? "" : String.format("%032x", bi);
    }

	/**
	 * Cancels any transfer, drops the listeners and unregisters before clearing the singleton, so
	 * this manager stops receiving events.
	 */
	public void release() {
        if (downloader != null) {
            downloader.cancel();
        }
        listener = null;
        secondaryListener = null;

		EventBus.getInstance().unregister(this);
        instance = null;
	}

	/**
	 * Requires show() first, since only show() sets apkPath and downloadUrl. Any existing file is
	 * deleted and recreated empty, so an earlier complete APK is discarded before downloading.
	 */
	@Override
	public void startDownload(boolean silentMode) {

		this.silentMode = silentMode;
        if (downloader == null) {
            downloader = new DownloadTask();
        }

		apkFile = new File(apkPath);

        setFilePermission(apkFile);

		try {
			if (apkFile.exists()) {
				apkFile.delete();
			}
			apkFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (apkFile != null) {
			downloader.download(downloadUrl, apkFile);
		}
	}

	/**
	 * Does nothing unless the file exists and its MD5 matches the value passed to show().
	 */
	@Override
	public void installApk(Activity activity) {

		if (apkFile != null && isFileValid(apkFile)) {
            setFilePermission(apkFile);
            activity.startActivity(getInstallIntent(activity));
        }
	}

	/**
	 * Downloads silently and only on Wi-Fi, so the secondary listener gets no callbacks.
	 */
	@Override
	public void autoDownloadIfNeeded(Activity activity) {

		if (NetworkUtils.getNetworkType(activity).equals(NetworkUtils.NET_WIFI)) {
			startDownload(true);
		}
	}

	@Override
	public Intent getInstallIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断版本是否在7.0以上
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Shares the file as a FileProvider content URI whose authority comes from the
            // provide_name string, since plain file URIs are refused for other apps on these
            // versions.
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getString(R.string.provide_name), apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

		return intent;
	}

	/**
	 * Rebuilds apkFile from apkPath, so it also depends on show() having run.
	 */
	@Override
	public boolean isApkReady() {

        apkFile = new File(apkPath);
        setFilePermission(apkFile);
		return isFileValid(apkFile);
	}

	public boolean isDownloading() {
		return this.downloading;
	}

	public boolean isUpdateDialogShown() {
		if (listener != null) {
			return listener.isShownUpDateDialog();
		}
		return false;
	}

	public void dismissDialog() {
		if (listener != null) {
			listener.dismissDialog();
		}
	}

	public void destroy() {
		if (listener != null) {
			listener.destroy();
		}
	}

    /**
     * Stores the checksum and URL, targets the apk_name file in the cache directory, and hands the
     * singleton to whichever listeners were set beforehand.
     */
    public void show(Activity activity, String message, String description, boolean force, boolean promptOnly, String apkUrl, String md5Hash) {
        expectedMd5 = md5Hash;
        downloadUrl = apkUrl;
        apkPath = activity.getCacheDir() + "/" + activity.getString(
                R.string.apk_name);

        if (listener != null) {
            listener.init(activity, instance);
            listener.show(message, description, force, promptOnly);
        }
        if (secondaryListener != null) {
            secondaryListener.init(activity, instance);
        }
    }

    public void setListeners(UpdateDialogListener listener, SecondaryDownloadListener secondaryListener) {
        this.listener = listener;
        this.secondaryListener = secondaryListener;
    }

	/**
	 * Only START sets downloading, and only SUCCESS or FAILURE clear it; ONGOING forwards the
	 * percent. The primary listener always hears each state, the secondary one only outside silent
	 * mode.
	 */
	public void onEventMainThread(ApkDownloadingEvent event) {
		switch (event.state) {
			case DOWNLOAD_STATE_FAILURE:
                downloading = false;
				if (listener != null) listener.downloadError();
				if (!silentMode && secondaryListener != null) {
					secondaryListener.downloadError();
				}
				break;
			case DOWNLOAD_STATE_ONGOING:
				if (listener != null) listener.downloading(event.progress);
				if (!silentMode && secondaryListener != null) {
					secondaryListener.downloading(event.progress);
				}
				break;
			case DOWNLOAD_STATE_SUCCESS:
                downloading = false;
				if (listener != null) listener.downloadSuccess();
				if (!silentMode && secondaryListener != null) {
					secondaryListener.downloadSuccess();
				}
				break;
			case DOWNLOAD_STATE_START:
                downloading = true;
				if (listener != null) listener.downloadStart();
				if (!silentMode && secondaryListener != null) {
					secondaryListener.downloadStart();
				}
				break;
		}
	}
}
