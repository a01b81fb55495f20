package com.telnedor;

import java.io.Serializable;

/**
 * The picture TakePhoteActivity hands back: the file it was saved to and its size in pixels.
 */
public class CropperImage implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String path;
    public final int width;
    public final int height;

    public CropperImage(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
