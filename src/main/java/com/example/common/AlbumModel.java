/*
 * Holds one album's name and its song list as a mutable bean filled through setters. Both fields
 * stay null until they are set, and the name also serves as the object's text form.
 */
package com.example.common;

import java.util.ArrayList;

/**
 * An album name with its songs. toString() gives the name, because Methods.getAllAudios groups
 * songs by looking for an entry whose text is that name.
 */
public class AlbumModel {

    private String name;
    private ArrayList<SongModel> listSong;

    public AlbumModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SongModel> getListSong() {
        return listSong;
    }

    public void setListSong(ArrayList<SongModel> listSong) {
        this.listSong = listSong;
    }

    @Override
    public String toString() {
        return name;
    }
}
