/*
 * Rebuilds mail_message_content with an account column by copy and swap, and also rewrites the
 * rows of three attachment tables that point into it so they follow the new row ids. migrate
 * creates mail_message_content_copy and copies each content row joined with its mail_message row.
 * It then calls remapReferences for mais_attachments, mais_attachlinks and
 * mails_cloud_attachments, and only after that drops the old table and renames the copy.
 * remapReferences relies on findCopyId, which maps an old content id to a new one by joining the
 * old table, mail_message and the copy. Every remap therefore has to run after the INSERT and
 * before the DROP.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From54To55Fixed implements Migration {

	private static final Log log = Log.getLog("From54To55Fixed");
    
    /**
     * Maps an old mail_message_content id to the id of its row in the copy. The old row gives _id,
     * its mail_message row (same id) gives account, and the copy row with that _id and account
     * supplies the new id. IS is used for the account match so that a NULL account on both sides
     * still matches. Returns -1 when any of the three rows is missing. Example: old content id 7
     * with _id "abc", mail_message 7 with account "a", and copy row ("a", "abc") with id 3 give 3.
     */
    private int findCopyId(SQLiteDatabase database, String messageContentCopyId) {
    	Cursor cursor = null;		
		try {
			cursor = database.rawQuery("SELECT mail_message_content_copy.id from mail_message_content " +
					"INNER JOIN mail_message ON mail_message_content.id = mail_message.id " +
					"INNER JOIN mail_message_content_copy ON mail_message_content_copy._id = mail_message_content._id " +
					"AND mail_message_content_copy.account IS mail_message.account " +
					"WHERE mail_message_content.id = ?",
					new String[]{String.valueOf(messageContentCopyId)});
			if (cursor.moveToFirst()){
				return cursor.getInt(cursor.getColumnIndex("id"));
			}
		} finally {
			if (cursor != null) cursor.close();			
		}
		return -1;
	}
    
    private int findMessageContentId(SQLiteDatabase database, String messageContentId) {
    	Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT id from mail_message_content_copy WHERE mail_message_content_copy._id = ?",
					new String[]{String.valueOf(messageContentId)});
			if (cursor.moveToFirst()){
				return cursor.getInt(cursor.getColumnIndex("id"));
			}
		} finally {
			if (cursor != null) cursor.close();			
		}
		return -1;
	}

	/**
	 * Logs the row count of the named table at debug level; the name is concatenated into the SQL
	 * text.
	 */
	private void logRowCount(SQLiteDatabase database, String table) {
    	Cursor cursor = null;
		try {
    		cursor = database.rawQuery("SELECT count(*) FROM " +table +";", null);
    		if (cursor.moveToFirst()) {
    			log.d("SELECT count(*) FROM " +table +" = " + cursor.getString(0));
    		}
    	} finally {
			if (cursor != null) cursor.close();
    	}
    }
	
	/**
	 * Walks every row of table, reads its own _id and the old content id held in column, and
	 * replaces that value with the new id from findCopyId. Rows whose old content id cannot be
	 * mapped (findCopyId returns -1) are deleted. Table and column names are concatenated into the
	 * SQL; only the values are passed as bind arguments.
	 */
	private void remapReferences(SQLiteDatabase db, String table, String column) {
    	Cursor cursor = null;		
		try {
			cursor = db.rawQuery("SELECT * from " + table, null);			
			if (cursor.moveToFirst()) {
				do {					
					String id = cursor.getString(cursor.getColumnIndex("_id"));
					String contentId = cursor.getString(cursor.getColumnIndex(column));
					int copyId = findCopyId(db, contentId);
					if (copyId == -1) {
						db.execSQL("DELETE FROM " + table + " WHERE _id = ?",new String[]{id});
					} else {
						db.execSQL("UPDATE " + table + " SET " + column + " = ? WHERE _id = ?",
								new String[]{String.valueOf(copyId), id});
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) cursor.close();
		}
    }
    
    @Override
    public void migrate(SQLiteDatabase database) {
    	log.d("start migration");
    	// Same layout as the rebuilt table: account added, (account, _id) unique, and id an
    	// AUTOINCREMENT primary key.
    	database.execSQL("CREATE TABLE IF NOT EXISTS `mail_message_content_copy` (`to_list` VARCHAR ," +
    			" `account` VARCHAR ," + 
    			" `attachlinks_duedate` VARCHAR ," +
    			" `attachlinks_group_id` VARCHAR ," + 
    			" `copy` VARCHAR ," +
    			" `from` VARCHAR ," +
    			" `from_full` VARCHAR ," + 
    			" `to` VARCHAR ," + 
    			" `subject_re` VARCHAR ," + 
    			" `subject_fwd` VARCHAR ," + 
    			" `subject` VARCHAR ," +
    			" `let_body_html` VARCHAR ," +
    			" `let_body_plain` VARCHAR ," + 
    			" `_id` VARCHAR ," +
    			" `next_id` VARCHAR ," +
    			" `prev_id` VARCHAR ," +
    			" `quote_string` VARCHAR ," +
    			" `resent_comment` VARCHAR ," +
    			" `resent_date` VARCHAR ," +
    			" `resent_from` VARCHAR ," +
    			" `resent_to` VARCHAR ," +
    			" `reply_all_cc` VARCHAR ," +
    			" `reply_all_to` VARCHAR ," +
    			" `reply_to` VARCHAR ," +
    			" `hasHtml` INTEGER ," +
    			" `date_full` BIGINT ," +
    			" `is_replied` SMALLINT ," +
    			" `is_forwarded` SMALLINT ," +
    			" `is_flagged` SMALLINT ," +
    			" `id` INTEGER PRIMARY KEY AUTOINCREMENT ," +
    			" `is_unreaded` SMALLINT ," +
    			" UNIQUE (" +
    			"`account`," +
    			"`_id`) ) ");
    	logRowCount(database, "mail_message_content");
    	// id is left out, so the copied rows get fresh AUTOINCREMENT ids, and the referencing
    	// tables below must be remapped to them. Only content rows with a matching mail_message
    	// row are copied, and account comes from that row.
    	String sql = "INSERT INTO mail_message_content_copy (" +
    			"to_list, " +
    			"attachlinks_duedate, " +
    			"attachlinks_group_id, " +
    			"copy, " +
    			"'from', " +
    			"from_full, " +
    			"'to', " +
    			"subject_re, " +
    			"subject_fwd, " +
    			"subject, " +
    			"let_body_html, " +
    			"let_body_plain, " +
    			"_id, " +
    			"next_id, " +
    			"prev_id, " +
    			"quote_string, " +
    			"resent_comment, " +
    			"resent_date, " +
    			"resent_from, " +
    			"resent_to, " +
    			"reply_all_cc, " +
    			"reply_all_to, " +
    			"reply_to, " +
    			"hasHtml, " +
    			"date_full, " +
    			"is_replied, " +
    			"is_forwarded, " +
    			"is_flagged, " +
    			"is_unreaded, " +
    			"account) " +
    			"SELECT " +
    			"mail_message_content.to_list, " +         
    			"mail_message_content.attachlinks_duedate, " +  
    			"mail_message_content.attachlinks_group_id, " + 
    			"mail_message_content.copy, " +
    			"mail_message_content.`from`, " +            
    			"mail_message_content.from_full, " +           
    			"mail_message_content.`to`, " + 
    			"mail_message_content.subject_re, " +
    			"mail_message_content.subject_fwd, " +    
    			"mail_message_content.subject, "+                        
    			"mail_message_content.let_body_html, " +  
    			"mail_message_content.let_body_plain," +
    			"mail_message_content._id, " +                 
    			"mail_message_content.next_id, "+              
    			"mail_message_content.prev_id, " +              
    			"mail_message_content.quote_string, " +    
    			"mail_message_content.resent_comment, "+  
    			"mail_message_content.resent_date, " +          
    			"mail_message_content.resent_from, " +     
    			"mail_message_content.resent_to," +
    			"mail_message_content.reply_all_cc, "+   
    			"mail_message_content.reply_all_to, "+         
    			"mail_message_content.reply_to, " +             
    			"mail_message_content.hasHtml, "+
    			"mail_message_content.date_full, "+    
    			"mail_message_content.is_replied, " +           
    			"mail_message_content.is_forwarded, " +    
    			"mail_message_content.is_flagged, "+       
    			"mail_message_content.is_unreaded, "  +      
    			"mail_message.account " +
    			"FROM mail_message_content " +
    			"INNER JOIN mail_message " +
    			"ON mail_message_content.id = mail_message.id;";
        database.execSQL(sql);
        logRowCount(database, "mail_message_content_copy");
        // These three calls need the old mail_message_content still in place, because findCopyId
        // reads it; after the DROP every lookup would fail on a missing table.
        remapReferences(database, "mais_attachments","mMessageContent_id");
        remapReferences(database, "mais_attachlinks","messageContent_id");
        remapReferences(database, "mails_cloud_attachments","messageContent");
        database.execSQL("DROP TABLE mail_message_content;");
        database.execSQL("ALTER TABLE mail_message_content_copy RENAME TO mail_message_content;");
        log.d("finish migration");
	}
}
