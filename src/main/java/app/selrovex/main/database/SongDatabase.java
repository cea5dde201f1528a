/*
 * Stores per-song data in a local SQLite database named db_canciones, in four tables that each
 * link a row to a song through NUMERO_CANCION_FICHERO. CANCIONES holds settings that getSemitonos
 * and getRitmo read back, with 0 when no row exists. FAVORITAS and EVENTUALES are two song lists
 * with the same shape. addFavorite and addEventual add a song only if it is absent, and
 * getFavoritas and getEventuales return the lists as Bundles. Each method opens the database, runs
 * its query, and closes the cursor and database before returning, so no connection stays open
 * between calls.
 */
package app.selrovex.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;

public class SongDatabase extends SQLiteOpenHelper {

    public SongDatabase(Context context) {
        // Passes no cursor factory and version 1. SQLiteOpenHelper compares this version with the
        // stored one to choose between onCreate and onUpgrade.
        super(context, "db_canciones", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. Of the CANCIONES columns, only
        // RITMO, SEMITONOS and NUMERO_CANCION_FICHERO are read by the methods below.
        db.execSQL("CREATE TABLE CANCIONES (ID_TABLA_CANCIONES INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, NUMERO_CANCION_FICHERO INTEGER, RITMO INTEGER, SEMITONOS INTEGER, LETRA_SIZE INTEGER, ACORDES_SIZE INTEGER)");
        // ANOTACIONES holds text with an X/Y position and a style per song. No method in this
        // class reads or writes it.
        db.execSQL("CREATE TABLE ANOTACIONES (ID_ANOTACION INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, NUMERO_CANCION_FICHERO INTEGER, TEXTO_ANOTACION TEXT, POSICION_X INTEGER, POSICION_Y INTEGER, ESTILO INTEGER)");
        // FAVORITAS and EVENTUALES have no unique constraint on the song number. Duplicates are
        // kept out only by the check in addFavorite and addEventual.
        db.execSQL("CREATE TABLE FAVORITAS (ID_FAVORITA INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, NUMERO_CANCION_FICHERO INTEGER, TITULO TEXT)");
        db.execSQL("CREATE TABLE EVENTUALES (ID_EVENTUAL INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, NUMERO_CANCION_FICHERO INTEGER, TITULO TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true when at least one CANCIONES row exists for the song number, which separates an
     * absent row from a stored 0 in the getters below.
     */
    public final boolean hasSong(int songIndex) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM CANCIONES WHERE NUMERO_CANCION_FICHERO=" + songIndex;
        Cursor res = db.rawQuery(query, null);
        if (res.moveToFirst()) {
            res.close();
            db.close();
            return true;
        }
        else {
            res.close();
            db.close();
            return false;
        }
    }

    /**
     * Reads SEMITONOS from the first matching row, or 0 when the song has no row. A stored 0 and a
     * missing row therefore look the same.
     */
    public int getSemitonos(int songIndex) {
        int res;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM CANCIONES WHERE NUMERO_CANCION_FICHERO=" + songIndex;
        Cursor cursorCanciones = db.rawQuery(query, null);
        if (cursorCanciones.moveToFirst()) {
            res = cursorCanciones.getInt(cursorCanciones.getColumnIndex("SEMITONOS"));
        }
        else {
            res = 0;
        }
        cursorCanciones.close();
        db.close();
        return res;
    }

    /**
     * Same lookup as getSemitonos but for the RITMO column, with the same 0 default.
     */
    public int getRitmo(int songIndex) {
        int res;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM CANCIONES WHERE NUMERO_CANCION_FICHERO=" + songIndex;
        Cursor cursorCanciones = db.rawQuery(query, null);
        if (cursorCanciones.moveToFirst()) {
            res = cursorCanciones.getInt(cursorCanciones.getColumnIndex("RITMO"));
        }
        else {
            res = 0;
        }
        cursorCanciones.close();
        db.close();
        return res;
    }

    /**
     * Checks FAVORITAS for the song number first and inserts only when no row exists. Adding song
     * 12 twice leaves one row, and the title is not compared.
     */
    public void addFavorite(int songIndex, String songTitle) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM FAVORITAS WHERE NUMERO_CANCION_FICHERO=" + songIndex;
        Cursor res = db.rawQuery(query, null);
        boolean alreadySaved = false;
        if (res.moveToFirst()) {
            alreadySaved = true;
        }
        res.close();
        // The read connection is closed before a writable one is opened for the insert.
        db.close();
        if (!alreadySaved) {
            SQLiteDatabase dbWrite = this.getWritableDatabase();
            ContentValues queryValues = new ContentValues();
            queryValues.put("NUMERO_CANCION_FICHERO", songIndex);
            queryValues.put("TITULO", songTitle);
            dbWrite.insert("FAVORITAS", null, queryValues);
            dbWrite.close();
        }
    }

    /**
     * Same check-then-insert as addFavorite, applied to the EVENTUALES table.
     */
    public void addEventual(int songIndex, String songTitle) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM EVENTUALES WHERE NUMERO_CANCION_FICHERO=" + songIndex;
        Cursor res = db.rawQuery(query, null);
        boolean alreadySaved = false;
        if (res.moveToFirst()) {
            alreadySaved = true;
        }
        res.close();
        db.close();
        if (!alreadySaved) {
            SQLiteDatabase dbWrite = this.getWritableDatabase();
            ContentValues queryValues = new ContentValues();
            queryValues.put("NUMERO_CANCION_FICHERO", songIndex);
            queryValues.put("TITULO", songTitle);
            dbWrite.insert("EVENTUALES", null, queryValues);
            dbWrite.close();
        }
    }

