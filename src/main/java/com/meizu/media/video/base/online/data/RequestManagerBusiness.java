package com.meizu.media.video.base.online.data;

import android.content.Context;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelCategoryEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelCategoryOrderEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelColumnEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelTabEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBroadcastV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelCategoryOrderV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelCategoryV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelTabV3Entity;
import com.meizu.media.video.base.online.ui.bean.ChannelBean;
import com.meizu.media.video.base.online.ui.bean.ChannelColumnBean;
import com.meizu.media.video.base.online.ui.bean.ChannelResultBean;
import com.meizu.media.video.base.online.ui.bean.ChannelTabBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.FilterTypeItemBean;
import com.meizu.media.video.base.online.ui.bean.FilterTypeSubItemBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.bean.TemplateBroadcastBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求服务器， 返回统一业务层数据。适配各个第三方数据。
 */
public class RequestManagerBusiness {
    /**
     * Source identifiers. Each constant's string equals its own name, and that string is what gets
     * copied into ChannelBean as the source type.
     */
    public enum SourceType{
        LS("LS"),
        MZ("MZ"),
        MZ_MIX("MZ_MIX"),
        WS("WS"),
        TUDOU("TUDOU"),
        YOUKU("YOUKU") ;

        private String mSourceType;

        SourceType(String astring){
            mSourceType = astring;
        }

        /**
         * Returns the string given at construction, e.g. "MZ_MIX" for MZ_MIX.
         */
        public String getmSourceType() {
            return mSourceType;
        }

    }

    private static final String TAG = "RequestManagerBusiness";

    private static RequestManagerBusiness sInstance = null;

    private Context mContext ;

    /**
     * Holds the context passed to the first createInstance call. Later calls never replace it,
     * because the instance is built only once.
     */
    private RequestManagerBusiness(Context context){
        mContext = context ;
    }
    /**
     * Synchronized so that two threads racing on first use build only one instance. The null check
     * inside repeats the one in getInstance for that reason.
     */
    public static synchronized void createInstance(Context context){
        if(sInstance == null){
            sInstance = new RequestManagerBusiness(context);
        }
    }

    /**
     * Falls back to the context from AppContextHolder when no instance exists yet, so callers need
     * not call createInstance first.
     */
    public static RequestManagerBusiness getInstance(){
        if(sInstance == null){
            createInstance(AppContextHolder.getContext());
        }
        return sInstance ;
    }
    
