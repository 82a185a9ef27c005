/*
 * Holds a process id and its command line. The command line is read once at construction from
 * /proc/<pid>/cmdline, falling back to the process name from Stat, and both values travel through
 * a Parcel. Cgroup and Status are not stored; each call to getCgroup or getStatus reads them again
 * for the pid.
 */
package com.evrilin.android.common.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

public class AndroidProcess implements Parcelable {

	public final int pid;
	public final String cmdline;

	public AndroidProcess(int pid) throws IOException {
		this.pid = pid;
		cmdline = readCmdline(pid);
	}

	/**
	 * A failed read leaves text null. An empty file comes back as "null" because ProcFile.readFile
	 * appends the first readLine result unchecked, so both cases fall through to Stat.
	 */
	static String readCmdline(int pid) throws IOException {
		String text = null;
		try {
			text = ProcFile.readFile(String.format("/proc/%d/cmdline", pid))
					.trim();
		} catch (IOException e) {
		}
		if (TextUtils.isEmpty(text) || "null".equals(text)) {
			text = Stat.forPid(pid).getProcessName();
		}
		return text;
	}

	public Cgroup getCgroup() throws IOException {
		return Cgroup.forPid(pid);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor, which reads cmdline and then pid.
		dest.writeString(cmdline);
		dest.writeInt(pid);
	}

	public static final Creator<AndroidProcess> CREATOR = new Creator<AndroidProcess>() {
		@Override
		public AndroidProcess createFromParcel(Parcel source) {
			return new AndroidProcess(source);
		}

		@Override
		public AndroidProcess[] newArray(int size) {
			return new AndroidProcess[size];
		}
	};

	protected AndroidProcess(Parcel in) {
		cmdline = in.readString();
		pid = in.readInt();
	}

	public Status getStatus() throws IOException {
		return Status.forPid(pid);
	}
}
