/*
 * Reads and writes two tables through the application's OperationDataBase: table_down keeps one
 * row per chapter download with its state and byte counts, and table_cartoon_user keeps one record
 * per user and cartoon with its chapter list and downloaded list as text. Each method gets the
 * handle from BaseApplication, then either builds parallel column-name and value arrays for insert
 * or update, or runs a select with ? placeholders and copies each cursor row into a DownLoadBean
 * or UserCartoonRelationBean. Every method is static synchronized, so calls from any thread run
 * one at a time on the class lock. Query methods close the cursor and then the handle before
 * returning; the insert, update and delete methods do not call close.
 */
package com.lorvavo.commonui.download.uitl;

import android.database.Cursor;

import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.download.bean.DownLoadBean;
import com.lorvavo.commonui.download.bean.UserCartoonRelationBean;
import com.lorvavo.commonui.download.database.OperationDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 关联方法抽取
 */


public class DataBaseUtil {
	/**
	 * 添加下载
	 */
	public synchronized static void insertDown(DownLoadBean downLoadBean) {
		String table = "table_down";
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		// titles and values are parallel arrays: the column at index i receives values[i], so both
		// must keep the same order and the same length, nine here.
		String titles[] = { "uid", "down_cartoon_id", "down_chapter_id",
				"down_chapter_title", "down_file_cover", "down_file_url",
				"down_state", "down_file_size", "down_file_size_ing" };
		// Each field is turned into text by appending an empty string, so a number such as
		// totalSize 2048 becomes "2048" and a null String field becomes the text "null".
		String[] values = { downLoadBean.uid + "",
				downLoadBean.cartoon_id + "", downLoadBean.chapter_id + "",
				downLoadBean.chapter_title + "", downLoadBean.chapter_cover + "",
				downLoadBean.url + "", downLoadBean.downloadState + "",
				downLoadBean.totalSize + "", downLoadBean.currentSize + "" };
		dataBase.insert(true, table, titles, values);
	}

	/**
	 * 用动漫id和章节id查询下载
	 */
	public synchronized static DownLoadBean getDownLoadById(int cartoon_id , int chapter_id) {
		// Stays null when no row matches, so callers must check for null before using the result.
		DownLoadBean downLoadBean = null;
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		Cursor cursor = dataBase.select("table_down", new String[] { "*" },
				"down_cartoon_id = ? and down_chapter_id = ? ", 
				new String[] { String.valueOf(cartoon_id),String.valueOf(chapter_id) },
				null, null, null, null);
		// Uses if rather than while, so only the first matching row is read even when several rows
		// share this cartoon and chapter id.
		if (cursor.moveToNext()) {
			downLoadBean = new DownLoadBean();
			downLoadBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
			downLoadBean.cartoon_id = cursor.getInt(cursor
					.getColumnIndex("down_cartoon_id"));
			downLoadBean.chapter_id = cursor.getInt(cursor
					.getColumnIndex("down_chapter_id"));
			downLoadBean.chapter_title = cursor.getString(cursor
					.getColumnIndex("down_chapter_title"));
			downLoadBean.chapter_cover = cursor.getString(cursor
					.getColumnIndex("down_file_cover"));
			downLoadBean.url = cursor
					.getString(cursor.getColumnIndex("down_file_url"));
			downLoadBean.downloadState = cursor.getInt(cursor
					.getColumnIndex("down_state"));
			// Both sizes are read as long, so byte counts beyond the int range are kept intact.
			downLoadBean.totalSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size"));
			downLoadBean.currentSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size_ing"));
		}
		// The cursor is closed before the handle that produced it, and both are closed before
		// returning.
		cursor.close();
		dataBase.close();
		return downLoadBean;
	}
	
	
	/**
	 * 用动漫id查询下载
	 * 返回动漫下所有的章节
	 */
	public synchronized static ArrayList<DownLoadBean> getCartoonDownLoad(int cartoon_id) {
		// The result is an empty list, never null, when nothing matches; rows of every uid are
		// included because only down_cartoon_id is filtered.
		ArrayList<DownLoadBean> list = new ArrayList<DownLoadBean>();
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		Cursor cursor = dataBase.select("table_down", new String[] { "*" },
				"down_cartoon_id =? ",
				new String[] { String.valueOf(cartoon_id) }, 
				null, null, null, null);
		// A new bean is made for each row, and rows are added in cursor order.
		while (cursor.moveToNext()) {
			DownLoadBean downLoadBean = new DownLoadBean();
			downLoadBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
			downLoadBean.cartoon_id = cursor.getInt(cursor
					.getColumnIndex("down_cartoon_id"));
			downLoadBean.chapter_id = cursor.getInt(cursor
					.getColumnIndex("down_chapter_id"));
			downLoadBean.chapter_title = cursor.getString(cursor
					.getColumnIndex("down_chapter_title"));
			downLoadBean.chapter_cover = cursor.getString(cursor
					.getColumnIndex("down_file_cover"));
			downLoadBean.url = cursor
					.getString(cursor.getColumnIndex("down_file_url"));
			downLoadBean.downloadState = cursor.getInt(cursor
					.getColumnIndex("down_state"));
			downLoadBean.totalSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size"));
			downLoadBean.currentSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size_ing"));
			list.add(downLoadBean);
		}
		cursor.close();
		dataBase.close();
		return list;
	}
	
