/*
 * Reads /proc/<pid>/cgroup through ProcFile and splits its text into one ControlGroup per line,
 * dropping any line the ControlGroup constructor rejects. findByController then searches those
 * groups by a single controller name. The Parcel form writes the ProcFile path and text first and
 * the group list after them, and the Parcel constructor reads them back in that order.
 */
package com.evrilin.android.common.utils.process.models;

import android.os.Parcel;

import java.io.IOException;
import java.util.ArrayList;

public final class Cgroup extends ProcFile {

	public final ArrayList<ControlGroup> groups;

	private Cgroup(String fileName) throws IOException {
		super(fileName);

		String[] groupLines = content.split("\n");
		groups = new ArrayList<ControlGroup>();

		for (String groupLine : groupLines) {
			try {

				ControlGroup group = new ControlGroup(groupLine);
				groups.add(group);
			} catch (Exception e) {
			}
		}
	}

	private Cgroup(Parcel source) {
		super(source);
		groups = source.createTypedArrayList(ControlGroup.CREATOR);
	}

	public static Cgroup forPid(int pid) throws IOException {
		return new Cgroup(String.format("/proc/%d/cgroup", pid));
	}

	public ControlGroup findByController(String name) {
		for (ControlGroup group : groups) {
			// A line like 4:cpu,cpuacct:/bg has controllers "cpu,cpuacct", so looking up "cpuacct"
			// matches it. The first matching group wins, and null means no group matched.
			String[] controllers = group.controllers.split(",");
			for (String controller : controllers) {
				if (controller.equals(name))
					return group;
			}
		}
		return null;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeTypedList(groups);
	}

	public static final Creator<Cgroup> CREATOR = new Creator<Cgroup>() {
		@Override
		public Cgroup createFromParcel(Parcel source) {
			return new Cgroup(source);
		}

		@Override
		public Cgroup[] newArray(int size) {
			return new Cgroup[size];
		}
	};
}
