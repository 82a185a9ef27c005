package com.evrilin.android.common.utils.process.models;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * A process that runs an installed app: an application uid and a package-style name such as
 * "com.example.app" or "com.example.app:remote".
 */
public class AndroidAppProcess extends AndroidProcess {

	private static final int FIRST_APPLICATION_UID = 10000;
	private static final Pattern PROCESS_NAME = Pattern.compile("^([A-Za-z][A-Za-z0-9_]*[.:])*[A-Za-z][A-Za-z0-9_]*$");

	public AndroidAppProcess(int pid) throws IOException, NotAndroidAppProcessException {
		super(pid);
		if (cmdline == null || !PROCESS_NAME.matcher(cmdline).matches()
				|| getStatus().getUid() < FIRST_APPLICATION_UID) {
			throw new NotAndroidAppProcessException(pid);
		}
	}

	public String getName() {
		return cmdline;
	}

	public static final class NotAndroidAppProcessException extends Exception {
		public NotAndroidAppProcessException(int pid) {
			super("process " + pid + " is not an app process");
		}
	}
}
