package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.content.SharedPreferences;
import com.alibaba.fastjson.JSONObject;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelOptionEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendUserEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVipInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxySubscriptionSimpleV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataListV3Entity;
import com.meizu.media.video.base.online.ui.bean.CheckNoticeBean;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultPersonaliseRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness {
	/**
	 * Only MZ_MIX is handled by the methods below; any other source makes them return null.
	 */
	public enum SourceType {
		LS("LS"),
		MZ("MZ"),
		MZ_MIX("MZ_MIX"),
		WS("WS"),
		TUDOU("TUDOU"),
		YOUKU("YOUKU");
		
		private String mSourceType;

		private SourceType(String mSourceType) {
			this.mSourceType = mSourceType;
		}

		public String getmSourceType() {
			return mSourceType;
		}
	}


	private Context mContext;
	// 订阅模块的接口 start
	public ResultBaseBean<List<Long>> getSubscribeIds(SourceType sourceType, String fromValue, String token, int redirectCount, String beanName) {
		if(SourceType.MZ_MIX == sourceType){
			MZTotalEntity<List<Long>> totalEntity = MZRequestManager.getInstance().getSubscribeIdsFromMZ(fromValue, token, beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeRedirect(code)){
					if(StringUtils.isEmpty(totalEntity.getRedirect())&&!MZUtil.ifMaxRedirectNum(redirectCount)){
						// While the code asks for a redirect, the redirect target is empty and
						// MZUtil.ifMaxRedirectNum still allows it, the request repeats with
						// redirectCount + 1. The nested call's result is not passed on, so this
						// caller gets null.
						getSubscribeIds(sourceType, fromValue, token, redirectCount + 1, beanName);
						return null;
					}
					// A redirect that has a target, or one past the redirect limit, comes back as
					// status "-1" with no data. Codes that are not redirect, normal or
					// invalid-token return null.
					ResultBaseBean<List<Long>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("-1");
					return resultBean;
				}else if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<Long>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<Long>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					return resultBean;
				}
			}
		}
		return null;
	}
	
	/**
	 * Status "1" means success, "5" an invalid token, and "3" any other code. Null comes back for
	 * other sources or a null response.
	 */
	public ResultBaseBean<List<MZSimpleDataEntity>> getSubscribeList(SourceType type, String fromValue, String beanName){
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<List<MZSimpleDataEntity>> totalEntity = MZRequestManager.getInstance().getSubscribeListFromMZ(fromValue,beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else{
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	/**
	 * 订阅列表接口（代理）
	 */
	public ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> getSubscribeProxyList(SourceType sourceType, String fromValue, String beanName) {
		if(SourceType.MZ_MIX==sourceType){
			MZTotalEntity<List<MZProxySubscriptionSimpleV3Entity>> totalEntity = MZRequestManager.getInstance().getSubscribeListFromProxy(fromValue,beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else{
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	public ResultBaseBean<List<MZSimpleDataEntity>> getSubscribeManagerList(SourceType sourceType, String fromValue, String token, String beanName){
		if(SourceType.MZ_MIX==sourceType){
			MZTotalEntity<MZSimpleDataListEntity> totalEntity= MZRequestManager.getInstance().getSubscribeManagerListFromMZ(token, fromValue, beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					// A normal code assumes the value is present; a null value would throw here.
					resultBean.mData = totalEntity.getValue().getDataList();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					return resultBean;
				}else{
					ResultBaseBean<List<MZSimpleDataEntity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	/**
	 * 订阅管理列表接口（代理）
	 */
	public ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> getSubscribeManagerProxyList(SourceType sourceType, String fromValue, String token, String beanName) {
		if(SourceType.MZ_MIX==sourceType){
			MZTotalEntity<MZSimpleDataListV3Entity> totalEntity= MZRequestManager.getInstance().getSubscribeManagerListFromProxy(token, fromValue, beanName);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue().getDataList();
					return resultBean;
				}else if(MZUtil.InvailedToken(code)){
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("5");
					return resultBean;
				}else{
					ResultBaseBean<List<MZProxySubscriptionSimpleV3Entity>> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}

	public ResultBean<MZChannelOptionEntity> getSubscribeTabs(SourceType type, String fromValue){
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<List<MZChannelOptionEntity>> totalEntity = MZRequestManager.getInstance().getSubscribeTabsFromMZ(fromValue);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBean<MZChannelOptionEntity> resultBean = new ResultBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = totalEntity.getValue();
					return resultBean;
				}else{
					ResultBean<MZChannelOptionEntity> resultBean = new ResultBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}
	
	/**
	 * On success, the count and the combo gift notice both go into one CheckNoticeBean.
	 */
	public ResultBaseBean<CheckNoticeBean> checkIsSubscribeUpdate(SourceType type, String sourceid, String token){
		if(SourceType.MZ_MIX==type){
			// 订阅更新检测（附带礼包缩略图信息）
			MZTotalEntity<Integer> totalEntity = MZRequestManager.getInstance().checkIsSubscribeUpdateProxy(sourceid, token);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<CheckNoticeBean> resultBean = new ResultBaseBean();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = new CheckNoticeBean();
					resultBean.mData.setSubscribeCount(totalEntity.getValue());
					resultBean.mData.setGiftNoticeBean(new ComboActivityGiftNoticeBean.Builder().build(totalEntity.getComboActivityGiftNotice()));
					// The latest successful result is also kept in the static
					// ConstansBean.sCheckNoticeBean, which other code can read without calling
					// this again.
					ConstansBean.sCheckNoticeBean=resultBean.mData;
					return resultBean;
				}else{
					ResultBaseBean<CheckNoticeBean> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}
	// 订阅模块的接口 end
	
	/**
	 * 检验是否有未读消息
	 */
	public ResultBaseBean<CheckNoticeBean> checkHasUnreadMessage(SourceType type, String token){
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<Integer> totalEntity = MZRequestManager.getInstance().checkHasUnreadMessage(token);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<CheckNoticeBean> resultBean = new ResultBaseBean();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mData = new CheckNoticeBean();
					resultBean.mData.setmUnreadMessageCount(totalEntity.getValue());
					return resultBean;
				}else{
					ResultBaseBean<CheckNoticeBean> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
		
	}

	/**
	 * 个性化推荐
	 */
	public ResultPersonaliseRecommendBean<TemplateContentBean> getRecommendByUser(SourceType type, String token) {
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<MZRecommendUserEntity> totalEntity = MZRequestManager.getInstance().getRecommendByUser(token);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				// Only a normal code gives a result here; any other code returns null rather than
				// a failure status.
				if(MZUtil.ifCodeNormal(code)){
					ResultPersonaliseRecommendBean<TemplateContentBean> resultBean = new ResultPersonaliseRecommendBean<>();
					
					StringBuilder recom_id = new StringBuilder(); // 推荐列表单个节目的id与contentEnum的聚合
					Object tagName = null;
					String behavior = null;
					String mediaType = null;
					int templateIndex = 0;
					String preTemplate = null;
					// An empty or null data list still returns a bean, but with no items and no
					// recommend info.
					List<MZSimpleDataEntity> dataList = totalEntity.getValue().getDataList();
					if(dataList!=null && dataList.size()>0){
						List<TemplateContentBean> itemBeanList = new ArrayList<>();
						for(MZSimpleDataEntity dataEntity : dataList){
							if(dataEntity!=null){
								TemplateContentBean itemBean = new TemplateContentBean();
								//ui 构造
								behavior = ConstantBusiness.ItemBehaviorContant.changeBehavior(type, dataEntity.getOpenType());
								mediaType = ConstantBusiness.MediaTypeContant.changeMediaType(type, dataEntity.getContentEnum());
								itemBean.setcBehavior(behavior);
								itemBean.setcMediaType(mediaType);
								// Only behavior "1" together with media type "2" puts the id in
								// vid. Every other combination puts it in aid and leaves vid
								// empty.
								if(StringUtils.equals(itemBean.getcBehavior(), "1") && StringUtils.equals(itemBean.getcMediaType(), "2")){
									itemBean.setcAid("");
									itemBean.setcVid(dataEntity.getId()+"");
								}else{
									itemBean.setcAid(dataEntity.getId()+"");
									itemBean.setcVid("");
								}
								itemBean.setcTitle(dataEntity.getTitle());
								
								String itemTagName = "";
								float score = -1f;
								ArrayList<MZNewestObjectEntity> newestObjectEntityList = dataEntity.getNewest();
								if(newestObjectEntityList!=null && newestObjectEntityList.size()>0){
									String tagType = null;
									for(MZNewestObjectEntity newestObjectEntity : newestObjectEntityList){
										if(newestObjectEntity!=null){
											tagType = ConstantBusiness.NewestTypeContant.changeNewestType(type, newestObjectEntity.getNewestEnum().getValue());
											tagName = newestObjectEntity.getData();
											// The subtitle is decided entry by entry, so the last
											// entry wins. An unmapped type, a null data value or
											// any type other than "2" clears it again, so "2" then
											// "1" leaves it empty.
											if(StringUtils.isEmpty(tagType) || tagName==null){
												itemTagName = "";
												continue;
											}
											// The score comes from type "1" entries and is kept
											// only when it parses above 0.5. Once it is set, later
											// entries are ignored. Values at or below 0.5, and
											// parse failures, leave it at -1 so a later entry can
											// still set it: "0.4" then "7.5" gives 7.5.
											if(StringUtils.equals(tagType, "1") && score==-1f){// score
												try {
													if(tagName instanceof String){
														float temp = Float.valueOf((String)tagName);
														if(temp>0.5){
															score = temp;
														}
													}
												} catch (Exception e) {
												}
											}
											if(StringUtils.equals(tagType, "2") && StringUtils.isEmpty("") && tagName instanceof String){
												itemTagName = (String)tagName;
											}else{
												itemTagName = "";
											}
											if(StringUtils.equals(tagType, "3")){
												continue;
											}
										}
									}
								}
								itemBean.setSign(ConstantBusiness.SignContant.changeSign(dataEntity.getSign()));
								// A VIP item always shows the VIP sign, replacing the sign mapped
								// from the entity.
								if(dataEntity.isVip()){
									itemBean.setVip(dataEntity.isVip());
									itemBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
								}
								itemBean.setSubTitle(itemTagName);
								itemBean.setScore(score);
								itemBean.setcImageUrl(dataEntity.getImageUrl());
								itemBean.setcUrl(dataEntity.getUrl());
								itemBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(type, dataEntity.getTemplateEnum()));
								
								// templateIndex is the item's position inside a run of equal
								// templates. Templates A, A, B, A give 0, 1, 0, 0.
								if(CommonUtil.isEqualOrBothEmpty(preTemplate, itemBean.getTemplate())){ // 与上一个的模板类型一致
									templateIndex++;
								}else{
									templateIndex = 0;
								}
								itemBean.setTemplateIndex(templateIndex);
								preTemplate = itemBean.getTemplate();
								itemBean.setIsRecommend(true);
								itemBeanList.add(itemBean);
								
								// 个性化推荐，统一上报推荐信息数据格式：recom_id=id:content,id:content,....
								if(recom_id.length()>0){
									recom_id.append(',');
								}
								recom_id.append(dataEntity.getId());
								recom_id.append(':');
								recom_id.append(dataEntity.getContentEnum().getmContent());
								
							}
						}
						
						resultBean.itemBeanList = itemBeanList;
						MZRecommendInfoEntity recommendInfoEntity = totalEntity.getValue().getRecommendInfo();
						if(recommendInfoEntity!=null){
							resultBean.recom_type = String.valueOf(recommendInfoEntity.getRecom_type());
							resultBean.source_id_type = String.valueOf(recommendInfoEntity.getSource_id_type());
							resultBean.source_id = recommendInfoEntity.getSource_id();
							resultBean.recom_ver = recommendInfoEntity.getRecom_ver();
							// recom_id and the other report fields are filled only when the
							// response carries recommend info. Otherwise the bean holds the items
							// with these fields unset.
							resultBean.recom_id = recom_id.toString();
						}
						
					}
					
					return resultBean;
				}
			}
		}
		return null;
	}

	/**
	 * 获取所有推荐节目信息
	 */
	public ResultBean<TemplateContentBean> getRecommendAllByUser(SourceType type, String token){
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<MZRecommendUserEntity> totalEntity = MZRequestManager.getInstance().getRecommendAllByUser(token);
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBean<TemplateContentBean> resultBean = new ResultBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					resultBean.mDataUrl = totalEntity.getDataUrl();
					
					// 个性推荐行为上报信息
					ResultPersonaliseRecommendBean<TemplateContentBean> recommendBean = new ResultPersonaliseRecommendBean<>();
					MZRecommendInfoEntity recommendInfoEntity = totalEntity.getValue().getRecommendInfo();
					if(recommendInfoEntity!=null){
						recommendBean.recom_type = String.valueOf(recommendInfoEntity.getRecom_type());
						recommendBean.source_id_type = String.valueOf(recommendInfoEntity.getSource_id_type());
						recommendBean.source_id = recommendInfoEntity.getSource_id();
						recommendBean.recom_ver = recommendInfoEntity.getRecom_ver();
					}
					StringBuilder recom_id = new StringBuilder(); // 推荐列表单个节目的id与contentEnum的聚合
					List<MZSimpleDataEntity> dataList = totalEntity.getValue().getDataList();
					if(dataList!=null && dataList.size()>0){
						List<TemplateContentBean> itemBeanList = new ArrayList<>();
						for(MZSimpleDataEntity dataEntity : dataList){
							if(dataEntity!=null){
								TemplateContentBean itemBean = new TemplateContentBean.Builder().build(type,dataEntity);
								// 给信息流的所有内容打上recommend标记
								itemBean.setTemplate("D2");
								itemBean.setIsRecommend(true);
								// Every item shares this one recommendBean. Its recom_id is filled
								// after the loop, and all items see it through the shared
								// reference.
								itemBean.setRecommendUBAData(recommendBean);
								itemBeanList.add(itemBean);
								
								// 个性化推荐，统一上报推荐信息数据格式：recom_id=id:content,id:content,....
								if(recom_id.length()>0){
									recom_id.append(',');
								}
								recom_id.append(dataEntity.getId());
								recom_id.append(':');
								recom_id.append(dataEntity.getContentEnum().getmContent());
							}
						}
						resultBean.mData = itemBeanList;
						recommendBean.recom_id = recom_id.toString();
					}else{
						ResultBean<TemplateContentBean> emptyResultBean = new ResultBean<>();
						emptyResultBean.mStatus = new DataStatusBean();
						emptyResultBean.mStatus.setStatus("3");
						return emptyResultBean;
					}
					return resultBean;
				}
			}
		}
		return null;
	}

	/**
	 * 获取vip信息
	 */
	public ResultBaseBean<MemberVipBean> getVipInfo(SourceType type,String fromValue,int patchType,String extra) {
		if(SourceType.MZ_MIX==type){
			MZTotalEntity<MZVipInfoEntity> totalEntity;			
			// When the cached cp value is 32, VIP info is read from preferences instead of being
			// requested.
			if(ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32){
				totalEntity = MZRequestManager.getInstance().getVipInfoFromPrefs();
			}else{
				totalEntity = MZRequestManager.getInstance().getVipInfoFromMZ(fromValue,null);
			}
			
			if(totalEntity!=null){
				int code = totalEntity.getCode();
				if(MZUtil.ifCodeNormal(code)){
					ResultBaseBean<MemberVipBean> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("1");
					MZVipInfoEntity vipInfoEntity = totalEntity.getValue();
					if(vipInfoEntity!=null){
						resultBean.mData = new MemberVipBean();
						resultBean.mData.setIfVip(vipInfoEntity.isVIP());
						resultBean.mData.setVipEndTime(vipInfoEntity.getVidEndTime());
						resultBean.mData.setVipContentIcon(vipInfoEntity.getVipIcon());
						resultBean.mData.setVipIconId(vipInfoEntity.getVipIconId());
						resultBean.mData.setUnfinishedOrder(vipInfoEntity.getUnfinishedOrder());
						resultBean.mData.setSystemTimes(vipInfoEntity.getSystemTimes());
						resultBean.mData.setRemark(vipInfoEntity.getRemark());
						
						SharedPreferences sharedPref = mContext.getSharedPreferences(
								"com.meizu.media.video.account.vip.cache", 0);
						// The cache is cleared before the write, so it holds only the current
						// account's entry, keyed by its Flyme name. Both apply() calls are queued
						// in order, so the clear cannot remove the new entry.
						sharedPref.edit().clear()
						.apply();
						sharedPref.edit()
						.putString(
								MzAccountBaseManager.getInstance().getFlymeName(), JSONObject.toJSONString(resultBean.mData))
						.apply();
					}
					return resultBean;
				}else{
					ResultBaseBean<MemberVipBean> resultBean = new ResultBaseBean<>();
					resultBean.mStatus = new DataStatusBean();
					resultBean.mStatus.setStatus("3");
					return resultBean;
				}
			}
		}
		return null;
	}
}
