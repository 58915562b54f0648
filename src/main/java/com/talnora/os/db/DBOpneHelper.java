/*
 * Creates and opens a one-table SQLite database of invitation records, where each row holds two
 * key strings, a time value and a sync flag. The constructor puts a caller-given directory in
 * front of the file name. onCreate runs the CREATE TABLE statement once, when the file is new.
 * onUpgrade leaves existing data as it is.
 */
package com.talnora.os.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ========== 创建sqlite数据库
 *
 */
public class DBOpneHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "intiver.db";

	/** The version. */
	private static final int VERSION = 1;

	public static final String INTIVER_TABLE = "intiver";

	public static final String _ID = "_id";
	
	public static final String SELFKET = "selfKey";

	public static final String FRIENDKEY = "friendKey";
	
	public static final String INTIVERTIME = "intiverTime";
	
	public static final String SYNC = "sync";
	
	/**
	 * Sync value that marks a row as synced: SQLOperateImp deletes rows holding it and lists every
	 * other row as not synced.
	 */
	public static final int SYNCSTATUS= 1;
	
	
	/**
	 * The "number" columns get NUMERIC affinity, so string-bound arguments such as "1" or a
	 * millisecond cutoff compare as numbers.
	 */
	private static final String CREATE_TABLE = "create table " + INTIVER_TABLE + " ( " + _ID + " Integer primary key autoincrement, "+ SELFKET +" text, "+ FRIENDKEY +" text, "+INTIVERTIME+" number, "+
			SYNC + " number" +
												" )";

	/**
	 * Instantiates a new DB opne helper.
	 * 
	 * @param context
	 *            the context
	 * @param pathName
	 *            directory prefix of the database file
	 */
	public DBOpneHelper(Context context,String pathName) {
		// With an empty pathName the name is just "intiver.db", which SQLiteOpenHelper places in
		// the app's own database directory; a prefix ending in "/" gives an absolute path.
		super(context, pathName+DB_NAME, null, VERSION);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL(CREATE_TABLE);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

	}
}
