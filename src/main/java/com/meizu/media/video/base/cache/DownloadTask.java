/*
 * Holds one download's state as a row of the "download_task" table through DbEntity's column
 * annotations, and carries it between components as a Parcelable or Serializable object.
 * writeToParcel and readFromParcel must list fields in the same order and types, starting with the
 * inherited rowId; CREATOR builds instances from a parcel and FACTORY builds empty ones for
 * DbEntity. Fields without @Column, such as retryCount, subState, sortIndex and needsSync, are not
 * table columns.
 */
package com.meizu.media.video.base.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.media.common.utils.DbEntity;
import com.meizu.media.common.utils.Logger;

import java.io.Serializable;

/**
 * 下载任务实体类
 * */
@DbEntity.Table(tableName = "download_task")
public class DownloadTask extends DbEntity implements Parcelable, Serializable{
	
	/**
	 * A fixed value keeps Java serialization from computing one from the class shape, so a
	 * compatible field change does not by itself reject older serialized data.
	 */
	public static final long serialVersionUID = -7313235100588025391L;
	public static final Logger DownloadTaskDao = new Logger(DownloadTask.class);

	@Column(columnName = "source_url", notNull = true)
	public String sourceUrl;
	
	//缩略图URL
	@Column(columnName = "thumb_url", notNull = true)
	public String thumbUrl;

	/**
	 * The table column is named "formate", not after the field; the annotation string is what the
	 * table uses.
	 */
	@Column(columnName = "formate", notNull = true)
	public String format;

	@Column(columnName = "mmsid", notNull = true)
	public String mmsid;
	
	@Column(columnName = "dest_file", notNull = true)
	public String destFile;
	

	/**
	 * Stored as a column but not written to the parcel, so a task rebuilt from a parcel has it
	 * null.
	 */
	@Column(columnName = "temp_file")
	public String tempFile;

	@Column(columnName = "file_size")
	public long fileSize;

	@Column(columnName = "downloaded_size")
	public long downloadedSize;

	@Column(columnName = "state")
	public int state;

	@Column(columnName = "error")
	public int error;

	public int retryCount;
	
	public int subState;

	@Column(columnName = "title")
	public String title;
	
	@Column(columnName = "source_type")
	public int sourceType;
	@Column(columnName = "source_type_str")
	public String sourceTypeStr;
	@Column(columnName = "channel_type")
	public String channelType;
	@Column(columnName = "aid")
	public String aid;
	@Column(columnName = "vid")
	public String vid;
	@Column(columnName = "item_vid")
	public String itemVid;
	@Column(columnName = "albumName")
	public String albumName;
	@Column(columnName = "style")
	public String style;
	@Column(columnName = "cid")
	public String cid;
	/**
	 * -1 is the default when no position is set; sortIndex shares that default but is neither a
	 * column nor parceled.
	 */
	@Column(columnName = "sort")
	public int sort = -1;
	public int sortIndex = -1;
	@Column(columnName = "seconds")
	public int seconds = 0;
	@Column(columnName = "isSelfChannel")
	public int selfChannel;
	@Column(columnName = "selfChannelId")
	public String selfChannelId;
	@Column(columnName = "selfChannelCategoryId")
	public String selfChannelCategoryId;
	@Column(columnName = "isProxyId")
	public int isProxyId = 0;	
	/**
	 * Neither a column nor parceled, so every new instance, including one built by CREATOR, starts
	 * with false.
	 */
	public boolean needsSync = false;
	
	public DownloadTask(){
	}
	
	public DownloadTask(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Returning 0 tells Android the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match readFromParcel exactly; a new field has to be added at the
		// same position in both.
		dest.writeLong(rowId);
		dest.writeInt(sourceType);
		dest.writeString(sourceUrl);
		dest.writeString(this.thumbUrl);
		dest.writeString(format);
		dest.writeString(mmsid);
		dest.writeString(destFile);
		dest.writeLong(fileSize);
		dest.writeLong(downloadedSize);
		dest.writeInt(retryCount);
		dest.writeInt(subState);
		dest.writeInt(state);
		dest.writeInt(error);
		dest.writeString(title);
		dest.writeString(sourceTypeStr);
		dest.writeString(channelType);
		dest.writeString(aid);
		dest.writeString(vid);
		dest.writeString(itemVid);
		dest.writeString(albumName);
		dest.writeString(style);
		dest.writeString(cid);
		dest.writeInt(sort);
		dest.writeInt(seconds);
		dest.writeInt(selfChannel);
		dest.writeString(selfChannelId);
		dest.writeString(selfChannelCategoryId);
		dest.writeInt(isProxyId);
	}

	public static final Parcelable.Creator<DownloadTask> CREATOR = new Parcelable.Creator<DownloadTask>() {
		public DownloadTask createFromParcel(Parcel in) {
			return new DownloadTask(in);
		}

		public DownloadTask[] newArray(int size) {
			return new DownloadTask[size];
		}
	};

	/**
	 * Fills an existing object, so fields not read here, such as needsSync and tempFile, keep
	 * whatever value they already hold.
	 */
	public void readFromParcel(Parcel source) {
		this.rowId = source.readLong();
		this.sourceType = source.readInt();
		this.sourceUrl = source.readString();
		this.thumbUrl = source.readString();
		this.format = source.readString();
		this.mmsid = source.readString();
		this.destFile = source.readString();
		this.fileSize = source.readLong();
		this.downloadedSize = source.readLong();
		
		this.retryCount = source.readInt();
		this.subState = source.readInt();	
		this.state = source.readInt();
		this.error = source.readInt();	
		this.title = source.readString();
		this.sourceTypeStr = source.readString();
		this.channelType = source.readString();
		this.aid = source.readString();
		this.vid = source.readString();
		this.itemVid = source.readString();
		this.albumName = source.readString();
		this.style = source.readString();
		this.cid = source.readString();
		this.sort = source.readInt();
		this.seconds = source.readInt();
		this.selfChannel = source.readInt();
		this.selfChannelId = source.readString();
		this.selfChannelCategoryId = source.readString();
		this.isProxyId = source.readInt();
	}
	
	/**
	 * Lets DbEntity code create empty tasks that it then fills from table rows.
	 */
	public static final DbEntity.Factory<DownloadTask> FACTORY = new Factory<DownloadTask>() {
		@Override
		public DownloadTask create() {
			return new DownloadTask();
		}
	};
}
