/*
 * Stores favourite videos, recently watched videos and favourite audio in one SQLite database,
 * with one table for each. The companion object builds every CREATE and DROP statement once, when
 * the class loads, and the SQLiteOpenHelper callbacks run them. Each insert, read or delete method
 * opens its own database handle, does one operation and closes the handle before returning. Read
 * methods turn each row into a map keyed by the same column constants used in the schema, so
 * callers look fields up by those constants rather than by position.
 */
package com.selvovio.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.selvovio.util.Constants.Data_Key.Companion.KEY_ARTIST_NAME
import com.selvovio.util.Constants.Data_Key.Companion.KEY_AUDIO_FILE
import com.selvovio.util.Constants.Data_Key.Companion.KEY_AUDIO_ID
import com.selvovio.util.Constants.Data_Key.Companion.KEY_AUDIO_IMAGE
import com.selvovio.util.Constants.Data_Key.Companion.KEY_AUDIO_TITLE
import com.selvovio.util.Constants.Data_Key.Companion.KEY_DURATION
import com.selvovio.util.Constants.Data_Key.Companion.KEY_TITLE
import com.selvovio.util.Constants.Data_Key.Companion.KEY_URL_THUMBNAILS
import com.selvovio.util.Constants.Data_Key.Companion.KEY_VIDEO_ID
import com.selvovio.util.Constants.FavouriteVideo.Companion.TABLE_FAV
import com.selvovio.util.Constants.FavouriteVideo.Companion.TABLE_FAV_AUDIO
import com.selvovio.util.Constants.FavouriteVideo.Companion.TABLE_RECENT

/**
 * Hands the fixed name and version from the companion to SQLiteOpenHelper, which then decides
 * whether onCreate or onUpgrade runs on first access.
 */
