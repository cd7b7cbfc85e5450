package com.meizu.media.video.base.online.data;

import android.text.TextUtils;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;
import com.meizu.media.video.base.online.ui.bean.UserDataReportSyncParamBean;
import com.meizu.media.video.base.util.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

// Handles requests for favorite lists, user data reports and login data, turning the results
// into the app's beans.
public class RequestManagerBusiness {
	/**
	 * Each constant's string value is identical to its name; getmSourceType() is what gets stored
	 * as a bean's detail source.
	 */
	public enum SourceType {
		LS("LS"),
		MZ("MZ"),
		MZ_MIX("MZ_MIX"),
		WS("WS"),
		TUDOU("TUDOU"),
		YOUKU("YOUKU");
		
		private String mSourceType;
		SourceType(String mType){
			mSourceType = mType;
		}
		public String getmSourceType() {
			return mSourceType;
		}
	}
	
	/**
	 * Returns null unless type is MZ_MIX and the paged response is non-null. Synchronized on this
	 * instance; the redirect recursion re-enters the monitor it already holds, so it does not
	 * block itself.
	 */
	public synchronized ResultBean<ChannelProgramItemBean> getFavoriteListV3Sync(
			SourceType type, int p, int pn,
			String accessToken, int currRedirectNum, String cp) {
		ResultBean<ChannelProgramItemBean> requestResult = null;
		if(type == SourceType.MZ_MIX){
			MZTotalEntity<List<MZSimpleDataV3Entity>> result = 
					MZRequestManager.getInstance().getFavoriteListV3SyncFromMZByPage(p, pn, accessToken,cp);
			if(result != null){
				int mCode = result.getCode();
				// A redirect code retries the same page with currRedirectNum + 1 only while the
				// redirect field is empty and the count is below MZUtil's maximum. Otherwise it
				// stops with status "-1" and no data.
				if(MZUtil.ifCodeRedirect(mCode)){
					if(StringUtils.isEmpty(result.getRedirect())
							&& !MZUtil.ifMaxRedirectNum(currRedirectNum)){
						requestResult = getFavoriteListV3Sync(type, 
								p, pn, accessToken, currRedirectNum+1,cp);
					}else{
						requestResult = new ResultBean<ChannelProgramItemBean>();
						requestResult.mStatus = new DataStatusBean();
						requestResult.mStatus.setStatus("-1");
					}
				}else if(MZUtil.ifCodeNormal(mCode)){
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					// A normal code whose message reports an invalid token still gets its list
					// parsed, but the status becomes "5" instead of "1".
					if (MZUtil.InvailedToken(result.getMessage())) {
						requestResult.mStatus.setStatus("5");
					} else {
						requestResult.mStatus.setStatus("1");
					}
					List<MZSimpleDataV3Entity> mList = result.getValue();
					// A null or empty list leaves mData null rather than an empty list, so callers
					// must check for null.
					if(mList != null && mList.size()>0){
						requestResult.mData = new ArrayList<ChannelProgramItemBean>();
						for(MZSimpleDataV3Entity temp : mList){
							if(temp == null){
								continue;
							}
							ChannelProgramItemBean bean = new ChannelProgramItemBean();
							
							// Album columns are forced to media type "1" instead of going through
							// the generic content mapping.
							if(temp.getContentEnum() == MZConstantEnumEntity.ContentEnum.ALBUM_COLUMN){
								bean.setMediaType("1");
							}else{
								bean.setMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type, temp.getContentEnum()));
							}
							// A missing aid becomes "0" in both aid and cpAid; the same applies to
							// vid and cpVid below.
							if(!StringUtils.isEmpty(temp.getAid())){
								bean.setAid(temp.getAid());
								bean.setCpAid(temp.getAid());
							}else{
								bean.setAid("0");
								bean.setCpAid("0");
							}
							if(!StringUtils.isEmpty(temp.getVid())){
								bean.setVid(temp.getVid());
								bean.setCpVid(temp.getVid());
							}else{
								bean.setVid("0");
								bean.setCpVid("0");
							}
							// For Tencent items the column id goes only into cpColumnId and
							// columnId stays unset. For all other sources it is the reverse.
							if(temp.getCpSource() == MZConstantEnumEntity.CpEnum.TENCENT){
								if(!StringUtils.isEmpty(temp.getColumnId())){
									bean.setCpColumnId(temp.getColumnId());
								}else{
									bean.setCpColumnId("0");
								}
							}else{
								if(!StringUtils.isEmpty(temp.getColumnId())){
									bean.setColumnId(temp.getColumnId());
								}else{
									bean.setColumnId("0");
								}
							}
							
							bean.setCpId(result.getCpId());
							bean.setDetailSource(SourceType.MZ_MIX.getmSourceType());
							bean.setDataSource("2");
							bean.setDataStatus(2);
							bean.setProgramTitle(temp.getTitle());
							bean.setImageUrl(temp.getImageUrl());
							if("VIP".equals(temp.getMarkLabel())){
								bean.setVip(true);
							}
							bean.setCpSource(ConstantBusiness.CpSourceContant.changeCpSource(type, temp.getCpSource()));
							bean.setUrl(temp.getUrl());
							bean.isProxyId = true;//是接口代理过来的id
							//设置label
							ArrayList<LabelBean> mLabelList = new ArrayList<LabelBean>();
							ArrayList<MZNewestObjectEntity> newestList = temp.getNewest();
							if(newestList != null && newestList.size() > 0){
								for(MZNewestObjectEntity objEntity : newestList){
									if(objEntity != null){
										String keyString = ConstantBusiness.NewestTypeContant.changeNewestType(type,
												objEntity.getNewestEnum().getValue());
										Object data = objEntity.getData();
										if(!StringUtils.isEmpty(keyString)
												&& data != null){
											// A rating becomes a label with key "0" only when it
											// is above 0.5. For example, "7.8" gives the value
											// "7.8", while "0.5" gives nothing. An unparseable
											// string throws and is skipped. Data that is not a
											// String, Float or BigDecimal leaves f at 0 and is
											// also dropped.
											if(StringUtils.equals(keyString, "1")){ //评分
												try{
													float f = 0;
													if(data instanceof String){
														f = Float.valueOf((String) data);
													}else if(data instanceof Float){
														f = (Float) data;
													}else if(data instanceof BigDecimal){
														f = ((BigDecimal) data).floatValue();
													}
													if(f>0.5f){
														LabelBean lb = new LabelBean();
														lb.setKey("0");
														lb.setValue(f+"");
														mLabelList.add(lb);
													}
												}catch(Exception e){
													//不添加评分
												}
											}else if(StringUtils.equals(keyString, "2")){
												// Types "2" and "3" both produce labels with key
												// "-1" holding the raw string. Non-string or empty
												// data adds nothing.
												String str = "";
												if(data instanceof String){
													str = (String) data;
												}
												if(!StringUtils.isEmpty(str)){
													LabelBean lb = new LabelBean();
													lb.setValue(str);
													lb.setKey("-1");
													mLabelList.add(lb);
												}
											}else if(StringUtils.equals(keyString, "3")){
												String url = "";
												if(data instanceof String){
													url = (String) data;
												}
												if(!StringUtils.isEmpty(url)){
													LabelBean lb = new LabelBean();
													lb.setValue(url);
													lb.setKey("-1");
													mLabelList.add(lb);
												}
											}
										}
									}
								}
							}
							bean.setLabelList(mLabelList);
							requestResult.mData.add(bean);
						}
					}
				}else if(MZUtil.InvailedToken(mCode)){
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					requestResult.mStatus.setStatus("5");
				}else{
					// Any other non-null response maps to status "3" with no data.
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					requestResult.mStatus.setStatus("3");
				}
			}
		}
		return requestResult;
	}
	/**
	 * Unlike the V3 variant, a single id is placed by media type, LETV items get the LS detail
	 * source, and template run indexes are assigned. Same null and status rules as the V3 variant.
	 */
	public synchronized ResultBean<ChannelProgramItemBean> getFavoriteListSync(
			SourceType type, int p, int pn,
			String accessToken, int currRedirectNum, String cp) {
		ResultBean<ChannelProgramItemBean> requestResult = null;
		if(type == SourceType.MZ_MIX){
			MZTotalEntity<List<MZSimpleDataEntity>> result = 
					MZRequestManager.getInstance().getFavoriteListSyncFromMZByPage(p, pn, accessToken,cp);
			if(result != null){
				int mCode = result.getCode();
				if(MZUtil.ifCodeRedirect(mCode)){
					if(StringUtils.isEmpty(result.getRedirect())
							&& !MZUtil.ifMaxRedirectNum(currRedirectNum)){
						requestResult = getFavoriteListSync(type, 
								p, pn, accessToken, currRedirectNum+1,cp);
					}else{
						requestResult = new ResultBean<ChannelProgramItemBean>();
						requestResult.mStatus = new DataStatusBean();
						requestResult.mStatus.setStatus("-1");
					}
				}else if(MZUtil.ifCodeNormal(mCode)){
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					if (MZUtil.InvailedToken(result.getMessage())) {
						requestResult.mStatus.setStatus("5");
					} else {
						requestResult.mStatus.setStatus("1");
					}
					List<MZSimpleDataEntity> mList = result.getValue();
					if(mList != null && mList.size()>0){
						requestResult.mData = new ArrayList<ChannelProgramItemBean>();
						int tempIndex = 0;
						String tempStr = null;
						for(MZSimpleDataEntity temp : mList){
							if(temp == null){
								continue;
							}
							ChannelProgramItemBean bean = new ChannelProgramItemBean();
							
							bean.setMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type,
									temp.getContentEnum()));
							// Media type "1" puts the id in aid and sets vid to "0". Every other
							// type leaves aid empty and puts the id in vid.
							if(CommonUtil.isEqualOrBothEmpty(bean.getMediaType(), "1")){
								bean.setAid(temp.getId()+"");
								bean.setVid("0");
							}else{
								bean.setAid("");
								bean.setVid(temp.getId()+"");
							}
							if(temp.getCpSource() == MZConstantEnumEntity.CpEnum.LETV){
								bean.setDetailSource(SourceType.LS.getmSourceType());
							}else{
								bean.setDetailSource(SourceType.MZ_MIX.getmSourceType());
							}
							bean.setDataSource("2");
							bean.setDataStatus(2);
							bean.setVip(temp.isVip());
							bean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type,
									temp.getOpenType()));
							bean.setProgramTitle(temp.getTitle());
							bean.setProgramSubtitle(temp.getDescription());
							bean.setUrl(temp.getUrl());
							bean.setImageUrl(temp.getImageUrl());
							bean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(type, 
									temp.getTemplateEnum()));
							// The index counts how far an item sits into a run of equal templates,
							// in list order. For example, templates A,A,A,B,B get 0,1,2,0,1. A
							// null item skipped by the loop does not break the run.
							if(CommonUtil.isEqualOrBothEmpty(tempStr, bean.getTemplate())){
								tempIndex++;
								bean.setTemplateIndex(tempIndex);
							}else{
								tempIndex = 0;
								bean.setTemplateIndex(0);
							}

							tempStr = bean.getTemplate();
							bean.setCpSource(ConstantBusiness.CpSourceContant.changeCpSource(type, temp.getCpSource()));
							bean.setColumnId("" +temp.getColumnId());
							//设置标签
							ArrayList<LabelBean> mLabelList = new ArrayList<LabelBean>();
							ArrayList<MZNewestObjectEntity> newestList = temp.getNewest();
							if(newestList != null && newestList.size() > 0){
								for(MZNewestObjectEntity objEntity : newestList){
									if(objEntity != null){
										String keyString = ConstantBusiness.NewestTypeContant.changeNewestType(type,
												objEntity.getNewestEnum().getValue());
										Object data = objEntity.getData();
										if(!StringUtils.isEmpty(keyString)
												&& data != null){
											if(StringUtils.equals(keyString, "1")){ //评分
												try{
													float f = 0;
													if(data instanceof String){
														f = Float.valueOf((String) data);
													}else if(data instanceof Float){
														f = (Float) data;
													}else if(data instanceof BigDecimal){
														f = ((BigDecimal) data).floatValue();
													}
													if(f>0.5f){
														LabelBean lb = new LabelBean();
														lb.setKey("0");
														lb.setValue(f+"");
														mLabelList.add(lb);
													}
												}catch(Exception e){
													//不添加评分
												}
											}
											// These are separate ifs here rather than else-if.
											// Only one branch can match, because keyString holds a
											// single value.
											if(StringUtils.equals(keyString, "2")){
												String str = "";
												if(data instanceof String){
													str = (String) data;
												}
												if(!StringUtils.isEmpty(str)){
													LabelBean lb = new LabelBean();
													lb.setValue(str);
													lb.setKey("-1");
													mLabelList.add(lb);
												}
											}
											if(StringUtils.equals(keyString, "3")){
												String url = "";
												if(data instanceof String){
													url = (String) data;
												}
												if(!StringUtils.isEmpty(url)){
													LabelBean lb = new LabelBean();
													lb.setValue(url);
													lb.setKey("-1");
													mLabelList.add(lb);
												}
											}
										}
									}
								}
							}
							bean.setLabelList(mLabelList);
							
							// The cp ids are copied as given, with no "0" default, unlike the V3
							// variant.
							bean.setCpId(result.getCpId());
							bean.setCpVid(temp.getCpVid());
							bean.setCpAid(temp.getCpAid());
							bean.setCpColumnId(temp.getCpColumnId());
							requestResult.mData.add(bean);
						}
					}
				}else if(MZUtil.InvailedToken(mCode)){
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					requestResult.mStatus.setStatus("5");
				}else{
					requestResult = new ResultBean<ChannelProgramItemBean>();
					requestResult.mStatus = new DataStatusBean();
					requestResult.mStatus.setStatus("3");
				}
			}
		}
		return requestResult;
	}
	
	/***
	 * @param mParam
	 *            : 请求的参数
	 * @param currRedirectNum
	 *            第几次请求，用来判断当遇到要重定向后是否还要继续请求
	 */
	public ResultSyncBean<UserDataReportSyncParamBean, Object> getUserDataReportSync(
			SourceType type, UserDataReportSyncParamBean mParam,
			int currRedirectNum, String deleteParam) {
		// mParam must be non-null. Returns null unless type is MZ_MIX and the request returns a
		// response.
		ResultSyncBean<UserDataReportSyncParamBean, Object> mResultSyncBean = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<String> result = null;
			// Any non-null idTypes or cpIdTypes makes this a delete request, whatever bhvType
			// says.
			if ((mParam.idTypes != null || mParam.cpIdTypes != null)) { // 删除
				result = MZRequestManager.getInstance()
						.getUserDataDeleteSyncProxy(mParam.bhvType,
								mParam.idTypes, mParam.cpIdTypes,
								mParam.accessToken, deleteParam);
			} else if (mParam.bhvType == 5) { // 上报收藏记录
				int cp;
				// A cpId that is not all digits falls back to the configured default cp.
				if (TextUtils.isDigitsOnly(mParam.cpId)) {
					cp = Integer.valueOf(mParam.cpId);
				} else {
					cp = ConstansBean.sCpBean.getR_cp();
				}
				// A non-numeric net is sent as 0.
				int net = 0;
				if (TextUtils.isDigitsOnly(mParam.net)) {
					net = Integer.valueOf(mParam.net);
				}
				String cpVid = CommonUtil.orZero(mParam.cpVid);
				String cpAid = CommonUtil.orZero(mParam.cpAid);
				String cpColumnId;
				// For a user channel, cpUserColumnId is sent as-is. The "0" default applies only
				// to the regular column id.
				if (mParam.isUserChannel == 1) {
					cpColumnId = mParam.cpUserColumnId;
				} else {
					cpColumnId = CommonUtil.orZero(mParam.cpColumnId);
				}
				result = MZRequestManager.getInstance()
						.doMZUserDataCollect(cpVid, cpAid, cpColumnId, cp,
								mParam.accessToken, mParam.preFromPage, net,
								null);
			} else if (mParam.bhvType == 6) { // 上报播放日志
				// This writes into the caller's mParam. The "0" therefore persists through
				// redirect retries and in the returned mParam.
				if(StringUtils.isEmpty(mParam.type)){
					mParam.type = "0";
				}
				String cpVid = CommonUtil.orZero(mParam.cpVid);
				String cpAid = CommonUtil.orZero(mParam.cpAid);
				String cpColumnId = CommonUtil.orZero(mParam.cpColumnId);
				result = MZRequestManager.getInstance()
						.getUserDataPlayListFromProxy(mParam.type, cpVid,
								mParam.accessToken, mParam.isPlayAd,
								mParam.playtime, mParam.cpId, mParam.sessionId,
								mParam.net, mParam.rate,
								mParam.startposition, mParam.endposition,
								mParam.ifpull, mParam.preFromPage,
								mParam.fromPage, mParam.localUrl,
								mParam.duration, mParam.lastAccess,
								mParam.screenType, mParam.ifPlayPositive,
								mParam.isUserChannel, mParam.cpUserColumnId,
								cpAid, cpColumnId,
								null, mParam.realPlayTime);
			} else { // 其他行为上报
				result = MZRequestManager.getInstance()
						.getUserDataReportSyncFromMZ(mParam.type, mParam.id,
								mParam.mzAid, mParam.cpId, mParam.cpVid,
								mParam.imei, mParam.accessToken,
								mParam.isPlayAd, mParam.playtime,
								mParam.bhvType, mParam.opType,
								mParam.cpSource, mParam.sessionId,
								mParam.net, mParam.rate,
								mParam.startposition, mParam.endposition,
								mParam.ifpull, mParam.version,
								mParam.preFromPage, mParam.fromPage,
								mParam.localUrl, mParam.itemVid,
								mParam.duration, mParam.lastAccess,
								mParam.cPConsociationType, mParam.screenType,
								deleteParam, mParam.ifPlayPositive,
								mParam.isUserChannel, mParam.columnId,
								mParam.cpAid, mParam.cpColumnId);
			}
			// Status mapping: redirect retries or "-1", normal gives "1" with the response value
			// as mData, anything else gives "3". No separate invalid-token status is reported
			// here. Every non-null result echoes mParam.
			if (result != null) {
				int mCode = result.getCode();
				if (MZUtil.ifCodeRedirect(mCode)) {
					if (StringUtils.isEmpty(result.getRedirect())
							&& !MZUtil.ifMaxRedirectNum(currRedirectNum)) {
						mResultSyncBean = getUserDataReportSync(type, mParam,
								currRedirectNum + 1, deleteParam);
					} else {
						mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
						mResultSyncBean.mParam = mParam;
						mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
						mResultSyncBean.mStatus.setStatus("-1");
					}
				} else if (MZUtil.ifCodeNormal(mCode)) {
					mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
					mResultSyncBean.mParam = mParam;
					mResultSyncBean.mData = result.getValue();
					mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
					mResultSyncBean.mStatus.setStatus("1");
				} else {
					mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
					mResultSyncBean.mParam = mParam;
					mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
					mResultSyncBean.mStatus.setStatus("3");
				}
			}
		}
		return mResultSyncBean;
	}

	/**
	 * Login report with the same redirect retry and status mapping as getUserDataReportSync.
	 * Returns null unless type is MZ_MIX and a response arrives. mParam must be non-null.
	 */
	public ResultSyncBean<UserDataReportSyncParamBean, Object> getMZUserDataLogin(
			SourceType type, UserDataReportSyncParamBean mParam,
			int currRedirectNum, String deleteParam) {
		ResultSyncBean<UserDataReportSyncParamBean, Object> mResultSyncBean = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<String> result = null;
			result = MZRequestManager.getInstance()
					.getMZUserDataLoginFromMZ(mParam.imei, mParam.sessionId,
							mParam.accessToken, mParam.net, mParam.version,
							deleteParam);
			if (result != null) {
				int mCode = result.getCode();
				if (MZUtil.ifCodeRedirect(mCode)) {
					if (StringUtils.isEmpty(result.getRedirect())
							&& !MZUtil.ifMaxRedirectNum(currRedirectNum)) {
						mResultSyncBean = getMZUserDataLogin(type, mParam,
								currRedirectNum + 1, deleteParam);
					} else {
						mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
						mResultSyncBean.mParam = mParam;
						mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
						mResultSyncBean.mStatus.setStatus("-1");
					}
				} else if (MZUtil.ifCodeNormal(mCode)) {
					mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
					mResultSyncBean.mParam = mParam;
					mResultSyncBean.mData = result.getValue();
					mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
					mResultSyncBean.mStatus.setStatus("1");
				} else {
					mResultSyncBean = new ResultSyncBean<UserDataReportSyncParamBean, Object>();
					mResultSyncBean.mParam = mParam;
					mResultSyncBean.mStatus = new DataStatusBean(); // 修改返回完成状态
					mResultSyncBean.mStatus.setStatus("3");
				}
			}
		}
		return mResultSyncBean;
	}
}
