package com.evrilin.android.common.utils.process.models;

import java.io.IOException;

/**
 * /proc/[pid]/stat of one process.
 */
public final class Stat extends ProcFile {

	public static Stat forPid(int pid) throws IOException {
		return new Stat(String.format("/proc/%d/stat", pid));
	}

	private Stat(String path) throws IOException {
		super(path);
	}

	/**
	 * The command name, written in parentheses after the pid.
	 */
	public String getProcessName() {
		return content.substring(content.indexOf('(') + 1, content.lastIndexOf(')'));
	}
}
