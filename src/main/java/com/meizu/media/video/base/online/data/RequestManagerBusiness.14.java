package com.meizu.media.video.base.online.data;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.letv.LSProperties;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckResultListItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckVideoListItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchVideoEntity;
import com.meizu.media.video.base.online.data.tudou.TDRequestManager;
import com.meizu.media.video.base.online.data.tudou.entity.TDDownloadEntity;
import com.meizu.media.video.base.online.data.tudou.entity.TDDownloadStatusEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramItemBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentAlbumBean;
import com.meizu.media.video.base.online.ui.bean.SearchContentStarBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestManagerBusiness {
    /**
     * The string value of each constant equals its name. It is written into the beans as the
     * detail source.
     */
    public static enum SourceType{
        LS("LS"),//乐视
        MZ("MZ"),
        MZ_MIX("MZ_MIX"),
        WS("WS"),//网搜
        TUDOU("TUDOU"),//土豆
        YOUKU("YOUKU");//优酷
        private String mSourceType;
        private SourceType(String sourceType){
            mSourceType=sourceType;
        }
        public String getmSourceType(){
            return mSourceType;
        }
    }
    /**网搜数据校验服务
     */
    public ResultSearchContentBean getMZCheckResult(SourceType sourceType, String query, String page, ResultSearchContentBean bean, String videojson
            , String albumjson, int pageIndex, String requestId){
        String paramJson=getMZCheckParamJsonString(query,page, bean, videojson, albumjson);
        if(sourceType==SourceType.MZ_MIX){
            MZTotalEntity<MZCheckResultEntity> resultEntity = MZRequestManager.getInstance().getMZSearchCheckFromMZ(paramJson,null);
            if(resultEntity!=null){
            int httpCode=resultEntity.getCode();
            // Redirect codes and codes that are not normal both leave the bean as passed in.
            if(!MZUtil.ifCodeRedirect(httpCode)){//不是跳转
                if(MZUtil.ifCodeNormal(httpCode)){//正常返回
                    MZCheckResultEntity checkEntity = resultEntity.getValue();

                    if(checkEntity!=null){
                        // A result bean is created only when the service returned a check entity.
                        // Otherwise the incoming bean, possibly null, is returned untouched.
                        if(bean==null){
                            bean=new ResultSearchContentBean();
                        }
                        //处理starbean
                        ArrayList<MZCheckResultListItemEntity> list=checkEntity.getCheckStarAlbumList();
                        ArrayList<SearchContentStarBean> stars=bean.mStar;
                        ArrayList<SearchContentStarBean> starbeans=new ArrayList<>();
                        if(list!=null&&list.size()>0){
                            for(MZCheckResultListItemEntity entity:list){//对于每个选择结果entity
                                if(entity!=null&&stars!=null&&stars.size()>0) {//不存在或无效则跳过
                                    for(SearchContentStarBean starBean:stars){//对于每个startbean
                                        if(starBean!=null) {
                                            if (starBean.getWorks() != null && starBean.getWorks().size() > 0) {
                                                for (ChannelProgramItemBean videoBean : starBean.getWorks()) {//对于每条子视频入口
                                                    // A check entry matches a bean when the cp key
                                                    // equals the bean's src name and the numeric aid and
                                                    // vid, written as strings, equal the bean's aid and
                                                    // vid. For example, aid 12 matches only the string
                                                    // "12".
                                                    if (videoBean != null && entity.getCpKey().equals(videoBean.getSrcName()) && ("" + entity.getAid()).equals(videoBean.getAid()) && ("" + entity.getVid()).equals(videoBean.getVid())) {//只处理第一条对应得上的
                                                        if (entity.getReplaceType() == 1 || entity.getReplaceType() == 2) {
                                                            if (entity.getStatus() == 1) {
                                                                MZCheckEntity mzentity = entity.getCheckEntity();//结果类
                                                                if (mzentity != null) {
                                                                    videoBean.setProgramTitle(mzentity.getTitle());
                                                                    videoBean.setAid("" + mzentity.getId());
                                                                    videoBean.setVid("0");
                                                                    videoBean.setCid("");
                                                                    if (mzentity.getOpenType() == MZConstantEnumEntity.OpenTypeEnum.API) {
                                                                    }
                                                                    videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzentity.getOpenType()));
                                                                    videoBean.setMediaType("1");
                                                                    videoBean.setDetailSource(sourceType.getmSourceType());
                                                                    videoBean.setUrl(mzentity.getUrl());
                                                                    videoBean.setSrc("1");
                                                                    videoBean.setSrcName("");
                                                                    videoBean.setImageUrl(mzentity.getImageUrl());
                                                                }
                                                            }
                                                            // A status of 0 deletes the matched work from this
                                                            // star. Status 1 instead rewrites it in place, and
                                                            // the bean stays in the same list.
                                                            if (entity.getStatus() == 0) {
                                                                starBean.getWorks().remove(videoBean);
                                                            }
                                                        }
                                                        if (entity.getReplaceType() == 0) {
                                                        }
                                                        // Only the first work matching this check entry is
                                                        // touched. The break also keeps the loop from
                                                        // continuing after a removal from getWorks().
                                                        break;
                                                    }
                                                }
                                            }
                                            // A star whose works became empty through removals is
                                            // dropped. The break ends the pass over stars for this
                                            // entity, because the list was just modified.
                                            if (starBean.getWorks() == null || starBean.getWorks().size() == 0) {//如果专辑列表为空了则删除
                                                stars.remove(starBean);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Stars that survive are copied into a new list, which replaces
                        // bean.mStar. A null mStar becomes an empty list.
                        if(stars!=null&&stars.size()>0){
                            starbeans.addAll(stars);
                        }
                        // From here on the same bean object carries the rewritten lists. Callers
                        // holding the old lists still see the removals made above.
                        bean.mStar=starbeans;

                        //处理albumbean
                        list=checkEntity.getCheckAlbumList();
                        ArrayList<SearchContentAlbumBean> albums=bean.mAlbum;
                        ArrayList<SearchContentAlbumBean> albumbeans=new ArrayList<>();
                        if(list!=null&&list.size()>0){
                            for(MZCheckResultListItemEntity entity:list){//对于每个选择结果entity
                                if(entity!=null) {//不存在或无效则跳过
                                    SearchContentAlbumBean albumBean=null;
                                    if(albums!=null&&albums.size()>0) {
                                        for (SearchContentAlbumBean abean : albums) {
                                            if(abean!=null&&entity.getCpKey().equals(abean.getSrcName())&&("" + entity.getAid()).equals(abean.getAid())&&("" + entity.getVid()).equals(abean.getVid())){
                                                // Removing the match from the original list and
                                                // leaving the loop at once keeps the iterator from
                                                // being used after the change. It also ensures that
                                                // whatever remains in albums afterwards is exactly
                                                // the set of beans no check entry matched.
                                                albums.remove(abean);
                                                albumBean=abean;
                                                break;
                                            }
                                        }
                                    }
                                    // Replace types 1 and 2 are handled the same way. Status 1
                                    // fills the bean from the check entity, creating a new bean
                                    // when nothing matched.
                                    if (entity.getReplaceType() == 1 || entity.getReplaceType() == 2) {
                                        if (entity.getStatus() == 1) {
                                            MZCheckEntity mzentity = entity.getCheckEntity();//结果类
                                            if (mzentity != null) {
                                                if(albumBean==null) {
                                                    albumBean=new SearchContentAlbumBean();
                                                }
                                                albumBean.setProgramTitle(mzentity.getTitle());
                                                albumBean.setAid("" + mzentity.getId());
                                                albumBean.setVid("0");
                                                albumBean.setCid("");
                                                // An API open type gives needJump "0" and any other
                                                // type gives "1". Body entries copy this value from
                                                // the album.
                                                if (mzentity.getOpenType() == MZConstantEnumEntity.OpenTypeEnum.API) {
                                                    albumBean.setNeedJump("0");
                                                } else {
                                                    albumBean.setNeedJump("1");
                                                }
                                                albumBean.setMediaType("1");
                                                albumBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzentity.getOpenType()));
                                                albumBean.setDetailSource(sourceType.getmSourceType());
                                                albumBean.setUrl(mzentity.getUrl());
                                                albumBean.setSrc("1");
                                                albumBean.setSrcName("");
                                                albumBean.setImageUrl(mzentity.getImageUrl());
                                                ArrayList<ChannelProgramItemBean> albumItems=null;
                                                ArrayList<MZCheckVideoListItemEntity> videoList=mzentity.getVideoList();
                                                if(videoList!=null&&videoList.size()>0){
                                                    albumBean.setCid(LSProperties.LSConst.mzSearchContentAlbumVarityStyleChannelCidList[0]);
                                                    //处理专辑正文
                                                    if(videoList.size()>=2) {//大于等于两条视频的专辑，最多取两条
                                                        albumItems = new ArrayList<>();
                                                        for (MZCheckVideoListItemEntity videoItemEntity : videoList) {
                                                            if (videoItemEntity != null) {
                                                                ChannelProgramItemBean bean0 = new ChannelProgramItemBean();
                                                                bean0.setProgramTitle(videoItemEntity.getName());
                                                                // A video with an empty name is titled by its sort
                                                                // number, such as "3".
                                                                if(StringUtils.isEmpty((CharSequence) bean0.getProgramTitle())){
                                                                    bean0.setProgramTitle(""+videoItemEntity.getSort());
                                                                }
                                                                bean0.setUrl("");
                                                                bean0.setBehavior(albumBean.getBehavior());
                                                                bean0.setVid("" + videoItemEntity.getId());
                                                                bean0.setAid(albumBean.getAid());
                                                                bean0.setCid(albumBean.getCid());
                                                                bean0.setNeedJump(albumBean.getNeedJump());
                                                                bean0.setMediaType(albumBean.getMediaType());
                                                                bean0.setDetailSource(albumBean.getDetailSource());
                                                                bean0.setSrc(albumBean.getSrc());
                                                                bean0.setSrcName(albumBean.getSrcName());
                                                                albumItems.add(bean0);
                                                            }
                                                            if(albumItems.size()>=2){
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // For more than two videos an extra entry is added
                                                    // that has an empty title, the album URL and label
                                                    // key "25". Five videos, for example, give two items
                                                    // plus this one, three entries in all.
                                                    if(videoList.size()>2&&albumItems!=null&&albumItems.size()>=2){//超过两条视频时追加一项带标签25的入口
                                                        ChannelProgramItemBean bean0=new ChannelProgramItemBean();
                                                        bean0.setProgramTitle("");
                                                        bean0.setUrl(albumBean.getUrl());
                                                        bean0.setVid(albumBean.getVid());
                                                        bean0.setAid(albumBean.getAid());
                                                        bean0.setCid(albumBean.getCid());
                                                        bean0.setNeedJump(albumBean.getNeedJump());
                                                        bean0.setMediaType(albumBean.getMediaType());
                                                        bean0.setDetailSource(albumBean.getDetailSource());
                                                        bean0.setSrc(albumBean.getSrc());
                                                        bean0.setSrcName(albumBean.getSrcName());
                                                        bean0.setBehavior(albumBean.getBehavior());
                                                        ArrayList<LabelBean> labels=new ArrayList<>();
                                                        LabelBean labelBean=new LabelBean();
                                                        labelBean.setKey("25");
                                                        labelBean.setValue("");
                                                        labels.add(labelBean);
                                                        bean0.setLabelList(labels);
                                                        albumItems.add(bean0);
                                                    }
                                                }
                                                //处理按集数排序的专辑正文
                                                videoList=mzentity.getVideoSortList();
                                                if(videoList!=null&&videoList.size()>0){
                                                    albumBean.setCid(LSProperties.LSConst.mzSearchContentAlbumTvStyleChannelCidList[0]);
                                                    if(videoList.size()>=0) {
                                                        albumItems = new ArrayList<>();
                                                        for (MZCheckVideoListItemEntity videoItemEntity : videoList) {
                                                            if (videoItemEntity != null) {
                                                                ChannelProgramItemBean bean0 = new ChannelProgramItemBean();
                                                                bean0.setProgramTitle(""+videoItemEntity.getSort());
                                                                bean0.setVid("" + videoItemEntity.getId());
                                                                bean0.setAid(albumBean.getAid());
                                                                bean0.setCid(albumBean.getCid());
                                                                bean0.setNeedJump(albumBean.getNeedJump());
                                                                bean0.setMediaType(albumBean.getMediaType());
                                                                bean0.setDetailSource(albumBean.getDetailSource());
                                                                bean0.setUrl(albumBean.getUrl());
                                                                bean0.setSrc(albumBean.getSrc());
                                                                bean0.setSrcName(albumBean.getSrcName());
                                                                bean0.setBehavior(albumBean.getBehavior());
                                                                albumItems.add(bean0);
                                                            }
                                                        }
                                                    }
                                                    videoList.size();
                                                }
                                                albumBean.setVideoList(albumItems);
                                            }
                                        }
                                        // A status of 0 under replace type 1 or 2 drops the item.
                                        // The matched bean was already removed from albums, so it
                                        // disappears from the result completely.
                                        if (entity.getStatus() == 0) {
                                            albumBean=null;
                                            continue;
                                        }
                                    }
                                    if (entity.getReplaceType() == 0) {
                                    }
                                    // When an entry replaces nothing (replace type 0, status other
                                    // than 0 and 1, or a null check entity), a matched bean is
                                    // still carried over unchanged into the new order. An
                                    // unmatched entry adds nothing.
                                    if(albumBean!=null){
                                        albumbeans.add(albumBean);
                                    }
                                }
                            }
                        }
                        // Result order is all beans produced by check entries, in check-list
                        // order, followed by any unmatched original albums in their original
                        // order. Entries whose status is 0 are left out.
                        if(albums!=null&&albums.size()>0){
                            albumbeans.addAll(albums);
                        }
                        bean.mAlbum=albumbeans;

                        //处理videobean
                        list=checkEntity.getCheckVideoList();
                        ArrayList<ChannelProgramItemBean> videos=bean.mVideo;
                        ArrayList<ChannelProgramItemBean> videobeans=new ArrayList<>();
                        if(list!=null&&list.size()>0){
                            for(MZCheckResultListItemEntity entity:list){//对于每个选择结果entity
                                if(entity!=null) {//不存在或无效则跳过
                                    ChannelProgramItemBean videoBean=null;
                                    if(videos!=null&&videos.size()>0) {
                                        for (ChannelProgramItemBean vbean : videos) {
                                            if(vbean!=null&&entity.getCpKey().equals(vbean.getSrcName())&&("" + entity.getAid()).equals(vbean.getAid())&&("" + entity.getVid()).equals(vbean.getVid())){
                                                // Same pattern as the album pass. The matched bean
                                                // leaves videos so it is not appended again as a
                                                // leftover, and the break stops iteration right
                                                // after the removal.
                                                videos.remove(vbean);
                                                videoBean=vbean;
                                                break;
                                            }
                                        }
                                    }
                                    if (entity.getReplaceType() == 1 || entity.getReplaceType() == 2) {
                                        if (entity.getStatus() == 1) {
                                            MZCheckEntity mzentity = entity.getCheckEntity();//结果类
                                            if (mzentity != null) {
                                                if(videoBean==null) {
                                                    videoBean=new ChannelProgramItemBean();
                                                }
                                                videoBean.setProgramTitle(mzentity.getTitle());
                                                // Single videos keep the id in vid and leave aid
                                                // empty, with media type "2". Albums and star works
                                                // instead put the id in aid and use media type "1".
                                                videoBean.setAid("");
                                                videoBean.setVid("" + mzentity.getId());
                                                videoBean.setCid("");
                                                if (mzentity.getOpenType() == MZConstantEnumEntity.OpenTypeEnum.API) {
                                                    videoBean.setNeedJump("0");
                                                } else {
                                                    videoBean.setNeedJump("1");
                                                }
                                                videoBean.setMediaType("2");
                                                videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzentity.getOpenType()));
                                                videoBean.setDetailSource(sourceType.getmSourceType());
                                                videoBean.setUrl(mzentity.getUrl());
                                                videoBean.setSrc("1");
                                                videoBean.setSrcName("");
                                                videoBean.setImageUrl(mzentity.getImageUrl());
                                            }
                                        }
                                        if (entity.getStatus() == 0) {
                                            videoBean=null;
                                            continue;
                                        }
                                    }
                                    if (entity.getReplaceType() == 0) {
                                    }
                                    if(videoBean!=null){
                                        videobeans.add(videoBean);
                                    }
                                }
                            }
                        }
                        if(videos!=null&&videos.size()>0){
                            videobeans.addAll(videos);
                        }
                        bean.mVideo=videobeans;

                    }
                }
            }
            }
        }
        return bean;
    }

    /*多条视频播放详情ID查询服务
     * vids最多100个视频用逗号连接的字符串
     * */
    public synchronized List<MZSearchVideoEntity> getSearchVideoInfosSplited(String vids){
        MZTotalEntity<List<MZSearchVideoEntity>> totalEntity=MZRequestManager.getInstance().getSearchVideoInfos("",vids);
        int httpCode;
        if(totalEntity!=null){
            httpCode=totalEntity.getCode();
            if(MZUtil.ifCodeNormal(httpCode)&&totalEntity!=null&&totalEntity.getValue()!=null&&totalEntity.getValue().size()>0){
                return totalEntity.getValue();
            }
        }
        return null;
    }

    /*多条视频播放详情ID查询服务
     * 可传入大于一百个，按每一百个分批查询
     * */
    public synchronized List<MZSearchVideoEntity> getSearchVideoInfosAll(ArrayList<String> vids){
        StringBuilder builder=new StringBuilder();
        List<MZSearchVideoEntity> results=new ArrayList();
        int count=0;
        for(String vid:vids){
            if(count!=0){
                builder.append(',');
            }
            builder=builder.append(vid);
            ++count;
            // Sends a request every 100 ids and once more at the last id. For 250 ids that means
            // three requests, of 100, 100 and 50 ids. An empty list sends nothing and returns an
            // empty list.
            if(count%100==0&&count!=0||count==vids.size()){
                List<MZSearchVideoEntity> r1=getSearchVideoInfosSplited(builder.toString());
                if(r1!=null&&r1.size()>0){
                    results.addAll(r1);
                }
                // The builder is replaced after each batch, so the next batch begins without a
                // stray leading comma. The count test above keeps running across batches.
                builder=new StringBuilder();
            }
        }
        return results;
    }

    /*多条视频播放详情ID查询服务
     * */
    public synchronized ResultSearchContentBean getSearchVideoInfos(SourceType type,ResultSearchContentBean bean,List<MZSearchVideoEntity> results){
        Map<String,MZSearchVideoEntity> searchVideoEntityMap=new HashMap<>();
        // When two entities share an id, the later one wins. Lookups below use each item's vid as
        // the key.
        for(MZSearchVideoEntity entity:results){
            searchVideoEntityMap.put(entity.getId(),entity);
        }
        //处理star关联专辑正文
        if(bean.mStar!=null&&bean.mStar.size()>0){
            for(SearchContentStarBean starBean:bean.mStar){
                if(starBean.getWorks()!=null&&starBean.getWorks().size()>0){
                    for(ChannelProgramItemBean videoBean:starBean.getWorks()){
                        // Only items with behavior "7" are refreshed with behavior, title and play
                        // URL from the fetched entities. Items without a fetched entity keep their
                        // current values.
                        if(videoBean.getBehavior()=="7"){
                            MZSearchVideoEntity entity=searchVideoEntityMap.get(videoBean.getVid());
                            if(entity!=null) {
                                videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, entity.getOpentype()));
                                videoBean.setProgramTitle(entity.getTitle());
                                videoBean.setUrl(entity.getPlayUrl());
                            }
                        }
                    }
                }

            }

        }
        //处理视频集列表
        if(bean.mAlbum!=null&&bean.mAlbum.size()>0){
            for(SearchContentAlbumBean albumBean:bean.mAlbum){
                if(albumBean.getVideoList()!=null&&albumBean.getVideoList().size()>0){
                    boolean ifHasJump=false;//存在可跳转的正文
                    for(ChannelProgramItemBean videoBean:albumBean.getVideoList()){
                        if(videoBean.getBehavior()=="7"){
                            MZSearchVideoEntity entity=searchVideoEntityMap.get(videoBean.getVid());
                            if(entity!=null) {
                                videoBean.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, entity.getOpentype()));
                                videoBean.setProgramTitle(entity.getTitle());
                                videoBean.setUrl(entity.getPlayUrl());
                                // The album takes its behavior and URL from refreshed entries only
                                // until one entry with a non-empty vid or URL has been seen.
                                // Usually this is the first refreshed entry.
                                if(!ifHasJump) {
                                    albumBean.setBehavior(videoBean.getBehavior());
                                    albumBean.setUrl(videoBean.getUrl());
                                }
                                // A refreshed entry whose behavior is not "2" clears the album's
                                // all-jump flag. Entries that are not refreshed never change it.
                                if(videoBean.getBehavior()!="2"){
                                    albumBean.setIfAllJump(false);
                                }
                            }
                        }else if(videoBean.getBehavior()=="4"){//4标识需要请求imgUrl
                            MZSearchVideoEntity entity=searchVideoEntityMap.get(videoBean.getVid());
                            if(entity!=null) {
                                videoBean.setImageUrl(entity.getImageUrl());
                            }
                        }
                        if(!ifHasJump&&(!StringUtils.isEmpty((CharSequence) videoBean.getVid())||!StringUtils.isEmpty((CharSequence) videoBean.getUrl()))){
                            ifHasJump=true;
                        }

                    }
                }
            }
        }
        //处理视频列表
        if(bean.mVideo!=null&&bean.mVideo.size()>0){
            for(ChannelProgramItemBean bean0:bean.mVideo){
                if(bean0.getBehavior()=="7"){
                    MZSearchVideoEntity entity=searchVideoEntityMap.get(bean0.getVid());
                    if(entity!=null) {
                        bean0.setBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(type, entity.getOpentype()));
                        bean0.setProgramTitle(entity.getTitle());
                        bean0.setUrl(entity.getPlayUrl());
                    }
                }
            }
        }

        return bean;

    }

    /***
     * <p>
     * 获取下载状态并将状态填入每一项的播放列表中
     */
    public synchronized void getTudouDownloadFlags(ArrayList<ChannelProgramDetailVideoItemBean> beans){
        StringBuilder builder=new StringBuilder();
        for(ChannelProgramDetailVideoItemBean bean0:beans){
            if(bean0.getPlayList()!=null){
                for(ChannelProgramDetailVideoItemBean.PlayItem item:bean0.getPlayList()){
                    if(item.ifDownload&&(item.cp=="6")){//土豆
                        if(builder.length()>0){
                            builder.append(",");
                        }
                        builder.append(item.vid);
                        // Later items in the same album are not queried, so their flags are not
                        // verified.
                        break;//一旦发现子项目可下载，则跳过该专辑
                    }
                }
            }
        }
        if(builder.length()>0){
            String vids=builder.toString();
            TDDownloadStatusEntity tdDownloadStatus=TDRequestManager.getInstance().getTDDownloadStatus(vids);
            if(tdDownloadStatus!=null&&tdDownloadStatus.getResult()!=null&&tdDownloadStatus.getResult().size()>0){
                HashMap<String,Integer> downFlags=new HashMap<String, Integer>();
                for(TDDownloadEntity tdDownloadEntity:tdDownloadStatus.getResult()){
                    // The flag map grows one result at a time, and every bean is re-scanned after
                    // each addition. An album is updated only once its queried vid is present.
                    downFlags.put(tdDownloadEntity.getItem_code(),tdDownloadEntity.getIsdownload());
                    for(ChannelProgramDetailVideoItemBean bean0:beans){
                        if(bean0.getPlayList()!=null){
                            for(ChannelProgramDetailVideoItemBean.PlayItem item:bean0.getPlayList()){
                                if(item.ifDownload&&item.cp=="6"){
                                    Integer downFlag=downFlags.get(item.vid);
                                    if(downFlag!=null) {
                                        // A flag of 1 keeps the item downloadable. Any other value
                                        // marks it not downloadable and disables download for the
                                        // whole album.
                                        item.ifDownload = downFlag == 1;
                                        if(!item.ifDownload){
                                            bean0.setAllownDownload(false);
                                            List<ChannelProgramDetailVideoItemBean.PlayItem> playItemList=bean0.getPlayList();
                                            for(ChannelProgramDetailVideoItemBean.PlayItem playItem:playItemList){
                                                bean0.setAllownDownload(false);
                                            }
                                        }
                                    }
                                    // Only the first downloadable cp "6" item per album is looked
                                    // at, which matches the item chosen for the request.
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }
        return;
    }

}
