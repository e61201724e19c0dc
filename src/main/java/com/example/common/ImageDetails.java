/*
 * Serializable bean for one image; both fields start null, and the date string is stored as given,
 * with no parsing or format check.
 */
package com.example.common;

import java.io.Serializable;

/**
 * One image from the media store: its path and the date it was taken (dd-MM-yyyy).
 */
public class ImageDetails implements Serializable {

    private String imagePath;
    private String dateTaken;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }
}
