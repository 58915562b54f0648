/*
 * Contract for the invitation-record store: adding a record, a time-window query and delete per
 * key, purging synced rows and listing unsynced ones.
 */
package com.talnora.os.db;

import com.talnora.os.bean.IntiverRec;

import java.util.List;
import java.util.Map;

public interface SQLOperate {
	
	public Long addARec(IntiverRec intiverRec);
	
	public int delData(String selfkey ,long ActivityNum);
	
	public Map<String,Integer> findData(String selfkey ,long ActivityNum);
	
	public int delSyncData();
	
	public List<IntiverRec> findNotSync();
}
