/*
 * Describes one entry in a channel program list. It extends ProgramItemBean with titles, ids in
 * two schemes, fee and flag values, a local sort order, a link and ad data. Its equals decides
 * when two entries are the same. They match if both are albums (media type "1") with equal aid, or
 * both are videos ("2") with equal vid, with an equal detail source in either case. They also
 * match if both carry equal non-null ad beans. hashCode returns a constant to stay consistent with
 * that rule.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.advertise.api.AdData;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;

import java.util.ArrayList;

public class ChannelProgramItemBean extends ProgramItemBean implements Cloneable {
    private String cid="";
    private String columnId;
    private String programTitle="";
    private String programSubtitle="";
    private String realVid="";
    private boolean enabled=true;
    private String flag="";  //标记 0 未付费 标准清晰度   1  已付费 标准清晰度  2  已付费 高清    3  需要VIP 急速
    /**
     * Starts as the string "0" rather than "", and position below starts at 0.
     */
    private String feeType = "0";
    private int position = 0;
    private int sort = -1; //本地客户端排序
    private MzAdBean adBean;
    private String linkUrl="";
    /**
     * Starts false and is only stored and returned.
     */
    private boolean isReport; //广告是否上报
    private String videoOrder;
    private String videoIfMerge;
    private boolean videoOnlyPositive;
    private ArrayList<LabelBean> labelList;
    private String mKey; // 存PGC
    private int cpId = 16;
    private String cpVid = "0";
    private String cpAid = "0";
    private String cpColumnId = "0";
    /**
     * A public field read and written directly; it starts false.
     */
    public boolean isProxyId = false;


    public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public String getProgramSubtitle() {
		return programSubtitle;
	}

	public void setProgramSubtitle(String programSubtitle) {
		this.programSubtitle = programSubtitle;
	}
	
	public String getVideoOrder() {
		return videoOrder;
	}

	public void setVideoOrder(String videoOrder) {
		this.videoOrder = videoOrder;
	}

	public String getVideoIfMerge() {
		return videoIfMerge;
	}

	public void setVideoIfMerge(String videoIfMerge) {
		this.videoIfMerge = videoIfMerge;
	}

	public boolean isVideoOnlyPositive() {
		return videoOnlyPositive;
	}

	public void setVideoOnlyPositive(boolean videoOnlyPositive) {
		this.videoOnlyPositive = videoOnlyPositive;
	}

    public ArrayList<LabelBean> getLabelList() { return labelList; }

    public void setLabelList(ArrayList<LabelBean> labelList) { this.labelList = labelList; }

    public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRealVid() {
		return realVid;
	}

	public void setRealVid(String realVid) {
		this.realVid = realVid;
	}

    public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		this.mKey = key;
	}

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public String getCpVid() {
		return cpVid;
	}

	public void setCpVid(String cpVid) {
		this.cpVid = cpVid;
	}

	public String getCpAid() {
		return cpAid;
	}

	public void setCpAid(String cpAid) {
		this.cpAid = cpAid;
	}

	public String getCpColumnId() {
		return cpColumnId;
	}

	public void setCpColumnId(String cpColumnId) {
		this.cpColumnId = cpColumnId;
	}

	@Override
    public boolean equals(Object obj) {
        // Objects of any other class fall back to the inherited equals.
        if (obj instanceof ChannelProgramItemBean) {
            // The album test needs both media types "1" and the video test needs both "2". Only
            // then is this item's getAid() or getVid() dereferenced, so a null id on this item
            // throws NullPointerException, while a null id on obj only yields false.
            boolean bEaq = false;

            /*专辑相同*/
            boolean isAlbumSame =
                    StringUtils.equals(getMediaType(), "1")
                            && StringUtils.equals(((ChannelProgramItemBean) obj).getMediaType(), "1") && getAid().equals(((ChannelProgramItemBean) obj).getAid());


            /*视频相同*/
            boolean isVideoSame =
                    StringUtils.equals(getMediaType(), "2")
                            && StringUtils.equals(((ChannelProgramItemBean) obj).getMediaType(), "2") && getVid().equals(((ChannelProgramItemBean) obj).getVid());


            // An album or video match also needs the same media type and detail source. For
            // example, two videos with vid "v1" but different detail sources are unequal unless
            // their ads match.
            boolean isSourceSame = StringUtils.equals(getMediaType(),((ChannelProgramItemBean) obj).getMediaType()) && StringUtils.equals(getDetailSource(),((ChannelProgramItemBean) obj).getDetailSource());

            /*广告相同*/
			boolean isAdSame = adBean != null && ((ChannelProgramItemBean) obj).adBean != null && adBean.equals(((ChannelProgramItemBean) obj).adBean);

			// An ad match alone makes the items equal, ignoring ids, media types and sources. It
			// relies on MzAdBean.equals and needs both ad beans non-null.
			if ((isSourceSame && isAlbumSame) || (isSourceSame && isVideoSame) || isAdSame) {
                bEaq = true;
            }

            return bEaq;
        } else {
            return super.equals(obj);
        }
    }

	/**
	 * Every item lands in the same hash bucket, so HashMap and HashSet lookups compare each entry
	 * with equals in turn.
	 */
	@Override
	public int hashCode() {
		// equals can match items through their ads whatever their ids or media types, so all
		// items share one hash code.
		return 0;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public MzAdBean getAdBean() {
		return adBean;
	}

	public void setAdBean(MzAdBean adBean) {
		this.adBean = adBean;
	}

	public AdData getmAdData() {
		return mAdData;
	}

	public void setmAdData(AdData mAdData) {
		this.mAdData = mAdData;
	}
	/**
	 * mAdData and mAdEntity start null and are plain storage, separate from adBean, which is the
	 * only ad field that equals compares.
	 */
	private AdData mAdData;
	private MZConfigAdEntity mAdEntity;

	public MZConfigAdEntity getmAdEntity() {
		return mAdEntity;
	}

	public void setmAdEntity(MZConfigAdEntity mAdEntity) {
		this.mAdEntity = mAdEntity;
	}

	public boolean isReport() {
		return isReport;
	}

	public void setReport(boolean report) {
		isReport = report;
	}

    /** A shallow copy: the page's flags can be set on it without touching the cached item. */
    @Override
    public ChannelProgramItemBean clone() {
        // super.clone() succeeds because the class implements Cloneable, so the catch is not
        // reached in practice. Fields such as labelList and adBean are shared by the copy and the
        // original, so changing those objects shows through both.
        try {
            return (ChannelProgramItemBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
