package com.meizu.media.video.base.online.data;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.LayoutTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OpenTypeEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.SiteEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchAlbumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchInitChannel;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchResult;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchStarEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchStatDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchVideoEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentAlbumBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentStarBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.util.BeanCache;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness
{
	/**
	 * Each constant carries its own name as a string, and getmSourceType writes that string into
	 * beans as their detail source.
	 */
	public enum SourceType{
		LS("LS"),
		MZ("MZ"),
		MZ_MIX("MZ_MIX"),
		WS("WS"),
		TUDOU("TUDOU"),
		YOUKU("YOUKU");
		
		private String mSourceType;
		
		private SourceType(String sourceType) {
			this.mSourceType=sourceType;
		}
		
		public String getmSourceType() {
			return mSourceType;
		}
	};
	
	/***********************************************************************************有关搜索的内容****************************************************************************************/
	/**
	 * 混合搜索
	 */
	public synchronized ResultSearchContentBean getSearchMix(SourceType sourceType,String searchText,String channelId,String programType,String source,String siteId,String sort,long limit,boolean ifSupportMp4){
	
		// Only MZ_MIX produces a result; LS and every other source type return null. synchronized
		// serializes calls on this instance, so the cache contains-check and the later put are not
		// interleaved by two searches through it.
		if(sourceType==SourceType.LS){
			return null;
		}else if(sourceType==SourceType.MZ_MIX){
			// Example: MZ_MIX with programType "1" gives keyContent "MZ_MIX_1", and the cache key
			// for channel "0" becomes "MZ_MIX_1_0". searchText is not part of either key, so a
			// cached result for the same programType and channelId is returned whatever text is
			// searched.
			String keyContent=sourceType+"_"+programType;
			//判断是否包含全部的列表数据
			if(ConstansBean.searchContentBeans.containsKey(keyContent+"_"+channelId)){
				// The map returns the stored instance itself, so any caller that changes this bean
				// also changes what later cache hits see.
				return ConstansBean.searchContentBeans.get(keyContent+"_"+channelId);
			}else{
				String param=getInstance().getMZSearchParamJsonString(searchText,channelId,programType,source,siteId,sort,limit);
				MZTotalEntity<MZSearchResult> entity=MZRequestManager.getInstance().getSearchFromMZ("",param);
				// When the response or its nested value is missing, null is returned and nothing
				// is cached, so a later call retries the request.
				if(entity!=null&&entity.getValue()!=null&&entity.getValue().getValue()!=null){
					ResultSearchContentBean resultSearchContentBean=new ResultSearchContentBean();
					resultSearchContentBean.mStatus=new DataStatusBean();
					if(MZUtil.ifCodeNormal(entity.getCode())){
						resultSearchContentBean.mStatus.setStatus("1");//正常返回
					}else{
						//无数据
						resultSearchContentBean.mStatus.setStatus("3");
					}
					// If the code is not normal, the body is not parsed and nothing is cached. The
					// bean comes back with status "3" and null lists, and the next call asks
					// again.
					if(MZUtil.ifCodeNormal(entity.getCode())){
						if(entity.getValue()!=null){
							// mIds gathers the non-empty ids of items whose behavior is "7" across
							// the star, album and video sections.
							resultSearchContentBean.mIds=new ArrayList<String>();
							ArrayList<MZSearchStarEntity> starEntities=entity.getValue().getValue().getStar();
							if(starEntities!=null&&starEntities.size()>0){
								//构建
								resultSearchContentBean.mStar=new ArrayList<SearchContentStarBean>();
								for(MZSearchStarEntity item:starEntities){
									if(item!=null){
										SearchContentStarBean bean=new SearchContentStarBean();
										bean.setProgramTitle(item.getName());
										bean.setImageUrl(item.getPicture());
										ArrayList<LabelBean> labelBeans=new ArrayList<LabelBean>();
										if(!StringUtils.isEmpty(item.getOccupation())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getOccupation());
											labelBean.setKey("18");
											labelBeans.add(labelBean);
										}
										if(!StringUtils.isEmpty(item.getBirthday())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getBirthday());
											labelBean.setKey("19");
											labelBeans.add(labelBean);
										}
										if(!StringUtils.isEmpty(item.getName())){
											LabelBean labelBean=new LabelBean();
											labelBean.setKey("21");
											labelBean.setValue(item.getName());
											labelBeans.add(labelBean);
										}
										bean.setLabelList(labelBeans);
										List<MZSearchAlbumEntity> albumEntities=item.getAlbums();
										List<MZSearchVideoEntity> videoEntities=item.getVideos();
										ArrayList<ChannelProgramItemBean> list=new ArrayList<ChannelProgramItemBean>();
										if(albumEntities!=null&&albumEntities.size()>0){
											for(MZSearchAlbumEntity albumItem:albumEntities){
												if(albumItem!=null){
													// Entries whose status equals "0" are dropped; the
													// album, video and episode loops below apply the
													// same rule.
													if(StringUtils.equals(albumItem.getStatus(), "0")){
														continue;
													}
													ChannelProgramItemBean itemBean=new ChannelProgramItemBean();
													itemBean.setProgramTitle(albumItem.getTitle());
													itemBean.setFeeType(albumItem.getFeeType());
													itemBean.setAid(albumItem.getId());
													itemBean.setCid(albumItem.getCategory());
													itemBean.setMediaType("1");
													itemBean.setDetailSource(sourceType.getmSourceType());
													if(albumItem.getVideos()!=null&&albumItem.getVideos().size()>0){
														//对视频列表进行过滤
														String playUrl=albumItem.getVideos().get(0).getPlayUrl();
														String id=albumItem.getVideos().get(0).getId();
														String openType=albumItem.getVideos().get(0).getOpentype();
														String linkUrl=albumItem.getVideos().get(0).getPlayUrl();
														List<MZSearchVideoEntity> videos=albumItem.getVideos();
														for(MZSearchVideoEntity video:videos){
															String idVid="1";
															String cvtVid=ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, video.getOpentype());
															if(idVid.equals(cvtVid)&&video.getId()!=null&&!video.getId().equals("0")){
																playUrl=video.getPlayUrl();
																id=video.getId();
																openType=video.getOpentype();
																linkUrl=video.getLink();
																break;
															}
															if(!idVid.equals(cvtVid)&&video.getPlayUrl()!=null){
																playUrl=video.getPlayUrl();
																id=video.getId();
																openType=video.getOpentype();
																linkUrl=video.getLink();
																break;
															}
														}
														itemBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, openType));
														// With MP4 support, behavior "7" is remapped to "4"
														// before the mIds check below runs. A remapped item
														// therefore never adds its id to mIds and never gets
														// a vid here, so keep this remap ahead of that
														// check.
														if(ifSupportMp4&&itemBean.getBehavior()=="7"){
															itemBean.setBehavior("4");
														}
														itemBean.setUrl(playUrl);
														// Only behavior "7" items with a non-empty id get a
														// vid and join mIds.
														if(itemBean.getBehavior()=="7"&&(!StringUtils.isEmpty(id))){
															resultSearchContentBean.mIds.add(id);
															itemBean.setVid(id);
														}
														itemBean.setLinkUrl(linkUrl);
													}
													itemBean.setSrc(albumItem.getCpid());
													itemBean.setSrcName(SiteEnum.getSiteEnum(albumItem.getCpid()).getmSiteName());
													itemBean.setImageUrl(albumItem.getImgeUrl());
													list.add(itemBean);
												}
											}
										}
										if(videoEntities!=null&&videoEntities.size()>0){
											for(MZSearchVideoEntity videoItem:videoEntities){
												if(videoItem!=null){
													if(StringUtils.equals(videoItem.getStatus(), "0")){
														continue;
													}
													ChannelProgramItemBean itemBean=new ChannelProgramItemBean();
													itemBean.setProgramTitle(videoItem.getTitle());
													itemBean.setFeeType(videoItem.getFeeType());
													itemBean.setVid(videoItem.getId());
													itemBean.setMediaType("2");
													itemBean.setDetailSource(sourceType.getmSourceType());
													itemBean.setUrl(videoItem.getPlayUrl());
													itemBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, videoItem.getOpentype()));
													if(ifSupportMp4&&itemBean.getBehavior()=="7"){
														itemBean.setBehavior("4");
													}
													if(itemBean.getBehavior()=="7"&&(!StringUtils.isEmpty(videoItem.getId()))){
														resultSearchContentBean.mIds.add(videoItem.getId());
													}
													itemBean.setSrc(videoItem.getCpid());
													itemBean.setSrcName(SiteEnum.getSiteEnum(videoItem.getCpid()).getmSiteName());
													itemBean.setLinkUrl(videoItem.getLink());
													itemBean.setImageUrl(videoItem.getImageUrl());
													itemBean.setKey(keyContent+"_"+channelId+"_star_"+bean.getVid());
													list.add(itemBean);
												}
											}
										}
										// A star with no kept album or video works is left out of
										// mStar.
										if(list.size()>0){
											bean.setWorks(list);
											resultSearchContentBean.mStar.add(bean);
										}
									}
								}
							}
							ArrayList<MZSearchAlbumEntity> albumEntities=entity.getValue().getValue().getAlbum();
							if(albumEntities!=null&&albumEntities.size()>0){
								//构建
								resultSearchContentBean.mAlbum=new ArrayList<SearchContentAlbumBean>();
								for(MZSearchAlbumEntity item:albumEntities){
									if(item!=null){
										if(StringUtils.equals(item.getStatus(), "0")){
											continue;
										}
										SearchContentAlbumBean albumBean=new SearchContentAlbumBean();
										albumBean.setProgramTitle(item.getTitle());
										albumBean.setFeeType(item.getFeeType());
										albumBean.setAid(item.getId());
										albumBean.setVid("0");
										albumBean.setCid(item.getCategory());
										albumBean.setSrc(item.getCpid());
										albumBean.setSrcName(SiteEnum.getSiteEnum(item.getCpid()).getmSiteName());
										albumBean.setMediaType("1");
										albumBean.setDetailSource(sourceType.getmSourceType());
										//对items数据解析
										if(StringUtils.isEmpty(albumBean.getBehavior())){
											if(item.getVideos()!=null){
												List<MZSearchVideoEntity> videoEntities=item.getVideos();
												for(MZSearchVideoEntity itemVideo:videoEntities){
													//ID为空时，只取浏览器打开（或支持MP4时播放打开）且有播放地址的视频
													if(StringUtils.isEmpty(itemVideo.getId())&&(StringUtils.isEmpty(itemVideo.getPlayUrl())||!(StringUtils.equals(String.valueOf(OpenTypeEnum.BROWSER.getmOpenType()), itemVideo.getOpentype())||(ifSupportMp4&&StringUtils.equals(String.valueOf(OpenTypeEnum.PLAY.getmOpenType()), itemVideo.getOpentype()))))){
														continue;
													}
													//已经找到写入合适的behavior和url就直接break下
													albumBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, itemVideo.getOpentype()));
													String tid=null;
													String url=itemVideo.getPlayUrl();
													if(ifSupportMp4){
														if(albumBean.getBehavior()=="7"){
															albumBean.setBehavior("4");
														}
														if(albumBean.getBehavior()=="4"){
															//从播放地址中截取 /id_ 与 .html 之间的视频ID
															if(entity.getCpId()==32){
																tid=itemVideo.getTid();
															}else if(url!=null&&(url.lastIndexOf("/id_")>0)&&(url.lastIndexOf(".html")>url.lastIndexOf("/id_"))){
																tid=url.substring(url.lastIndexOf("/id_")+4, url.lastIndexOf(".html"));
															}
															if(tid==null){
																continue;
															}
														}
													}
													albumBean.setUrl(url);
													// On paths where no tid was extracted, realVid falls
													// back to the video's own tid.
													if(tid==null){
														tid=itemVideo.getTid();
													}
													albumBean.setRealVid(tid);
													albumBean.setLinkUrl(itemVideo.getLink());
													break;
												}
											}
										}
										albumBean.setImageUrl(item.getImgeUrl());
										ArrayList<LabelBean> labelBeans=new ArrayList<LabelBean>();
										// Only the first non-empty of actor, guest or voice actor
										// becomes a label, and the same goes for director then
										// master.
										if(!StringUtils.isEmpty(item.getActor())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getActor());
											labelBean.setKey("2");
											labelBeans.add(labelBean);
										}else if(!StringUtils.isEmpty(item.getGuest())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getGuest());
											labelBean.setKey("2");
											labelBeans.add(labelBean);
										}else if(!StringUtils.isEmpty(item.getVoiceActor())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getVoiceActor());
											labelBean.setKey("23");
											labelBeans.add(labelBean);
										}
										if(!StringUtils.isEmpty(item.getDirector())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getDirector());
											labelBean.setKey("1");
											labelBeans.add(labelBean);
										}else if(!StringUtils.isEmpty(item.getMaster())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getMaster());
											labelBean.setKey("24");
											labelBeans.add(labelBean);
										}
										if(item.getGenre()!=null){
											LabelBean labelBean=new LabelBean();
											labelBean.setKey("3");
											labelBean.setValue(item.getGenre());
											labelBeans.add(labelBean);
										}
										albumBean.setLabelList(labelBeans);
										ArrayList<ChannelProgramItemBean> list=null;
										//专辑里面的信息
										if(LayoutTypeEnum.getLayoutTypeEnum(item.getLayout())==LayoutTypeEnum.GRID){
											albumBean.setIfTvStyle(true);
										}else{
											albumBean.setIfTvStyle(false);
										}
										if(!albumBean.isIfTvStyle()){
											List<MZSearchVideoEntity> videoEntities=item.getVideos();
											if(videoEntities!=null){
												list=new ArrayList<ChannelProgramItemBean>();
												// position counts only entries that are kept, so
												// skipped status "0" videos leave no gaps. Example:
												// with statuses "1","0","1", the two kept videos get
												// positions 0 and 1.
												int position=0;
												for(MZSearchVideoEntity itemVideo:videoEntities){
													if(itemVideo!=null){
														if(StringUtils.equals(itemVideo.getStatus(), "0")){
															continue;
														}
														ChannelProgramItemBean detailEntity=new ChannelProgramItemBean();
														detailEntity.setProgramTitle(itemVideo.getTitle());
														detailEntity.setUrl(itemVideo.getPlayUrl());
														detailEntity.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, itemVideo.getOpentype()));
														if(ifSupportMp4&&detailEntity.getBehavior()=="7"){
															detailEntity.setBehavior("4");
														}
														if(detailEntity.getBehavior()=="7"&&(!StringUtils.isEmpty(itemVideo.getId()))){
															resultSearchContentBean.mIds.add(itemVideo.getId());
														}
														if(!(detailEntity.getBehavior()=="2"||detailEntity.getBehavior()=="7")){
															albumBean.setIfAllJump(false);
														}
														if(!StringUtils.isEmpty(itemVideo.getRealTitle())){
															detailEntity.setProgramSubtitle(itemVideo.getRealTitle());
														}
														if(detailEntity.getBehavior()=="4"){
															albumBean.setIfAllAPI(false);
														}
														String tid=null;
														if(ifSupportMp4&&detailEntity.getBehavior()=="4"){
															if(entity.getCpId()==32){
																tid=itemVideo.getTid();
															}else{
																String url=itemVideo.getPlayUrl();
																if((url!=null)&&(url.lastIndexOf("/id_")>0)&&(url.lastIndexOf(".html")>url.lastIndexOf("/id_"))){
																	tid=url.substring(url.lastIndexOf("/id_")+4, url.lastIndexOf(".html"));
																}
															}
															// A play entry with no extractable tid falls back to
															// behavior "2".
															if(tid==null){
																detailEntity.setBehavior("2");
															}
														}
														// vid holds the extracted tid when there is one, and
														// otherwise the video's own id. realVid uses the
														// same tid, or the video's tid as a fallback.
														if(tid!=null){
															detailEntity.setVid(tid);
														}else{
															detailEntity.setVid(itemVideo.getId());
														}
														if(tid==null){
															tid=itemVideo.getTid();
														}
														detailEntity.setRealVid(tid);
														detailEntity.setSort(albumBean.getSort());
														detailEntity.setFeeType(albumBean.getFeeType());
														detailEntity.setAid(albumBean.getAid());
														detailEntity.setCid(albumBean.getCid());
														detailEntity.setNeedJump(albumBean.getNeedJump());
														detailEntity.setMediaType(albumBean.getMediaType());
														detailEntity.setDetailSource(albumBean.getDetailSource());
														detailEntity.setSrc(albumBean.getSrc());
														detailEntity.setSrcName(albumBean.getSrcName());
														detailEntity.setPosition(position);
														position++;
														detailEntity.setLinkUrl(itemVideo.getLink());
														detailEntity.setKey(keyContent+"_"+channelId+"_album_"+albumBean.getAid());
														list.add(detailEntity);
													}
												}
											}
										}else{
											List<MZSearchVideoEntity> videoEntities=item.getVideos();
											if(videoEntities!=null){
												if(videoEntities.size()>=0){
													list=new ArrayList<ChannelProgramItemBean>();
													int position=0;
													for(MZSearchVideoEntity itemVideo:videoEntities){
														if(itemVideo!=null)
														{
															if(StringUtils.equals(itemVideo.getStatus(), "0")){
																continue;
															}
															ChannelProgramItemBean detailEntity=new ChannelProgramItemBean();
															detailEntity.setProgramTitle(itemVideo.getTitle());
															detailEntity.setSort(albumBean.getSort());
															detailEntity.setFeeType(albumBean.getFeeType());
															detailEntity.setAid(albumBean.getAid());
															detailEntity.setCid(albumBean.getCid());
															detailEntity.setNeedJump(albumBean.getNeedJump());
															detailEntity.setMediaType(albumBean.getMediaType());
															detailEntity.setDetailSource(albumBean.getDetailSource());
															detailEntity.setUrl(itemVideo.getPlayUrl());
															detailEntity.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, itemVideo.getOpentype()));
															if(ifSupportMp4&&detailEntity.getBehavior()=="7"){
																detailEntity.setBehavior("4");
															}
															String tid=null;
															if(ifSupportMp4&&detailEntity.getBehavior()=="4"){
																if(entity.getCpId()==32){
																	tid=itemVideo.getTid();
																}else{
																	String url=itemVideo.getPlayUrl();
																	if((url!=null)&&(url.lastIndexOf("/id_")>0)&&(url.lastIndexOf(".html")>url.lastIndexOf("/id_"))){
																		tid=url.substring(url.lastIndexOf("/id_")+4, url.lastIndexOf(".html"));
																	}
																}
																if(tid==null){
																	detailEntity.setBehavior("2");
																}
															}
															if(tid!=null){
																detailEntity.setVid(tid);
															}else{
																detailEntity.setVid(itemVideo.getId());
															}
															if(tid==null){
																tid=itemVideo.getTid();
															}
															detailEntity.setRealVid(tid);
															if(detailEntity.getBehavior()=="7"&&(!StringUtils.isEmpty(itemVideo.getId()))){
																resultSearchContentBean.mIds.add(itemVideo.getId());
															}
															if(!(detailEntity.getBehavior()=="2"||detailEntity.getBehavior()=="7")){
																albumBean.setIfAllJump(false);
															}
															if(detailEntity.getBehavior()=="4"){
																albumBean.setIfAllAPI(false);
															}
															if(!StringUtils.isEmpty(itemVideo.getRealTitle())){
																detailEntity.setProgramSubtitle(itemVideo.getRealTitle());
															}
															if(StringUtils.isEmpty(detailEntity.getVid())&&StringUtils.isEmpty(detailEntity.getUrl())){
																detailEntity.setEnabled(false);
															}
															detailEntity.setSrc(albumBean.getSrc());
															detailEntity.setSrcName(albumBean.getSrcName());
															detailEntity.setPosition(position);
															position++;
															detailEntity.setLinkUrl(itemVideo.getLink());
															detailEntity.setKey(keyContent+"_"+channelId+"_album_"+albumBean.getAid());
															list.add(detailEntity);
														}
													}
												}
											}
										}
										albumBean.setVideoList(list);
										// The count label is added after the episodes are built,
										// so it always comes last in the album's label list.
										if(!StringUtils.isEmpty(item.getCount())){
											LabelBean labelBean1=new LabelBean();
											labelBean1.setKey("15");
											labelBean1.setValue(item.getCount());
											labelBeans.add(labelBean1);
										}
										albumBean.setLabelList(labelBeans);
										albumBean.setKey(keyContent+"_"+channelId+"_album_"+albumBean.getAid());
										resultSearchContentBean.mAlbum.add(albumBean);
									}
								}
							}
							//video
							ArrayList<MZSearchVideoEntity> videoEntities=entity.getValue().getValue().getVideo();
							if(videoEntities!=null&&videoEntities.size()>0){
								resultSearchContentBean.mVideo=new ArrayList<ChannelProgramItemBean>();
								for(MZSearchVideoEntity item:videoEntities){
									if(item!=null){
										if(StringUtils.equals(item.getStatus(), "0")){
											continue;
										}
										ChannelProgramItemBean videoBean=new ChannelProgramItemBean();
										videoBean.setProgramTitle(item.getTitle());
										videoBean.setFeeType(item.getFeeType());
										videoBean.setSrc(item.getCpid());
										videoBean.setSrcName(SiteEnum.getSiteEnum(item.getCpid()).getmSiteName());
										videoBean.setVid(item.getId());
										videoBean.setUrl(item.getPlayUrl());
										videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, item.getOpentype()));
										if(ifSupportMp4&&videoBean.getBehavior()=="7"){
											videoBean.setBehavior("4");
										}
										if(videoBean.getBehavior()=="7"&&(!StringUtils.isEmpty(item.getId()))){
											resultSearchContentBean.mIds.add(item.getId());
										}
										videoBean.setMediaType("2");
										videoBean.setDetailSource(sourceType.getmSourceType());
										videoBean.setImageUrl(item.getImageUrl());
										ArrayList<LabelBean> labelBeans=new ArrayList<LabelBean>();
										if(!StringUtils.isEmpty(item.getType())){
											LabelBean labelBean=new LabelBean();
											labelBean.setValue(item.getType());
											labelBean.setKey("3");
											labelBeans.add(labelBean);
										}
										videoBean.setLabelList(labelBeans);
										videoBean.setLinkUrl(item.getLink());
										videoBean.setKey(keyContent+"_"+channelId+"_video_"+videoBean.getVid());
										resultSearchContentBean.mVideo.add(videoBean);
									}
								}
							}
							//channel数据
							if(StringUtils.equals(channelId, "0")&&(!ConstansBean.searchChannelType.containsKey(keyContent))){
								List<MZSearchInitChannel> initChannels=entity.getValue().getInitChannel();
								if(initChannels!=null&&initChannels.size()>0){
									List<SearchResultTypeBean> typeBeans=new ArrayList<SearchResultTypeBean>();
									for(MZSearchInitChannel itemM:initChannels){
										if(itemM!=null){
											SearchResultTypeBean typeBean=new SearchResultTypeBean();
											typeBean.setcId(itemM.getId());
											typeBean.setcName(itemM.getName());
											typeBean.setcNum(-1);
											typeBeans.add(typeBean);
										}
									}
									ConstansBean.searchChannelType.put(keyContent, typeBeans);
								}
							}
							//统计数据
							if(entity.getValue().getSearchStatData()!=null){
								resultSearchContentBean.mSearchStatDataEntity=entity.getValue().getSearchStatData();
							}
						}
						// Only parsed, normal responses reach this point. The bean is stored
						// before its null lists are filled, which is fine because the map holds
						// the same object. Consumers then always get non-null lists, status, stat
						// data and ids.
						if(!ConstansBean.searchContentBeans.containsKey(keyContent+"_"+channelId)&&resultSearchContentBean!=null){
							ConstansBean.searchContentBeans.put(keyContent+"_"+channelId, resultSearchContentBean);
							if(resultSearchContentBean.mStatus==null){
								resultSearchContentBean.mStatus=new DataStatusBean();
							}
							if(resultSearchContentBean.mVideo==null){
								resultSearchContentBean.mVideo=new ArrayList<ChannelProgramItemBean>();
							}
							if(resultSearchContentBean.mAlbum==null){
								resultSearchContentBean.mAlbum=new ArrayList<SearchContentAlbumBean>();
							}
							if(resultSearchContentBean.mSpecial==null){
								resultSearchContentBean.mSpecial=new ArrayList<SearchContentAlbumBean>();
							}
							if(resultSearchContentBean.mStar==null){
								resultSearchContentBean.mStar=new ArrayList<SearchContentStarBean>();
							}
							if(resultSearchContentBean.mSearchStatDataEntity==null){
								resultSearchContentBean.mSearchStatDataEntity=new MZSearchStatDataEntity();
							}
							if(resultSearchContentBean.mIds==null){
								resultSearchContentBean.mIds=new ArrayList<String>();
							}
							resultSearchContentBean.setKey(keyContent+"_"+channelId);
							resultSearchContentBean.setStatus(resultSearchContentBean.mStatus);
							resultSearchContentBean.setVideo(resultSearchContentBean.mVideo);
							resultSearchContentBean.setAlbum(resultSearchContentBean.mAlbum);
							resultSearchContentBean.setSpecial(resultSearchContentBean.mSpecial);
							resultSearchContentBean.setIds(resultSearchContentBean.mIds);
							resultSearchContentBean.setSearchStatDataEntity(resultSearchContentBean.mSearchStatDataEntity);
					    	resultSearchContentBean.setStar(resultSearchContentBean.mStar);
							BeanCache.saveResultSearchContent(resultSearchContentBean);
						}
			
					}
					return resultSearchContentBean;
				}else{
					return null;
				}
			}
		}
		// Source types other than LS and MZ_MIX end here.
		return null;
	}

}