    /**
     * 获取业务层频道内容，只处理 MZ_MIX 类型.
     */
    private synchronized ResultBaseBean<ChannelResultBean> getChannel(SourceType
             sourceType, final int redirectNum , String retCp){

        /** 接口通用处理,本地化status   通用*/
        ResultBaseBean<ChannelResultBean> result = null;
        //判断 source type
        if(SourceType.MZ_MIX == sourceType){
            // Only MZ_MIX reaches here. The result stays null for any other source type, for a
            // null response, or for a code that is neither redirect nor normal, so callers must
            // handle a null result.
            MZTotalEntity<MZChannelResultEntity> mresult =
                            MZRequestManager.getInstance().getChannelCateoryNewFromMZ(retCp);

            int mzCode = -1;
            if(mresult != null){

                // A redirect code retries the same request only while the response has no redirect
                // address and redirectNum is below the limit MZUtil checks. Each retry passes
                // redirectNum + 1, so the depth is bounded. The recursive call re-enters this
                // synchronized method on the same thread, which Java's reentrant monitors allow.
                mzCode = mresult.getCode();
                //重定向
                if(MZUtil.ifCodeRedirect(mzCode)){
                    /**接口重定向,需要进行本地化重定向处理*/
                    if(StringUtils.isEmpty(mresult.getRedirect())
                                    && !MZUtil.ifMaxRedirectNum(redirectNum))
                            result = getChannel(sourceType,redirectNum+1, retCp);
                    else{
                        //实例化错误实体类
                        result = new ResultBaseBean<ChannelResultBean>();
                        result.mStatus = new DataStatusBean();
                        // Status "-1" means the redirect was not retried, because a redirect
                        // address was present or the retry limit was reached. mData stays null.
                        result.mStatus.setStatus("-1");
                    }
                }else if(MZUtil.ifCodeNormal(mzCode)){
                    //返回结果码正常,相对于业务层的成功
                    result = new ResultBaseBean<ChannelResultBean>();
                    result.mStatus = new DataStatusBean();
                    // Status "1" is set before the payload is checked, so success can come back
                    // with mData still null.
                    result.mStatus.setStatus("1");
                    //判断链接拿到的数据是否不为null
                    MZChannelResultEntity resultEntity = mresult.getValue();
                    // mData is built only when the value is present and the cp id is 16. Any other
                    // cp id leaves a success status with null mData.
                    if(resultEntity != null && mresult.getCpId() == 16){
                        result.mData = new ChannelResultBean();
                        MZChannelColumnEntity<List<MZChannelCategoryEntity>> category =
                                resultEntity.getCategory();

                        if(category != null){
                            //分发数据
                            List<MZChannelCategoryEntity> categoryData = category.getData();
                            MZChannelCategoryEntity mzCategory = null ;
                            if(categoryData != null && categoryData.size() > 0){
                                ChannelColumnBean<List<ChannelBean>> categoryBean =
                                                 new ChannelColumnBean<>();
                                categoryBean.setTitle(category.getTitle());
                                List<ChannelBean> channelData = new ArrayList<>();
                                for(int i = 0 ; i < categoryData.size() ; i++){
                                    mzCategory = categoryData.get(i);
                                    if(mzCategory != null){
                                        ChannelBean channelItemData = new ChannelBean();
                                        // Ids become strings by concatenation, e.g. a numeric id
                                        // 42 becomes "42".
                                        channelItemData.setcId(mzCategory.getId()+"");
                                        channelItemData.setcTitle(mzCategory.getName());
                                        //优先使用 icon5，为空时使用 icon
                                        String imageurl = mzCategory.getIcon5();
                                        if(StringUtils.isEmpty(imageurl)){
                                            imageurl = mzCategory.getIcon();
                                        }
                                        channelItemData.setcImageUrl(imageurl);
                                        channelItemData.setCategoryId(mzCategory.getCategoryId()+"");
                                        if(sourceType != null){
                                            // Here this is always "MZ_MIX", since only that source
                                            // type gets this far.
                                            channelItemData.setcSourceTypeStr(sourceType.getmSourceType());

                                        }

                                        channelData.add(channelItemData);
                                        FilterTypeItemBean order = new FilterTypeItemBean();
                                        // Every non-null category adds a filter entry to
                                        // ConstansBean.order, even one with no usable filters. Its
                                        // type list is set only if at least one non-null filter
                                        // exists, otherwise it is left unset.
                                        ArrayList<MZChannelCategoryOrderEntity> orders = mzCategory.getChannelFilter();
                                        if(orders != null && orders.size() > 0){
                                            ArrayList<FilterTypeSubItemBean> subitems = new ArrayList<>();
                                            for(MZChannelCategoryOrderEntity item : orders){
                                                if(item != null){
                                                    FilterTypeSubItemBean subitem = new FilterTypeSubItemBean();
                                                    subitem.setId(item.getValue()+"");
                                                    subitem.setName(item.getName());

                                                    // The key is the enum constant's name, not its
                                                    // value.
                                                    subitem.setKey(item.getChannelFilterEnum().name());
                                                    subitems.add(subitem);
                                                }
                                            }
                                            if(subitems.size() > 0){
                                                order.setTypeItemList(subitems);
                                            }


                                        }
                                        order.setCid(mzCategory.getId()+"");
                                        order.setTypeKey("or");
                                        // ConstansBean.order is shared static state. This method
                                        // only appends to it, so each call adds one more entry per
                                        // non-null category.
                                        ConstansBean.order.add(order);

                                        //如果channel tab 存在
                                        if(mzCategory.getChannelTab() != null
                                                        && mzCategory.getChannelTab().size() > 0){
                                            ArrayList<ChannelTabBean> tablist = new ArrayList<>();
                                            MZChannelTabEntity item = null;
                                            for(int j = 0 ; j < mzCategory.getChannelTab().size() ; j++){
                                                item = mzCategory.getChannelTab().get(j);
                                                //单个tab
                                                ChannelTabBean tabitem = new ChannelTabBean();
                                                tabitem.setName(item.getName());
                                                tabitem.setTabType(
                                                        ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(item.getChannelTabType()));

                                                tablist.add(tabitem);
                                            }
                                            channelItemData.setcTabs(tablist);
                                            channelItemData.setcIsUseTab(true);
                                            // Tabs go into the shared map under the category id
                                            // string. A later category with the same id replaces
                                            // the earlier list.
                                            ConstansBean.tabs.put(mzCategory.getId()+"",tablist);
                                            
                                        }



                                    }

                                }
                                // The shared channel list also only grows here. The same
                                // ChannelBean objects are held both in it and in the returned
                                // category column.
                                ConstansBean.channel.addAll(channelData);
                                categoryBean.setData(channelData);
                                result.mData.setCategory(categoryBean);
                            }
                        }

                        // Broadcasts are read even when the category column is null. The broadcast
                        // column takes its title from the category column only when that column
                        // exists.
                        MZChannelColumnEntity<List<MZBroadcastEntity>> broadcasts = resultEntity.getBroadcast();
                        if(broadcasts != null){
                            List<MZBroadcastEntity> broadcastData = broadcasts.getData();
                            if(broadcastData != null && broadcastData.size() > 0){
                                MZBroadcastEntity broadcast = null;
                                ChannelColumnBean<List<TemplateBroadcastBean>> broadcastBean =
                                        new ChannelColumnBean<>();
                                if(category != null){
                                    broadcastBean.setTitle(category.getTitle());
                                }
                                List<TemplateBroadcastBean> broadcastItemDataList  = new ArrayList<>();
                                for(int i = 0 ; i < broadcastData.size() ; i++){
                                    broadcast = broadcastData.get(i);
                                    if(broadcast != null){
                                        TemplateBroadcastBean broadcastItemData = new TemplateBroadcastBean.Builder().build(
                                               sourceType ,broadcast);
                                        broadcastItemDataList.add(broadcastItemData);
                                    }
                                }

                                broadcastBean.setData(broadcastItemDataList);
                                result.mData.setBroadcast(broadcastBean);
                            }
                        }
                    }
                }
            }
        }

        // Outcomes: null, status "-1" with no data, or status "1" with mData that may be null.
        return  result;
    }

