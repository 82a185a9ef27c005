/*
 * Builds a list of AndroidAppProcess objects by scanning /proc. Each directory whose name parses
 * as an integer is treated as a pid and passed to the AndroidAppProcess constructor, and any pid
 * whose construction throws is left out.
 */
package com.evrilin.android.common.utils.process;

import com.evrilin.android.common.utils.process.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessLister {
	public static List<AndroidAppProcess> listProcesses() {
		List<AndroidAppProcess> procList = new ArrayList<AndroidAppProcess>();
		File folder = new File("/proc");
		File[] files = folder.listFiles();

		for (File file : files) {
			if (file.isDirectory()) {
				int pid;
				try {
					pid = Integer.parseInt(file.getName());
				} catch (NumberFormatException e) {
					// Entries such as self are not numeric and are skipped here.
					continue;
				}

				AndroidAppProcess process;
				try {
					process = new AndroidAppProcess(pid);
					procList.add(process);
				} catch (AndroidAppProcess.NotAndroidAppProcessException e) {
				} catch (IOException e) {
				}
			}
		}
		return procList;
	}


}
