/*
 * Stores favourite photos and albums in a local SQLite database with two tables: photos are keyed
 * by the (pid, aid) pair and albums by aid. The helper creates the schema on first open. When the
 * version goes up, it drops both tables and rebuilds them, discarding saved favourites. The insert
 * and delete methods use a SQLiteDatabase passed in by the caller rather than opening one, so the
 * caller owns that handle's lifecycle.
 */
package com.telriza.actresshotpictures.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telriza.actresshotpictures.models.ListItem;

import com.google.gson.Gson;

public class DBHelper extends SQLiteOpenHelper{
    public static final String DATABASE_NAME = "ActressPhotos";
    public static final String PHOTOS_TABLE_NAME = "photos";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PID = "pid";
    public static final String COLUMN_AID = "aid";
    public static final String COLUMN_JSON = "json";

    public static final String ALBUM_TABLE_NAME = "album";
    public static final String ALBUM_NAME = "name";


    public DBHelper(Context context) {
        // Version 5; raising this number triggers onUpgrade, which wipes all stored rows.
        super(context, DATABASE_NAME, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // json holds the Gson-serialised item; UNIQUE (pid, aid) lets one photo appear under
        // several albums but only once in each.
        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS " +
                        PHOTOS_TABLE_NAME +
                        " (" +
                        COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        COLUMN_PID + " INTEGER not null," +
                        COLUMN_AID + " INTEGER not null," +
                        COLUMN_JSON + " long text not null," +
                        "UNIQUE (" + COLUMN_PID + ", " + COLUMN_AID + ")" +
                        ")"
        );

        sqLiteDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS " +
                        ALBUM_TABLE_NAME +
                        " (" +
                        COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        COLUMN_AID + " INTEGER not null," +
                        ALBUM_NAME + " VARCHAR(100) not null," +
                        "UNIQUE(" + COLUMN_AID + ")" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ALBUM_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + PHOTOS_TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public void addFavorite(SQLiteDatabase db, ListItem item, ListItem album){
        ContentValues values = new ContentValues();
        values.put(COLUMN_AID, album.getAid());
        values.put(COLUMN_PID, item.getPid());

        // Only aid, pid, aspect, title and image are copied into a fresh item, so any other fields
        // of the input never reach the stored JSON.
        ListItem saveItem = new ListItem();
        saveItem.setAid(album.getAid());
        saveItem.setPid(item.getPid());
        saveItem.setAspect(item.getAspect());
        saveItem.setTitle(item.getTitle());
        saveItem.setImage(item.getImage());

        values.put(COLUMN_JSON, new Gson().toJson(saveItem));
        // A clash on (pid, aid) keeps the existing row and returns -1 instead of throwing.
        db.insertWithOnConflict(PHOTOS_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void addFavoriteAlbum(SQLiteDatabase db, ListItem album){
        ContentValues values = new ContentValues();
        values.put(COLUMN_AID, album.getAid());
        values.put(ALBUM_NAME, album.getTitle());

        db.insertWithOnConflict(ALBUM_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Deletes by pid alone, so the photo is removed from every album it was saved under.
     */
    public void removeFavorite(SQLiteDatabase db, ListItem item){
        db.delete(PHOTOS_TABLE_NAME, COLUMN_PID + "=?", new String[]{
                item.getPid()
        });
    }
}
