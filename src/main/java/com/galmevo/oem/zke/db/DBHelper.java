/*
 * Manages a SQLite database of rows keyed by a date string. onCreate builds each named table with
 * an autoincrement _id, a date column and one column per entry in the column list. onUpgrade drops
 * and rebuilds the tables, discarding stored rows. insert keeps at most one row per date by
 * deleting any match first. select and delete match on the date string.
 */
package com.galmevo.oem.zke.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private String[] TABLE_NAME = new String[]{"his_data_table"};
    private String FIELD_id = "_id";
    private List<String> COLUMN_DATA = new ArrayList<String>();

    public DBHelper(Context context, String dbname, String[] tablename, List<String> column) {
        // Schema version is fixed at 1 here, so onUpgrade is reached only through the other
        // constructor with a higher version.
        super(context, dbname, null, 1);
        TABLE_NAME = tablename;
        COLUMN_DATA = column;
    }

    public DBHelper(Context context, String dbname, String[] tablename, List<String> column, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbname, factory, version);
        TABLE_NAME = tablename;
        COLUMN_DATA = column;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i=0; i<TABLE_NAME.length; i++) {
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE " + TABLE_NAME[i] + " (" + FIELD_id + " INTEGER primary key autoincrement");
            sql.append(",date date");
            for (int j=0; j<COLUMN_DATA.size(); j++) {
                // Each entry is written as both the column name and its declared type, so "temp"
                // appends ",temp temp".
                sql.append("," + COLUMN_DATA.get(j) + " " + COLUMN_DATA.get(j));
            }
            sql.append(")");
            Log.d("DEBUG", sql.toString());
            db.execSQL(sql.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i=0; i<TABLE_NAME.length; i++) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME[i]);
        }
        onCreate(db);
    }

    public Cursor select(String tablename, String date) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return db.rawQuery("select * from " + tablename + " where date=?", new String[]{date});
    }

    public void insert(String tablename, String date, List<Integer> dataList) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tablename + " where date=?", new String[]{date});
        // An existing row for the same date is deleted so the new values replace it.
        if (cursor.moveToFirst()) {
            delete(tablename, date);
        }
        cursor.close();

        ContentValues cv1 = new ContentValues();
        cv1.put("date", date);
        for (int i=0; i<dataList.size(); i++) {
            // The i-th value goes to the i-th column; a list longer than the columns throws
            // IndexOutOfBoundsException, and a shorter one leaves the remaining columns null.
            cv1.put(COLUMN_DATA.get(i), dataList.get(i));
        }
        db.insert(tablename, null, cv1);

        db.close();
    }

    public void delete(String tablename, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "date = ?";
        String[] whereValue ={date};
        db.delete(tablename, where, whereValue);
    }
}
