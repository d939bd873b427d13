package com.eldero.android.complat.widget.choose_image.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures: its name, path, first picture (the cover) and pictures.
 */
public class ImageFolder {

    public String name;
    public String path;
    public ImageItem cover;
    public List<ImageItem> images = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageFolder && path != null && path.equalsIgnoreCase(((ImageFolder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
