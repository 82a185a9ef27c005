package com.evrilin.android.common.ui.view.apk;

/** 二级下载监听，仅在非静默下载时收到通知
 */
public interface SecondaryDownloadListener extends DownloadListener {

}
