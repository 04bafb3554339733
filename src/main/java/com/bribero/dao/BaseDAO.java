/*
 * Provides one shared FinalDb handle for the bribero database and adds any missing columns to the
 * font, collect and private_message tables during an upgrade. The handle is created on the first
 * request and reused after that. The upgrade code uses two checks: one counts sqlite_master rows
 * to see whether a table exists, and the other runs an empty select to read a table's column
 * names. A third helper calls FinalDb's own table check by reflection. It reads the shared static
 * handle, so getDb has to run before it.
 */
package com.bribero.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;

import net.tsz.afinal.FinalDb;

public class BaseDAO {
	/**
	 * Set once by getDb and returned to every caller after that; the reflective checkTableExist
	 * reads it as well.
	 */
	private static FinalDb finalDb = null;
	private static final int VERSION = 16; // 数据库版本
	private static final String DBNAME = "bribero"; // 数据库名
	
	public static FinalDb getDb(Context context) {
		if (finalDb == null) {
			finalDb = FinalDb.create(context, DBNAME, true, VERSION, new FinalDb.DbUpdateListener() {
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					// Each step below checks before it alters, so running this again on a database
					// that already has these columns changes nothing. With VERSION at 16, any
					// upgrade to the current version takes this branch.
					if(newVersion > 5){
						// font表升级字段
						boolean tableExist = checkTableExist(db, "font");
						if(tableExist){
							boolean columnExist = checkColumnExist(db, "font", "num");
							if(!columnExist){
								// Each column is added with no default, so existing rows read it
								// as NULL.
								db.execSQL("ALTER TABLE 'font' ADD 'num' number;");
							}
							columnExist = checkColumnExist(db, "font", "cid");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'cid' text;");
							}
							columnExist = checkColumnExist(db, "font", "ext1");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'ext1' text;");
							}
							columnExist = checkColumnExist(db, "font", "ext2");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'ext2' text;");
							}
							columnExist = checkColumnExist(db, "font", "ext3");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'ext3' text;");
							}
							columnExist = checkColumnExist(db, "font", "ext4");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'ext4' text;");
							}
							columnExist = checkColumnExist(db, "font", "ext5");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'ext5' text;");
							}
							columnExist = checkColumnExist(db, "font", "goods");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'goods' number;");
							}
							columnExist = checkColumnExist(db, "font", "isSave");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'isSave' number;");
							}
							columnExist = checkColumnExist(db, "font", "isBuyImport");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'isBuyImport' number;");
							}
							columnExist = checkColumnExist(db, "font", "compareId");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'compareId' number;");
							}
							columnExist = checkColumnExist(db, "font", "payType");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'payType' number;");
							}
							columnExist = checkColumnExist(db, "font", "replyNum");
							if(!columnExist){
								db.execSQL("ALTER TABLE 'font' ADD 'replyNum' number;");
							}
						}
						// collect表升级字段
						tableExist = checkTableExist(db, "collect");
						if(tableExist){
							tableExist = checkTableExist(db, "collect");
							if(tableExist){
								boolean columnExist = checkColumnExist(db, "collect", "fontId");
								if(!columnExist){
									db.execSQL("ALTER TABLE 'collect' ADD 'fontId' text;");
								}
							}
						}
						// private_message表升级字段
						tableExist = checkTableExist(db, "private_message");
						if(tableExist){
							tableExist = checkTableExist(db, "private_message");
							if(tableExist){
								boolean columnExist = checkColumnExist(db, "private_message", "vip");
								if(!columnExist){
									db.execSQL("ALTER TABLE 'private_message' ADD 'vip' text;");
								}
							}
						}
						
					}
				}
			});
		}
		return finalDb;
	}
	
	/**
	 * 判断某张表是否存在
	 * @param tabName 表名
	 */
	public static boolean checkTableExist(SQLiteDatabase db, String tabName) { 
		boolean result = false;
		Cursor cursor = null;
		try {
			// Counts sqlite_master rows of type table with this exact name; the bound parameter
			// holds the trimmed name, so leading or trailing spaces in tabName do not matter.
			String sql = "select count(*) as c from 'sqlite_master' where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[]{tabName.trim()});
			// count(*) always yields one row, so the result is true only when that count is above
			// zero. Any exception, including one from a null tabName, leaves the result false.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		}finally{
			// Closing in finally releases the cursor even when the query throws.
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 检查表中是否存在某字段
	 * @param fieldName 字段名
	 */
	public static boolean checkColumnExist(SQLiteDatabase db, String tableName, String fieldName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// 只取列信息，不取数据
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			
			result = cursor != null && cursor.getColumnIndex(fieldName) != -1;
		} catch (Exception e) {
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 通过反射调用FinalDb的checkTableExist
	 */
	public static void checkTableExist(Class<?> clazz){
		try {
		
			// Looks up the checkTableExist(Class) method declared on FinalDb's runtime class;
			// setAccessible allows the call even if that method is not public.
			Method method = 	finalDb.getClass().getDeclaredMethod("checkTableExist", Class.class);
			method.setAccessible(true);
			method.invoke(finalDb, clazz);
			
		} catch (Exception e) {
			// Any failure, including a null finalDb before getDb has run, is only printed, so the
			// caller gets no signal.
			e.printStackTrace();
		}
	}
	
}
