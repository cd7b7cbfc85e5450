package com.meizu.media.video.base.online.data;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.GuideLinkEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelJumpLabelEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBannerDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBroadcastV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZExtendV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZListViewResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZMultiResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelJumpLabelBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.GuideLinkBean;
import com.meizu.media.video.base.online.ui.bean.RecommendBlockBean;
import com.meizu.media.video.base.online.ui.bean.ResultRecommendBean;
import com.meizu.media.video.base.online.ui.bean.TemplateBroadcastBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.online.ui.bean.TemplateExtensionBean;
import com.meizu.media.video.base.online.ui.bean.TemplateFocusBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

public class RequestManagerBusiness{

    /**
     * 数据类型枚举
     */
    public enum SourceType{
        /**
         * Each constant's string equals its own name, as returned by getmSourceType.
         */
        LS("LS"),
        MZ("MZ"),
        MZ_MIX("MZ_MIX"),
        WS("WS"),
        TUDOU("TUDOU"),
        YOUKU("YOUKU");

        private String mSourceType;

        SourceType(String sourceType){
            mSourceType = sourceType;
        }

        public String getmSourceType(){
            return mSourceType;
        }
    }

    //--------------------------------------------获取频道频页proxy数据------------------------------------------------

    /**
     * 获取频道首页数据，并转化为ResultRecommendBean。
     * @return 请求失败时为null
     */
    public ResultRecommendBean getChannelIndexProxy(SourceType sourceType,int pageNo, int pageSize, int type, String criteria) {
        // Stays null when the request returns nothing, so callers see null on failure. An abnormal
        // code gives status "3", and a normal code gives status "1".
        ResultRecommendBean resultRecommend = null;
        // No value is passed for the last request parameter.
        MZTotalEntity<MZListViewResultV3Entity> mzTotal = MZRequestManager.getInstance().getChannelIndexProxy(pageNo, pageSize, type, criteria, null);
        if(mzTotal != null){
            if(MZUtil.ifCodeNormal(mzTotal.getCode())){
                resultRecommend = new ResultRecommendBean();
                resultRecommend.mStatus = new DataStatusBean();
                // Status "1" is set before the value is checked. A normal code with a null value
                // is reported as success, and every list is left unset.
                resultRecommend.mStatus.setStatus("1");
                resultRecommend.mDataUrl = mzTotal.getDataUrl();
                MZListViewResultV3Entity mzListView = mzTotal.getValue();
                if(mzListView != null){
                    // needChannelIndexTop, end and pageContext are read only when the value is
                    // present. Otherwise they keep the bean's defaults.
                    resultRecommend.needChannelIndexTop = mzTotal.getValue().isNeedChannelIndexTop();
                    resultRecommend.end = mzListView.isEnd();
                    resultRecommend.pageContext = mzListView.getPageContext();
                    //1、banner
                    MZMultiResultV3Entity<List<MZBannerDataV3Entity>> bannerMultiEntity = mzListView.getBanners();
                    if(bannerMultiEntity != null){
                        List<MZBannerDataV3Entity> mzBannerList = bannerMultiEntity.getCategory();
                        if(mzBannerList != null && mzBannerList.size() > 0){
                            // Created only when the source has at least one banner. With no
                            // banners mFocusList stays unset, and with only null banners it is an
                            // empty list.
                            resultRecommend.mFocusList = new ArrayList<>();
                            for(MZBannerDataV3Entity mzBanner : mzBannerList){//结果不为空,取出来用
                                if(mzBanner != null){
                                    TemplateFocusBean contentFocus = new TemplateFocusBean();
                                    // Behavior and media type are mapped first because the id
                                    // choice below depends on the mapped values, not the raw
                                    // server fields.
                                    contentFocus.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType,mzBanner.getOpenType()));
                                    contentFocus.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzBanner.getContentEnum()));
                                    // Behavior 1 with media type 2, or behavior 8 with media type
                                    // 7, is addressed by vid with an empty aid. Every other pair
                                    // is addressed by aid with an empty vid. Exactly one of the
                                    // two ids is kept.
                                    if((StringUtils.equals(contentFocus.getcBehavior(), "1") && StringUtils.equals(contentFocus.getcMediaType(),"2")) || (StringUtils.equals(contentFocus.getcBehavior(), "8") && StringUtils.equals(contentFocus.getcMediaType(), "7"))){
                                        contentFocus.setcAid("");
                                        contentFocus.setcVid(mzBanner.getVid());
                                    }else{
                                        contentFocus.setcAid(mzBanner.getAid());
                                        contentFocus.setcVid("");
                                    }
                                    contentFocus.setRspJson(mzBanner.getRspJson());
                                    contentFocus.setcTitle(mzBanner.getTitle());
                                    contentFocus.setcImageUrl(mzBanner.getImageUrl());
                                    contentFocus.setcUrl(mzBanner.getUrl());
                                    contentFocus.isProxyId = true;
                                    contentFocus.setSchemalUrl(mzBanner.getSchemalUrl());
                                    contentFocus.setUrlOpenFlag(mzBanner.getUrlOpenFlag());
                                    resultRecommend.mFocusList.add(contentFocus);
                                }
                            }
                        }
                    }

