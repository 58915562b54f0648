/*
 * Reads and writes invitation records in the DBOpneHelper table, turning each row into an
 * IntiverRec and back. The constructor picks the database location once. Each method then asks the
 * helper for a readable or writable database, so the file is opened on first use. findData and
 * delData use the same cutoff, now minus ActivityNum days: findData keeps rows after it and
 * delData removes rows at or before it. The sync flag drives findNotSync and delSyncData, which
 * split rows on SYNCSTATUS.
 */
package com.talnora.os.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.talnora.os.bean.IntiverRec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLOperateImp implements SQLOperate{

	
	/** db open helper. */
	private DBOpneHelper dbOpenHelper;
	
	/**
	 * Places the database on external storage when it is mounted and the directory is usable.
	 * @param context
	 */
	public SQLOperateImp(Context context) {
		// Stays empty, meaning the app's default database directory, when external storage is not
		// mounted or the directory cannot be made.
		String pathName = "";
		if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ){
			String filePath = Environment.getExternalStorageDirectory()+"/" + context.getPackageName()+"/db/";
			File dir = new File(filePath);
			// An existing directory is reused; otherwise mkdirs creates it along with any missing
			// parents, and a false result falls back to the empty prefix.
			if(dir.isDirectory() || dir.mkdirs()){
				pathName = filePath;
			}
		}
		
		dbOpenHelper = new DBOpneHelper( context ,pathName);
	}

	public long add( IntiverRec intiverRec ){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put( DBOpneHelper.SELFKET, intiverRec.getSelfKey());
		values.put( DBOpneHelper.FRIENDKEY, intiverRec.getFriendKey());
		values.put( DBOpneHelper.INTIVERTIME, intiverRec.getIntiverTime());
		values.put( DBOpneHelper.SYNC, intiverRec.getSync());
		// insert returns the new row id, or -1 when the insert fails.
		return db.insert( DBOpneHelper.INTIVER_TABLE , null, values );
	}
	
	public int delete( int id ){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		return db.delete( DBOpneHelper.INTIVER_TABLE , DBOpneHelper._ID +"=?" , new String[]{String.valueOf(id)} );
	}
	
	/**
	 * _ID is written with its current value, so the row keeps its id; the return is 0 when no row
	 * has that id.
	 */
	public int updata( IntiverRec intiverRec ){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put( DBOpneHelper._ID, intiverRec.getId());
		values.put( DBOpneHelper.SELFKET, intiverRec.getSelfKey());
		values.put( DBOpneHelper.FRIENDKEY, intiverRec.getFriendKey());
		values.put( DBOpneHelper.INTIVERTIME, intiverRec.getIntiverTime());
		values.put( DBOpneHelper.SYNC, intiverRec.getSync());
		return db.update( DBOpneHelper.INTIVER_TABLE , values , DBOpneHelper._ID+"=?", new String[]{String.valueOf(intiverRec.getId())});
	}
	
	
	public List<IntiverRec> find( ){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Stays null only if query returns no cursor; an empty table gives an empty list.
		List<IntiverRec> intiverRecs = null ;
		Cursor cursor = db.query( DBOpneHelper.INTIVER_TABLE , null, null, null, null, null, null );
		if( cursor != null ){
			intiverRecs = new ArrayList<IntiverRec>();
			while(cursor.moveToNext()){
				int id = cursor.getInt( cursor.getColumnIndex( DBOpneHelper._ID ) );
				String selfKey =cursor.getString( cursor.getColumnIndex(DBOpneHelper.SELFKET));
				String friendKey =cursor.getString( cursor.getColumnIndex(DBOpneHelper.FRIENDKEY));
				long intiverTime = cursor.getLong( cursor.getColumnIndex(DBOpneHelper.INTIVERTIME));
				int sync = cursor.getInt(cursor.getColumnIndex( DBOpneHelper.SYNC ));
				IntiverRec intiverRec = new IntiverRec( id ,  selfKey,  friendKey,  intiverTime,  sync );
				intiverRecs.add( intiverRec );
			}
			cursor.close();
		}
		return intiverRecs;
	}
	
	public IntiverRec findById( int id){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		IntiverRec intiverRec = null ;
		// _id is the primary key, so at most one row matches; the method returns null when none
		// does.
		Cursor cursor = db.query( DBOpneHelper.INTIVER_TABLE , null, DBOpneHelper._ID +"=?", new String[]{String.valueOf(id)}, null, null, null );
		if( cursor != null ){
			if( cursor.moveToFirst() ){
				int id1 = cursor.getInt( cursor.getColumnIndex( DBOpneHelper._ID ) );
				String selfKey =cursor.getString( cursor.getColumnIndex(DBOpneHelper.SELFKET));
				String friendKey =cursor.getString( cursor.getColumnIndex(DBOpneHelper.FRIENDKEY));
				long intiverTime = cursor.getLong( cursor.getColumnIndex(DBOpneHelper.INTIVERTIME));
				int sync = cursor.getInt(cursor.getColumnIndex( DBOpneHelper.SYNC ));
				intiverRec = new IntiverRec( id1 ,  selfKey,  friendKey,  intiverTime,  sync );
			}
			cursor.close();
		}
		return intiverRec;
	}
	
	@Override
	public List<IntiverRec> findNotSync( ){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		List<IntiverRec> intiverRecs = null ;
		// "<>" with the bound "1" also skips rows whose sync is NULL, because NULL <> 1 is not
		// true in SQLite.
		Cursor cursor = db.query( DBOpneHelper.INTIVER_TABLE , null, DBOpneHelper.SYNC+" <>? ", new String[]{String.valueOf(DBOpneHelper.SYNCSTATUS)}, null, null, null );
		if( cursor != null ){
			intiverRecs = new ArrayList<IntiverRec>();
			while(cursor.moveToNext()){
				int id = cursor.getInt( cursor.getColumnIndex( DBOpneHelper._ID ) );
				String selfKey =cursor.getString( cursor.getColumnIndex(DBOpneHelper.SELFKET));
				String friendKey =cursor.getString( cursor.getColumnIndex(DBOpneHelper.FRIENDKEY));
				long intiverTime = cursor.getLong( cursor.getColumnIndex(DBOpneHelper.INTIVERTIME));
				int sync = cursor.getInt(cursor.getColumnIndex( DBOpneHelper.SYNC ));
				IntiverRec intiverRec = new IntiverRec( id ,  selfKey,  friendKey,  intiverTime,  sync );
				intiverRecs.add( intiverRec );
			}
			cursor.close();
		}
		return intiverRecs;
	}
	
	
	@Override
	public Map<String, Integer> findData(String selfkey, long ActivityNum) {
		// A single timestamp serves both the cutoff and the remaining-days arithmetic, so they
		// agree.
		long currentTime = System.currentTimeMillis();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Map<String,Integer> data = new HashMap<String, Integer>();
		// ActivityNum is a long, so the day-to-millisecond product does not overflow int; for 7
		// days the cutoff is now minus 604,800,000 ms, bound as a string, and only strictly later
		// rows match.
		Cursor cursor = db.query( DBOpneHelper.INTIVER_TABLE , null,
				DBOpneHelper.SELFKET +" =? and "+DBOpneHelper.INTIVERTIME+" > ?",
				new String[]{selfkey,currentTime-(ActivityNum*24*60*60*1000)+""}, null, null, null );
		if( cursor != null ){
			List<IntiverRec> intiverRecs = new ArrayList<IntiverRec>();
			while(cursor.moveToNext()){
				int id = cursor.getInt( cursor.getColumnIndex( DBOpneHelper._ID ) );
				String friendKey =cursor.getString( cursor.getColumnIndex(DBOpneHelper.FRIENDKEY));
				// Feeds the remaining-days value: with ActivityNum 7 and a record 2.5 days old,
				// integer division gives 2 elapsed days, so 5 is stored; a duplicate friendKey
				// overwrites the earlier entry.
				long intiverTime = cursor.getLong( cursor.getColumnIndex(DBOpneHelper.INTIVERTIME));
				int sync = cursor.getInt(cursor.getColumnIndex( DBOpneHelper.SYNC ));
				IntiverRec intiverRec = new IntiverRec( id ,  selfkey,  friendKey,  intiverTime,  sync );
				intiverRecs.add( intiverRec );
				// remaining days of the activity window for this friend
				data.put(friendKey, (int)ActivityNum-(int)((currentTime - intiverTime)/1000/60/60/24));
			}
			cursor.close();
		}
		// Empty map when no row falls inside the window.
		return data;
	}

	
	
	@Override
	public Long addARec(IntiverRec intiverRec) {
		// The long row id (or -1) is boxed into a Long.
		return add(intiverRec);
	}


	
	@Override
	public int delData(String selfkey, long ActivityNum) {
		long currentTime = System.currentTimeMillis();
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Same cutoff as findData but with "<=", so a row at exactly now minus ActivityNum days is
		// deleted here and not returned there.
		return db.delete( DBOpneHelper.INTIVER_TABLE , 
				DBOpneHelper.SELFKET +" =? and "+DBOpneHelper.INTIVERTIME+" <= ?",
				new String[]{selfkey,currentTime-(ActivityNum*24*60*60*1000)+""} );
	}


	@Override
	public int delSyncData() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Returns the number of rows that carried the synced flag.
		return db.delete( DBOpneHelper.INTIVER_TABLE , 
				DBOpneHelper.SYNC +" =? ",
				new String[]{DBOpneHelper.SYNCSTATUS+""} );
	}
	
	/**
	 * Looks the name up in sqlite_master after trimming it; a null name or any exception gives
	 * false.
	 */
	public boolean tabIsExist(String tableName){
	    boolean result = false;
	    if(tableName == null){
	        return false;
	    }
	    try{
	    	SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
	        String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
	        Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
	        // count(*) always yields exactly one row, so this reads the single count.
	        if(cursor.moveToNext()){
	            int count = cursor.getInt(0);
	            if(count>0){
	                result = true;
	            }
	        }
	        cursor.close();
	    }catch (Exception e) {
	        e.printStackTrace();
	    }               
	    return result;
	}
}