    /**
     * 通过代理接口获取业务层频道内容，只处理 MZ_MIX 类型.
     */
    private synchronized ResultBaseBean<ChannelResultBean> getChannelProxy(SourceType
             sourceType, final int redirectNum , String retCp){

     /** 接口通用处理,本地化status   通用*/
    ResultBaseBean<ChannelResultBean> result = null;
    //判断 source type
    if(SourceType.MZ_MIX == sourceType){
        // Same flow as getChannel, but with V3 entities from the proxy request and no cp id check.
        // Here mData is built for any non-null value.
        MZTotalEntity<MZChannelResultV3Entity> mresult =
                        MZRequestManager.getInstance().getChannelCategoryProxy(retCp);

        int mzCode = -1;
        if(mresult != null){

            // Same redirect rule as getChannel. Retries re-enter this method with redirectNum + 1
            // until an address is present or the limit is hit.
            mzCode = mresult.getCode();
            //重定向
            if(MZUtil.ifCodeRedirect(mzCode)){
                /**接口重定向,需要进行本地化重定向处理*/
                if(StringUtils.isEmpty(mresult.getRedirect())
                    && !MZUtil.ifMaxRedirectNum(redirectNum))
                    result = getChannelProxy(sourceType,redirectNum+1, retCp);
                else{
                    //实例化错误实体类
                    result = new ResultBaseBean<ChannelResultBean>();
                    result.mStatus = new DataStatusBean();
                    result.mStatus.setStatus("-1");
                }
            }else if(MZUtil.ifCodeNormal(mzCode)){
                //返回结果码正常,相对于业务层的成功
                result = new ResultBaseBean<ChannelResultBean>();
                result.mStatus = new DataStatusBean();
                result.mStatus.setStatus("1");
                //判断链接拿到的数据是否不为null
                MZChannelResultV3Entity resultEntity = mresult.getValue();
                if(resultEntity != null){
                    result.mData = new ChannelResultBean();
                    MZChannelColumnEntity<List<MZChannelCategoryV3Entity>> category =
                            resultEntity.getCategory();

                    if(category != null){
                        //分发数据
                        List<MZChannelCategoryV3Entity> categoryData = category.getData();
                        MZChannelCategoryV3Entity mzCategory = null ;
                        if(categoryData != null && categoryData.size() > 0){
                            ChannelColumnBean<List<ChannelBean>> categoryBean =
                                             new ChannelColumnBean<>();
                            categoryBean.setTitle(category.getTitle());
                            List<ChannelBean> channelData = new ArrayList<>();
                            for(int i = 0 ; i < categoryData.size() ; i++){
                                mzCategory = categoryData.get(i);
                                if(mzCategory != null){
                                    ChannelBean channelItemData = new ChannelBean();
                                    channelItemData.setcId(mzCategory.getId()+"");
                                    channelItemData.setcTitle(mzCategory.getName());
                                    String imageurl = mzCategory.getIcon();
                                    if(StringUtils.isEmpty(imageurl)){
                                        imageurl = mzCategory.getIcon();
                                    }
                                    channelItemData.setcImageUrl(imageurl);
                                    // In this path the category id comes from
                                    // getChannelCategoryId.
                                    channelItemData.setCategoryId(mzCategory.getChannelCategoryId()+"");
                                    if(sourceType != null){
                                        channelItemData.setcSourceTypeStr(sourceType.getmSourceType());

                                    }

                                    channelData.add(channelItemData);
                                    FilterTypeItemBean order = new FilterTypeItemBean();
                                    ArrayList<MZChannelCategoryOrderV3Entity> orders = mzCategory.getChannelFilter();
                                    if(orders != null && orders.size() > 0){
                                        ArrayList<FilterTypeSubItemBean> subitems = new ArrayList<>();
                                        for(MZChannelCategoryOrderV3Entity item : orders){
                                            if(item != null){
                                                FilterTypeSubItemBean subitem = new FilterTypeSubItemBean();
                                                subitem.setId(item.getValue()+"");
                                                subitem.setName(item.getName());

                                                subitem.setKey(item.getChannelFilterEnum().name());
                                                subitems.add(subitem);
                                            }
                                        }
                                        if(subitems.size() > 0){
                                            order.setTypeItemList(subitems);
                                        }


                                    }
                                    order.setCid(mzCategory.getId()+"");
                                    order.setTypeKey("or");
                                    ConstansBean.order.add(order);

                                    //如果channel tab 存在
                                    if(mzCategory.getChannelTab() != null
                                                    && mzCategory.getChannelTab().size() > 0){
                                        ArrayList<ChannelTabBean> tablist = new ArrayList<>();
                                        MZChannelTabV3Entity item = null;
                                        for(int j = 0 ; j < mzCategory.getChannelTab().size() ; j++){
                                            item = mzCategory.getChannelTab().get(j);
                                            //单个tab
                                            ChannelTabBean tabitem = new ChannelTabBean();
                                            tabitem.setName(item.getName());
                                            tabitem.setTabType(
                                                    ConstantBusiness.ChannelTabTypeContant.changeChannelTabType(item.getChannelTabType()));
                                            // Unlike getChannel, proxy tabs also carry the tab
                                            // type, the cp source mapped through ConstantBusiness
                                            // for this source type, and the cid.
                                            tabitem.setType(item.getType());
                                            tabitem.setCpType(ConstantBusiness.CpSourceContant.changeCpSource(sourceType
                                                            ,item.getCpSource()));
                                            tabitem.setCid(item.getCid());
                                            
                                            tablist.add(tabitem);
                                        }
                                        channelItemData.setcTabs(tablist);
                                        channelItemData.setcIsUseTab(true);
                                        ConstansBean.tabs.put(mzCategory.getId()+"",tablist);
                                        
                                    }



                                }

                            }
                            ConstansBean.channel.addAll(channelData);
                            categoryBean.setData(channelData);
                            result.mData.setCategory(categoryBean);
                        }
                    }

                    MZChannelColumnEntity<List<MZBroadcastV3Entity>> broadcasts = resultEntity.getBroadcast();
                    if(broadcasts != null){
                        List<MZBroadcastV3Entity> broadcastData = broadcasts.getData();
                        if(broadcastData != null && broadcastData.size() > 0){
                            MZBroadcastV3Entity broadcast = null;
                            ChannelColumnBean<List<TemplateBroadcastBean>> broadcastBean =
                                    new ChannelColumnBean<>();
                            if(category != null){
                                broadcastBean.setTitle(category.getTitle());
                            }
                            List<TemplateBroadcastBean> broadcastItemDataList  = new ArrayList<>();
                            for(int i = 0 ; i < broadcastData.size() ; i++){
                                broadcast = broadcastData.get(i);
                                if(broadcast != null){
                                    TemplateBroadcastBean broadcastItemData = new TemplateBroadcastBean.Builder().build(
                                           sourceType ,broadcast);
                                    // isProxyId is set only on this path; getChannel never sets
                                    // it.
                                    broadcastItemData.isProxyId = true;
                                    broadcastItemDataList.add(broadcastItemData);
                                }
                            }

                            broadcastBean.setData(broadcastItemDataList);
                            result.mData.setBroadcast(broadcastBean);
                        }
                    }
                }
            }
        }
    }

    // Outcomes: null, status "-1" with no data, or status "1" with mData that may be null.
    return  result;
}
    /**
     * 获取业务层频道内容，cp 未初始化时先初始化 cp.
     */
    public  synchronized ResultBaseBean<ChannelResultBean> dispatchGetChannel(SourceType
             sourceType, final int redirectNum , String retCp){

        // A missing cp bean or an r_cp of 0 counts as not initialized. initCp runs first, under
        // the same lock, so the channel request starts only after it returns.
        if(ConstansBean.sCpBean== null
            || ConstansBean.sCpBean.getR_cp() == 0){
            initCp(sourceType);
        }    
             
        // This entry point always uses the proxy request, and passes redirectNum through as the
        // starting retry count.
        return getChannelProxy(sourceType, redirectNum, retCp);
    }


    
}