                    //2、频道标签
                    List<MZChannelJumpLabelEntity> channelLabelList = mzListView.getChannelJumpLabelItemList();
                    if(channelLabelList != null && channelLabelList.size() > 0){
                        // Same rule as the banners: the list exists only when the source list is
                        // non-empty, and null labels are skipped.
                        resultRecommend.mChannelLabelList = new ArrayList<>();
                        for(MZChannelJumpLabelEntity mzLabel : channelLabelList){//结果不为空,取出来用
                            if(mzLabel != null){
                                ChannelJumpLabelBean channelLabel = new ChannelJumpLabelBean();
                                channelLabel.setChannelId(mzLabel.getChannelId());
                                channelLabel.setChannelName(mzLabel.getChannelName());
                                channelLabel.setCpId(mzLabel.getCpId());
                                channelLabel.setFilterType(mzLabel.getFilterType());
                                channelLabel.setTabType(mzLabel.getTabType());
                                channelLabel.setItemName(mzLabel.getItemName());
                                // Builds a bracketed, comma-separated list from the options. For
                                // options 3, 5, 7 the result is "[3,5,7]". Integer options take
                                // precedence, and cpOptions are used only when options is null or
                                // empty. cp strings are written without quotes, so a and b give
                                // "[a,b]". When both are empty the result is "[]".
                                StringBuilder sb = new StringBuilder();//组织json字符串
                                sb.append("[");
                                List<Integer> options = mzLabel.getOptions();
                                List<String> cpOptions = mzLabel.getCpOptions();
                                if(options != null && options.size() > 0){//非cp标签
                                    for(int i = 0; i < options.size(); i++){
                                        // No comma is written after the last element, so a single
                                        // option 4 gives "[4]".
                                        if(i == options.size() - 1){
                                            sb.append(options.get(i));
                                        }else{
                                            sb.append(options.get(i)).append(",");
                                        }
                                    }
                                }else if(cpOptions != null && cpOptions.size() > 0){//cp
                                    for(int i = 0; i < cpOptions.size(); i++){
                                        if(i == cpOptions.size() - 1){
                                            sb.append(cpOptions.get(i));
                                        }else{
                                            sb.append(cpOptions.get(i)).append(",");
                                        }
                                    }
                                }
                                sb.append("]");
                                channelLabel.setOptions(sb.toString());
                                resultRecommend.mChannelLabelList.add(channelLabel);
                            }
                        }
                    }

