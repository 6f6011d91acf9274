package com.pince.imagepicker;

/**
 * Stand-in for the maker's image picker (com.pince.imagepicker): the largest size of a picked image.
 */
public enum Size {
    Cover(720, 720);

    final int width;
    final int height;

    Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