class VideoDBHelper(context: Context?) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * Assigned only in the companion init; callers can read it but cannot change it.
         */
        lateinit var DATABASE_NAME: String
            private set
        /**
         * SQLiteOpenHelper calls onUpgrade when the stored version is lower than this value, so
         * raising it wipes all three tables on devices that already have the file.
         */
        var DATABASE_VERSION: Int = 1
            private set

        /**
         * Filled in once by the init block below and only read by onCreate and onUpgrade.
         */
        private lateinit var SQL_CREATE_FAVOURITE_TABLE: String
        private lateinit var SQL_CREATE_FAVOURITE_TABLE_AUDIO: String
        private lateinit var SQL_CREATE_RECENT_TABLE: String
        private lateinit var SQL_DELETE_AUDIO_FAV: String
        private lateinit var SQL_DELETE_FAVOURITE: String
        private lateinit var SQL_DELETE_RECENT: String

        /**
         * The tables take their names from TABLE_FAV, TABLE_RECENT, TABLE_FAV_AUDIO and the KEY_*
         * constants.
         */
        init {
            DATABASE_NAME = "fav_video.db"
            DATABASE_VERSION = 1

            // KEY_VIDEO_ID is the primary key, so the table can hold at most one row per video id.
            SQL_CREATE_FAVOURITE_TABLE = ("CREATE TABLE IF NOT EXISTS " + TABLE_FAV + " (" + KEY_VIDEO_ID + " TEXT PRIMARY KEY," +
                    KEY_TITLE + " TEXT," +
                    KEY_DURATION + " TEXT," +
                    KEY_URL_THUMBNAILS + " TEXT )")

            // Uses the same columns and key as the favourites table, so one video id can appear in
            // both tables at once.
            SQL_CREATE_RECENT_TABLE = ("CREATE TABLE IF NOT EXISTS " + TABLE_RECENT + " (" + KEY_VIDEO_ID + " TEXT PRIMARY KEY," +
                    KEY_TITLE + " TEXT," +
                    KEY_DURATION + " TEXT," +
                    KEY_URL_THUMBNAILS + " TEXT )")

            SQL_DELETE_FAVOURITE = ("DROP TABLE IF EXISTS " + TABLE_FAV)
            SQL_DELETE_RECENT = ("DROP TABLE IF EXISTS " + TABLE_RECENT)
            SQL_DELETE_AUDIO_FAV = ("DROP TABLE IF EXISTS " + TABLE_FAV_AUDIO)
            // Keyed by KEY_AUDIO_ID, which allows at most one favourite row per audio id.
            SQL_CREATE_FAVOURITE_TABLE_AUDIO = ("CREATE TABLE IF NOT EXISTS " + TABLE_FAV_AUDIO + " (" + KEY_AUDIO_ID + " TEXT PRIMARY KEY," +
                    KEY_AUDIO_TITLE + " TEXT," +
                    KEY_ARTIST_NAME + " TEXT," +
                    KEY_AUDIO_IMAGE + " TEXT," +
                    KEY_AUDIO_FILE + " TEXT )")
        }
    }

    /**
     * SQLiteOpenHelper runs this only when the database file has no schema yet; IF NOT EXISTS also
     * lets onUpgrade call it after dropping the tables.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_FAVOURITE_TABLE)
        db.execSQL(SQL_CREATE_RECENT_TABLE)
        db.execSQL(SQL_CREATE_FAVOURITE_TABLE_AUDIO)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Ignores oldVersion and newVersion: every upgrade drops all three tables and loses their
        // rows before rebuilding empty ones.
        db.execSQL(SQL_DELETE_FAVOURITE)
        db.execSQL(SQL_DELETE_RECENT)
        db.execSQL(SQL_DELETE_AUDIO_FAV)
        onCreate(db)
    }

    /**
     * Returns the new row id narrowed to Int, or -1 when SQLiteDatabase.insert fails, for example
     * when video_id is already in the table.
     */
    fun insertFav(name: String?, duration: String?, video_id: String?, thumbnailUrl: String?): Int {

        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_VIDEO_ID, video_id)
        values.put(KEY_TITLE, name)
        values.put(KEY_DURATION, duration)
        values.put(KEY_URL_THUMBNAILS, thumbnailUrl)
        val value = db.insert(TABLE_FAV, null, values)
        db.close()

        return value.toInt()
    }

    /**
     * A video whose id is already in the recent table is not added again; the call returns -1 and
     * the existing row stays where it was.
     */
    fun insertRecent(name: String?, duration: String?, video_id: String?, thumbnailUrl: String?): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_VIDEO_ID, video_id)
        values.put(KEY_TITLE, name)
        values.put(KEY_DURATION, duration)
        values.put(KEY_URL_THUMBNAILS, thumbnailUrl)
        val value = db.insert(TABLE_RECENT, null, values)
        db.close()
        return value.toInt()
    }

    /**
     * Stores five audio fields; a repeated audio_id makes insert fail and the method return -1.
     */
    fun insertFavAudio(audio_id: String?, title: String?, artistname: String?, image: String?, audiofile: String?): Int {

        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_AUDIO_ID, audio_id)
        values.put(KEY_AUDIO_TITLE, title)
        values.put(KEY_ARTIST_NAME, artistname)
        values.put(KEY_AUDIO_IMAGE, image)
        values.put(KEY_AUDIO_FILE, audiofile)
        val value = db.insert(TABLE_FAV_AUDIO, null, values)
        db.close()

        return value.toInt()
    }

    /**
     * Returns an empty list for an empty table and null only when the query gives no cursor. The
     * rows come back in whatever order SQLite returns, because no orderBy is passed.
     */
    fun getAllFavouriteAudio(): ArrayList<HashMap<String, String>>? {
        val db = this.readableDatabase
        var audioList: ArrayList<HashMap<String, String>>
        val projection = arrayOf(KEY_AUDIO_ID, KEY_AUDIO_TITLE, KEY_ARTIST_NAME, KEY_AUDIO_IMAGE, KEY_AUDIO_FILE)
        val cursor = db.query(TABLE_FAV_AUDIO, projection, null, null, null, null, null)

        if (cursor != null) {
            // The cursor starts before the first row, so it is moved first; the count check keeps
            // the do-while from reading an empty cursor.
            cursor.moveToFirst()
            var audio: HashMap<String, String>
            audioList = ArrayList()
            if (cursor.count > 0) {
                do {
                    // Each column is looked up by name, so the order of names in projection does
                    // not affect which value lands under which key.
                    val audio_id = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_ID))
                    val audio_title = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_TITLE))
                    val artist = cursor.getString(cursor.getColumnIndex(KEY_ARTIST_NAME))
                    val image = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_IMAGE))
                    val audio_file = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_FILE))
                    audio = HashMap()
                    audio[KEY_AUDIO_ID] = audio_id
                    audio[KEY_AUDIO_TITLE] = audio_title
                    audio[KEY_ARTIST_NAME] = artist
                    audio[KEY_AUDIO_IMAGE] = image
                    audio[KEY_AUDIO_FILE] = audio_file
                    audioList.add(audio)
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
        } else
            return null
        return audioList
    }

    /**
     * Uses the same row-to-map conversion as getAllFavouriteAudio, with the four video columns; an
     * empty table gives an empty list.
     */
    fun getAllFavourite(): ArrayList<HashMap<String, String>>? {
        val db = this.readableDatabase
        var videoList: ArrayList<HashMap<String, String>>
        val projection = arrayOf(KEY_VIDEO_ID, KEY_TITLE, KEY_DURATION, KEY_URL_THUMBNAILS)
        val cursor = db.query(TABLE_FAV, projection, null, null, null, null, null)

        if (cursor != null) {
            cursor.moveToFirst()
            var video: HashMap<String, String>
            videoList = ArrayList()
            if (cursor.count > 0) {
                do {
                    val video_title = cursor.getString(cursor.getColumnIndex(KEY_TITLE))
                    val video_id = cursor.getString(cursor.getColumnIndex(KEY_VIDEO_ID))
                    val duration = cursor.getString(cursor.getColumnIndex(KEY_DURATION))
                    val thumbnail = cursor.getString(cursor.getColumnIndex(KEY_URL_THUMBNAILS))
                    video = HashMap()
                    video[KEY_TITLE] = video_title
                    video[KEY_VIDEO_ID] = video_id
                    video[KEY_DURATION] = duration
                    video[KEY_URL_THUMBNAILS] = thumbnail
                    videoList.add(video)
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
        } else
            return null
        return videoList
    }

    /**
     * Reads the recent table exactly as getAllFavourite reads favourites; with no orderBy, the
     * list follows SQLite's own row order, not necessarily the order of insertion.
     */
    fun getAllRecent(): ArrayList<HashMap<String, String>>? {
        val db = this.readableDatabase
        var videoList: ArrayList<HashMap<String, String>>
        val projection = arrayOf(KEY_VIDEO_ID, KEY_TITLE, KEY_DURATION, KEY_URL_THUMBNAILS)
        val cursor = db.query(TABLE_RECENT, projection, null, null, null, null, null)

        if (cursor != null) {
            cursor.moveToFirst()
            var video: HashMap<String, String>
            videoList = ArrayList()
            if (cursor.count > 0) {
                do {
                    val video_title = cursor.getString(cursor.getColumnIndex(KEY_TITLE))
                    val video_id = cursor.getString(cursor.getColumnIndex(KEY_VIDEO_ID))
                    val duration = cursor.getString(cursor.getColumnIndex(KEY_DURATION))
                    val thumbnail = cursor.getString(cursor.getColumnIndex(KEY_URL_THUMBNAILS))
                    video = HashMap()
                    video[KEY_TITLE] = video_title
                    video[KEY_VIDEO_ID] = video_id
                    video[KEY_DURATION] = duration
                    video[KEY_URL_THUMBNAILS] = thumbnail
                    videoList.add(video)
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
        } else
            return null
        return videoList
    }

    /**
     * Returns the number of rows removed; since audio id is the primary key, this is 0 or 1.
     */
    fun deleteFavAudio(audio_id: String): Int {
        val db = this.writableDatabase
        val value = db.delete(TABLE_FAV_AUDIO, "$KEY_AUDIO_ID=?", arrayOf(audio_id))
        db.close()
        return value
    }

    /**
     * Returns true when a favourite audio row with this id exists; LIMIT 1 stops the query after
     * the first match.
     */
    fun checkIsExitAudio(audio_id: String): Boolean {
        val db = this.writableDatabase
        val columns = arrayOf(KEY_AUDIO_ID)
        val selection = "$KEY_AUDIO_ID =?"
        val selectionArgs = arrayOf(audio_id)
        val limit = "1"
        val cursor = db.query(TABLE_FAV_AUDIO, columns, selection, selectionArgs, null, null, null, limit)
        val exists = cursor.count > 0
        cursor.close()
        db.close()
        return exists
    }

    /**
     * Returns 0 when the video id is not a favourite and 1 when its row was removed.
     */
    fun deleteFav(video_id: String): Int {
        val db = this.writableDatabase
        val value = db.delete(TABLE_FAV, "$KEY_VIDEO_ID=?", arrayOf(video_id))
        db.close()
        return value
    }

    // Removes the first row of the recent table; returns -1 when it is empty.
    fun deleteRecent(): Int {
        val db = this.writableDatabase
        val value: Int
        // The query passes no orderBy, so the row treated as first is whichever row SQLite returns
        // first.
        val cursor = db.query(TABLE_RECENT, null, null, null, null, null, null)
        value = if (cursor.moveToFirst()) {
            val videoId = cursor.getString(cursor.getColumnIndex(KEY_VIDEO_ID))
            Log.v("delete", videoId)
            // Deletes by the id read from that row, and the number of rows deleted (1 for an
            // existing key) becomes the return value.
            db.delete(TABLE_RECENT, "$KEY_VIDEO_ID=?", arrayOf(videoId))
        } else
            -1
        cursor.close()
        db.close()
        return value
    }
}
