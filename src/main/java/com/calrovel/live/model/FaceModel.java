package com.calrovel.live.model;

import java.io.Serializable;

/**
 * An emotion: its name ([smile]) and its picture file.
 */
public class FaceModel implements Serializable {
    private String name;
    private String file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
