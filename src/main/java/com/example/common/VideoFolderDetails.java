/*
 * Serializable holder of a video folder's id, name, path and video list, all fixed by the
 * constructor. The folder id, not the name, is the text form, so two folders sharing a display
 * name stay apart when entries are matched by text.
 */
package com.example.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One video folder (a MediaStore bucket) and its videos. Serializable, since VideoActivity gets it
 * in an intent.
 */
public class VideoFolderDetails implements Serializable {

    private String folderId;
    private String folderName;
    private String folderPath;
    /**
     * Kept as the reference passed in, so adding to the caller's list also changes this folder's
     * videos.
     */
    private ArrayList<VideoDetails> listVideo;

    public VideoFolderDetails(String folderId, String folderName, String folderPath, ArrayList<VideoDetails> listVideo) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.listVideo = listVideo;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public ArrayList<VideoDetails> getListVideo() {
        return listVideo;
    }

    /**
     * Methods.getAllVideos looks a folder up by matching each entry's text with folderId, so the
     * text must be folderId.
     */
    @Override
    public String toString() {
        return folderId;
    }
}
