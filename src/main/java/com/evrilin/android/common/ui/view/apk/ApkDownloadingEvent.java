/*
 * Event carrying a download state and, for ongoing downloads, the whole-number percent received.
 */
package com.evrilin.android.common.ui.view.apk;

public class ApkDownloadingEvent {

	public enum DownloadState {
		DOWNLOAD_STATE_START, DOWNLOAD_STATE_FAILURE, DOWNLOAD_STATE_SUCCESS, DOWNLOAD_STATE_ONGOING
	}
	
	public DownloadState state;
	
	public long progress = 0;

	public ApkDownloadingEvent(DownloadState state) {
		this.state = state;
	}
}