                    //3、扩展内容
                    MZMultiResultV3Entity<List<MZExtendV3Entity>> mzExtendMultiEntity = mzListView.getExtension();
                    if(mzExtendMultiEntity != null){
                        List<MZExtendV3Entity> mzContentExtensionList = mzExtendMultiEntity.getCategory();
                        if(mzContentExtensionList != null && mzContentExtensionList.size() > 0){
                            resultRecommend.mExtension = new ArrayList<>();
                            for(MZExtendV3Entity mzContentExtension : mzContentExtensionList){//结果不为空，取出来用
                                if(mzContentExtension != null){
                                    TemplateExtensionBean juKuContentExtension = new TemplateExtensionBean();
                                    // Extension entries are always given behavior "3". The numeric
                                    // id is turned into a string aid and vid stays empty.
                                    juKuContentExtension.setcBehavior("3");
                                    juKuContentExtension.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, mzContentExtension.getListType()));
                                    juKuContentExtension.setcAid(mzContentExtension.getId() + "");
                                    juKuContentExtension.setcVid("");
                                    juKuContentExtension.setcTitle(mzContentExtension.getName());
                                    juKuContentExtension.setcImageUrl(mzContentExtension.getIcon());
                                    juKuContentExtension.isProxyId = true;
                                    resultRecommend.mExtension.add(juKuContentExtension);
                                }
                            }
                        }
                    }
                    //4.导航图标
                    MZMultiResultV3Entity<List<MZExtendV3Entity>> mzNavMultiEntity = mzListView.getNav();
                    if(mzNavMultiEntity != null){
                        List<MZExtendV3Entity> mzContentNavList = mzNavMultiEntity.getCategory();
                        if(mzContentNavList != null&& mzContentNavList.size()>0){
                            resultRecommend.mNav = new ArrayList<>();
                            for(MZExtendV3Entity mzContentNav : mzContentNavList){//结果不为空，取出来用
                                if(mzContentNav != null){
                                    TemplateExtensionBean juKuContentExtension = new TemplateExtensionBean();
                                    // Nav entries follow the same mapping as extension entries:
                                    // behavior "3", string aid, empty vid.
                                    juKuContentExtension.setcBehavior("3");
                                    juKuContentExtension.setcCategoryType(ConstantBusiness.CategoryTypeContant.changeCategoryType(sourceType, mzContentNav.getListType()));
                                    juKuContentExtension.setcAid(mzContentNav.getId() + "");
                                    juKuContentExtension.setcVid("");
                                    juKuContentExtension.setcTitle(mzContentNav.getName());
                                    juKuContentExtension.setcImageUrl(mzContentNav.getIcon());
                                    juKuContentExtension.isProxyId = true;
                                    resultRecommend.mNav.add(juKuContentExtension);
                                }
                            }
                        }
                    }
                    //5、广播
                    MZBroadcastV3Entity broadCastEntity = mzListView.getBroadcast();
                    // Assigned unconditionally, whatever the broadcast entity is, so mBroadcast is
                    // set whenever the list value is present.
                    resultRecommend.mBroadcast = new TemplateBroadcastBean.Builder().build(sourceType, broadCastEntity);

                    //6、推荐内容
                    List<MZMultiResultV3Entity<List<MZSimpleDataV3Entity>>> mzRecommendListTmp = mzListView.getData();
                    if(mzRecommendListTmp != null && mzRecommendListTmp.size() > 0){
                        // Created only when the server sent at least one block. Null blocks are
                        // skipped, and every other block is added even if it has no items.
                        resultRecommend.mBlockList = new ArrayList<>();
                        for(MZMultiResultV3Entity<List<MZSimpleDataV3Entity>> mzRecommendBlock : mzRecommendListTmp){
                            if(mzRecommendBlock != null){
                                RecommendBlockBean recommendBlock = new RecommendBlockBean();
                                recommendBlock.setBlockName(mzRecommendBlock.getTitle());
                                recommendBlock.setModuleId(mzRecommendBlock.getModuleId());
                                //引导链接
                                List<GuideLinkEntity> mzLinkList = mzRecommendBlock.getGuideLinks();
                                // Guide links are set only when there is at least one. Otherwise
                                // the block keeps its default guide links.
                                if(null != mzLinkList && mzLinkList.size()>0) {
                                    List<GuideLinkBean> guideLinks = new ArrayList<>();
                                    for(GuideLinkEntity mzLink : mzLinkList){
                                        guideLinks.add(new GuideLinkBean.Builder().build(mzLink));
                                    }
                                    recommendBlock.setGuideLinks(guideLinks);
                                }

                                //封装成员
                                List<MZSimpleDataV3Entity> mzRecommendItemList = mzRecommendBlock.getCategory();
                                if(mzRecommendItemList != null && mzRecommendItemList.size() > 0){
                                    ArrayList<TemplateContentBean> recommendItemList = new ArrayList<TemplateContentBean>();
                                    // Position of the item within a run of consecutive items that
                                    // share a template, starting at 0. For templates A, A, B, B,
                                    // B, A the indexes are 0, 1, 0, 1, 2, 0. Null entries are
                                    // skipped and neither extend nor break a run.
                                    int duplicateTemplateIndex = 0;
                                    String lastTemplateItem = null;
                                    for(MZSimpleDataV3Entity mzRecommendItem : mzRecommendItemList){
                                        if(mzRecommendItem != null){
                                            TemplateContentBean contentBean = new TemplateContentBean();
                                            contentBean.setSchemalUrl(mzRecommendItem.getSchemalUrl());
                                            contentBean.setUrlOpenFlag(mzRecommendItem.getUrlOpenFlag());
                                            contentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzRecommendItem.getOpenType()));
                                            contentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzRecommendItem.getContentEnum()));
                                            // For recommend items only the 1/2 pair is addressed
                                            // by vid. An 8/7 item here keeps its aid, unlike a
                                            // banner.
                                            if(StringUtils.equals(contentBean.getcBehavior(), "1") && StringUtils.equals(contentBean.getcMediaType(),"2")){
                                                contentBean.setcAid("");
                                                contentBean.setcVid(mzRecommendItem.getVid() + "");
                                            }else{
                                                contentBean.setcAid(mzRecommendItem.getAid() + "");
                                                contentBean.setcVid("");
                                            }
                                            contentBean.setColumnId(mzRecommendItem.getColumnId());
                                            contentBean.setcTitle(mzRecommendItem.getTitle());
                                            contentBean.isProxyId = true;
                                            contentBean.setRspJson(mzRecommendItem.getRspJson());

                                            //最新信息
                                            String subTitle = "";
                                            // -1 means no score. The first type-1 entry whose text
                                            // parses and is above 0.5 sets it, and later type-1
                                            // entries are then ignored. Entries that fail to parse
                                            // or are at most 0.5 leave it at -1, so later ones
                                            // still get a chance. For "0.3" then "8.2" then "9.0"
                                            // the score is 8.2.
                                            float score = -1;
                                            ArrayList<MZNewestObjectEntity> newestList = mzRecommendItem.getNewest();
                                            if(newestList != null && newestList.size() > 0){
                                                for(MZNewestObjectEntity mzNewest : newestList){
                                                    if(mzNewest != null){
                                                        // Newest entries are handled by their mapped type:
                                                        // "1" is a score, "2" is a subtitle and "3" is not
                                                        // used. An empty mapped type or null data skips the
                                                        // entry.
                                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, mzNewest.getNewestEnum().getValue());
                                                        Object newestContent = mzNewest.getData();
                                                        if(!StringUtils.isEmpty(newestType) && newestContent != null){
                                                            if(StringUtils.equals(newestType, "1") && score == -1){
                                                                try {
                                                                    if(newestContent instanceof String){
                                                                        // A non-numeric string makes Float.valueOf throw
                                                                        // NumberFormatException, which the empty catch
                                                                        // swallows. The score stays -1 and the loop goes on.
                                                                        float tmpScore = Float.valueOf((String)newestContent);
                                                                        if(tmpScore > 0.5f){//大于半分
                                                                            score = tmpScore;
                                                                        }
                                                                    }
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                            // Only the first non-empty type-2 string is kept. An
                                                            // empty string does not count, so a later entry can
                                                            // still fill the subtitle.
                                                            if(StringUtils.equals(newestType, "2") && StringUtils.isEmpty(subTitle)){
                                                                if(newestContent instanceof String){
                                                                    subTitle = (String)newestContent;
                                                                }
                                                            }
                                                            if(StringUtils.equals(newestType, "3")){
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            //标签
                                            String markLabel = mzRecommendItem.getMarkLabel();
                                            // Written with the literal first so that a null mark
                                            // label simply means no VIP sign.
                                            if("VIP".equals(markLabel)){
                                                contentBean.setVip(true);
                                                contentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                            }

                                            contentBean.setSubTitle(subTitle);//最新信息
                                            contentBean.setScore(score);
                                            contentBean.setImageTitle(mzRecommendItem.getImageTitle());
                                            contentBean.setScoreTitle(mzRecommendItem.getScore());
                                            contentBean.setcImageUrl(mzRecommendItem.getImageUrl());
                                            contentBean.setcUrl(mzRecommendItem.getUrl());
                                            contentBean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, mzRecommendItem.getTemplateEnum()));
                                            // D is turned into D2 before the run check below, so a
                                            // D item right after a D2 item continues that run
                                            // instead of starting a new one.
                                            if(StringUtils.equals(contentBean.getTemplate(), "D")){//D模板按D2处理
                                                contentBean.setTemplate("D2");
                                            }

                                            // Compares with the template of the previous kept
                                            // item. lastTemplateItem starts as null for each list,
                                            // so the block list and the change list count their
                                            // runs separately.
                                            if(CommonUtil.isEqualOrBothEmpty(lastTemplateItem, contentBean.getTemplate())){//与上一项模板相同
                                                duplicateTemplateIndex++;
                                            }else{
                                                duplicateTemplateIndex = 0;
                                            }
                                            contentBean.setTemplateIndex(duplicateTemplateIndex);
                                            // Updated only after the index is set, because the
                                            // next item's comparison must see this item's
                                            // template.
                                            lastTemplateItem = contentBean.getTemplate();

                                            recommendItemList.add(contentBean);
                                        }

                                    }
                                    // The item list is set whenever the source list is non-empty,
                                    // even if it ends up empty because every entry was null. If
                                    // the source is null or empty, the block item list is left
                                    // unset.
                                    recommendBlock.setBlockItemList(recommendItemList);
                                }

                                //封装需要换一批的list
                                List<MZSimpleDataV3Entity> mzChangeItemList = mzRecommendBlock.getScrollTypeDataList();
                                //存在需要换一换的数据
                                if(null != mzChangeItemList && mzChangeItemList.size()>0){
                                    ArrayList<TemplateContentBean> changeItemList = new ArrayList<TemplateContentBean>();
                                    // Separate counters from the block items, so the change list's
                                    // run indexes start again at 0.
                                    int duplicateTemplateIndex = 0;
                                    String lastTemplateItem = null;
                                    for(MZSimpleDataV3Entity mzSimpleBean : mzChangeItemList){
                                        if(mzSimpleBean != null){
                                            TemplateContentBean bean = new TemplateContentBean();
                                            bean.setUrlOpenFlag(mzSimpleBean.getUrlOpenFlag());
                                            bean.setSchemalUrl(mzSimpleBean.getSchemalUrl());
                                            bean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior(sourceType, mzSimpleBean.getOpenType()));
                                            bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(sourceType, mzSimpleBean.getContentEnum()));
                                            bean.setRspJson(mzSimpleBean.getRspJson());
                                            // In the change list both aid and vid are copied as
                                            // given. Neither is blanked based on behavior or media
                                            // type.
                                            bean.setcAid(mzSimpleBean.getAid());
                                            bean.setcVid(mzSimpleBean.getVid());
                                            bean.setColumnId(mzSimpleBean.getColumnId());
                                            bean.isProxyId = true;
                                            bean.setcTitle(mzSimpleBean.getTitle());

                                            bean.setImageTitle(mzSimpleBean.getImageTitle());
                                            bean.setScoreTitle(mzSimpleBean.getScore());
                                            //最新信息
                                            String subTitle = "";
                                            // Same score rule as the block items: -1 until a
                                            // type-1 entry parses to more than 0.5, and the first
                                            // such entry wins.
                                            float score = -1;
                                            ArrayList<MZNewestObjectEntity> newestList = mzSimpleBean.getNewest();
                                            if(newestList != null && newestList.size() > 0){
                                                for(int i=0;i<newestList.size();i++){
                                                    MZNewestObjectEntity mzNewest = newestList.get(i);
                                                    if(mzNewest != null){
                                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType(sourceType, mzNewest.getNewestEnum().getValue());
                                                        Object newestContent = mzNewest.getData();
                                                        if(!StringUtils.isEmpty(newestType) && newestContent != null){
                                                            if(StringUtils.equals(newestType, "1") && score == -1){
                                                                try {
                                                                    if(newestContent instanceof String){
                                                                        float tmpScore = Float.valueOf((String)newestContent);
                                                                        if(tmpScore > 0.5f){//大于半分
                                                                            score = tmpScore;
                                                                        }
                                                                    }
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                            if(StringUtils.equals(newestType, "2") && StringUtils.isEmpty(subTitle)){
                                                                if(newestContent instanceof String){
                                                                    subTitle = (String)newestContent;
                                                                }
                                                            }
                                                            if(StringUtils.equals(newestType, "3")){
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            //标签
                                            String markLabel = mzSimpleBean.getMarkLabel();
                                            if("VIP".equals(markLabel)){
                                                bean.setVip(true);
                                                bean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                            }
                                            bean.setSubTitle(subTitle);//最新信息
                                            bean.setScore(score);
                                            bean.setcImageUrl(mzSimpleBean.getImageUrl());
                                            bean.setcUrl(mzSimpleBean.getUrl());
                                            // No D to D2 mapping happens in this list, so D and D2
                                            // count as different templates in the run indexes.
                                            bean.setTemplate(ConstantBusiness.ContentTemplateContant.changeTemplate(sourceType, mzSimpleBean.getTemplateEnum()));

                                            if(CommonUtil.isEqualOrBothEmpty(lastTemplateItem, bean.getTemplate())){//与上一项模板相同
                                                duplicateTemplateIndex++;
                                            }else{
                                                duplicateTemplateIndex = 0;
                                            }

                                            bean.setTemplateIndex(duplicateTemplateIndex);
                                            lastTemplateItem = bean.getTemplate();
                                            changeItemList.add(bean);
                                        }
                                    }
                                    recommendBlock.setChangeItemList(changeItemList);
                                    // This flag is set whenever the source list is non-empty, even
                                    // if every entry was null and changeItemList is empty.
                                    recommendBlock.setHasChangeData(true);
                                }


                                resultRecommend.mBlockList.add(recommendBlock);
                            }
                        }
                    }
                }
            }else{//返回数据错误
                // An abnormal code produces a bean that carries only status "3". No data url,
                // paging fields or lists are filled.
                resultRecommend = new ResultRecommendBean();
                resultRecommend.mStatus = new DataStatusBean();
                resultRecommend.mStatus.setStatus("3");
            }
        }

        return resultRecommend;
    }

}
