package com.meizu.media.video.base.online.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.letv.LSProperties;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity.MZBaseEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZHeaderEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZRecommendEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZRecommendVideosEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBannerDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelTabEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZColumnThemeEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZExtendEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZListViewResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMultiResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNavEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRelatedFlagEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelTabBean;
import com.meizu.media.video.base.online.ui.bean.ColumnThemeBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.GuideLinkBean;
import com.meizu.media.video.base.online.ui.bean.RecommendBlockBean;
import com.meizu.media.video.base.online.ui.bean.RecommendNavCacheBean;
import com.meizu.media.video.base.online.ui.bean.RelatedBean;
import com.meizu.media.video.base.online.ui.bean.ResultRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateBroadcastBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.TemplateExtensionBean;
import com.meizu.media.video.base.online.ui.bean.TemplateFocusBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness {

	/**
	 * Each constant's string is identical to its name.
	 */
	public enum SourceType {
		LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"), YOUKU("YOUKU");
		private String mSourceType;
		SourceType(String sourceType){
			this.mSourceType = sourceType;
		}
		public String getmSourceType() {
			return mSourceType;
		}

	}
	/**
	 * Fetches the recommend page for sourceType and maps the response into UI beans. Status "1"
	 * means parsed, "-1" means redirect failure and "3" means any other response code. Calls are
	 * serialized on this instance.
	 */
	private synchronized ResultRecommendBean getRecommend(SourceType sourceType,boolean isForceNet, String channelId, int pageSize, int redirectCount, String introduction) {
		// Stays null for LS and for every type other than MZ and MZ_MIX, and also when the request
		// itself yields null.
		ResultRecommendBean resultBean = null;
		if(sourceType != SourceType.LS){
			if(sourceType == SourceType.MZ){
				MZBaseEntity<MZRecommendEntity> mzRecommendEntity = MZRequestManager.getInstance().getRecommendFromMZ();
				if(mzRecommendEntity != null){
					resultBean = new ResultRecommendBean();

					MZHeaderEntity headerEntity = mzRecommendEntity.getHeader();
					if(headerEntity != null){
						resultBean.mStatus = new DataStatusBean();
						resultBean.mStatus.setStatus(headerEntity.getStatus());
					}
                    // The body is parsed only when the header status is "1". Otherwise the bean is
                    // returned with a null status or the server's status and no lists.
                    if(resultBean.mStatus != null&& StringUtils.equals(resultBean.mStatus.getStatus(), "1")){
                        ArrayList<MZRecommendEntity> body = mzRecommendEntity.getBody();
                        if(body != null && body.size() > 0){
                            for(MZRecommendEntity bodyItem : body){
                                if(null != bodyItem){
                                    String sign = bodyItem.getLayout();
                                    // Focus-layout entries add their videos to the shared focus
                                    // list; every other layout becomes its own block. Both lists
                                    // are created lazily, so they stay null if no entry of that
                                    // kind appears.
                                    if(MZUtil.ifFocus(sign)){
                                        if(resultBean.mFocusList == null){
                                            resultBean.mFocusList = new ArrayList<TemplateFocusBean>();
                                        }
                                        ArrayList<MZRecommendVideosEntity> videos = bodyItem.getVideos();
                                        for(MZRecommendVideosEntity videoItem : videos){
                                            if(videoItem != null){
												TemplateFocusBean templateFocusBean = new TemplateFocusBean();
												templateFocusBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, videoItem.getAt()));
												templateFocusBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, videoItem.getType()));
												// Media type "1" puts the item id in aid with an
												// empty vid; any other media type puts it in vid.
												if(CommonUtil.isEqualOrBothEmpty(templateFocusBean.getcMediaType(), "1")){
													templateFocusBean.setcAid(videoItem.getId());
													templateFocusBean.setcVid("");
                                                }else{
													templateFocusBean.setcAid("");
													templateFocusBean.setcVid(videoItem.getId());
                                                }
												templateFocusBean.setcTitle(videoItem.getName());
												templateFocusBean.setcImageUrl(videoItem.getIcon());
                                                // needJump "1" replaces the item url with an LS jump
                                                // url. Media type "1" passes the item's aid with "0"
                                                // in the vid position; other types pass a null aid
                                                // and the item id.
                                                if(StringUtils.equals(videoItem.getNeedJump(), "1")){
													templateFocusBean.setcUrl(
                                                            CommonUtil.isEqualOrBothEmpty(templateFocusBean.getcMediaType(), "1")?
                                                                    LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(videoItem.getType()), videoItem.getAid(), "app_android", "0", LSUtil.getFilmBr(null)):
                                                                    LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(videoItem.getType()), null, "app_android", videoItem.getId(), LSUtil.getFilmBr(null))
                                                    );
                                                }else{
													templateFocusBean.setcUrl(videoItem.getUrl());
                                                }

												resultBean.mFocusList.add(templateFocusBean);
                                            }
                                        }
                                    }else{
                                        if(resultBean.mBlockList == null){
                                            resultBean.mBlockList = new ArrayList<RecommendBlockBean>();
                                        }
										RecommendBlockBean recommendBlockBean = new RecommendBlockBean();
										recommendBlockBean.setBlockName(bodyItem.getName());
                                        ArrayList<MZRecommendVideosEntity> videos = bodyItem.getVideos();
                                        if(videos != null && videos.size() > 0){
                                            int templateIndex = 0;
                                            String tempTemplate = null;
                                            ArrayList<TemplateContentBean> blockitemList = new ArrayList<TemplateContentBean>();
                                            for(MZRecommendVideosEntity videoItem : videos){
                                                if(videoItem != null){
													TemplateContentBean templateContentBean = new TemplateContentBean();
													templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, videoItem.getAt()));
													templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, videoItem.getType()));
													if(CommonUtil.isEqualOrBothEmpty(templateContentBean.getcMediaType(), "1")){
														templateContentBean.setcAid(videoItem.getId());
														templateContentBean.setcVid("");
                                                    }else{
														templateContentBean.setcAid("");
														templateContentBean.setcVid(videoItem.getId());
                                                    }
													templateContentBean.setcTitle(videoItem.getName());
													templateContentBean.setSubTitle(videoItem.getSubTitle());
													templateContentBean.setcImageUrl(videoItem.getIcon());
                                                    if(StringUtils.equals(videoItem.getNeedJump(), "1")){
														templateContentBean.setcUrl(
                                                                CommonUtil.isEqualOrBothEmpty(templateContentBean.getcMediaType(), "1")?
                                                                        LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(videoItem.getType()), videoItem.getAid(), "app_android", "0", LSUtil.getFilmBr(null)):
                                                                        LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe(videoItem.getType()), null, "app_android", videoItem.getId(), LSUtil.getFilmBr(null))
                                                        );
                                                    }else{
														templateContentBean.setcUrl(videoItem.getUrl());
                                                    }
													// The MZ source always maps the fixed template "D",
													// so within one block every item shares a template
													// and indices run 0, 1, 2 and so on.
													templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType,"D"));
                                                    // count consecutive items that share the same template
                                                    if(CommonUtil.isEqualOrBothEmpty(tempTemplate, templateContentBean.getTemplate())){
                                                        templateIndex ++;
                                                    }else{
                                                        templateIndex = 0;
                                                    }
													templateContentBean.setTemplateIndex(templateIndex);
                                                    tempTemplate = templateContentBean.getTemplate();

													blockitemList.add(templateContentBean);

                                                }
                                            }
                                            recommendBlockBean.setBlockItemList(blockitemList);
                                        }
										resultBean.mBlockList.add(recommendBlockBean);
                                    }
                                }
                            }
                        }
                    }
				}
			}else if(sourceType == SourceType.MZ_MIX){
				MZTotalEntity<MZListViewResultEntity> mzListViewResultEntity = MZRequestManager.getInstance().getHomeFromMZ(isForceNet,channelId,pageSize,null);
				if(mzListViewResultEntity != null){

					int code = mzListViewResultEntity.getCode();
					// The redirect check runs before the normal check, so a code that satisfies
					// both is handled as a redirect.
					if(MZUtil.ifCodeRedirect(code)){
						// retry the request until the redirect limit is reached
						if(!StringUtils.isEmpty(mzListViewResultEntity.getRedirect()) || MZUtil.ifMaxRedirectNum(redirectCount)){
							resultBean = new ResultRecommendBean();
							resultBean.mStatus = new DataStatusBean();
							resultBean.mStatus.setStatus("-1");
						}else{
							// The method is synchronized, but Java monitors are reentrant, so this
							// recursive call on the same thread does not block. Each level sends a
							// fresh request and returns whatever the deeper call returns,
							// including null.
							resultBean = getRecommend(sourceType,isForceNet, channelId, pageSize, redirectCount + 1,introduction);
						}
					}else if(MZUtil.ifCodeNormal(code)){
						resultBean = new ResultRecommendBean();
						resultBean.mStatus = new DataStatusBean();
						resultBean.mStatus.setStatus("1");
						resultBean.mDataUrl = mzListViewResultEntity.getDataUrl();

						MZListViewResultEntity listViewResultEntity = mzListViewResultEntity.getValue();
						if(listViewResultEntity != null){
							// Only cpId 16 is mapped. Any other cpId still returns status "1" and
							// mDataUrl, but no focus, extension, nav, broadcast or block lists,
							// and supportMediaActivity keeps its default.
							if (mzListViewResultEntity.getCpId() == 16) {
								MZMultiResultEntity<List<MZBannerDataEntity>> bannerData = listViewResultEntity.getBanners();
								if(bannerData != null){
									List<MZBannerDataEntity> bannerDataList = bannerData.getCategory();
									if(bannerDataList != null && bannerDataList.size() > 0){
										resultBean.mFocusList = new ArrayList<TemplateFocusBean>();
										for(MZBannerDataEntity bannerDataItem : bannerDataList){
											if(bannerDataItem != null){
												TemplateFocusBean templateFocusBean = new TemplateFocusBean();

												templateFocusBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, bannerDataItem.getOpenType()));
												templateFocusBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, bannerDataItem.getContentEnum()));
												// Behavior "1" with media "2", or behavior "8" with
												// media "7", stores the id as vid. Every other pair
												// stores it as aid, and the other field is always
												// "".
												if(
														(StringUtils.equals(templateFocusBean.getcBehavior(),"1") && StringUtils.equals(templateFocusBean.getcMediaType(),"2")) ||
																(StringUtils.equals(templateFocusBean.getcBehavior(),"8") && StringUtils.equals(templateFocusBean.getcMediaType(),"7"))
														){
													templateFocusBean.setcAid("");
													// idStr wins when non-empty; otherwise the numeric
													// id is converted, so an item with idStr "" and id
													// 42 gets "42".
													templateFocusBean.setcVid(StringUtils.isEmpty(bannerDataItem.getIdStr()) ? String.valueOf(bannerDataItem.getId()) : bannerDataItem.getIdStr());
												}else{
													templateFocusBean.setcAid(StringUtils.isEmpty(bannerDataItem.getIdStr()) ? String.valueOf(bannerDataItem.getId()) : bannerDataItem.getIdStr());
													templateFocusBean.setcVid("");
												}
												templateFocusBean.setcTitle(bannerDataItem.getTitle());
												templateFocusBean.setcImageUrl(bannerDataItem.getImageUrl());
												templateFocusBean.setcUrl(bannerDataItem.getUrl());

												templateFocusBean.setIsNeedFlymeParam(bannerDataItem.isNeedFlymeParam());
												templateFocusBean.setUrlOpenFlag(bannerDataItem.getUrlOpenFlag());
												templateFocusBean.setSchemalUrl(bannerDataItem.getSchemalUrl());
												templateFocusBean.setActiveViewUrl(bannerDataItem.getActiveViewUrl());
												templateFocusBean.setSubTitle(bannerDataItem.getSubTitle());

												resultBean.mFocusList.add(templateFocusBean);
											}
										}
									}
								}

                                MZMultiResultEntity<List<MZExtendEntity>> extensionData = listViewResultEntity.getExtension();
                                if(extensionData != null){
                                    List<MZExtendEntity> extensionDataList = extensionData.getCategory();
                                    if(extensionDataList != null && extensionDataList.size() > 0){
                                        resultBean.mExtension = new ArrayList<TemplateExtensionBean>();
                                        for(MZExtendEntity extensionDataItem : extensionDataList){
                                            if(extensionDataItem != null){
												TemplateExtensionBean templateExtensionBean = new TemplateExtensionBean();
												// Extensions, nav entries and relateds always get
												// behavior "3"; only their category type comes from
												// the entity.
												templateExtensionBean.setcBehavior("3");
												templateExtensionBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, extensionDataItem.getListType()));

												templateExtensionBean.setcAid(extensionDataItem.getId() + "");
												templateExtensionBean.setcVid("");
												templateExtensionBean.setcTitle(extensionDataItem.getName());
												templateExtensionBean.setcImageUrl(extensionDataItem.getIcon());


												templateExtensionBean.setcChannelCategoryId(extensionDataItem.getChannelCategoryId() + "");
												// Channel tabs are copied in server order; an empty
												// or null tab list leaves the bean's tab list unset.
												if (extensionDataItem.getChannelTab() != null && extensionDataItem.getChannelTab().size() > 0) {
													ArrayList<ChannelTabBean> templateChannelTabBeans = new ArrayList<>();
													for (MZChannelTabEntity channleTab : extensionDataItem.getChannelTab()) {
														ChannelTabBean channelTabBean = new ChannelTabBean();
														channelTabBean.setName(channleTab.getName());
														channelTabBean.setTabType(ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(channleTab.getChannelTabType()));
														templateChannelTabBeans.add(channelTabBean);
													}
													templateExtensionBean.setcChannelTabBean(templateChannelTabBeans);
												}

												resultBean.mExtension.add(templateExtensionBean);
                                            }
                                        }
                                    }
                                }

                                MZMultiResultEntity<List<MZNavEntity>> navData = listViewResultEntity.getNav();
                                if(navData != null){
									// Nav items are iterated as MZExtendEntity, which only
									// compiles if MZNavEntity is a subtype of it. Unlike
									// extensions, nav items take getImageUrl and set no channel
									// category id.
									List<MZNavEntity> extensionDataList = navData.getCategory();
                                    if(extensionDataList != null && extensionDataList.size() > 0){
                                        resultBean.mNav = new ArrayList<TemplateExtensionBean>();
                                        for(MZExtendEntity extensionDataItem : extensionDataList){
                                            if(extensionDataItem != null){
												TemplateExtensionBean templateExtensionBean = new TemplateExtensionBean();

												templateExtensionBean.setcBehavior("3");
												templateExtensionBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, extensionDataItem.getListType()));

												templateExtensionBean.setcAid(extensionDataItem.getId() + "");
												templateExtensionBean.setcVid("");
												templateExtensionBean.setcTitle(extensionDataItem.getName());
												templateExtensionBean.setcImageUrl(extensionDataItem.getImageUrl());

												if (extensionDataItem.getChannelTab() != null && extensionDataItem.getChannelTab().size() > 0) {
													ArrayList<ChannelTabBean> templateChannelTabBeans = new ArrayList<>();
													for (MZChannelTabEntity channleTab : extensionDataItem.getChannelTab()) {
														ChannelTabBean channelTabBean = new ChannelTabBean();
														channelTabBean.setName(channleTab.getName());
														channelTabBean.setTabType(ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(channleTab.getChannelTabType()));
														templateChannelTabBeans.add(channelTabBean);
													}
													templateExtensionBean.setcChannelTabBean(templateChannelTabBeans);
												}
												resultBean.mNav.add(templateExtensionBean);
                                            }
                                        }
                                        // cache the navigation entries together with the time they were fetched
                                        RecommendNavCacheBean navCacheBean = new RecommendNavCacheBean();
                                        navCacheBean.setLastTime(System.currentTimeMillis());
                                        navCacheBean.setNav(resultBean.mNav);
                                        SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("video_recommend_sp", Context.MODE_PRIVATE);
                                        // apply() updates the in-memory preferences at once and
                                        // writes to disk in the background, replacing any earlier
                                        // value under this key.
                                        sharedPreferences.edit().putString("video_nav_cache", JSON.toJSONString(navCacheBean)).apply();
                                    }
                                }

								MZBroadcastEntity mzBroadcastEntity = listViewResultEntity.getBroadcast();
								resultBean.mBroadcast =  new TemplateBroadcastBean.Builder().build(sourceType, mzBroadcastEntity);

                                List<MZMultiResultEntity<List<MZSimpleDataEntity>>> dataList = listViewResultEntity.getData();

                                if(dataList != null && dataList.size() > 0){
                                    resultBean.mBlockList = new ArrayList<RecommendBlockBean>();
                                    for(MZMultiResultEntity<List<MZSimpleDataEntity>> listResultItem : dataList){
                                        if(listResultItem != null){
											// A block is added even when it has no related, guide
											// link or content items.
											RecommendBlockBean recommendBlockBean = new RecommendBlockBean();
											recommendBlockBean.setBlockName(listResultItem.getTitle());

											MZColumnThemeEntity theme= listResultItem.getTheme();
											recommendBlockBean.setTheme(new ColumnThemeBean.Build().build(theme));

                                            List<MZRelatedFlagEntity> relatedList = listResultItem.getRelateds();
                                            if(relatedList != null && relatedList.size() > 0){
                                                for(MZRelatedFlagEntity relatedItem : relatedList){
                                                    if(relatedItem != null){
														RelatedBean relatedBean = new RelatedBean();

														relatedBean.setcBehavior("3");
														relatedBean.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, relatedItem.getType()));
														relatedBean.setcAid(relatedItem.getId() + "");
														relatedBean.setcVid( "");
														relatedBean.setcTitle(relatedItem.getName());
														relatedBean.setrChannelName(relatedItem.getChannelName());
														relatedBean.setrCount(relatedItem.getCount());

														relatedBean.setcChannelCategoryId(relatedItem.getChannelCategoryId() + "");

														if (relatedItem.getChannelTab() != null && relatedItem.getChannelTab().size() > 0) {
															ArrayList<ChannelTabBean> channelTabBeans = new ArrayList<>();
															for (MZChannelTabEntity channleTab : relatedItem.getChannelTab()) {
																ChannelTabBean channelTabBean = new ChannelTabBean();
																channelTabBean.setName(channleTab.getName());
																channelTabBean.setTabType(ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(channleTab.getChannelTabType()));
																channelTabBeans.add(channelTabBean);
															}
															relatedBean.setcChannelTabBean(channelTabBeans);
														}

														// Category type "7" entries are dropped after being
														// built. Of the rest, the first fills relatedObj and
														// the second fills relatedFootObj; the loop stops
														// once both are set, so later entries are ignored.
														if(StringUtils.equals(relatedBean.getcCategoryType(), "7")) {
															continue;
														}
														if(recommendBlockBean.getRelatedObj() == null){
															recommendBlockBean.setRelatedObj(relatedBean);
														}else if(recommendBlockBean.getRelatedFootObj() == null){
															recommendBlockBean.setRelatedFootObj(relatedBean);
														}
														if(recommendBlockBean.getRelatedObj() != null && recommendBlockBean.getRelatedFootObj() != null) {
                                                        	break;
                                                       	}
                                                    }
                                                }

                                            }

                                            List<GuideLinkEntity> guideLinks = listResultItem.getGuideLinks();
                                            if(guideLinks != null && guideLinks.size() > 0){
												List<GuideLinkBean> guideLinkBeans = new ArrayList<>();
                                                for(GuideLinkEntity guideLink : guideLinks){
													guideLinkBeans.add(new GuideLinkBean.Builder().build(guideLink));
                                                }
												recommendBlockBean.setGuideLinks(guideLinkBeans);
                                            }

                                            List<MZSimpleDataEntity> simpleDataList = listResultItem.getCategory();
                                            if(simpleDataList != null && simpleDataList.size() > 0){
												ArrayList<TemplateContentBean> blockItemList = new ArrayList<TemplateContentBean>();
                                                int templateIndex = 0;
                                                String tempTemplate = null;
                                                for(MZSimpleDataEntity simpleDataItem : simpleDataList){
                                                    if(simpleDataItem != null){
														TemplateContentBean templateContentBean = new TemplateContentBean();
														templateContentBean.setUrlOpenFlag(simpleDataItem.getUrlOpenFlag());
														templateContentBean.setSchemalUrl(simpleDataItem.getSchemalUrl());
														templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, simpleDataItem.getOpenType()));
														templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, simpleDataItem.getContentEnum()));
														// Unlike banners, only behavior "1" with media "2"
														// puts the id in vid; behavior "8" items keep it as
														// aid.
														if(StringUtils.equals(templateContentBean.getcBehavior(),"1") && StringUtils.equals(templateContentBean.getcMediaType(),"2")){
															templateContentBean.setcAid("");
															templateContentBean.setcVid(simpleDataItem.getId() + "");
                                                        }else{
															templateContentBean.setcAid(simpleDataItem.getId() + "");
															templateContentBean.setcVid("");
                                                        }
														templateContentBean.setcTitle(simpleDataItem.getTitle());
														String subInfo = "";
														// -1 marks "no score" and is what reaches the bean
														// when no usable value is found.
														float score = -1;
                                                        if(simpleDataItem.getNewest() != null && simpleDataItem.getNewest().size() > 0){
															for(MZNewestObjectEntity newestObjectItem : simpleDataItem.getNewest()){
																if(newestObjectItem != null){
																	String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType,newestObjectItem.getNewestEnum().getValue());
																	Object newestData = newestObjectItem.getData();
																	if(!StringUtils.isEmpty(newestType) && newestData != null){
																		// Score parsing runs only while score is still -1,
																		// so a later type "1" entry is tried if an earlier
																		// one was rejected. For entries "0.3" then "8.6",
																		// the score becomes 8.6; values of 0.5 or less are
																		// never kept.
																		if(StringUtils.equals(newestType,"1") && score == -1){
																			try{
																				if(newestData instanceof String){
																					float curScore = Float.valueOf((String)newestData);
																					if(curScore > 0.5){
																						score = curScore;
																					}
																				}

																			}catch (Exception e){
																			}
																		}

																		// Only the last non-null newest entry decides the
																		// subtitle: a type "2" entry with String data sets
																		// it, while any other entry, including one with an
																		// empty type or null data, resets it to "". For
																		// entries [type "2" "Ep 5", type "1" "8.6"] the
																		// subtitle ends up "".
																		subInfo = StringUtils.equals(newestType, "2") &&
																				StringUtils.isEmpty("") && newestData instanceof String ? (String)newestData : "";

																		if(StringUtils.equals(newestType, "3")){

																		}
																	}else{
																		subInfo = "";
																	}
																}
															}
                                                        }

														templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(simpleDataItem.getSign()));
														// A VIP item's sign is overwritten with the VIP
														// sign, whatever changeSign produced.
														if(simpleDataItem.isVip()){
															templateContentBean.setVip(simpleDataItem.isVip());
															templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
														}
														templateContentBean.setSubTitle(subInfo);

														templateContentBean.setScore(score);
														templateContentBean.setcImageUrl(simpleDataItem.getImageUrl());
														templateContentBean.setcUrl(simpleDataItem.getUrl());
														// With templates A, A, B, A in one block, the
														// indices become 0, 1, 0, 0. The counter and last
														// template are declared per block, so each block
														// starts fresh.
														templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, simpleDataItem.getTemplateEnum()));
                                                        // count consecutive items that share the same template
                                                        if(CommonUtil.isEqualOrBothEmpty(tempTemplate, templateContentBean.getTemplate())){
                                                            templateIndex ++;
                                                        }else{
                                                            templateIndex = 0;
                                                        }
														templateContentBean.setTemplateIndex(templateIndex);
                                                        tempTemplate = templateContentBean.getTemplate();

														blockItemList.add(templateContentBean);
                                                    }
                                                }

                                                recommendBlockBean.setBlockItemList(blockItemList);
                                            }
											resultBean.mBlockList.add(recommendBlockBean);
                                        }
                                    }
                                }
								resultBean.supportMediaActivity = listViewResultEntity.isSupportMediaActivity();
                            }
                        }

					}else{
						// Any code that is neither a redirect nor normal yields status "3" with no
						// data.
						resultBean = new ResultRecommendBean();
						resultBean.mStatus = new DataStatusBean();
						resultBean.mStatus.setStatus("3");
					}
				}
			}


		}
		return resultBean;
	}

}
