/*
 * SQLite store for three lists: a watch history of videos, named playlists, and songs tied to a
 * playlist through playlistId. Readers map rows by column position, so they depend on the column
 * order in onCreate, and they delete rows whose file no longer exists on disk before returning the
 * rest in reversed read order. Writers that add playlists or songs look for duplicates first and
 * report the outcome as a Toast through AppController.getContext(), so AppController.onCreate must
 * already have run.
 */
package com.example.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Schema version is fixed at 1 in the constructor; raising it runs onUpgrade, which discards
     * all stored data.
     */
    private static final String databaseName = "myDatabase";
    private static final String tableHistory = "History";
    private static final String tablePlaylist = "Playlist";
    private static final String tableSong = "Song";

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Column positions here are the indexes getHistory reads, 0 for id through 5 for duration;
        // adding or reordering columns shifts them.
        database.execSQL("CREATE TABLE " + tableHistory + " (id INTEGER PRIMARY KEY, videoPath TEXT, videoName TEXT, dateTaken TEXT, size TEXT, duration TEXT)");
        database.execSQL("CREATE TABLE " + tablePlaylist + " (id INTEGER PRIMARY KEY, name TEXT)");
        // playlistId holds the id of a Playlist row with no foreign key, so deletePlaylistById
        // removes songs itself; positions 0 to 7 are read by getSongByPlaylistId.
        database.execSQL("CREATE TABLE " + tableSong + " (id INTEGER PRIMARY KEY, path TEXT, name TEXT, artist TEXT, album TEXT, duration TEXT, size TEXT, thumbnail TEXT, playlistId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops every table and recreates the version-1 schema, so any version bump loses history
        // and playlists.
        database.execSQL("DROP TABLE IF EXISTS " + tableHistory);
        database.execSQL("DROP TABLE IF EXISTS " + tablePlaylist);
        database.execSQL("DROP TABLE IF EXISTS " + tableSong);

        onCreate(database);
    }

    public void addHistory(VideoDetails videoDetails) {
        SQLiteDatabase database = this.getWritableDatabase();

        // Removing any row with the same path first keeps each video at most once in history, and
        // the re-inserted row gets a fresh id.
        deleteHistoryByVideoPath(videoDetails.getVideoPath());

        ContentValues values = new ContentValues();
        values.put("videoPath", videoDetails.getVideoPath());
        values.put("videoName", videoDetails.getVideoName());
        values.put("dateTaken", videoDetails.getDateTaken());
        values.put("size", videoDetails.getSize());
        values.put("duration", videoDetails.getDuration());

        database.insert(tableHistory, null, values);
        database.close();
    }


    public ArrayList<VideoDetails> getHistory() {
        ArrayList<VideoDetails> arrayList = new ArrayList<>();

        SQLiteDatabase database = this.getWritableDatabase();

        // No ORDER BY is given; rows come back in whatever order SQLite returns and are reversed
        // at the end, so the last row read comes first.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableHistory, null);
        if (cursor.moveToFirst()) {
            do {
                VideoDetails videoDetails = new VideoDetails();
                Integer.parseInt(cursor.getString(0));
                videoDetails.setVideoPath(cursor.getString(1));
                videoDetails.setVideoName(cursor.getString(2));
                videoDetails.setDateTaken(cursor.getString(3));
                videoDetails.setSize(cursor.getString(4));
                videoDetails.setDuration(cursor.getString(5));

                // Entries whose video file is gone are deleted by id while reading, so history
                // prunes itself on each call and callers only receive existing paths.
                if (new File(cursor.getString(1)).exists()) {
                    arrayList.add(videoDetails);
                } else {
                    deleteHistoryById(Integer.parseInt(cursor.getString(0)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        Collections.reverse(arrayList);

        return arrayList;
    }

    public void deleteHistoryById(int id) {
        SQLiteDatabase database = this.getWritableDatabase();

        database.execSQL("DELETE FROM " + tableHistory + " WHERE id = " + id);
    }

    public void deleteHistoryByVideoPath(String path) {
        SQLiteDatabase database = this.getWritableDatabase();

        database.execSQL("DELETE FROM " + tableHistory + " WHERE videoPath = ?", new Object[]{path});
    }

    public void addPlaylist(PlaylistModel playlistModel) {
        SQLiteDatabase database = this.getWritableDatabase();

        // String.valueOf turns a null name into the text "null", so a null name is checked against
        // a playlist literally named that.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tablePlaylist + " WHERE name = ?", new String[]{String.valueOf(playlistModel.getName())});

        // A matching name stops the insert and only shows a toast; playlist names stay unique only
        // through this check.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            Toast.makeText(AppController.getContext(), "Playlist already exist", Toast.LENGTH_SHORT).show();
        } else {
            ContentValues values = new ContentValues();
            values.put("name", playlistModel.getName());

            database.insert(tablePlaylist, null, values);
            database.close();

            Toast.makeText(AppController.getContext(), "Playlist created successfully", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    public void addPlaylistAndSong(PlaylistModel playlistModel, SongModel songModel) {
        SQLiteDatabase database = this.getWritableDatabase();

        // Same name check as addPlaylist; if the name exists, the song is not added to the
        // existing playlist either.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tablePlaylist + " WHERE name = ?", new String[]{String.valueOf(playlistModel.getName())});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            Toast.makeText(AppController.getContext(), "Playlist already exist", Toast.LENGTH_SHORT).show();
        } else {
            ContentValues values = new ContentValues();
            values.put("name", playlistModel.getName());

            // insert returns the new row id, or -1 on failure, and that value becomes the song's
            // playlistId below; the int cast keeps the low 32 bits.
            long id = database.insert(tablePlaylist, null, values);

            values = new ContentValues();
            values.put("path", songModel.getPath());
            values.put("name", songModel.getName());
            values.put("artist", songModel.getArtist());
            values.put("album", songModel.getAlbum());
            values.put("duration", songModel.getDuration());
            values.put("size", songModel.getSize());
            values.put("thumbnail", songModel.getThumbnail());
            values.put("playlistId", (int) id);

            database.insert(tableSong, null, values);
            database.close();

            Toast.makeText(AppController.getContext(), "Added to playlist successfully", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    public ArrayList<PlaylistModel> getPlaylist() {
        ArrayList<PlaylistModel> arrayList = new ArrayList<>();

        SQLiteDatabase database = this.getWritableDatabase();

        Cursor cursor = database.rawQuery("SELECT * FROM " + tablePlaylist, null);
        if (cursor.moveToFirst()) {
            do {
                PlaylistModel playlistModel = new PlaylistModel();
                playlistModel.setId(Integer.parseInt(cursor.getString(0)));
                playlistModel.setName(cursor.getString(1));
                // Each playlist's songs come from a separate query, which also prunes songs whose
                // files are missing.
                playlistModel.setListSong(getSongByPlaylistId(Integer.parseInt(cursor.getString(0))));

                arrayList.add(playlistModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Collections.reverse(arrayList);

        return arrayList;
    }

    public ArrayList<SongModel> getSongByPlaylistId(int playlistId) {
        ArrayList<SongModel> arrayList = new ArrayList<>();

        SQLiteDatabase database = this.getWritableDatabase();

        // Songs are read by position 0 to 7; column 8, playlistId, is not copied into the model.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableSong + " WHERE playlistId = " + playlistId, null);
        if (cursor.moveToFirst()) {
            do {
                SongModel songModel = new SongModel();
                songModel.setId(Integer.parseInt(cursor.getString(0)));
                songModel.setPath(cursor.getString(1));
                songModel.setName(cursor.getString(2));
                songModel.setArtist(cursor.getString(3));
                songModel.setAlbum(cursor.getString(4));
                songModel.setDuration(cursor.getString(5));
                songModel.setSize(cursor.getString(6));
                songModel.setThumbnail(cursor.getString(7));

                // Same pruning as getHistory: songs pointing to deleted files are removed from the
                // Song table while being read.
                if (new File(cursor.getString(1)).exists()) {
                    arrayList.add(songModel);
                } else {
                    deleteSongById(Integer.parseInt(cursor.getString(0)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        Collections.reverse(arrayList);

        return arrayList;
    }

    public void deleteSongById(int id) {
        SQLiteDatabase database = this.getWritableDatabase();

        database.execSQL("DELETE FROM " + tableSong + " WHERE id = " + id);
    }

    public void addSong(SongModel songModel, int playlistId) {
        SQLiteDatabase database = this.getWritableDatabase();

        // The duplicate test is path plus playlist, so one file may sit in several playlists but
        // only once in each.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableSong + " WHERE path = ? AND playlistId = " + playlistId, new String[]{String.valueOf(songModel.getPath())});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            Toast.makeText(AppController.getContext(), "Song already added to this playlist", Toast.LENGTH_SHORT).show();
        } else {
            ContentValues values = new ContentValues();
            values.put("path", songModel.getPath());
            values.put("name", songModel.getName());
            values.put("artist", songModel.getArtist());
            values.put("album", songModel.getAlbum());
            values.put("duration", songModel.getDuration());
            values.put("size", songModel.getSize());
            values.put("thumbnail", songModel.getThumbnail());
            values.put("playlistId", playlistId);

            database.insert(tableSong, null, values);
            database.close();

            Toast.makeText(AppController.getContext(), "Added to playlist successfully", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    public void deletePlaylistById(int id) {
        SQLiteDatabase database = this.getWritableDatabase();

        // Song rows are deleted explicitly because the schema has no cascade from Playlist to
        // Song.
        database.execSQL("DELETE FROM " + tablePlaylist + " WHERE id = " + id);
        database.execSQL("DELETE FROM " + tableSong + " WHERE playlistId = " + id);

        Toast.makeText(AppController.getContext(), "Playlist deleted successfully", Toast.LENGTH_SHORT).show();
    }

    public void updatePlaylistNameById(String name, int id) {
        SQLiteDatabase database = this.getWritableDatabase();

        // The name is bound as a parameter and id is an int, so neither is parsed as SQL; unlike
        // addPlaylist, no lookup for an existing playlist with this name happens.
        database.execSQL("UPDATE " + tablePlaylist + " SET name = ? WHERE id = " + id, new Object[]{name});

        Toast.makeText(AppController.getContext(), "Playlist rename successfully", Toast.LENGTH_SHORT).show();
    }
}