    /**
     * Builds one Bundle per FAVORITAS row, keyed by the column names. With no ORDER BY the row
     * order is left to SQLite, and an empty table gives an empty list rather than null.
     */
    public ArrayList<Bundle> getFavoritas() {
        ArrayList<Bundle> res = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM FAVORITAS";
        Cursor cursorFavoritas = db.rawQuery(query, null);
        if (cursorFavoritas.moveToFirst()) {
            do {
                Bundle bundle = new Bundle();
                bundle.putInt("ID_FAVORITA", cursorFavoritas.getInt(cursorFavoritas.getColumnIndex("ID_FAVORITA")));
                bundle.putInt("NUMERO_CANCION_FICHERO", cursorFavoritas.getInt(cursorFavoritas.getColumnIndex("NUMERO_CANCION_FICHERO")));
                bundle.putString("TITULO", cursorFavoritas.getString(cursorFavoritas.getColumnIndex("TITULO")));
                res.add(bundle);
            } while (cursorFavoritas.moveToNext());
        }
        cursorFavoritas.close();
        db.close();
        return res;
    }

    /**
     * Same as getFavoritas for EVENTUALES, with ID_EVENTUAL as the id key.
     */
    public ArrayList<Bundle> getEventuales() {
        ArrayList<Bundle> res = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM EVENTUALES";
        Cursor cursorEventuales = db.rawQuery(query, null);
        if (cursorEventuales.moveToFirst()) {
            do {
                Bundle bundle = new Bundle();
                bundle.putInt("ID_EVENTUAL", cursorEventuales.getInt(cursorEventuales.getColumnIndex("ID_EVENTUAL")));
                bundle.putInt("NUMERO_CANCION_FICHERO", cursorEventuales.getInt(cursorEventuales.getColumnIndex("NUMERO_CANCION_FICHERO")));
                bundle.putString("TITULO", cursorEventuales.getString(cursorEventuales.getColumnIndex("TITULO")));
                res.add(bundle);
            } while (cursorEventuales.moveToNext());
        }
        cursorEventuales.close();
        db.close();
        return res;
    }

}
