/*
 * Turns a broadcast entity from either of two server formats into a content item bean, adding a
 * description, an icon and a reported flag to the inherited fields. Each build method copies the
 * text and link fields. It then maps the open type and content enum to a behavior and a media type
 * through ConstantBusiness for the given source type. That pair decides whether the entity's id
 * goes into the album id or the video id. Both builders return null for a null entity and set the
 * bean as not yet reported.
 */
package com.meizu.media.video.base.online.ui.bean;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZBroadcastV3Entity;

public class TemplateBroadcastBean extends ContentItemBean{
    private String description;
    private String icon;
    /**
     * Public, and also exposed through accessors. Both builders reset it to false.
     */
    public boolean isUpReport;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isUpReport() {
        return isUpReport;
    }

    public void setIsUpReport(boolean isUpReport) {
        this.isUpReport = isUpReport;
    }


    /**
     * Has no state, so one instance can build any number of beans.
     */
    public static class Builder{

        public TemplateBroadcastBean build(RequestManagerBusiness.SourceType type, MZBroadcastEntity entity){
            if(entity==null){
                return null;
            }
            TemplateBroadcastBean bean=new TemplateBroadcastBean();
            bean.setDescription(entity.getDescription());
            bean.setIsNeedFlymeParam(entity.isNeedFlymeParam());
            bean.setUrlOpenFlag(entity.getUrlOpenFlag());
            bean.setSchemalUrl(entity.getSchemalUrl());
            bean.setcUrl(entity.getUrl());
            bean.setcTitle(entity.getTitle());
            bean.setcImageUrl(entity.getImageUrl());
            bean.setIcon(entity.getIcon());
            String behavior= ConstantBusiness.ItemBehaviorContant.changeBehavior(type,entity.getOpenType());
            bean.setcBehavior(behavior);
            bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type,entity.getContentEnum()));
            // Only behavior "1" with media type "2", or behavior "8" with media type "7", stores
            // the id as the video id. Every other pair stores it as the album id. The unused id is
            // set to "" rather than left null.
            if((StringUtils.equals(bean.getcBehavior(), "1")
                    && StringUtils.equals(bean.getcMediaType(),"2")) ||
                    (StringUtils.equals(bean.getcBehavior(), "8")
                            && StringUtils.equals(bean.getcMediaType(),"7"))){
                bean.setcAid("");
                // The string id wins when it is non-empty; otherwise the numeric id is turned into
                // text, so idStr "" with id 42 gives "42".
                bean.setcVid(StringUtils.isEmpty(entity.getIdStr())?String.valueOf(entity.getId()):entity.getIdStr());
            }else{
                bean.setcAid(StringUtils.isEmpty(entity.getIdStr())?String.valueOf(entity.getId()):entity.getIdStr());
                bean.setcVid("");
            }
            bean.setIsUpReport(false);
            return bean;
        }

        /**
         * Unlike the builder above, this one does not copy the parameter flag, takes the icon from
         * the image url, and reads aid and vid straight from the entity instead of one shared id.
         */
        public TemplateBroadcastBean build(RequestManagerBusiness.SourceType type,MZBroadcastV3Entity entity){
            if(entity==null){
                return null;
            }
            TemplateBroadcastBean bean=new TemplateBroadcastBean();
            bean.setDescription(entity.getDescription());
            bean.setUrlOpenFlag(entity.getUrlOpenFlag());
            bean.setSchemalUrl(entity.getSchemalUrl());
            bean.setcUrl(entity.getUrl());
            bean.setcTitle(entity.getTitle());
            bean.setcImageUrl(entity.getImageUrl());
            // Icon and cover image get the same url in this path.
            bean.setIcon(entity.getImageUrl());
            String behavior= ConstantBusiness.ItemBehaviorContant.changeBehavior(type,entity.getOpenType());
            bean.setcBehavior(behavior);
            bean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType(type,entity.getContentEnum()));
            // Uses the same behavior and media-type rule as the first builder. The kept id comes
            // from the entity's getVid or getAid, and the other entity id is dropped.
            if((StringUtils.equals(bean.getcBehavior(), "1")
                    && StringUtils.equals(bean.getcMediaType(),"2")) ||
                    (StringUtils.equals(bean.getcBehavior(), "8")
                            && StringUtils.equals(bean.getcMediaType(),"7"))){
                bean.setcAid("");
                bean.setcVid(entity.getVid());
            }else{
                bean.setcAid(entity.getAid());
                bean.setcVid("");
            }
            bean.setIsUpReport(false);
            return bean;
        }
    }
}