	/**
	 * 用用户和动漫id查询下载
	 * 返回动漫下所有的章节
	 */
	public synchronized static ArrayList<DownLoadBean> getDownLoad(String uid ,int cartoon_id) {
		ArrayList<DownLoadBean> list = new ArrayList<DownLoadBean>();
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		// Placeholder order matters: the first ? is down_cartoon_id and the second is uid,
		// matching the argument array, so a call with ("u1", 5) binds 5 and then "u1".
		Cursor cursor = dataBase.select("table_down", new String[] { "*" },
				"down_cartoon_id =?" +
				" and uid = ? ",
				new String[] { String.valueOf(cartoon_id),uid }, 
				null, null, null, null);
		while (cursor.moveToNext()) {
			DownLoadBean downLoadBean = new DownLoadBean();
			downLoadBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
			downLoadBean.cartoon_id = cursor.getInt(cursor
					.getColumnIndex("down_cartoon_id"));
			downLoadBean.chapter_id = cursor.getInt(cursor
					.getColumnIndex("down_chapter_id"));
			downLoadBean.chapter_title = cursor.getString(cursor
					.getColumnIndex("down_chapter_title"));
			downLoadBean.chapter_cover = cursor.getString(cursor
					.getColumnIndex("down_file_cover"));
			downLoadBean.url = cursor
					.getString(cursor.getColumnIndex("down_file_url"));
			downLoadBean.downloadState = cursor.getInt(cursor
					.getColumnIndex("down_state"));
			downLoadBean.totalSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size"));
			downLoadBean.currentSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size_ing"));
			list.add(downLoadBean);
		}
		cursor.close();
		dataBase.close();
		return list;
	}
	

	/**
	 * 用章节id查询下载
	 * 返回该章节的下载信息
	 */
	public synchronized static DownLoadBean getChapterDownLoad(int chapter_id) {
		
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		Cursor cursor = dataBase.select("table_down", new String[] { "*" },
				"down_chapter_id =? ",
				new String[] { String.valueOf(chapter_id) }, 
				null, null, null, null);
		// The bean is created before the loop, so this method never returns null: with no match
		// every field keeps the bean's initial value, and with several matches each row overwrites
		// the previous one, leaving the last row's values.
		DownLoadBean downLoadBean = new DownLoadBean();
		while (cursor.moveToNext()) {
			downLoadBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
			downLoadBean.cartoon_id = cursor.getInt(cursor
					.getColumnIndex("down_cartoon_id"));
			downLoadBean.chapter_id = cursor.getInt(cursor
					.getColumnIndex("down_chapter_id"));
			downLoadBean.chapter_title = cursor.getString(cursor
					.getColumnIndex("down_chapter_title"));
			downLoadBean.chapter_cover = cursor.getString(cursor
					.getColumnIndex("down_file_cover"));
			downLoadBean.url = cursor
					.getString(cursor.getColumnIndex("down_file_url"));
			downLoadBean.downloadState = cursor.getInt(cursor
					.getColumnIndex("down_state"));
			downLoadBean.totalSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size"));
			downLoadBean.currentSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size_ing"));
		}
		cursor.close();
		dataBase.close();
		return downLoadBean;
	}
	
