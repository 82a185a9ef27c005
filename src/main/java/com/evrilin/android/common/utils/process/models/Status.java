package com.evrilin.android.common.utils.process.models;

import java.io.IOException;

/**
 * /proc/[pid]/status of one process: "Name:\tvalue" lines.
 */
public final class Status extends ProcFile {

	public static Status forPid(int pid) throws IOException {
		return new Status(String.format("/proc/%d/status", pid));
	}

	private Status(String path) throws IOException {
		super(path);
	}

	public String getValue(String name) {
		for (String line : content.split("\n")) {
			if (line.startsWith(name + ":")) {
				return line.substring(name.length() + 1).trim();
			}
		}
		return null;
	}

	/**
	 * The real user id, the first number of the "Uid" line; -1 if absent.
	 */
	public int getUid() {
		String uid = getValue("Uid");
		return uid == null ? -1 : Integer.parseInt(uid.split("\\s+")[0]);
	}
}
