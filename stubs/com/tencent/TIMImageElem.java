package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): an image element, the image file it carries.
 */
public class TIMImageElem extends TIMElem {
    private String path = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
