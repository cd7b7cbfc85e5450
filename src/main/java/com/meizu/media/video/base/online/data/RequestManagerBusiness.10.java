package com.meizu.media.video.base.online.data;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZListViewResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMultiResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness {

	/**
	 * Each constant carries its own name as its string value. The request methods below act only
	 * on MZ_MIX; any other constant yields a null result.
	 */
	public enum SourceType {
		LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"), YOUKU(
				"YOUKU");
		private String mSourceType;

		SourceType(String pSourceType) {
			mSourceType = pSourceType;
		}

		public String getmSourceType() {
			return mSourceType;
		}
	}

	/**
	 * Fetches the rank categories for pUrl. Result is null when pSourceType is null, the source is
	 * not MZ_MIX, or the server returns nothing. Otherwise mStatus is "1" for a normal code, "-1"
	 * when a redirect can't be followed and "3" for any other code. The method is synchronized, so
	 * calls on one instance, network request included, run one at a time; the recursive retry
	 * re-enters the same lock.
	 */
	public synchronized ResultBean<SearchResultTypeBean> getRank(
			SourceType pSourceType, String pUrl, int pCurPageRedirectNum,
			String pBid) {
		ResultBean<SearchResultTypeBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			// 向服务器请求数据
			MZTotalEntity<MZListViewResultEntity> dataFromMZ = MZRequestManager
					.getInstance().getRankFromMZ(pUrl, pBid);
			if (null == dataFromMZ) {
				break;
			}
			int code = dataFromMZ.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = dataFromMZ.getRedirect();
				// A retry happens only when the redirect URL is empty and the count is still under
				// MZUtil's maximum. The same pUrl is then requested again with the count raised by
				// one, which bounds the recursion.
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getRank(pSourceType, pUrl,
							pCurPageRedirectNum + 1, pBid);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				// 处理和封装数据
				MZListViewResultEntity mzValue = dataFromMZ.getValue();
				// A normal code with no value still returns status "1", with mData left null.
				if (null == mzValue) {
					break;
				}
				if (null != mzValue.getBanners()) {
					// todo 处理轮播图
				}
				if (null != mzValue.getExtension()) {
					// todo 处理方块数据
				}
				List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzMultiData = mzValue
						.getData();
				if (null != mzMultiData && mzMultiData.size() > 0) {
					resultBean.mData = new ArrayList<SearchResultTypeBean>();
					for (MZMultiResultEntity<List<MZSimpleDataEntity>> item : mzMultiData) {
						if (null == item) {
							continue;
						}
						SearchResultTypeBean srt = new SearchResultTypeBean();
						srt.setcId(item.getId() + "");
						srt.setcName(item.getTitle());
						srt.setcNum(item.getCount());
						resultBean.mData.add(srt);
					}
					// Set only when at least one category list arrived, so callers can't rely on
					// mTotalCount being -1 for an empty page.
					resultBean.mTotalCount = -1;
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * 各个频道标签的排行榜列表描述数据的获取
	 */
	public synchronized ResultBean<TemplateContentBean> getRankList(
			SourceType pSourceType, int pCurPageRedirectNum, String pListUrl,
			String pBodyStr, int pStartNum, int pPageNum) {
		ResultBean<TemplateContentBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			MZTotalEntity<List<MZSimpleDataEntity>> mzTotalEntity = MZRequestManager
					.getInstance().getRankListFromMZ(pBodyStr, pListUrl,
							pStartNum, pPageNum);
			if (null == mzTotalEntity) {
				return resultBean;
			}
			int code = mzTotalEntity.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = mzTotalEntity.getRedirect();
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getRankList(pSourceType,
							(pCurPageRedirectNum + 1), pListUrl, pBodyStr,
							pStartNum, pPageNum);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				resultBean.mDataUrl = mzTotalEntity.getDataUrl();
				List<MZSimpleDataEntity> multiData = mzTotalEntity.getValue();
				if (null == multiData || multiData.size() <= 0) {
					return resultBean;
				}
				resultBean.mData = new ArrayList<TemplateContentBean>();
				String preTemplate = null;
				int maxTemplateCount = 0;
				for (MZSimpleDataEntity mzSimpleData : multiData) {
					if (null == mzSimpleData) {
						continue;
					}
					TemplateContentBean templateContentBean = new TemplateContentBean();
					templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant
							.changeBehavior(pSourceType,
									mzSimpleData.getOpenType()));
					templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant
							.changeMediaType(pSourceType,
									mzSimpleData.getContentEnum()));
					// Behavior "1" with media type "2" puts the server id into vid and leaves aid
					// empty; every other pair puts it into aid.
					if (StringUtils.equals(templateContentBean.getcBehavior(),
							"1")
							&& StringUtils.equals(
									templateContentBean.getcMediaType(), "2")) {
						templateContentBean.setcAid("");
						templateContentBean.setcVid(mzSimpleData.getId() + "");
					} else {
						templateContentBean.setcAid(mzSimpleData.getId() + "");
						templateContentBean.setcVid("");
					}
					templateContentBean.setSign(ConstantBusiness.SignContant
							.changeSign(mzSimpleData.getSign()));
					// A VIP item replaces whatever sign changeSign produced with the VIP sign.
					if (mzSimpleData.isVip() == true) {
						templateContentBean.setVip(mzSimpleData.isVip());
						templateContentBean
								.setSign(MZConstantEnumEntity.SignEnum.VIP
										.getSign());
					}
					templateContentBean.setcTitle(mzSimpleData.getTitle());
					// Labels collect across all newest items, but uiSubTitle ends up reflecting
					// only the last one processed. For [type "2" "Ep 5", type "1" "8.1"] the
					// labels are "Ep 5" (key "-1") and "8.1" (key "0"), and the subtitle is "".
					String uiSubTitle = "";
					ArrayList<LabelBean> uiLabelList = new ArrayList<LabelBean>();
					ArrayList<MZNewestObjectEntity> newestList = mzSimpleData
							.getNewest();
					if (null != newestList && newestList.size() > 0) {
						for (MZNewestObjectEntity newestItem : newestList) {
							if (null == newestItem) {
								continue;
							}
							String newestType = ConstantBusiness.NewestTypeContant
									.changeNewestType(pSourceType,
											newestItem.getNewestEnum().getValue());
							Object newestData = newestItem.getData();
							if (StringUtils.isEmpty(newestType)
									|| newestData == null) {
								// An unmapped type or null data clears the subtitle and skips the
								// item.
								uiSubTitle = "";
								continue;
							}
							// 评分标签
							if (StringUtils.equals(newestType, "1")) {
								// A non-numeric score string throws here and is swallowed, so the
								// item is still built, just without a score label.
								try {
									if (newestData instanceof String) {
										float tempScore = Float
												.valueOf((String) newestData);
										// The comparison is strict, so "0.5" adds no label. A
										// string such as "8" yields the label value "8.0", because
										// the float is printed back.
										if (tempScore > 0.5f) {
											LabelBean labelBean = new LabelBean();
											labelBean.setKey("0");
											labelBean.setValue(tempScore + "");
											uiLabelList.add(labelBean);
										}
									}
								} catch (Exception e) {
								}
							}
							if (StringUtils.equals(newestType, "2")) {
								if (newestData instanceof String) {
									uiSubTitle = (String) newestData;
								} else {
									uiSubTitle = "";
								}
								if (false == StringUtils.isEmpty(uiSubTitle)) {
									LabelBean labelBean = new LabelBean();
									labelBean.setValue(uiSubTitle);
									labelBean.setKey("-1");
									uiLabelList.add(labelBean);
								}
							} else {
								// Any type other than "2", including "1" and "3", clears the
								// subtitle before the "3" check.
								uiSubTitle = "";
							}
							if (StringUtils.equals(newestType, "3")) {
								if (newestData instanceof String) {
									uiSubTitle = (String) newestData;
								}
								if (false == StringUtils.isEmpty(uiSubTitle)) {
									LabelBean labelBean = new LabelBean();
									labelBean.setValue(uiSubTitle);
									labelBean.setKey("-1");
									uiLabelList.add(labelBean);
								}
							}
						}
					}
					// The description is used only when no label was gathered. It then becomes
					// both the subtitle and a single "-1" label.
					if (null != uiLabelList && uiLabelList.size() == 0) {
						uiSubTitle = mzSimpleData.getDescription();
						if (false == StringUtils.isEmpty(uiSubTitle)) {
							LabelBean labelBean = new LabelBean();
							labelBean.setValue(uiSubTitle);
							labelBean.setKey("-1");
							uiLabelList.add(labelBean);
						}
					}
					templateContentBean.setLabelList(uiLabelList);
					templateContentBean.setSubTitle(uiSubTitle);
					templateContentBean.setcUrl(mzSimpleData.getUrl());
					templateContentBean.setcImageUrl(mzSimpleData.getImageUrl());
					templateContentBean
							.setTemplate(ConstantBusiness.ContentTemplateContant
									.changeTemplate(pSourceType,
											mzSimpleData.getTemplateEnum()));
					// 空的模板做到默认
					if (StringUtils.isEmpty(templateContentBean.getTemplate())) {
						// After this default the template is never empty, which the run counting
						// below relies on.
						templateContentBean.setTemplate("D");
					}
					// 统计该模板是第几个连续的同构模板
					if (CommonUtil.isEqualOrBothEmpty(preTemplate,
							templateContentBean.getTemplate())) {
						maxTemplateCount += 1;
						templateContentBean
								.setTemplateIndex(maxTemplateCount);
					} else {
						// Reset so the next equal template starts counting again from 1.
						maxTemplateCount = 0;
						templateContentBean.setTemplateIndex(0);
					}
					// This is updated only for non-null items, so a null entry in the list does
					// not break a run.
					preTemplate = templateContentBean.getTemplate();
					resultBean.mData.add(templateContentBean);
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * Same flow and status codes as getRank, but the data comes from getHotFromMZ.
	 */
	public synchronized ResultBean<SearchResultTypeBean> getHot(
			SourceType pSourceType, String pUrl, int pCurPageRedirectNum,
			String pBid) {
		ResultBean<SearchResultTypeBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			// 向服务器请求数据
			MZTotalEntity<MZListViewResultEntity> dataFromMZ = MZRequestManager
					.getInstance().getHotFromMZ(pUrl, pBid);
			if (null == dataFromMZ) {
				break;
			}
			int code = dataFromMZ.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = dataFromMZ.getRedirect();
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getHot(pSourceType, pUrl,
							pCurPageRedirectNum + 1, pBid);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				// 处理和封装数据
				MZListViewResultEntity mzValue = dataFromMZ.getValue();
				if (null == mzValue) {
					break;
				}
				if (null != mzValue.getBanners()) {
					// todo 处理轮播图
				}
				if (null != mzValue.getExtension()) {
					// todo 处理方块数据
				}
				List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzMultiData = mzValue
						.getData();
				if (null != mzMultiData && mzMultiData.size() > 0) {
					resultBean.mData = new ArrayList<SearchResultTypeBean>();
					for (MZMultiResultEntity<List<MZSimpleDataEntity>> item : mzMultiData) {
						if (null == item) {
							continue;
						}
						SearchResultTypeBean srt = new SearchResultTypeBean();
						srt.setcId(item.getId() + "");
						srt.setcName(item.getTitle());
						srt.setcNum(item.getCount());
						resultBean.mData.add(srt);
					}
					resultBean.mTotalCount = -1;
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * 各个频道标签的HOT列表描述数据的获取
	 */
	public synchronized ResultBean<TemplateContentBean> getHotList(
			SourceType pSourceType, int pCurPageRedirectNum, String pListUrl,
			String pBodyStr, int pStartNum, int pPageNum) {
		ResultBean<TemplateContentBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			MZTotalEntity<List<MZSimpleDataEntity>> mzTotalEntity = MZRequestManager
					.getInstance().getHotListFromMZ(pBodyStr, pListUrl,
							pStartNum, pPageNum);
			if (null == mzTotalEntity) {
				return resultBean;
			}
			int code = mzTotalEntity.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = mzTotalEntity.getRedirect();
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getHotList(pSourceType,
							(pCurPageRedirectNum + 1), pListUrl, pBodyStr,
							pStartNum, pPageNum);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				resultBean.mDataUrl = mzTotalEntity.getDataUrl();
				List<MZSimpleDataEntity> multiData = mzTotalEntity.getValue();
				if (null == multiData || multiData.size() <= 0) {
					return resultBean;
				}
				resultBean.mData = new ArrayList<TemplateContentBean>();
				String preTemplate = null;
				int maxTemplateCount = 0;
				for (MZSimpleDataEntity mzSimpleData : multiData) {
					if (null == mzSimpleData) {
						continue;
					}
					TemplateContentBean templateContentBean = new TemplateContentBean();
					templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant
							.changeBehavior(pSourceType,
									mzSimpleData.getOpenType()));
					templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant
							.changeMediaType(pSourceType,
									mzSimpleData.getContentEnum()));
					if (StringUtils.equals(templateContentBean.getcBehavior(),
							"1")
							&& StringUtils.equals(
									templateContentBean.getcMediaType(), "2")) {
						templateContentBean.setcAid("");
						templateContentBean.setcVid(mzSimpleData.getId() + "");
					} else {
						templateContentBean.setcAid(mzSimpleData.getId() + "");
						templateContentBean.setcVid("");
					}
					templateContentBean.setSign(ConstantBusiness.SignContant
							.changeSign(mzSimpleData.getSign()));
					if (mzSimpleData.isVip() == true) {
						templateContentBean.setVip(mzSimpleData.isVip());
						templateContentBean
								.setSign(MZConstantEnumEntity.SignEnum.VIP
										.getSign());
					}
					templateContentBean.setcTitle(mzSimpleData.getTitle());
					templateContentBean.setSubTitle(mzSimpleData
							.getDescription());
					templateContentBean.setcUrl(mzSimpleData.getUrl());
					templateContentBean.setcImageUrl(mzSimpleData.getImageUrl());
					templateContentBean
							.setTemplate(ConstantBusiness.ContentTemplateContant
									.changeTemplate(pSourceType,
											mzSimpleData.getTemplateEnum()));
					// 空的模板做到默认
					if (StringUtils.isEmpty(templateContentBean.getTemplate())) {
						// The default differs from getRankList's "D", so templateIndex runs are
						// counted over "hot" here.
						templateContentBean.setTemplate("hot");
					}
					// 统计该模板是第几个连续的同构模板
					if (CommonUtil.isEqualOrBothEmpty(preTemplate,
							templateContentBean.getTemplate())) {
						maxTemplateCount += 1;
						templateContentBean
								.setTemplateIndex(maxTemplateCount);
					} else {
						maxTemplateCount = 0;
						templateContentBean.setTemplateIndex(0);
					}
					preTemplate = templateContentBean.getTemplate();
					resultBean.mData.add(templateContentBean);
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<TemplateContentBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * Same flow and status codes as getRank, but the data comes from getSubjectFromMZ.
	 */
	public synchronized ResultBean<SearchResultTypeBean> getSubject(
			SourceType pSourceType, String pUrl, int pCurPageRedirectNum,
			String pBid) {
		ResultBean<SearchResultTypeBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			// 向服务器请求数据
			MZTotalEntity<MZListViewResultEntity> dataFromMZ = MZRequestManager
					.getInstance().getSubjectFromMZ(pUrl, pBid);
			if (null == dataFromMZ) {
				break;
			}
			int code = dataFromMZ.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = dataFromMZ.getRedirect();
				// As in getRank, only an empty redirect URL under the retry limit triggers a
				// repeat request for the same pUrl.
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getSubject(pSourceType, pUrl,
							pCurPageRedirectNum + 1, pBid);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				// 处理和封装数据
				MZListViewResultEntity mzValue = dataFromMZ.getValue();
				if (null == mzValue) {
					break;
				}
				if (null != mzValue.getBanners()) {
					// todo 处理轮播图
				}
				if (null != mzValue.getExtension()) {
					// todo 处理方块数据
				}
				List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzMultiData = mzValue
						.getData();
				if (null != mzMultiData && mzMultiData.size() > 0) {
					resultBean.mData = new ArrayList<SearchResultTypeBean>();
					for (MZMultiResultEntity<List<MZSimpleDataEntity>> item : mzMultiData) {
						if (null == item) {
							continue;
						}
						SearchResultTypeBean srt = new SearchResultTypeBean();
						srt.setcId(item.getId() + "");
						srt.setcName(item.getTitle());
						srt.setcNum(item.getCount());
						resultBean.mData.add(srt);
					}
					resultBean.mTotalCount = -1;
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

	/**
	 * Same flow and status codes as getRank, but the data comes from getMovieFromMZ.
	 */
	public synchronized ResultBean<SearchResultTypeBean> getMovie(
			SourceType pSourceType, String pUrl, int pCurPageRedirectNum,
			String pBid) {
		ResultBean<SearchResultTypeBean> resultBean = null;
		if (null == pSourceType) {
			return resultBean;
		}
		switch (pSourceType) {
		case MZ_MIX:
			// 向服务器请求数据
			MZTotalEntity<MZListViewResultEntity> dataFromMZ = MZRequestManager
					.getInstance().getMovieFromMZ(pUrl, pBid);
			if (null == dataFromMZ) {
				break;
			}
			int code = dataFromMZ.getCode();
			if (true == MZUtil.ifCodeRedirect(code)) {
				// 当前页面请求重定向情况下
				String redirectUrl = dataFromMZ.getRedirect();
				// As in getRank, only an empty redirect URL under the retry limit triggers a
				// repeat request for the same pUrl.
				if (true == StringUtils.isEmpty(redirectUrl)
						&& false == MZUtil
								.ifMaxRedirectNum(pCurPageRedirectNum)) {
					// 未超过最大重定向次数时重新请求当前地址
					resultBean = getMovie(pSourceType, pUrl,
							pCurPageRedirectNum + 1, pBid);
					break;
				}
				// 其余情况直接返回错误代码
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("-1");
				resultBean.mStatus = statusBean;
				break;
			} else if (true == MZUtil.ifCodeNormal(code)) {
				// 代码正确
				// 封装ResultBean对象
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("1");
				resultBean.mStatus = statusBean;
				// 处理和封装数据
				MZListViewResultEntity mzValue = dataFromMZ.getValue();
				if (null == mzValue) {
					break;
				}
				if (null != mzValue.getBanners()) {
					// todo 处理轮播图
				}
				if (null != mzValue.getExtension()) {
					// todo 处理方块数据
				}
				List<MZMultiResultEntity<List<MZSimpleDataEntity>>> mzMultiData = mzValue
						.getData();
				if (null != mzMultiData && mzMultiData.size() > 0) {
					resultBean.mData = new ArrayList<SearchResultTypeBean>();
					for (MZMultiResultEntity<List<MZSimpleDataEntity>> item : mzMultiData) {
						if (null == item) {
							continue;
						}
						SearchResultTypeBean srt = new SearchResultTypeBean();
						srt.setcId(item.getId() + "");
						srt.setcName(item.getTitle());
						srt.setcNum(item.getCount());
						resultBean.mData.add(srt);
					}
					// Left unchanged when no category list arrived.
					resultBean.mTotalCount = -1;
				}
				break;
			} else {
				// 当前页面没有返回值 返回文件结束标示
				resultBean = new ResultBean<SearchResultTypeBean>();
				DataStatusBean statusBean = new DataStatusBean();
				statusBean.setStatus("3");
				resultBean.mStatus = statusBean;
				break;
			}
		default:
			break;
		}
		return resultBean;
	}

}
