/*
 * Accepts a directory entry only when its name starts with the given prefix; the directory
 * argument is ignored.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    private String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    public final boolean accept(File f, String name) {
        return name.startsWith(prefix);
    }
}
