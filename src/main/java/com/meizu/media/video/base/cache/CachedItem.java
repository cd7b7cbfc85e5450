/*
 * Holds one cached video record as a DbEntity whose fields are bound to table columns by the
 * Column annotations. It is filled either from a DownloadTask, with numeric task fields turned
 * into strings, or from a key-to-value map such as the one CacheIndex.readItem parses from the
 * data file. FACTORY supplies empty instances. Both filling constructors derive cpCpVid as cp +
 * "_" + cpVid, the same key CacheIndex uses for its index.
 */
package com.meizu.media.video.base.cache;

import com.meizu.media.common.utils.DbEntity;
import com.meizu.media.common.utils.Logger;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.Map;

/**
 * 数据库记录实体类，数据库操作由框架自动完成 其中对应的columnName 除部分字段以外都是以数据库中的字段进行命名
 */
@DbEntity.Table(tableName = "cachedlist")
public class CachedItem extends DbEntity {
    public static final Logger Table = new Logger(CachedItem.class);

    /**
     * The column is named "formate", and the map constructor reads that same key, while the field
     * is format.
     */
    @Column(columnName = "formate")
    public String format;

    @Column(columnName = "cp")
    public String cp;

    @Column(columnName = "title")
    public String title;

    @Column(columnName = "cpVid")
    public String cpVid;

    @Column(columnName = "sourceTypeStr")
    public String sourceType;

    @Column(columnName = "channelType")
    public String channelType;

    @Column(columnName = "aid")
    public String aid;

    @Column(columnName = "vid", notNull = true)
    public String vid;

    @Column(columnName = "itemVid")
    public String itemVid;

    /**
     * 视频封面
     */
    @Column(columnName = "icon")
    public String icon;

    /**
     * 对应的存放位置,绝对路径
     */
    @Column(columnName = "saveFile", notNull = true)
    public String saveFile;

    @Column(columnName = "constantCp")
    public String constantCp;

    @Column(columnName = "albumName")
    public String albumName;

    @Column(columnName = "style")
    public String style;

    // 分类id
    @Column(columnName = "cid")
    public String cid;

    // 用于排序
    @Column(columnName = "sort")
    public String sort = "-1";

    @Column(columnName = "file_size")
    public String fileSize;

    @Column(columnName = "seconds")
    public String seconds;

    // 是否是自建频道，非0值表示是自建频道
    @Column(columnName = "isSelfChannel")
    public int isSelfChannel;

    // 自建频道的id
    @Column(columnName = "selfChannelId")
    public String selfChannelId;

    @Column(columnName = "selfChannelCategoryId")
    public String selfChannelCategoryId;

    /**
     * 是否是代理出来的id
     * 
     */
    @Column(columnName = "isProxyId")
    public int isProxyId = 0;

    /**
     * 由cp和cpVid组合而成，两者任一为空时不设置
     */
    @Column(columnName = "cp_cpVid", notNull = true)
    public String cpCpVid;

    /**
     * Leaves every field at its default, such as sort "-1" and isProxyId 0.
     */
    public CachedItem() {
        super();
    }

    /**
     * Copies a download task's fields; the task's title must not be null, since endsWith is called
     * on it.
     */
    public CachedItem(DownloadTask task) {
        this();
        this.format = task.format;
        // cp holds the numeric source type as text, so 3 becomes "3"; the map constructor parses
        // it back with Integer.parseInt when constantCp is absent.
        this.cp = String.valueOf(task.sourceType);
        this.title = task.title;
        // 去掉乐视文件名后缀
        if (this.title.endsWith(".mp4letv")) {
            // Drops the 8 characters of ".mp4letv", so "clip.mp4letv" becomes "clip".
            this.title = this.title.substring(0, this.title.length() - 8);
        }
        this.cpVid = task.mmsid;
        this.sourceType = task.sourceTypeStr;
        this.channelType = task.channelType;
        this.aid = task.aid;
        this.vid = task.vid;
        this.itemVid = task.itemVid;
        this.icon = task.thumbUrl;
        this.saveFile = task.destFile;
        this.constantCp = CommonUtil.toCpCode(task.sourceType);
        this.albumName = task.albumName;
        this.style = task.style;
        this.cid = task.cid;
        // Numeric task values are stored as their String.valueOf text.
        this.sort = String.valueOf(task.sort);
        this.fileSize = String.valueOf(task.fileSize);
        this.seconds = String.valueOf(task.seconds);
        this.isSelfChannel = task.selfChannel;
        this.selfChannelId = task.selfChannelId;
        this.selfChannelCategoryId = task.selfChannelCategoryId;
        this.isProxyId = task.isProxyId;
        // Set only when both parts are non-empty, so an item built without a cpVid keeps cpCpVid
        // null.
        if (!StringUtils.isEmpty(this.cp) && !StringUtils.isEmpty(this.cpVid)) {
            this.cpCpVid = this.cp + "_" + this.cpVid;
        }
    }

