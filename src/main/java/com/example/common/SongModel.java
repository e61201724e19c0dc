/*
 * Mutable, serializable bean for one audio file, with every value a string except the int id.
 * Nothing is parsed or validated: duration and size are kept as the text they were given, so
 * sorting or summing them needs parsing elsewhere. Any field never set stays null, and id stays 0.
 */
package com.example.common;

import java.io.Serializable;

/**
 * One audio file: its playlist row id (0 when it comes from MediaStore), path, name, artist,
 * album, duration and size as display strings, and its album art address. Serializable because
 * song lists travel in intents.
 */
public class SongModel implements Serializable {

    private int id;
    /**
     * All kept as plain text; thumbnail holds an address string, not image data.
     */
    private String path, name, artist, album, duration, size, thumbnail;

    public SongModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
