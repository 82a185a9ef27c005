/*
 * Models one cgroup line, split on colons into hierarchy id, controller list and path, and carries
 * that triple through a Parcel. Cgroup relies on the parsing constructor throwing so that it can
 * skip bad lines.
 */
package com.evrilin.android.common.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlGroup implements Parcelable {
    /**
     * Hierarchy ID of this group.
     */
    public final int hierarchyId;

    /**
     * Comma-separated list of the controller names associated with this group.
     */
    public final String controllers;

    /**
     * The control group path.
     */
    public final String path;

    protected ControlGroup(String line)
            throws NumberFormatException, IndexOutOfBoundsException {
        // For "3:cpu:/apps" the fields are 3, cpu and /apps. A line with fewer than three fields
        // throws IndexOutOfBoundsException, and an empty or non-numeric first field throws
        // NumberFormatException.
        String[] fields = line.split(":");
        hierarchyId = Integer.parseInt(fields[0]);
        controllers = fields[1];
        path = fields[2];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor below.
        dest.writeInt(hierarchyId);
        dest.writeString(controllers);
        dest.writeString(path);
    }

    public static final Creator<ControlGroup> CREATOR =
            new Creator<ControlGroup>() {
                @Override
                public ControlGroup createFromParcel(Parcel source) {
                    return new ControlGroup(source);
                }

                @Override
                public ControlGroup[] newArray(int size) {
                    return new ControlGroup[size];
                }
            };

    protected ControlGroup(Parcel in) {
        this.hierarchyId = in.readInt();
        this.controllers = in.readString();
        this.path = in.readString();
    }
}
