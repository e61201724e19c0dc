/*
 * Mutable bean for one playlist: an int id, a name and its song list. The two-argument constructor
 * leaves id at 0, so a playlist built that way carries no row id until setId runs.
 */
package com.example.common;

import java.util.ArrayList;

/**
 * A playlist row of DatabaseHelper (id and name) with its songs.
 */
public class PlaylistModel {

    private int id;
    private String name;
    private ArrayList<SongModel> listSong;

    public PlaylistModel() {
    }

    public PlaylistModel(String name, ArrayList<SongModel> listSong) {
        this.name = name;
        this.listSong = listSong;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
