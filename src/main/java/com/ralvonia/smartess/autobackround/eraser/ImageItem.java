/*
 * Holds a display name and the file path of one image shown in the gallery list.
 */
package com.ralvonia.smartess.autobackround.eraser;

public final class ImageItem {
    private String name;
    String path;

    public ImageItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
