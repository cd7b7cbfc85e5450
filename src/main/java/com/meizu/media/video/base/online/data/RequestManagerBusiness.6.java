package com.meizu.media.video.base.online.data;

import android.util.Log;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.letv.LSProperties;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayAddressEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayListItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.ResultChannelProgramDetailVideoListBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentAlbumBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentStarBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness {
    public static enum SourceType {
		LS("LS"), MZ("MZ"), MZ_MIX("MZ_MIX"), WS("WS"), TUDOU("TUDOU"), YOUKU("YOUKU");

		private String mSourceType;

		SourceType(String sourceType) {
			mSourceType = sourceType;
		}

		public String getmSourceType() {
			return mSourceType;
		}
	};
    /**
     * Builds one page of an album's play list. MZ_MIX asks the server; TUDOU and YOUKU read
     * results already cached under ConstansBean.searchContentBeans. Any other source type returns
     * null. A null result also means no server entity, a missing cache entry, or a malformed
     * searchKey.
     */
    public ResultChannelProgramDetailVideoListBean getChannelProgramDetailAlbumVideoList(SourceType sourceType, String channelId, String categoryId, String albumId, String playId, int currentPage, int pageNum, String sortOrder, String mustTitle, String mustInfo, boolean ifInsertGuess, int cpType, int redirectNum, String httpDns, String searchKey) {
		
		ResultChannelProgramDetailVideoListBean bean = null;
		if (sourceType == SourceType.MZ_MIX) {
			// The server takes an item offset rather than a page number, e.g. pageNum 20 and
			// currentPage 3 ask for items 60 to 79.
			MZTotalEntity<MZPlayListEntity> mzTotalEntity = MZRequestManager.getInstance().getVideoPlayListFromMZ(albumId, playId, categoryId, pageNum*currentPage, pageNum, sortOrder, cpType, httpDns);
			if (mzTotalEntity != null ) {
				int code = mzTotalEntity.getCode();
				if (MZUtil.ifCodeRedirect(code)) {
					// With no redirect target, the same request is retried with redirectNum + 1
					// until MZUtil.ifMaxRedirectNum stops it, so the recursion depth is bounded.
					if (StringUtils.isEmpty(mzTotalEntity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)) {
						return getChannelProgramDetailAlbumVideoList(sourceType, channelId, categoryId, albumId, playId, currentPage, pageNum, sortOrder, mustTitle, mustInfo, ifInsertGuess, cpType, redirectNum + 1, httpDns, searchKey);
					}
					// A redirect that is not retried yields status "-1" with no list. A code that
					// is neither redirect nor normal leaves bean null.
					bean = new ResultChannelProgramDetailVideoListBean();
					bean.mStatus = new DataStatusBean();
					bean.mStatus.setStatus("-1");
				} else if (MZUtil.ifCodeNormal(code)) {
					bean = new ResultChannelProgramDetailVideoListBean();
					bean.mStatus = new DataStatusBean();
					bean.mStatus.setStatus("1");
					MZPlayListEntity mzPlayListEntity = mzTotalEntity.getValue();
					if (mzPlayListEntity != null) {
						bean.mFiterTypes = mzPlayListEntity.getFilters();
						bean.mFiterType = mzPlayListEntity.getFilter();
						bean.mTitle = mzPlayListEntity.getTitle();
						boolean ifFindFilter = false;
						// When the server names a selected filter, mCurrentPage holds that
						// filter's position in mFiterTypes instead of a page number.
						if (bean.mFiterTypes != null && bean.mFiterTypes.size() > 0 && bean.mFiterType != null && !StringUtils.isEmpty(bean.mFiterType)) {
							for (int i = 0; i < bean.mFiterTypes.size(); i++){
								String filterValue = bean.mFiterTypes.get(i).getFilterValue(); 
								if (StringUtils.equals(bean.mFiterType, filterValue)) {
									ifFindFilter = true;
									bean.mCurrentPage = i;
									break;
								}
							}
						}
						if (!ifFindFilter) {
							if (!StringUtils.isEmpty(playId)) {
								try {
									int index = mzPlayListEntity.getIndex();
									// Splits the server's absolute index of playId into page and
									// position, e.g. index 45 with pageNum 20 gives page 2, seq 5.
									// A pageNum of 0 throws here and is swallowed, leaving both
									// fields at their defaults.
									int page = index/pageNum;
									int seq = (index%pageNum);
									bean.mCurrentPage = Integer.valueOf(page);
									bean.mCurrentIndex = Integer.valueOf(seq);
								} catch (Exception e) {
								}
							} else {
								bean.mCurrentPage = currentPage;
							}
						}
						bean.mTotal = mzPlayListEntity.getTotalCount();
                            ArrayList<MZPlayListItemEntity> videos = mzPlayListEntity.getVideos();
                            bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
                            if (videos != null && videos.size() > 0) {
                                for (int i = 0; i < videos.size(); i++) {
                                    MZPlayListItemEntity info = videos.get(i);
                                    if (info != null) {
                                        ChannelProgramDetailVideoItemBean item = new ChannelProgramDetailVideoItemBean();
                                        item.setTitle(CommonUtil.removeSlashes(info.getTitle()));
                                        item.setVid(info.getId()+"");
                                        item.setIcon(info.getImageUrl());
                                        if (!StringUtils.isEmpty(info.getSortStr())) {
                                            item.setProgression(info.getSortStr());
                                        } else {
                                            item.setProgression(info.getSort()+"");
                                        }
                                        item.setVid(info.getId() + "");
                                        item.setTitle(CommonUtil.removeSlashes(info.getTitle()));
                                        item.setIcon(info.getImageUrl());
                                        item.setContentSign(info.getSign());
                                        item.setSort(info.getSort());
                                        item.setSortStr(info.getSortStr());
                                        item.setPlayIndex(0);
                                        item.setVip(info.isVip());
                                        // A missing video type is reported as OTHER.
                                        item.setVideoType(info.getVideoType() == null ? MZConstantEnumEntity.VideoAlbumTypeEnum.OTHER.getType() : info.getVideoType().getType());
                                        item.setVideoExtType(info.getVideoExtType());
                                        ArrayList<MZPlayAddressEntity> mzPlayAddressEntities = info.getAddresses();
                                        boolean ifAllowDownload = false;
                                        if (mzPlayAddressEntities != null && mzPlayAddressEntities.size() > 0) {
                                            item.playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
                                            for (MZPlayAddressEntity entity : mzPlayAddressEntities) {
                                                if (entity != null) {
                                                	ChannelProgramDetailVideoItemBean.PlayItem playItem = item.createPlayItem();
                                                    // Each address becomes one PlayItem, and the cp and
                                                    // openType values are mapped from the MZ enums into
                                                    // the string codes compared below.
                                                    playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(sourceType, entity.getCp());
                                                    playItem.aid = (entity.getCpAidStr() + "");
                                                    // getCpAidStr() concatenated with "" gives "null"
                                                    // when it is null. That value, an empty string and
                                                    // "0" all fall back to the numeric getCpAid().
                                                    if (StringUtils.isEmpty(playItem.aid) || CommonUtil.isEqualOrBothEmpty(playItem.aid, "null") || CommonUtil.isEqualOrBothEmpty(playItem.aid, "0")) {
                                                        playItem.aid = entity.getCpAid() + "";
                                                    }
                                                    playItem.vid = (entity.getCpVid() + "");
                                                    playItem.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, entity.getOpenType());
                                                    playItem.ifDownload = entity.isDownload();
                                                    playItem.url = entity.getUrl();
                                                    playItem.duration = entity.getDuration();
                                                    playItem.contentType = "2";
                                                    playItem.btime = entity.getStartTime();
                                                    playItem.etime = entity.getEndTime();
                                                    item.playList.add(playItem);
                                                    // The item allows download if any of its play items
                                                    // does. cp "3" and "6" are forced to false before
                                                    // being counted.
                                                    if (StringUtils.equals(playItem.cp, "2")) {
                                                        ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                        // For cp "2" opened with openType "2", the server
                                                        // URL is replaced by an LS out-jump URL.
                                                        if (StringUtils.equals(playItem.openType, "2")) {
                                                        	String outJumpUrl = "";
                                                        	if (CommonUtil.isEqualOrBothEmpty(playItem.contentType, "1")) {
                                                        		outJumpUrl = LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe("1"), playItem.aid, "app_android", "0", LSUtil.getFilmBr(null));
                                                        	} else {
                                                        		outJumpUrl = LSProperties.getLSOutJumpUrl(LSUtil.getFilmTYpe("3"), null, "app_android", playItem.vid, LSUtil.getFilmBr(null));
                                                        	}
                                                        	playItem.url = outJumpUrl;
                                                        	Log.d("RequestManagerBusiness", "outJumpUrl=" + outJumpUrl);
                                                        }
                                                    } else if (StringUtils.equals(playItem.cp, "3")) {
                                                    	playItem.ifDownload = false;
                                                    	ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                    } else if (StringUtils.equals(playItem.cp, "6")) {
                                                    	playItem.ifDownload = false;
                                                    	ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                    	// cp "6" always opens in the browser, whatever
                                                    	// openType the server sent.
                                                    	playItem.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, MZConstantEnumEntity.OpenTypeEnum.BROWSER);
                                                    } else if (StringUtils.equals(playItem.cp, "7")) {
                                                    	ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                    } else {
                                                    	// No special handling for other CPs.
                                                        ifAllowDownload = ifAllowDownload || playItem.ifDownload;
                                                    }
                                                }
                                            }
                                        }
                                        // Stays false when the entry has no addresses.
                                        item.setAllownDownload(ifAllowDownload);
                                        item.setAid(mzPlayListEntity.getAid());
                                        bean.mVideoList.add(item);
                                    }
                                }
                            }
                        }
                    }
			} else {
				bean = null;
			}
		} else if ((sourceType == SourceType.TUDOU) || (sourceType == SourceType.YOUKU)) {
			if (searchKey == null) {
				bean = null;
			} else {
				// searchKey must hold exactly two parts around this fixed separator: the cached
				// search keyword, then the key of the album, video or star work to show.
				String[] ids = searchKey.split("\u25c6\u25c6\u5206\u5272\u25c6\u25c6");
				if (ids.length != 2) {
					bean = null;
				} else {
					String keyWord = ids[0];
					String albumCode = ids[1];
					// Only keywords already in the search cache are served. The status is "1" even
					// when nothing below matches.
					if (ConstansBean.searchContentBeans.containsKey(keyWord)) {
						ResultSearchContentBean searchContentBean = ConstansBean.searchContentBeans.get(keyWord);
						bean = new ResultChannelProgramDetailVideoListBean();
						bean.mStatus = new DataStatusBean();
						bean.mStatus.setStatus("1");
						if (searchContentBean != null) {
							if (searchContentBean.mAlbum != null && searchContentBean.mAlbum.size() > 0) {
		    					for (SearchContentAlbumBean albumBean : searchContentBean.mAlbum) {
		    						if (albumBean!= null && StringUtils.equals(albumCode, albumBean.getKey())) {
		    							if (albumBean.getVideoList() != null) {
		    								bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
		    								if (StringUtils.isEmpty(playId) || StringUtils.equals(playId, "0")) {
		    									// In page mode, only the slice [pageNum*currentPage,
		    									// pageNum*(currentPage+1)) is read, e.g. pageNum 20
		    									// and currentPage 2 read items 40 to 59.
		    									for (int i = pageNum*currentPage; i < albumBean.getVideoList().size() && i < pageNum*(currentPage+1); i++) {
		    										ChannelProgramItemBean tempBean = (ChannelProgramItemBean) albumBean.getVideoList().get(i);
		    										// An entry is shown only if it can be played:
		    										// behavior "4", behavior "1" with a real vid, or
		    										// behavior "2" with a URL. Skipped entries still
		    										// count in mTotal.
		    										if (StringUtils.equals(tempBean.getBehavior(), "4") || (StringUtils.equals(tempBean.getBehavior(), "1") && !StringUtils.isEmpty(tempBean.getRealVid())) || (StringUtils.equals(tempBean.getBehavior(), "2")  && !StringUtils.isEmpty(tempBean.getUrl()))) {    		
		    											ChannelProgramDetailVideoItemBean detail = channelProgramItemBean2DetailVideoItemBean(sourceType, tempBean);
		    											// The maps record each vid's 0-based position and
		    											// page for later lookups. mCurrentIndex is set after
		    											// the add, so it is one more than the stored
		    											// position.
		    											ConstansBean.mSearchPlayIndexs.put(detail.vid, bean.mVideoList.size());
		    											ConstansBean.mSearchPlayPages.put(detail.vid, currentPage);
		    											bean.mVideoList.add(detail);
		    											if (StringUtils.equals(playId, detail.vid)) {
		    												bean.mCurrentIndex = bean.mVideoList.size();
		    											}
		    										}
		    									}
		    									bean.mTotal = albumBean.getVideoList().size();
		    									bean.mCurrentPage = currentPage;
		    								} else {
		    									// Ceiling division, e.g. 45 entries with pageNum 20
		    									// give 3 pages. An empty list still gives 1 page,
		    									// because -1/20 is 0 in Java.
		    									int pages = (albumBean.getVideoList().size()-1)/pageNum + 1;
		    									List<ChannelProgramDetailVideoItemBean> subBeans = new ArrayList<ChannelProgramDetailVideoItemBean>();
		    									int index = 0;
		    									// Pages are scanned in order and the scan stops at
		    									// the page containing playId. Only that page's
		    									// entries are returned.
		    									for (index = 0; index < pages; index++) {
		    										subBeans.clear();
		    										boolean ifFind = false;
		    										for (int i = pageNum*index; i < albumBean.getVideoList().size() && i < pageNum*(index+1); i++) {
		    											ChannelProgramItemBean tempBean = (ChannelProgramItemBean) albumBean.getVideoList().get(i);
		    											if (StringUtils.equals(tempBean.getBehavior(), "4") || (StringUtils.equals(tempBean.getBehavior(), "1") && !StringUtils.isEmpty(tempBean.getRealVid())) || (StringUtils.equals(tempBean.getBehavior(), "2") && !StringUtils.isEmpty(tempBean.getUrl()))) {
		    												ChannelProgramDetailVideoItemBean detail = channelProgramItemBean2DetailVideoItemBean(sourceType, tempBean);
		    										    	subBeans.add(detail);
		    										    	ConstansBean.mSearchPlayIndexs.put(detail.vid, bean.mVideoList.size());
		    										    	ConstansBean.mSearchPlayPages.put(detail.vid, index);
		    										    	if (StringUtils.equals(playId, detail.vid)) {
		    										    		bean.mCurrentIndex = bean.mVideoList.size();
		    										    		ifFind = true;
		    										    	}
		    									    	}
		    										}
		    										if (ifFind) {
		    											break;
		    										}
		    									}
		    									// When playId is never found, the loop ends with
		    									// index equal to pages and subBeans holds the
		    									// filtered entries of the last page.
		    									bean.mVideoList.addAll(subBeans);
		    									bean.mTotal = albumBean.getVideoList().size();
		    									bean.mCurrentPage = index;
		    								}	    								
		    							}
		    						}
		    					}
		    				}
							// Fallbacks run in order: album match, then a single video with the
							// same key, then a star's works. Each runs only while the list is
							// still null or empty.
							if ((bean.mVideoList == null) || (bean.mVideoList != null && bean.mVideoList.size() == 0)) {
								if (searchContentBean.mVideo != null && searchContentBean.mVideo.size() > 0) {
		    						for (ChannelProgramItemBean itemBean : searchContentBean.mVideo) {
		    							if (itemBean!= null && StringUtils.equals(albumCode, itemBean.getKey())) {
		    								bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
		    								if (StringUtils.equals(itemBean.getBehavior(), "4") || (StringUtils.equals(itemBean.getBehavior(), "1") && !StringUtils.isEmpty(itemBean.getRealVid())) || (StringUtils.equals(itemBean.getBehavior(), "2")  && !StringUtils.isEmpty(itemBean.getUrl()))) {		
		    									ChannelProgramDetailVideoItemBean detail = channelProgramItemBean2DetailVideoItemBean(sourceType, itemBean);
		    									ConstansBean.mSearchPlayIndexs.put(detail.vid, bean.mVideoList.size());
		    									ConstansBean.mSearchPlayPages.put(detail.vid, currentPage);
		    									bean.mVideoList.add(detail);
		    									if (StringUtils.equals(playId, detail.vid)) {
		    										bean.mCurrentIndex = bean.mVideoList.size();
		    									}
		    								}
		    								// A matched single video or work reports mTotal 1,
		    								// even when it failed the playability check and the
		    								// list stays empty.
		    								bean.mTotal = 1;
											bean.mCurrentPage = currentPage;
		    								break;
		    							}
		    						}
								}
							}
							// Also reached when the single-video match above was filtered out, so
							// a star work with the same key can still fill the list.
							if ((bean.mVideoList == null) || (bean.mVideoList != null && bean.mVideoList.size() == 0)) {
								if (searchContentBean.mStar != null && searchContentBean.mStar.size() > 0) {
		    						for (SearchContentStarBean starBean : searchContentBean.mStar) {
		    							if (starBean!= null && starBean.getWorks() != null) {
		    								for (ChannelProgramItemBean itemBean : starBean.getWorks()) {
		    									if (StringUtils.equals(albumCode, itemBean.getKey())) {
		    										bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
		    										if (StringUtils.equals(itemBean.getBehavior(), "4") || (StringUtils.equals(itemBean.getBehavior(), "1") && !StringUtils.isEmpty(itemBean.getRealVid())) || (StringUtils.equals(itemBean.getBehavior(), "2")  && !StringUtils.isEmpty(itemBean.getUrl()))) {		
		    											ChannelProgramDetailVideoItemBean detail = channelProgramItemBean2DetailVideoItemBean(sourceType, itemBean);
		    											ConstansBean.mSearchPlayIndexs.put(detail.vid, bean.mVideoList.size());
		    											ConstansBean.mSearchPlayPages.put(detail.vid, currentPage);
		    											bean.mVideoList.add(detail);
		    											if (StringUtils.equals(playId, detail.vid)) {
		    												bean.mCurrentIndex = bean.mVideoList.size();
		    											}
		    										}
		    										bean.mTotal = 1;
		    										bean.mCurrentPage = currentPage;
		    										break;
		    									}
		    								}
		    							}
		    						}
								}
							}
						}
					}
				}
			}
		}
		return bean;
	}
    /**
     * Loads a filtered video list through the proxy for MZ_MIX only. Non-MZ_MIX sources, a null
     * server entity, or a code that is neither redirect nor normal all return null.
     */
    public ResultChannelProgramDetailVideoListBean getChannelProgramDetailVideoListProxy(SourceType sourceType, String channelId, String categoryId, String albumId, String order, String filterKey, String filterValue, int redirectNum, String httpDns) {
    	if (sourceType == SourceType.MZ_MIX) {
    		MZTotalEntity<MZVideoListV3Entity> mzTotalEntity = MZRequestManager.getInstance().getVideoPlayListFromProxy(channelId, categoryId, albumId, order, filterKey, filterValue, httpDns);
    		if (mzTotalEntity != null)  {
    			int code = mzTotalEntity.getCode();
				if (MZUtil.ifCodeRedirect(code)) {
					// Same bounded retry as the album list: an empty redirect re-issues the
					// request with redirectNum + 1.
					if (StringUtils.isEmpty(mzTotalEntity.getRedirect()) && !MZUtil.ifMaxRedirectNum(redirectNum)) {
						return getChannelProgramDetailVideoListProxy(sourceType, channelId, categoryId, albumId, order, filterKey, filterValue, redirectNum + 1, httpDns);
					}
					ResultChannelProgramDetailVideoListBean bean = new ResultChannelProgramDetailVideoListBean();
					bean.mStatus = new DataStatusBean();
					bean.mStatus.setStatus("-1");
					return bean;
				} else if (MZUtil.ifCodeNormal(code)) {
					ResultChannelProgramDetailVideoListBean bean = new ResultChannelProgramDetailVideoListBean();
					bean.mStatus = new DataStatusBean();
					bean.mStatus.setStatus("1");
					// The response carries one cp for all items. cpId 32 maps every play item to
					// TENCENT, and anything else to YOUKU.
					boolean ifTencent = (mzTotalEntity.getCpId() == 32);
					MZVideoListV3Entity mzVideoListEntity = mzTotalEntity.getValue();
					if (mzVideoListEntity != null) {
						ArrayList<MZVideoV3Entity> videos = mzVideoListEntity.getVideoList();
						bean.mVideoList = new ArrayList<ChannelProgramDetailVideoItemBean>();
						if (videos != null && videos.size() > 0) {
							// mTotal counts null entries too, although they are skipped and never
							// reach mVideoList.
							bean.mTotal = videos.size();
							for (int i = 0; i < bean.mTotal; i++) {
								MZVideoV3Entity info = videos.get(i);
								if (info != null) {
									ChannelProgramDetailVideoItemBean item = new ChannelProgramDetailVideoItemBean();
									if (!StringUtils.isEmpty(info.getSortStr())) {
										item.setProgression(info.getSortStr());
									}
									item.setAid(info.getAid());
									item.setVid(info.getVid() + "");
									item.setTitle(CommonUtil.removeSlashes(info.getTitle()));
									item.setIcon(info.getImageUrl());
									item.setSortStr(info.getSortStr());
									item.setPlayIndex(0);
									item.setVip(info.isVip());
									item.setVideoType(info.getVideoType() == null ? MZConstantEnumEntity.VideoAlbumTypeEnum.OTHER.getType() : info.getVideoType().getType());
									item.setAllownDownload(info.isDownload());
									// A completed video is marked with extension type 1 and all
									// others with 0.
									item.setVideoExtType(info.isCompleted() ? 1 : 0);
									item.playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
									// Each proxy item gets exactly one PlayItem, built directly
									// from the video fields rather than from an address list.
									ChannelProgramDetailVideoItemBean.PlayItem playItem = new ChannelProgramDetailVideoItemBean.PlayItem();
									playItem.aid = info.getAid();
									playItem.vid = info.getVid();
		                            playItem.duration = info.getDuration();
		                            playItem.contentType = "2";
		                            playItem.url = info.getLinkUrl();
									playItem.ifDownload = info.isDownload();
									playItem.openType = ConstantBusiness.ItemBehaviorContant.changeBehavior(SourceType.MZ_MIX, info.getOpenType());
									if (ifTencent) {
										playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX, MZConstantEnumEntity.CpEnum.TENCENT);
									} else {
										playItem.cp = ConstantBusiness.CpSourceContant.changeCpSource(SourceType.MZ_MIX, MZConstantEnumEntity.CpEnum.YOUKU);
									}
									item.playList.add(playItem);
									bean.mVideoList.add(item);
								}
							}
						}
					}
					return bean;
				}
    		}
    	}
        
    	return null;
    }
}
