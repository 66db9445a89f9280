/*
 * Stores each student's chosen book code per subject in bookSelCacheTable, and carries that table
 * across schema changes. Table SQL and column names come from the DbSchema interfaces it
 * implements. Data reads and writes go through the shared DBManager, while createTable,
 * upgradeTable and recreateTable act on the SQLiteDatabase they are given. saveBookCode combines
 * hasBookSelection with either updateBookCode or an insert.
 */
package com.iflytek.elpmobile.assignment.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.DBTable;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class BookSelCacheManager implements DbSchema.DbColumns.BookSelColumns, DbSchema.DbSchemas.BookSelTable, DBTable {
    private static final String TAG = BookSelCacheManager.class.getSimpleName();
    
    private DBManager dbManager;
	
	public BookSelCacheManager(DBManager manager) {
		this.dbManager = manager;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
        Logger.debug("DBManager", "BookSelCacheManager createTable");
		// Because of the transaction, the table is committed only if CREATE_SQL runs without
		// throwing.
		db.beginTransaction();
		try{
			db.execSQL(CREATE_SQL);
			System.out.println("创建：" + CREATE_SQL);
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	} 

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("DBManager", "BookSelCacheManager upgradeTable");
        // An existing empty table is rebuilt, a non-empty one has its data copied into a fresh
        // table, and a missing one is created. Every path returns false.
        boolean isTableExists = DBManager.tableExists(db, TABLE_NAME);
        
        if (isTableExists) {
            // Reading one row is enough to learn both the old table's column set and whether it
            // holds any data.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +" LIMIT 1;", null);
            try {
                if (cursor == null || !cursor.moveToNext()) {
                    //原始表为空，直接删除！
                    Logger.debug(TAG, "Drop old empty table and recreate new version of table.");
                    recreateTable(db);
                    return false;
                }
                
                //原始数据不为空，检查列名
                String colName;
                // Collects the current schema columns that also exist in the old table. For
                // example, if the old table lacks data, this builds
                // ",id,studId,subjectId,bookCode", and deleting the leading comma gives
                // "id,studId,subjectId,bookCode". Columns that exist only in the old table are
                // dropped.
                StringBuilder colNameOld = new StringBuilder();
                for (int i = 0; i < COLUMNS.length; i++) {
                    colName = COLUMNS[i];
                    if (cursor.getColumnIndex(colName) > -1) {
                        colNameOld.append(",").append(colName);
                    }
                }
                // When no column matches, nothing is migrated and the old table is left as it is.
                if (colNameOld.length() > 0) {
                    colNameOld.delete(0, 1);
                    // Rename, create, copy and drop all run in one transaction. If any step throws
                    // SQLException, it is logged, the transaction is never marked successful, and
                    // endTransaction rolls back to the old table.
                    db.beginTransaction();
                    try {
                        Logger.debug(TAG, "Import old data - begin");
                        //1. 修改原有的`bookSelCacheTable`表名称为`bookSelCacheTable_tmp`
                        db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + TABLE_NAME + "_tmp;");
                        
                        //2. 创建新表`bookSelCacheTable`
                        db.execSQL(CREATE_SQL);
                        
                        //3. 将原表`bookSelCacheTable_tmp`数据导入新表`bookSelCacheTable`
                        String importSql = "INSERT INTO " + TABLE_NAME + " ("+ colNameOld.toString() +") SELECT "
                                + colNameOld.toString() + " FROM " + TABLE_NAME + "_tmp;";
                        Logger.debug(TAG, "importSql: " + importSql);
                        db.execSQL(importSql);
                        
                        //4. 删除原表`bookSelCacheTable_tmp`
                        db.execSQL("DROP TABLE " + TABLE_NAME + "_tmp;");
                        
                        Logger.debug(TAG, "Import old data - done ");
                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        Logger.debug(TAG, "Error occurs while upgrading - " + e);
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                // The cursor is closed on every path, including the early return after
                // recreateTable.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            createTable(db);
        }
        return false;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        Logger.debug("DBManager", "BookSelCacheManager" + "recreat table");
        db.beginTransaction();
        try{
    		if (DBManager.tableExists(db, TABLE_NAME)) {
                Logger.debug(TAG, "drop table");
             	db.execSQL(DROP_SQL);
             	System.out.println(DROP_SQL);
            }
			db.execSQL(CREATE_SQL);
			db.setTransactionSuccessful();
		}catch(SQLException e){
      		Logger.debug(TAG, "Error while recreating table - " + e);
		}
      	finally{
      		db.endTransaction();
      	}
    }
    
    /**
     * Upsert keyed by studId and subjectId. If a row exists, only its book code is replaced;
     * otherwise a row is inserted with the three values bound as parameters.
     */
    public void saveBookCode(String studId, String subjectId, String bookCode) {
    	if (hasBookSelection(studId, subjectId)) {
    		updateBookCode(studId, subjectId, bookCode);
    	}
    	else {
    		String sql = "insert into " + TABLE_NAME + " (" + STUD_ID + ", " + SUBJECT_ID + ", " + BOOK_CODE + ")" 
    				+ "values(?,?,?)";
    		dbManager.execSQL(sql, new String[]{studId, subjectId, bookCode});
    	}
    }
    
    public void updateBookCode(String studId, String subjectId, String bookCode) {
    	ContentValues values = new ContentValues();
    	values.put(BOOK_CODE, bookCode);
    	// Updates every row that matches both ids; the other columns keep their values.
    	dbManager.update(TABLE_NAME, values, STUD_ID 
    			+ "=? and " + SUBJECT_ID + "=?", new String[]{studId, subjectId});
    }
    
    /**
     * True when at least one row matches both ids. Any exception is swallowed and reported as
     * false.
     */
    public boolean hasBookSelection(String studId, String subjectId) {
		Cursor c = null;
		try{
			String sql = "select * from " + TABLE_NAME + " where " 
					+ STUD_ID + "=? and " + SUBJECT_ID + "=?";
			c = dbManager.rawQuery(sql, new String[]{studId, subjectId});
			if(c != null && c.moveToNext()){
				c.close();
				return true;
			}
			if(c != null)
				c.close();
		}catch(Exception e){
			if(c != null)
				c.close();
		}
		
		return false;
	}
    
    /**
     * Returns bookCode from the first matching row. Returns null when no row matches or the query
     * throws.
     */
    public String getBookCode(String studId, String subjectId) {
		Cursor c = null;
		try{
			String sql = "select * from " + TABLE_NAME + " where " 
					+ STUD_ID + "=? and " + SUBJECT_ID + "=?";
			c = dbManager.rawQuery(sql, new String[]{studId, subjectId});
			if(c != null && c.moveToNext()){
				String bookCode = c.getString(c.getColumnIndex(BOOK_CODE));
				c.close();
				return bookCode;
			}
			if(c != null)
				c.close();
		}catch(Exception e){
			if(c != null)
				c.close();
		}
		
		return null;
	}
}