    /**
     * Each field is set only when its key is present, so missing keys keep the defaults. cp, or
     * "type", must hold an integer when constantCp is absent, and "id", "isSelfChannel" and
     * "isProxyId" must hold numeric text; otherwise the parse calls throw NumberFormatException.
     */
    public CachedItem(Map<String, String> values) {
        this();
        if (values.containsKey("formate")) {
            this.format = values.get("formate");
        }

        // Falls back to a "type" key when "cp" is absent.
        if (values.containsKey("cp")) {
            this.cp = values.get("cp");
        } else if (values.containsKey("type")) {
            this.cp = values.get("type");
        }

        if (values.containsKey("title")) {
            this.title = values.get("title");
        }
        if (values.containsKey("cpVid")) {
            this.cpVid = values.get("cpVid");
        }
        if (values.containsKey("sourceTypeStr")) {
            this.sourceType = values.get("sourceTypeStr");
        }
        if (values.containsKey("channelType")) {
            this.channelType = values.get("channelType");
        }
        if (values.containsKey("aid")) {
            this.aid = values.get("aid");
        }
        if (values.containsKey("vid")) {
            this.vid = values.get("vid");
        }
        if (values.containsKey("itemVid")) {
            this.itemVid = values.get("itemVid");
        }
        if (values.containsKey("icon")) {
            this.icon = values.get("icon");
        }
        // Accepts either "saveFile" or the lower-case "savefile" key, preferring the former.
        if (values.containsKey("saveFile")) {
            this.saveFile = values.get("saveFile");
        } else if (values.containsKey("savefile")) {
            this.saveFile = values.get("savefile");
        }
        if (values.containsKey("id")) {
            // The "id" value becomes the entity's rowId.
            this.rowId = Long.parseLong(values.get("id"));
        }

        if (values.containsKey("constantCp")) {
            this.constantCp = values.get("constantCp");
        } else {
            // Derived from cp: "3" goes through CommonUtil.toCpCode(3).
            this.constantCp = CommonUtil.toCpCode(Integer.parseInt(this.cp));
        }
        if (values.containsKey("albumName")) {
            this.albumName = values.get("albumName");
        }
        // Built before the later keys are read, from the cp and cpVid set above; cp "3" with cpVid
        // "abc" gives "3_abc".
        if (!StringUtils.isEmpty(this.cp) && !StringUtils.isEmpty(this.cpVid)) {
            this.cpCpVid = this.cp + "_" + this.cpVid;
        }
        if (values.containsKey("style")) {
            this.style = values.get("style");
        }
        if (values.containsKey("cid")) {
            this.cid = values.get("cid");
        }
        if (values.containsKey("sort")) {
            this.sort = values.get("sort");
        }
        if (values.containsKey("fileSize")) {
            this.fileSize = values.get("fileSize");
        }
        if (values.containsKey("seconds")) {
            this.seconds = values.get("seconds");
        }
        if (values.containsKey("isSelfChannel")) {
            this.isSelfChannel = Integer.parseInt(values.get("isSelfChannel"));
        }
        if (values.containsKey("isProxyId")) {
            this.isProxyId = Integer.parseInt(values.get("isProxyId"));
        }
        if (values.containsKey("selfChannelId")) {
            this.selfChannelId = values.get("selfChannelId");
        }
        if (values.containsKey("selfChannelCategoryId")) {
            this.selfChannelCategoryId = values.get("selfChannelCategoryId");
        }
    }

    /**
     * Labels mostly follow the column names rather than the field names, as with formate and
     * sourceTypeStr.
     */
    @Override
    public String toString() {
        return "CachedItem{" + "cp='" + cp + '\'' + ", title='" + title + '\'' + ", cpVid='" + cpVid + '\''
                + ", formate='" + format + '\'' + ", sourceTypeStr='" + sourceType + '\'' + ", channelType='"
                + channelType + '\'' + ", aid='" + aid + '\'' + ", vid='" + vid + '\'' + ", itemVid='" + itemVid
                + '\'' + ", constantCp='" + constantCp + '\'' + ", icon='" + icon + '\'' + ", saveFile='" + saveFile
                + '\'' + ", albumName='" + albumName + '\'' + ", cp_CpVid='" + cpCpVid + '\'' + ", style='" + style
                + '\'' + ", cid='" + cid + '\'' + ", sort='" + sort + '\'' + ", fileSize='" + fileSize + '\''
                + ", seconds='" + seconds + '\'' + ", isSelfChannel='" + isSelfChannel + '\'' + ", selfChannelId='"
                + selfChannelId + '\'' + ", selfChannelCategoryId='" + selfChannelCategoryId + '\'' + ", isProxyId='"
                + isProxyId + '\'' + '}';
    }

    /**
     * create hands out a new empty CachedItem through newCachedItem, with every field at its
     * default.
     */
    public static final Factory<CachedItem> FACTORY = new Factory() {
        @Override
        public DbEntity create() {
            return newCachedItem();
        }

        public CachedItem newCachedItem() {
            return new CachedItem();
        }
    };
}
