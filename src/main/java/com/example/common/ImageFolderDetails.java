/*
 * Serializable pair of a folder name and its image list, both fixed at construction since there
 * are no setters. The list reference is kept as passed, so callers can still add images to it
 * afterwards.
 */
package com.example.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An image folder: its name and its images. toString gives the name, which Methods.getAllImages
 * matches against each entry's text to group the images.
 */
public class ImageFolderDetails implements Serializable {

    private String folderName;
    private ArrayList<ImageDetails> listImage;

    public ImageFolderDetails(String folderName, ArrayList<ImageDetails> listImage) {
        this.folderName = folderName;
        this.listImage = listImage;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<ImageDetails> getListImage() {
        return listImage;
    }

    @Override
    public String toString() {
        return folderName;
    }
}
