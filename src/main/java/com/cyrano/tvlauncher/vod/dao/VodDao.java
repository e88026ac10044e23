/*
 * Stores saved videos in one SQLite table and reads them back as Album objects, with the kind of
 * list kept in typeId. Every VodDao shares one SQLiteOpenHelper, opened for the application
 * context, so they all work on one database. addAlbums deletes and then inserts. Because of that,
 * a video saved again moves to the top of queryAllAlbumsByType, which orders by the autoincrement
 * id, newest first.
 */
package com.cyrano.tvlauncher.vod.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrano.tvlauncher.vod.db.Album;

import java.util.ArrayList;
import java.util.List;

/** Favourites and history in SQLite; one row per video and type, the latest first. */
public class VodDao {
    private static final String TABLE = "album";
    /** The one open database of the application, shared by every VodDao. */
    private static SQLiteOpenHelper shared;
    /**
     * The context the shared helper was opened for. It is compared by identity to decide whether
     * the helper can be reused.
     */
    private static Context sharedFor;
    private final SQLiteOpenHelper helper;

    public VodDao(Context context) {
        // The application context is used so the helper holds no activity and every caller passes
        // the same object.
        helper = sharedHelper(context.getApplicationContext());
    }

    private static synchronized SQLiteOpenHelper sharedHelper(Context app) {
        // A matching application context reuses the helper. A different one closes the old helper
        // before a new one is opened.
        if (shared != null && sharedFor == app) return shared;
        if (shared != null) shared.close();
        sharedFor = app;
        // Version 1 with an empty onUpgrade, so the table is created only when the file is first
        // made.
        return shared = new SQLiteOpenHelper(app, "vod.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " albumId TEXT, albumSourceType TEXT, albumPic TEXT, albumType TEXT, albumTitle TEXT,"
                        + " albumState TEXT, nextLink TEXT, time TEXT, playIndex INTEGER, typeId INTEGER,"
                        + " collectionTime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Saves the album, replacing an earlier row of the same video and type. */
    public synchronized void addAlbums(Album album) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // albumId is stored as TEXT and matched as a string. For example, albumId "42" with typeId
        // 2 removes that video's old history row before the new one is inserted.
        db.delete(TABLE, "albumId = ? AND typeId = ?",
                new String[]{String.valueOf(album.getAlbumId()), String.valueOf(album.getTypeId())});
        ContentValues values = new ContentValues();
        values.put("albumId", album.getAlbumId());
        values.put("albumSourceType", album.getAlbumSourceType());
        values.put("albumPic", album.getAlbumPic());
        values.put("albumType", album.getAlbumType());
        values.put("albumTitle", album.getAlbumTitle());
        values.put("albumState", album.getAlbumState());
        values.put("nextLink", album.getNextLink());
        values.put("time", album.getTime());
        values.put("playIndex", album.getPlayIndex());
        values.put("typeId", album.getTypeId());
        values.put("collectionTime", album.getCollectionTime());
        // The new row gets a higher _id than any earlier row, which is what puts it first in the
        // query.
        db.insert(TABLE, null, values);
    }

    public synchronized void deleteAllByWhere(int typeId) {
        helper.getWritableDatabase().delete(TABLE, "typeId = ?", new String[]{String.valueOf(typeId)});
    }

    public synchronized List<Album> queryAllAlbumsByType(int typeId) {
        List<Album> albums = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, "typeId = ?",
                new String[]{String.valueOf(typeId)}, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                Album album = new Album();
                album.setAlbumId(c.getString(c.getColumnIndexOrThrow("albumId")));
                album.setAlbumSourceType(c.getString(c.getColumnIndexOrThrow("albumSourceType")));
                album.setAlbumPic(c.getString(c.getColumnIndexOrThrow("albumPic")));
                album.setAlbumType(c.getString(c.getColumnIndexOrThrow("albumType")));
                album.setAlbumTitle(c.getString(c.getColumnIndexOrThrow("albumTitle")));
                album.setAlbumState(c.getString(c.getColumnIndexOrThrow("albumState")));
                album.setNextLink(c.getString(c.getColumnIndexOrThrow("nextLink")));
                album.setTime(c.getString(c.getColumnIndexOrThrow("time")));
                album.setPlayIndex(c.getInt(c.getColumnIndexOrThrow("playIndex")));
                album.setTypeId(c.getInt(c.getColumnIndexOrThrow("typeId")));
                album.setCollectionTime(c.getInt(c.getColumnIndexOrThrow("collectionTime")));
                albums.add(album);
            }
        }
        return albums;
    }
}
