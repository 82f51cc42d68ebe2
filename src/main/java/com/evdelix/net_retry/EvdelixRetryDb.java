/*
 * Keeps retry requests in a local SQLite table so they outlive the process. add writes one model's
 * fields and stores the generated row id back on the model, getAll rebuilds every stored row into
 * a model, and delete removes one row by that id. Each method opens its own database handle and
 * closes it before returning, so no connection is held between calls.
 */
package com.evdelix.net_retry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdelix.net_retry.http.request.Request;

import java.util.ArrayList;
import java.util.List;

public class EvdelixRetryDb extends SQLiteOpenHelper {

  private final static int DB_VERSION = 1;
  private final static String DB_NAME = "dl_retry";
  //表名
  private final static String TABLE_NAME = "dl_retry";

  public EvdelixRetryDb(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }


  @Override
  public void onCreate(SQLiteDatabase db) {
    // Every column is NOT NULL, so a model must carry a URL, method, data type and encoded body;
    // headers are stored as an empty string when absent rather than as null.
    String sql = "create table if not exists " + TABLE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT,url text NOT NULL,requestMethod text NOT NULL,dataType text NOT NULL,paramsData text NOT NULL,headerData text NOT NULL,delayMillis long NOT NULL,createTime long NOT NULL);";
    db.execSQL(sql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  /**
   * 添加
   */
  void add(EvdelixRetryModel evdelixModel) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("url", evdelixModel.getUrl());
    // Both enums are stored as text and getAll turns them back with valueOf, so the stored text
    // must match a constant name exactly or reading the row throws.
    contentValues.put("dataType", evdelixModel.getDataType().toString());
    contentValues.put("requestMethod", evdelixModel.getRequestMethod().toString());
    contentValues.put("paramsData", evdelixModel.getData());
    // Headers go in as Base64-encoded JSON, which getAll decodes with stringToParams.
    contentValues.put("headerData", evdelixModel.buildHeaderString());
    contentValues.put("delayMillis", evdelixModel.getDelayMillis());
    contentValues.put("createTime", evdelixModel.getCreateTime());
    // insert returns the new row id, or -1 when the row cannot be written, for example if a NOT
    // NULL column gets a null value; the id is what deleteTask later passes to delete.
    long id = db.insert(TABLE_NAME, null, contentValues);
    evdelixModel.setDbId(id);
    db.close();
  }

  /**
   * 获取所有
   */
  List<EvdelixRetryModel> getAll() {
    List<EvdelixRetryModel> resultList = new ArrayList<>();
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
    while (cursor.moveToNext()) {
      String url = cursor.getString(cursor.getColumnIndex("url"));
      String method = cursor.getString(cursor.getColumnIndex("requestMethod"));
      Request.RequestMethod requestMethod = Request.RequestMethod.valueOf(method);
      // Only URL, method and creation time go through the constructor; headers and body are filled
      // in below from their own columns.
      EvdelixRetryModel evdelixRetryModel = new EvdelixRetryModel(url, requestMethod, null, 0, cursor.getLong(cursor.getColumnIndex("createTime")));
      evdelixRetryModel.setDbId(cursor.getLong(cursor.getColumnIndex("id")));
      String headerString = cursor.getString(cursor.getColumnIndex("headerData"));
      // An empty header column decodes to null, so a model saved without headers comes back with a
      // null header map.
      evdelixRetryModel.setHeaderMap(evdelixRetryModel.stringToParams(headerString));
      String dataType = cursor.getString(cursor.getColumnIndex("dataType"));
      String data = cursor.getString(cursor.getColumnIndex("paramsData"));
      // The body is restored as the already-encoded string, so it is not encoded a second time.
      evdelixRetryModel.setData(data, Request.DataType.valueOf(dataType));
      resultList.add(evdelixRetryModel);
    }
    cursor.close();
    database.close();
    return resultList;
  }

  /**
   * 删除
   */
  void delete(long id) {
    SQLiteDatabase db = getWritableDatabase();
    db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
    db.close();
  }
}