	/**
	 * 返回所有下载List
	 */
	public synchronized static ArrayList<DownLoadBean> getDownLoad() {
		// No selection is given, so every row of table_down for every user is returned; an empty
		// table gives an empty list.
		ArrayList<DownLoadBean> list = new ArrayList<DownLoadBean>();
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		Cursor cursor = dataBase.select("table_down", new String[] { "*" },
				null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			DownLoadBean downLoadBean = new DownLoadBean();
			downLoadBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
			downLoadBean.cartoon_id = cursor.getInt(cursor
					.getColumnIndex("down_cartoon_id"));
			downLoadBean.chapter_id = cursor.getInt(cursor
					.getColumnIndex("down_chapter_id"));
			downLoadBean.chapter_title = cursor.getString(cursor
					.getColumnIndex("down_chapter_title"));
			downLoadBean.chapter_cover = cursor.getString(cursor
					.getColumnIndex("down_file_cover"));
			downLoadBean.url = cursor
					.getString(cursor.getColumnIndex("down_file_url"));
			downLoadBean.downloadState = cursor.getInt(cursor
					.getColumnIndex("down_state"));
			downLoadBean.totalSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size"));
			downLoadBean.currentSize = cursor.getLong(cursor
					.getColumnIndex("down_file_size_ing"));
			list.add(downLoadBean);
		}
		cursor.close();
		dataBase.close();
		return list;
	}

	/**
	 * 修改下载
	 */
	public synchronized static void UpdateDownLoadById(DownLoadBean downLoadBean) {
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		// Only the state and the two sizes are written; uid, title, cover and url keep their
		// stored values.
		String[] titles = { "down_state", "down_file_size_ing",
				"down_file_size"};
		String[] values = { downLoadBean.downloadState + "",
				downLoadBean.currentSize + "", downLoadBean.totalSize + "" };
		// Rows are matched on cartoon and chapter id alone, so one call updates that chapter in
		// every uid's row.
		dataBase.update(true, "table_down", titles, values,
				"down_cartoon_id =? and down_chapter_id = ? ",
				new String[] { String.valueOf(downLoadBean.cartoon_id),String.valueOf(downLoadBean.chapter_id) });
	}

	/**
	 * 删除数据
	 * @param downLoadBean 
	 *  不为null则删除该章节的信息，为null则删除全部
	 */
	public synchronized static void DeleteDownLoadById(DownLoadBean downLoadBean) {
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		// A non-null bean deletes by its cartoon and chapter id, across all uids; null passes no
		// selection and clears the whole table.
		if(downLoadBean != null)
			dataBase.delete(true, "table_down",
					"down_cartoon_id =? and down_chapter_id = ? ",
					new String[] { String.valueOf(downLoadBean.cartoon_id),String.valueOf(downLoadBean.chapter_id)});
		else 
			dataBase.delete(true, "table_down", null,null);
	}

	/***************************
	 * 漫画与用户关系表相关
	 * *********************/
	public synchronized static void insertUserCartoonRelation(String uid , String cartoon_id , String cartoon_name , String cover , String chapterlist){
		// The five column names line up one to one with the five values below.
		String table = "table_cartoon_user";
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		String titles[] = { "user_id", "cartoon_id", "cartoon_name",
				"down_file_cover", "chapterlist" };
		// The downloadedlist column is not set here; among these methods only UpdateDownloaded
		// writes it.
		String[] values = { uid + "",cartoon_id ,cartoon_name,cover,chapterlist};
		dataBase.insert(true, table, titles, values);
	}
	
