/*
 * Serializable bean for one list row, built empty and filled by setters or built in full by the
 * six-argument constructor. A row carrying only dateTaken acts as a date header, so code that
 * reads the other fields must allow for null.
 */
package com.example.common;

import java.io.Serializable;

/**
 * One video as the lists show it: path, name, date taken (dd-MM-yyyy), size and duration as text.
 * A date header row holds only dateTaken. Serializable, since the player gets its list in an intent.
 */
public class VideoDetails implements Serializable {

    private String videoPath;
    private String videoName;
    private String dateTaken;
    private String size;
    private String duration;
    /**
     * Defaults to false; set only through the constructor or setSelected.
     */
    private boolean selected;

    public VideoDetails() {
    }

    /**
     * Takes every field at once, in the order path, name, date, size, duration, selected; the
     * strings are stored unchecked.
     */
    public VideoDetails(String videoPath, String videoName, String dateTaken, String size, String duration, boolean selected) {
        this.videoPath = videoPath;
        this.videoName = videoName;
        this.dateTaken = dateTaken;
        this.size = size;
        this.duration = duration;
        this.selected = selected;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
