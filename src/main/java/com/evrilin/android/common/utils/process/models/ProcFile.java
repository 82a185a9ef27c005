/*
 * A File for a /proc path whose whole text is read into content at construction, so later uses
 * read from memory rather than from the file. length reports the character count of that text
 * instead of the size on disk. Subclasses such as Cgroup parse content in their own constructors.
 * The Parcel form carries the absolute path followed by the text.
 */
package com.evrilin.android.common.utils.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {

    public final String content;

    protected static String readFile(String fileName) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        String line;
        // The first line is appended without a null check, so an empty file yields the text
        // "null". Later lines are joined with '\n', which drops the final newline.
        builder.append(reader.readLine());
        while ((line = reader.readLine()) != null) {
            builder.append('\n').append(line);
        }
        reader.close();
        return builder.toString();
    }

    protected ProcFile(String fileName) throws IOException {
        super(fileName);
        content = readFile(fileName);
    }

    @Override
    public long length() {
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getAbsolutePath());
        out.writeString(content);
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

    protected ProcFile(Parcel source) {
        super(source.readString());
        content = source.readString();
    }
}
