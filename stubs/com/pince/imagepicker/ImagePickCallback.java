package com.pince.imagepicker;

/**
 * Stand-in for the maker's image picker (com.pince.imagepicker): hears the path of the picked image.
 */
public interface ImagePickCallback {
    void onImagePicked(String path);
}
