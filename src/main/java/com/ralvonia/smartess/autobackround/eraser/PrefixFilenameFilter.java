/*
 * File name filter for File.list or listFiles that accepts entries whose name starts with the
 * given prefix; the match is case-sensitive.
 */
package com.ralvonia.smartess.autobackround.eraser;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    private String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
