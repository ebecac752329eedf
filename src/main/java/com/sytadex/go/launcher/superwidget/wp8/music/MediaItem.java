/*
 * Holds one media file's metadata, filled from a MediaStore cursor row or from the file system.
 * loadFromCursor returns false for rows whose file is invalid or empty. Otherwise it copies the
 * id, name, size, dates and MIME type. refreshFileInfo re-reads the attributes from disk.
 */
package com.sytadex.go.launcher.superwidget.wp8.music;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/** 
 * 媒体文件，对媒体文件的信息作一个抽象 
 *
 */
public class MediaItem {

	public String dataPath; //文件路径
	public String folderPath; //文件所属的文件夹路径
	public long lastModified; //文件最后被修改的时间
	public long size; //文件大小
	public int mediaId; //媒体库中的文件ID
	public long dateAdded; //媒体库中的媒体生成日期
	public String displayName; //文件名（展示用的名称）	
	public String mimeType; //文件类型
	public String title = ""; //歌曲名
	public String artist = ""; //艺术家	
	public String album = null; //专辑名称
	public int trackNumber; //音乐在专辑中的顺序	
	public boolean isFavorite; //是否是喜爱的歌曲	
	public boolean isSelected = false; //是否被选中
	public int mediaType; //媒体类型
	public boolean canRead; //对文件是否可读	
	public boolean canWrite; //对文件是否可写	
	public boolean isDirectory; //该文件是否是文件夹	
	public boolean isHidden; //是否是隐藏文件
	public String key; //分组用的键（所属文件夹路径）
	
	public MediaItem() {
		
	}
	
	/** 
	 * 检测文件是否存在，存在则刷新文件信息
	 *  
	 */
	public boolean refreshFileInfo() {
		boolean update = false;
		// Stats dataPath, so the attributes and displayName come from the file itself. If that
		// path is gone, nothing is changed and false is returned.
		File file = new File(dataPath);
		if (file.exists()) {
			update = true;
			canRead = file.canRead();
			canWrite = file.canWrite();
			isHidden = file.isHidden();
			displayName =  MediaFileUtil.getFileName(dataPath);
			lastModified = file.lastModified();
			isDirectory = file.isDirectory();
			size = file.length();
			dataPath = file.getAbsolutePath();
		}
		return update;
	}
	
	/** 
	 * 从数据库中载入信息 
	 * 
	 * @param cursor
	 */
	public boolean loadFromCursor(Cursor cursor) {
		final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
		// dataPath is set before the validity check, so it keeps the rejected path even when false
		// is returned.
		dataPath = filePath;
		
		//过滤无效文件或0大小文件
		if (!MediaFileUtil.isValidFile(filePath)
				|| MediaFileUtil.getFileSize(filePath) == 0) {
			return false;
		}
		
		folderPath = MediaFileUtil.getFolderPath(filePath);
		key = folderPath;
		displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
		if (displayName == null) {
			displayName = "unknown";
		}
		// size and lastModified take the values stored in the media store, not values read from
		// the file.
		mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
		dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
		lastModified = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
		mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
		
		return true;
	}
}
