/*
 * Creates and opens the app's SQLite database with four tables (uploads, likes, followings and
 * downloads), named by the constants in Table. getDB opens one writable connection on first use
 * and keeps it in a static field, so every instance of this helper and its subclasses shares it.
 * closeDB closes that connection, and the next getDB call reopens it. onCreate builds all four
 * tables on a fresh install, while onUpgrade adds the three tables that a version 1 database
 * lacked.
 */
package com.brinoto.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBHelper extends SQLiteOpenHelper {

    private static SQLiteDatabase mDB = null;
    /**
     * Raising this value makes the framework call onUpgrade with the stored version. onUpgrade
     * only acts when the old version is 1, so a bump to 3 needs a new branch there.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "PixaMotiondb";
    public BaseDBHelper(Context context)
    {
        super(context,DB_NAME,null,DB_VERSION);
    }


    public void closeDB()
    {
        if(mDB != null && mDB.isOpen())
            mDB.close();
    }

    /**
     * Synchronized on this instance, so concurrent callers of the same helper do not open the
     * connection twice. A connection closed by closeDB is replaced by a fresh getWritableDatabase
     * result.
     */
    public synchronized SQLiteDatabase getDB()
    {
        if(mDB == null || !mDB.isOpen())
            mDB = getWritableDatabase();
        return mDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createUploadTable(db);
        createLikeTable(db);
        createFollowingTable(db);
        createDownloadTable(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The uploads table already exists at version 1, so only the other three tables are
        // created here. CREATE TABLE IF NOT EXISTS makes a repeated run harmless.
        if(oldVersion == 1)
        {
            createFollowingTable(db);
            createLikeTable(db);
            createDownloadTable(db);
        }
    }

    /**
     * Rows are keyed by the pair of id and post type. With ON CONFLICT REPLACE, inserting a pair
     * that already exists overwrites the old row instead of failing. The timestamp default applies
     * only when an insert leaves that column out.
     */
    private void createUploadTable(SQLiteDatabase db) {
            String deletableTableQuery = "CREATE TABLE IF NOT EXISTS " + Table.Upload.TABLE_NAME + " (" +
                    Table.Upload.COL_ID + " INTEGER , " +
                    Table.Upload.COL_POST_ID + " TEXT , " +
                    Table.Upload.COL_COMP_ID + " TEXT , " +
                    Table.Upload.COL_MODULE + " TEXT , " +
                    Table.Upload.COL_METADATA + " TEXT , " +
                    Table.Upload.COL_IMAGE_PATH + " TEXT , " +
                    Table.Upload.COL_MASK_IMAGE_PATH + " TEXT , " +
                    Table.Upload.COL_TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP , " +
                    Table.Upload.COL_SYS_REF_KEY + " TEXT, " +
                    Table.Upload.COL_POST_TYPE + " INTEGER DEFAULT 0, " +
                    "PRIMARY KEY(" + "'" + Table.Upload.COL_ID +
                    "','" + Table.Upload.COL_POST_TYPE +
                    "') ON CONFLICT REPLACE)";
            db.execSQL(deletableTableQuery);
    }

    private void createLikeTable(SQLiteDatabase db) {
        // Both the post id and the row id replace an existing row on conflict, so at most one like
        // row is kept per post id.
        String deletableTableQuery = "CREATE TABLE IF NOT EXISTS " + Table.Like.TABLE_NAME + " (" +
                Table.Like.COL_ID + " INTEGER , " +
                Table.Like.COL_POST_ID + " TEXT UNIQUE ON CONFLICT REPLACE, " +
                Table.Like.COL_TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP , " +
                Table.Like.COL_LIKE_STATUS + " INTEGER DEFAULT 0, " +
                Table.Like.COL_SYNC_STATUS + " INTEGER DEFAULT 0, " +
                "PRIMARY KEY('" + Table.Like.COL_ID + "') ON CONFLICT REPLACE)";
        db.execSQL(deletableTableQuery);
    }

    private void createFollowingTable(SQLiteDatabase db) {
        String deletableTableQuery = "CREATE TABLE IF NOT EXISTS " + Table.Following.TABLE_NAME + " (" +
                Table.Following.COL_ID + " INTEGER , " +
                Table.Following.COL_USER_ID + " TEXT UNIQUE ON CONFLICT REPLACE, " +
                Table.Following.COL_TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP , " +
                Table.Following.COL_FOLLOW_STATUS + " INTEGER DEFAULT 0, " +
                Table.Following.COL_SYNC_STATUS + " INTEGER DEFAULT 0, " +
                "PRIMARY KEY('" + Table.Following.COL_ID + "') ON CONFLICT REPLACE)";
        db.execSQL(deletableTableQuery);
    }

    private void createDownloadTable(SQLiteDatabase db) {
        // The sticker id is unique with replace, so a second row for the same sticker overwrites
        // the first rather than being rejected.
        String deletableTableQuery = "CREATE TABLE IF NOT EXISTS " + Table.Download.TABLE_NAME + " (" +
                Table.Download.COL_ID + " INTEGER , " +
                Table.Download.COL_STICKER_ID + " INTEGER UNIQUE ON CONFLICT REPLACE, " +
                Table.Download.COL_DATA + " TEXT , " +
                Table.Download.COL_TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP , " +
                Table.Download.COL_DOWNLOAD_STATUS + " INTEGER DEFAULT 0, " +
                "PRIMARY KEY('" + Table.Download.COL_ID + "') ON CONFLICT REPLACE)";
        db.execSQL(deletableTableQuery);
    }
}
