package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.content.SharedPreferences;
import com.alibaba.fastjson.JSONObject;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZOrderInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZYoukuBaseInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MzVipIconItemEntity;
import com.meizu.media.video.base.online.data.tudou.TDRequestManager;
import com.meizu.media.video.base.online.data.tudou.TDUtil;
import com.meizu.media.video.base.online.data.tudou.entity.TDBaseEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDOpenIdEntity;
import com.meizu.media.video.base.online.data.youku.YKRequestManager;
import com.meizu.media.video.base.online.data.youku.YKUtil;
import com.meizu.media.video.base.online.data.youku.entity.YKBaseEntity;
import com.meizu.media.video.base.online.data.youku.entity.YKLoginItemEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboBean;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberOrderInfoBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipIconBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.TDOpenIdBean;
import com.meizu.media.video.base.online.ui.bean.TDVipBean;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理接口请求
 */
public class RequestManagerBusiness {

	/**
	 * Each constant carries a string equal to its own name, which getmSourceType returns.
	 */
	public static enum SourceType {
		LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"), YOUKU("YOUKU")
		;
		SourceType(final String sourceType) {
			mSourceType = sourceType;
		}
		private String mSourceType;

		public String getmSourceType() {
			return mSourceType;
		}
	}

	/**
	 * Only MZ_MIX is handled; any other type returns null, as does a null response. A response
	 * with an abnormal code gives status "3", a normal one status "1".
	 */
	public ResultBaseBean<List<MemberComboDataBean>> getCombo(SourceType type, String operationLogin, int businessType, String cpSource) {
		ResultBaseBean<List<MemberComboDataBean>> result = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<List<MZComboDataEntity>> mzEntity = MZRequestManager.getInstance().getComboFromMZ(operationLogin, cpSource);
			if (mzEntity != null) {
				if (MZUtil.ifCodeNormal(mzEntity.getCode())) {
					result = new ResultBaseBean<List<MemberComboDataBean>>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("1");
					result.mStatus = status;

					List<MZComboDataEntity> datas = mzEntity.getValue();
					// When the response has no value list, the status is still "1" but mData stays
					// null rather than an empty list.
					if (datas != null) {
						result.mData = new ArrayList<MemberComboDataBean>();
						for (MZComboDataEntity entity : datas) {
							MemberComboDataBean valueBean = new MemberComboDataBean();
							valueBean.setTitle(entity.getTitle());
							valueBean.setCpSource(entity.getCpSource());
							valueBean.setComboType(entity.getComboType());
							valueBean.setDescription(entity.getDescription());

							List<MZComboInfoEntity> mzComboInfo = entity.getDataList();
							if (mzComboInfo != null && mzComboInfo.size() > 0) {
								List<MemberComboBean> comboDataList = new ArrayList<MemberComboBean>();
								for (MZComboInfoEntity comboInfo : mzComboInfo) {
									if (comboInfo != null) {
										MemberComboBean valueData = new MemberComboBean();
										valueData.setId(comboInfo.getId());
										valueData.setName(comboInfo.getName());
										valueData.setNumber(comboInfo.getNumber());
										valueData.setPrice(comboInfo.getPrice());
										valueData.setValidityDay(comboInfo.getValidityDay());
										valueData.setIcon(comboInfo.getIcon());
										valueData.setOriginalPrice(comboInfo.getOriginalPrice());
										valueData.setRemark(comboInfo.getRemark());
										valueData.setRecommend(comboInfo.isRecommend());
										comboDataList.add(valueData);

										// If several items are flagged as default, the last
										// flagged one wins.
										if (comboInfo.isDefault()) {
											valueBean.setDefaultData(valueData);
										}
									}
								}
								valueBean.setDataList(comboDataList);
								// If no item is flagged as default, the first one is used. A combo
								// with no non-null items keeps a null default.
								if (valueBean.getDefaultData() == null && comboDataList.size() > 0) {
									valueBean.setDefaultData(comboDataList.get(0));
								}
							}

							List<MzVipIconItemEntity> vipIconList = entity.getVipIcons();
							if(vipIconList != null && vipIconList.size()>0) {
								List<MemberVipIconBean> vipIconDataList = new ArrayList<MemberVipIconBean>();
								for (MzVipIconItemEntity vipIcon : vipIconList) {
									if (vipIcon != null) {
										MemberVipIconBean vipIconBean = new MemberVipIconBean();
										vipIconBean.setIconTitle(vipIcon.getDescription());
										vipIconBean.setIconSubTitle(vipIcon.getSubTitle());
										vipIconBean.setIconUrl(vipIcon.getIcon());
										vipIconBean.setType(vipIcon.getType());
										vipIconBean.setNotVipIconUrl(vipIcon.getNotVipIcon());
										vipIconBean.setVipIconUrl(vipIcon.getVipIcon());
										vipIconDataList.add(vipIconBean);
									}
								}
								valueBean.setVipIconList(vipIconDataList);
							}
							valueBean.setRemark(entity.getRemark());

							result.mData.add(valueBean);
						}
					}
				} else {
					result = new ResultBaseBean<List<MemberComboDataBean>>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("3");
					result.mStatus = status;
				}
			}
		}
		return result;
	}

	public ResultBaseBean<MemberOrderInfoBean> getOrder(final SourceType type, final String operationLogin, final String cpContent,
			final int duration, final String source, final String orderSn, final String orderStyle, final int pageType,
			final String extra) {
		ResultBaseBean<MemberOrderInfoBean> result = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<MZOrderInfoEntity> mzEntity = MZRequestManager.getInstance().getOrderFromMZ(
					operationLogin, cpContent, duration, source, orderSn, orderStyle, null);
			if (mzEntity != null) {
				if (MZUtil.ifCodeNormal(mzEntity.getCode())) {
					result = new ResultBaseBean<MemberOrderInfoBean>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("1");
					result.mStatus = status;
					MZOrderInfoEntity orderInfoEntity = mzEntity.getValue();
					if (orderInfoEntity != null) {
						result.mData = new MemberOrderInfoBean();
						result.mData.setOrderNumber(orderInfoEntity.getOrderNumber());
						result.mData.setNotifyUrl(orderInfoEntity.getNotifyUrl());
						result.mData.setPartner(orderInfoEntity.getPartner());
						result.mData.setAmount(orderInfoEntity.getAmount());
						result.mData.setStatus(orderInfoEntity.getStatus());
						result.mData.setMessage(orderInfoEntity.getMessage());
						result.mData.setBody(orderInfoEntity.getBody());
						result.mData.setExt_content(orderInfoEntity.getExt_content());
						result.mData.setSign(orderInfoEntity.getSign());
						result.mData.setSign_type(orderInfoEntity.getSign_type());
						result.mData.setSubject(orderInfoEntity.getSubject());
						result.mData.setPay_accounts(orderInfoEntity.getPay_accounts());
						result.mData.setParams(orderInfoEntity.getParams());
					}
				} else {
					result = new ResultBaseBean<MemberOrderInfoBean>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("3");
					result.mStatus = status;
				}
			}
		}
		return result;
	}

	/**
	 * Only TUDOU, YOUKU and MZ_MIX are handled; anything else returns null. Every successful
	 * branch replaces the whole tudou user cache with one entry keyed by songKey.
	 */
	public TDOpenIdBean getOpenIdString(final SourceType type,final String songKey,
			final String sign, final int pageType, final String extra) {
		TDOpenIdBean result = null;
		if (type == SourceType.TUDOU) {
			TDBaseEntity<TDOpenIdEntity> tdEntity = TDRequestManager.getInstance().getOpenIdString(songKey);
			if (tdEntity != null) {
				TDOpenIdEntity openIdEntity = tdEntity.getBody();
				if (openIdEntity != null) {
					int status = openIdEntity.getStatus();
					if(TDUtil.ifOpenIdSuccess(status)) {
						result = new TDOpenIdBean();
						result.setStatus(status);
						result.setTudouId(openIdEntity.getTudouId());
						result.setToken(openIdEntity.getToken());
						result.setTimestamp(System.currentTimeMillis());
						result.setCookie(tdEntity.getCookie());
						SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.tudou.user.cache", Context.MODE_PRIVATE);
						// The cache is cleared before the write, so it holds at most one user's
						// entry. getTDVipBean reads it back using the user id as the key.
						sp.edit().clear().commit();
						String resultString = JSONObject.toJSONString(result);
						sp.edit().putString(songKey, resultString).commit();
					}
				}
			}
		} else if (type == SourceType.YOUKU) {
			YKBaseEntity<YKLoginItemEntity> ykEntity = YKRequestManager.getInstance().getLoginFromYK(songKey);
			if (ykEntity != null) {
				int code = ykEntity.getErrno();
				if(YKUtil.ifLoginSuccess(code)) {
					result = new TDOpenIdBean();
					result.setStatus(code);
					YKLoginItemEntity userEntity = ykEntity.getData();
					// A successful login with no user data is still returned and cached, with only
					// the status set.
					if (userEntity != null) {
						result.setTudouId(userEntity.getId());
						// This login yields no token, so an empty string is stored in its place.
						result.setToken("");
						result.setTimestamp(System.currentTimeMillis());
						result.setCookie(userEntity.getCookie());
					}

					SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.tudou.user.cache", Context.MODE_PRIVATE);
					sp.edit().clear().commit();
					String resultString = JSONObject.toJSONString(result);
					sp.edit().putString(songKey, resultString).commit();
				}
			}
		} else if (type == SourceType.MZ_MIX) {

			// An empty device id or serial is sent as "0" so the request always carries a value.
			String imei = CommonUtil.getUniqueId(AppContextHolder.getContext());
			if (StringUtils.isEmpty(imei)) {
				imei = "0";
			}
			String sn = CommonUtil.getSerialNumber(AppContextHolder.getContext());
			if (StringUtils.isEmpty(sn)) {
				sn = "0";
			}

			ResultBaseBean<String> tokenResult = getCommentToken(SourceType.MZ_MIX, MZConstantEnumEntity.BehaviorTypeEnum.LOGIN_YOUKU.getmBehaviorType(), imei, sn, null);
			// Without a comment token nothing is requested, and null is returned.
			if (tokenResult != null && !StringUtils.isEmpty(tokenResult.mData)) {
				String acb = CommonUtil.buildSignedParams(tokenResult.mData, AppContextHolder.getContext());
				MZTotalEntity<MZYoukuBaseInfoEntity> mzTotalEntity = MZRequestManager.getInstance().getYoukuLoginFromMZ(imei, sn, acb, sign, null);
				if (mzTotalEntity != null) {
					MZYoukuBaseInfoEntity mzEntity = mzTotalEntity.getValue();
					if (mzEntity != null && MZUtil.ifOperationStatusSuccess(mzEntity.getStatus())) {
						result = new TDOpenIdBean();
						// A success from this branch is always recorded with status 0, whatever
						// status the response carried.
						result.setStatus(0);
						result.setTudouId(mzEntity.getId());
						result.setToken("");
						result.setTimestamp(System.currentTimeMillis());
						result.setCookie(mzEntity.getCookie());

						SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.tudou.user.cache", Context.MODE_PRIVATE);
						sp.edit().clear().commit();
						String resultString = JSONObject.toJSONString(result);
						sp.edit().putString(songKey, resultString).commit();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 通过flymeName获取TDVipBean
	 */
	public static TDVipBean getTDVipBeanByFlymeName() {
		TDVipBean tdVipBean = null;
		String flymeName = MzAccountBaseManager.getInstance().getFlymeName();

		// A cached bean that belongs to another account is treated as absent, and null is
		// returned.
		if (ConstansBean.sTDVipBean != null
				&& StringUtils.equals(flymeName, ConstansBean.sTDVipBean.getFlymeName())) {
			tdVipBean = ConstansBean.sTDVipBean;
		}

		return tdVipBean;
	}

	/**
	 * 初始化TDVipBean
	 */
	private void initTDVipBean() {
		// A missing or empty access token becomes "0". In that case no request is made and
		// sTDVipBean is left as it was.
		boolean isLogin = MzAccountBaseManager.getInstance().isLoginForcedCheck(false);
		String token = null;
		if (isLogin) {
			OAuthToken oAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(false);
			if (oAuthToken != null && !StringUtils.isEmpty(oAuthToken.getAccessToken())) {
				token = oAuthToken.getAccessToken();
			}
		}
		if (StringUtils.isEmpty(token)) {
			token = "0";
		}
		if (!StringUtils.equals(token, "0")) {
			getTDVipBean(SourceType.MZ_MIX, true, token, false);
		}
	}

	/**
	 * 是否初始化ConstansBean.sTDVipBean，如果未初始化或者超过过期时间，则初始化
	 * @param isForceInit 是否开子线程初始化
	 */
	public void  getInitTDVipBean(boolean isForceInit) {

		boolean  isOutOfDate = true;
		if (ConstansBean.sTDVipBean != null) {
			TDOpenIdBean tdOpenIdBean = ConstansBean.sTDVipBean.getTdOpenIdBean();
			String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
			// If the account name differs from the cached bean, isOutOfDate stays true and the
			// bean is rebuilt.
			if (StringUtils.equals(flymeName, ConstansBean.sTDVipBean.getFlymeName())) {
				// r_cp为32时，VIP信息从接口获取
				if (ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32) {
					// 不做过期判断，从接口获取VIP信息
					ResultBaseBean<MemberVipBean> vipResult = getInstance().getVipInfo(SourceType.MZ_MIX, null, 0, null);
					// This branch counts as fresh without a timestamp check. It still makes a
					// blocking VIP request on the caller's thread, even when isForceInit is set.
					if (vipResult != null && vipResult.mData != null) {
						ConstansBean.sTDVipBean.setIfVip(vipResult.mData.isIfVip());
					}
					isOutOfDate = false;
				} else {
					if (tdOpenIdBean != null) {
						// 3个小时过期
						if (System.currentTimeMillis() - tdOpenIdBean.getTimestamp() < 3 * 60 * 60 * 1000) {
							isOutOfDate = false;
						}
					}
				}
			}
		}

		if (isOutOfDate) {
			if (isForceInit) {
				// 子线程异步
				new Thread() {
					@Override
					public void run() {
						initTDVipBean();
					}
				}.start();
			} else {
				initTDVipBean();
			}
		}
	}

	/**
	 * 获取Tudou VPI信息,调用该方法前先判断接口/缓存/登录是否过期
	 * @param isLogin 调用该方法前先判断是否登录并传入值
	 * @param  token 调用该方法前先判断登录token并传入值
	 */
	public TDVipBean getTDVipBean(SourceType type, boolean isLogin, String token, boolean fromCache) {
		TDVipBean tdVipBean = null;
		if (type == SourceType.MZ_MIX) {
			// When not logged in, a bean with only ifLogin=false is returned and sTDVipBean is not
			// touched.
			if (isLogin) {
				tdVipBean = new TDVipBean();
				tdVipBean.setIfLogin(isLogin);

				String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
				boolean ifVip = false;
				ResultBaseBean<MemberVipBean> vipResult = null;
				TDOpenIdBean tdOpenIdBean = null;

				String cache = null;
				if (fromCache) {
					SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.cache", Context.MODE_PRIVATE);
					cache = sp.getString(flymeName, null);
				}
				UserInfoBean userInfoBean = null;
				// The cached user JSON is keyed by the account name and is used only when
				// fromCache is set.
				if (cache != null) {
					userInfoBean = JSONObject.parseObject(cache, UserInfoBean.class);
				} else {
					userInfoBean = MzAccountBaseManager.getInstance().getUserInfo(token, null);
				}
				if (userInfoBean != null) {
					// 获取VIP信息
					boolean isFromCache = false;
					String cacheVip = null;
					if (fromCache) {
						SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.vip.cache", Context.MODE_PRIVATE);
						cacheVip = sp.getString(flymeName, null);
					}
					if (cacheVip != null) {
						MemberVipBean vipBean = JSONObject.parseObject(cacheVip, MemberVipBean.class);
						if (vipBean != null) {
							vipResult = new ResultBaseBean<MemberVipBean>();
							DataStatusBean status = new DataStatusBean();
							status.setStatus("1");
							vipResult.mStatus = status;
							vipResult.mData = vipBean;
						}

						// This is set even if the cached JSON fails to parse; vipResult then stays
						// null and ifVip stays false.
						isFromCache = true;
					} else {
						vipResult = getInstance().getVipInfo(SourceType.MZ_MIX, token, 0, null);
					}

					if (vipResult != null && vipResult.mStatus != null && StringUtils.equals(vipResult.mStatus.getStatus(), "1") && vipResult.mData != null) {
						ifVip = vipResult.mData.isIfVip();
						if (ifVip) {
							// Cached data is checked against the device clock, since the stored
							// server time may be stale. Live data is checked against the server
							// time returned with it. Both values are in seconds.
							if (isFromCache) {
								long now = System.currentTimeMillis() / 1000;
								// An end time equal to now still counts as VIP.
								if (vipResult.mData.getVipEndTime() - now < 0) {
									ifVip = false;
								}
							} else {
								if (vipResult.mData.getVipEndTime() - vipResult.mData.getSystemTimes() < 0) {
									ifVip = false;
								}
							}
						}
					}
				}

				// sTDVipBean is replaced only on success. If user info or the open id cannot be
				// obtained, the previous bean stays in place.
				if (userInfoBean != null) {
					// r_cp为32时，VIP信息从接口获取
					if (ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32) {
						tdVipBean.setFlymeName(flymeName);
						tdVipBean.setIfVip(ifVip);
						tdVipBean.setTdOpenIdBean(null);
						// With r_cp 32, no open id is fetched and the bean holds a null open id.
						ConstansBean.sTDVipBean = tdVipBean;
					} else {
						// 从缓存或接口获取TD OpenId信息
						String userId = "" + userInfoBean.getUserId();

						boolean ifOpenIdOutOfDate = true;
						if (fromCache) {
							SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.tudou.user.cache", Context.MODE_PRIVATE);
							String resultString = sp.getString(userId, null);
							if (resultString != null) {
								tdOpenIdBean = JSONObject.parseObject(resultString, TDOpenIdBean.class);
								if (tdOpenIdBean != null) {
									// A cached open id counts only if sTDVipBean belongs to the
									// same account and the entry is under 3 hours old. Otherwise
									// it is fetched again.
									if (StringUtils.equals(flymeName, ConstansBean.sTDVipBean.getFlymeName())) {
										// 3个小时过期
										if (System.currentTimeMillis() - tdOpenIdBean.getTimestamp() < 3 * 60 * 60 * 1000) {
											ifOpenIdOutOfDate = false;
										}
									}
								}
							}
						}

						if (ifOpenIdOutOfDate) {
							// The MZ_MIX branch of getOpenIdString also clears the tudou cache and
							// stores the new result under userId.
							tdOpenIdBean = getInstance().getOpenIdString(SourceType.MZ_MIX, userId, token, 0, null);
						}
						// 登录成功则缓存Vip信息到内存
						if (tdOpenIdBean != null && YKUtil.ifLoginSuccess(tdOpenIdBean.getStatus())) {
							tdVipBean.setFlymeName(flymeName);
							tdVipBean.setIfVip(ifVip);
							tdVipBean.setTdOpenIdBean(tdOpenIdBean);
							ConstansBean.sTDVipBean = tdVipBean;
						}
					}
				}
			} else {
				tdVipBean = new TDVipBean();
				tdVipBean.setIfLogin(isLogin);
			}
		}

		// Non-null for MZ_MIX, null for any other type.
		return tdVipBean;
	}

	/**
	 * 从缓存获取sp文件获取Tudou Vpi信息
	 * 返回: -1:没有缓存；0：没有TD VIP权限；1：有TD VIP权限
	 */
	public int getCacheTDVip() {
		// This returns 0, not -1, when no account name is available. -1 means only that the cache
		// has no readable entry for this account.
		int ifTDVip = 0;
		String flymeName = MzAccountBaseManager.getInstance().getFlymeName();
		if (!StringUtils.isEmpty(flymeName)) {
			SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.meizu.media.video.account.vip.cache", Context.MODE_PRIVATE);
			if (sp != null) {
				String cacheVip = sp.getString(flymeName, null);
				ResultBaseBean<MemberVipBean> vipResult = null;
				if (cacheVip != null) {
					MemberVipBean vipBean = JSONObject.parseObject(cacheVip, MemberVipBean.class);
					if (vipBean != null) {
						vipResult = new ResultBaseBean<MemberVipBean>();
						DataStatusBean status = new DataStatusBean();
						status.setStatus("1");
						vipResult.mStatus = status;
						vipResult.mData = vipBean;
					}
				}
				if (vipResult != null) {
					if (vipResult.mStatus != null && StringUtils.equals(vipResult.mStatus.getStatus(), "1")) {
						if (vipResult.mData != null) {
							if (vipResult.mData.isIfVip()) {
								long now = System.currentTimeMillis() / 1000;
								// The end time is compared in seconds against the device clock; an
								// end equal to now counts as VIP.
								if (vipResult.mData.getVipEndTime() - now >= 0) {
									ifTDVip = 1;
								}
							}
						}
					}
				} else {
					// 缓存无Vip信息
					ifTDVip = -1;
				}
			}
		}

		return ifTDVip;
	}

	/**
	 * 获取评论信息
	 */
	public ResultBaseBean<MZCommentDataListEntity> getCommentList(final SourceType type, final String operationLogin, final String cpContent,
			final int duration, final long offset, final int indexWparam, final int indexOrd, final String source, final String orderSn,
			final int ltype) {
		// Only MZ_MIX is handled, with the same status mapping as getCombo: "1" for a normal code,
		// "3" otherwise, null for no response. mDataUrl is set only on success.
		ResultBaseBean<MZCommentDataListEntity> result = null;
		if (type == SourceType.MZ_MIX) {
			MZTotalEntity<MZCommentDataListEntity> mzEntity = MZRequestManager.getInstance().getCommentDataListFromMZ(
					cpContent, duration, offset, indexWparam, indexOrd, source, orderSn, ltype, operationLogin);
			if (mzEntity != null) {
				if (MZUtil.ifCodeNormal(mzEntity.getCode())) {
					result = new ResultBaseBean<MZCommentDataListEntity>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("1");
					result.mStatus = status;
					result.mDataUrl = mzEntity.getDataUrl();
					result.mData = mzEntity.getValue();
				} else {
					result = new ResultBaseBean<MZCommentDataListEntity>();
					DataStatusBean status = new DataStatusBean();
					status.setStatus("3");
					result.mStatus = status;
				}
			}
		}
		return result;
	}

	/**
	 * 添加评论信息
	 */
	public MZTotalEntity<String> addCommentMessage(final SourceType type, final String operationLogin, final String cpContent,
			final MZCommentMessageEntity msgEntity, final String extra) {
		MZTotalEntity<String> mzEntity = null;
		// For any type other than MZ_MIX, no request is made and null is returned.
		if (type == SourceType.MZ_MIX) {
			mzEntity = MZRequestManager.getInstance().addCommentMessage(cpContent, operationLogin, msgEntity, extra);
		}
		return mzEntity;
	}
}