	/**
	 * Replaces only the chapterlist text of the record matching both cartoon_id and user_id,
	 * binding cartoon_id first; it never inserts a record that is missing.
	 */
	public synchronized static void UpdateUserCartoonRelation(String uid , String cartoon_id ,String chapterlist) {
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		String[] titles = { "chapterlist"};
		String[] values = { chapterlist};
		dataBase.update(true, "table_cartoon_user", titles, values,
				"cartoon_id =? and user_id = ? ",
				new String[] { cartoon_id ,uid });
	}
	
	/**
	 * 已下载的章节更新
	 * @param uid
	 * @param cartoon_id
	 * @param downloadedList
	 */
	public synchronized static void UpdateDownloaded(String uid , String cartoon_id ,String downloadedList){
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		String[] titles = { "downloadedlist"};
		String[] values = { downloadedList};
		// Keyed like UpdateUserCartoonRelation, with cartoon_id bound first and user_id second,
		// and only the downloadedlist text is replaced.
		dataBase.update(true, "table_cartoon_user", titles, values,
				"cartoon_id =? and user_id = ? ",
				new String[] { cartoon_id ,uid });
	}
	
	public synchronized static UserCartoonRelationBean getUserCartoonRelation(String uid , String cartoon_id) {
		// Stays null when the user has no record for this cartoon.
		UserCartoonRelationBean userCartoonRelationBean = null;
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		Cursor cursor = dataBase.select("table_cartoon_user", new String[] { "*" },
				"cartoon_id =? and user_id = ? ",
				new String[] { String.valueOf(cartoon_id),uid }, 
				null, null, null, null);
		// A new bean is made for each row, so when several rows match, the last one read is
		// returned.
		while (cursor.moveToNext()) {
			userCartoonRelationBean = new UserCartoonRelationBean();
			// The cover column is not copied here, unlike in getUserCartoonRelationByUID.
			userCartoonRelationBean.uid = cursor.getString(cursor.getColumnIndex("user_id"));
			// cartoon_id is written as text by insertUserCartoonRelation but read back here as an
			// int.
			userCartoonRelationBean.cartoon_id = cursor.getInt(cursor
					.getColumnIndex("cartoon_id"));
			userCartoonRelationBean.cartoon_name = cursor.getString(cursor
					.getColumnIndex("cartoon_name"));
			userCartoonRelationBean.chapterlist = cursor.getString(cursor
					.getColumnIndex("chapterlist"));
			userCartoonRelationBean.downLoadedList = cursor.getString(cursor
					.getColumnIndex("downloadedlist"));
		}
		cursor.close();
		dataBase.close();
		return userCartoonRelationBean;
	}
	
	/**
	 * 查询该用户名下所有的动漫数据。
	 * @param uid
	 */
	public synchronized static List<UserCartoonRelationBean> getUserCartoonRelationByUID(String uid) {
		// The result is an empty list, never null, when the uid has no records.
		List<UserCartoonRelationBean> list = new ArrayList<UserCartoonRelationBean>();
		OperationDataBase dataBase = BaseApplication.getOperationDataBase();
		Cursor cursor = dataBase.select("table_cartoon_user", new String[] { "*" },
				"user_id = ? ",
				new String[] { uid }, 
				null, null, null, null);
		while (cursor.moveToNext()) {
			UserCartoonRelationBean userCartoonRelationBean = new UserCartoonRelationBean();
			userCartoonRelationBean.uid = cursor.getString(cursor
					.getColumnIndex("user_id"));
			userCartoonRelationBean.cartoon_id = cursor.getInt(cursor
					.getColumnIndex("cartoon_id"));
			userCartoonRelationBean.cartoon_name = cursor.getString(cursor
					.getColumnIndex("cartoon_name"));
			userCartoonRelationBean.cover = cursor.getString(cursor
					.getColumnIndex("down_file_cover"));
			userCartoonRelationBean.chapterlist = cursor.getString(cursor
					.getColumnIndex("chapterlist"));
			userCartoonRelationBean.downLoadedList = cursor.getString(cursor
					.getColumnIndex("downloadedlist"));
			list.add(userCartoonRelationBean);
		}
		cursor.close();
		dataBase.close();
		return list;
	}
	
	
}
