package com.meizu.media.video.base.online.data;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZNewestObjectEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectEntityDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.DataStatusBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.ParterBean;
import com.meizu.media.video.base.online.ui.bean.ResultBean;
import com.meizu.media.video.base.online.ui.bean.ResultSubjectDetailBean;
import com.meizu.media.video.base.online.ui.bean.SubjectDetailEntityBean;
import com.meizu.media.video.base.online.ui.bean.SubjectDetailHeadBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.CommonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns MZ server responses into the beans the UI pages read. Every method is synchronized on this
 * instance, so calls from different threads run one after another. The redirect retries recurse
 * while already holding the monitor, which Java's reentrant locks allow.
 */
public class RequestManagerBusiness {

    /**
     * Each constant carries a string equal to its own name. Only MZ_MIX is handled below; any
     * other value makes the methods return null.
     */
    public enum SourceType {
        LS("LS"),
        MZ("MZ"),
        MZ_MIX("MZ_MIX"),
        WS("WS"),
        TUDOU("TUDOU"),
        YOUKU("YOUKU");

        private String mSourceType;

        private SourceType(String sourceType) {
            mSourceType = sourceType;
        }

        public String getmSourceType() {
            return mSourceType;
        }
    }

    /**
     * 获取专题列表数据
     */

    public synchronized ResultBean<TemplateContentBean> getSubjectList(SourceType sourceType, int count, String redirect,
                                                                       String nextUrl, int size, int subTitleSize) {
        // Returns null for any source other than MZ_MIX, and also when no response entity comes
        // back. Otherwise mStatus is "-1" when redirect handling gives up, "1" for a normal code,
        // and "3" for any other code.
        if (sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<List<MZSimpleDataEntity>> total = MZRequestManager.getInstance().getSubjectListFromMZ
                    (nextUrl, redirect, size, subTitleSize);
            ResultBean<TemplateContentBean> resultBean = null;
            if (total != null) {
                int mzCode = total.getCode();
                // A non-empty redirect in the response, or a count that MZUtil.ifMaxRedirectNum
                // accepts, ends with status "-1". Otherwise the same arguments are sent again with
                // count one higher, so count is what stops the recursion.
                if (MZUtil.ifCodeRedirect(mzCode)) {
                    if (!StringUtils.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(count)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    } else {
                        resultBean = getSubjectList(sourceType, ++count, redirect, nextUrl, size,
                                subTitleSize);
                    }
                } else {
                    if (MZUtil.ifCodeNormal(mzCode)) {
                        // With status "1", mData stays null when the value list is null or empty,
                        // so readers must check it before iterating.
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        resultBean.mDataUrl = total.getDataUrl();
                        List<MZSimpleDataEntity> data = total.getValue();
                        if (data != null && data.size() > 0) {
                            resultBean.mData = new ArrayList<>();
                            int saveTemplateIndex = 0;
                            String preTemplate = null;
                            for (MZSimpleDataEntity entity : data) {
                                // Null entries are skipped without touching preTemplate, so the
                                // items on either side of one still count as a single run.
                                if (entity == null)
                                    continue;
                                TemplateContentBean templateContentBean = new TemplateContentBean();
                                templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior
                                        (sourceType, entity.getOpenType()));
                                templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType
                                        (sourceType, entity.getContentEnum()));
                                // Exactly one of aid and vid carries the id and the other is set
                                // to "". Behavior "1" with media type "2" puts it in vid; every
                                // other combination puts it in aid.
                                if (StringUtils.equals(templateContentBean.getcBehavior(), "1") && StringUtils.equals
                                        (templateContentBean.getcMediaType(), "2")) {
                                    templateContentBean.setcAid("");
                                    templateContentBean.setcVid(entity.getId() + "");
                                } else {
                                    templateContentBean.setcAid(entity.getId() + "");
                                    templateContentBean.setcVid("");
                                }
                                // The mapped sign is written first so that a VIP entry can
                                // overwrite it. Swapping these steps would lose the VIP sign.
                                templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(entity.getSign()));
                                if (entity.isVip()) {
                                    templateContentBean.setVip(entity.isVip());
                                    templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }
                                templateContentBean.setcTitle(entity.getTitle());
                                templateContentBean.setSubTitle(entity.getDescription());
                                templateContentBean.setcUrl(entity.getUrl());
                                templateContentBean.setcImageUrl(entity.getImageUrl());
                                templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant
                                        .changeTemplate(sourceType, entity.getTemplateEnum()));
                                // Falling back to "subject" keeps the template non-empty, so the
                                // run counting below always compares a real name.
                                if (StringUtils.isEmpty(templateContentBean.getTemplate())) {
                                    templateContentBean.setTemplate("subject");
                                }
                                // templateIndex is the item's position within a run of consecutive
                                // equal templates and falls back to 0 when the template changes.
                                // For example, templates A, A, A, B, A give 0, 1, 2, 0, 0 when the
                                // first A starts a run.
                                if (CommonUtil.isEqualOrBothEmpty(preTemplate, templateContentBean.getTemplate())) {
                                    saveTemplateIndex++;
                                    templateContentBean.setTemplateIndex(saveTemplateIndex);
                                } else {
                                    saveTemplateIndex = 0;
                                    templateContentBean.setTemplateIndex(0);
                                }
                                preTemplate = templateContentBean.getTemplate();
                                resultBean.mData.add(templateContentBean);
                            }
                        }
                    } else {
                        // A code that is neither redirect nor normal yields status "3" with no
                        // data.
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
            return resultBean;
        }
        return null;
    }

    /**
     * 获取电影列表数据
     */
    public synchronized ResultBean<TemplateContentBean> getMovieList(SourceType sourceType, int count, String redirect,
                                                                     String nextUrl, int size, int subTitleSize) {
        // Same redirect and status rules as getSubjectList. Each item also gets a partner object,
        // a movie id and a label list built from the newest entries. The template falls back to
        // "F" instead of "subject".
        if (sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<List<MZSimpleDataEntity>> total = MZRequestManager.getInstance().getMovieListFromMZ
                    (nextUrl, redirect, size, subTitleSize);
            ResultBean<TemplateContentBean> resultBean = null;
            if (total != null) {
                int mzCode = total.getCode();
                if (MZUtil.ifCodeRedirect(mzCode)) {
                    if (!StringUtils.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(count)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    } else {
                        resultBean = getMovieList(sourceType, ++count, redirect, nextUrl, size,
                                subTitleSize);
                    }
                } else {
                    if (MZUtil.ifCodeNormal(mzCode)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        resultBean.mDataUrl = total.getDataUrl();
                        List<MZSimpleDataEntity> data = total.getValue();
                        if (data != null && data.size() > 0) {
                            resultBean.mData = new ArrayList<>();
                            int saveTemplateIndex = 0;
                            String preTemplate = null;
                            for (MZSimpleDataEntity entity : data) {
                                if (entity == null)
                                    continue;
                                TemplateContentBean templateContentBean = new TemplateContentBean();
                                templateContentBean.setParterObject(new ParterBean.Builder().builder(entity.getParterObj()));
                                templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior
                                        (sourceType, entity.getOpenType()));
                                templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType
                                        (sourceType, entity.getContentEnum()));
                                if (StringUtils.equals(templateContentBean.getcBehavior(), "1") && StringUtils.equals
                                        (templateContentBean.getcMediaType(), "2")) {
                                    templateContentBean.setcAid("");
                                    templateContentBean.setcVid(entity.getId() + "");
                                } else {
                                    templateContentBean.setcAid(entity.getId() + "");
                                    templateContentBean.setcVid("");
                                }
                                templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(entity.getSign()));
                                if (entity.isVip()) {
                                    templateContentBean.setVip(entity.isVip());
                                    templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }
                                templateContentBean.setcTitle(entity.getTitle());
                                templateContentBean.setSubTitle(entity.getDescription());
                                templateContentBean.setcUrl(entity.getUrl());
                                templateContentBean.setcImageUrl(entity.getImageUrl());
                                templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant
                                        .changeTemplate(sourceType, entity.getTemplateEnum()));
                                if (StringUtils.isEmpty(templateContentBean.getTemplate())) {
                                    // With "F" as the fallback, template runs in this list never
                                    // compare against an empty template.
                                    templateContentBean.setTemplate("F");
                                }
                                if (CommonUtil.isEqualOrBothEmpty(preTemplate, templateContentBean.getTemplate())) {
                                    saveTemplateIndex++;
                                    templateContentBean.setTemplateIndex(saveTemplateIndex);
                                } else {
                                    saveTemplateIndex = 0;
                                    templateContentBean.setTemplateIndex(0);
                                }
                                preTemplate = templateContentBean.getTemplate();
                                // Labels follow the order of the newest entries, and each entry
                                // adds at most one label. Type "1" gives key "0"; types "2" and
                                // "3" give key "-1".
                                ArrayList<LabelBean> labels = new ArrayList<>();
                                String scoreLabel = null;
                                String descriptionLabel = null;
                                String imdbScoreLabel = null;
                                ArrayList<MZNewestObjectEntity> newest = entity.getNewest();
                                if (newest != null && newest.size() > 0) {
                                    for (MZNewestObjectEntity newestObjectEntity : newest) {
                                        if (newestObjectEntity == null)
                                            continue;
                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType
                                                (sourceType, newestObjectEntity.getNewestEnum().getValue());
                                        Object o = newestObjectEntity.getData();
                                        // Entries whose type maps to nothing, or whose data is
                                        // null, add no label.
                                        if (StringUtils.isEmpty(newestType) || o == null)
                                            continue;
                                        if (StringUtils.equals(newestType, "1")) {
                                            // Only string data is read as a score, and a value
                                            // Float cannot parse is swallowed without a label.
                                            // Only scores above 0.5 show, so "0" or "0.3" add
                                            // nothing. The text comes from float-to-string
                                            // conversion, so "8" becomes "8.0" and "7.50" becomes
                                            // "7.5".
                                            try {
                                                if (o instanceof String) {
                                                    float score = Float.valueOf((String) o);
                                                    if (score > 0.5f) {
                                                        scoreLabel = score + "";
                                                        LabelBean labelBean = new LabelBean();
                                                        labelBean.setKey("0");
                                                        labelBean.setValue(scoreLabel);
                                                        labels.add(labelBean);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (StringUtils.equals(newestType, "2")) {
                                            descriptionLabel = "";
                                            // Non-string data leaves the text empty, which adds no
                                            // label.
                                            if (o instanceof String) {
                                                descriptionLabel = (String) o;
                                            }
                                            if (!StringUtils.isEmpty(descriptionLabel)) {
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setValue(descriptionLabel);
                                                labelBean.setKey("-1");
                                                labels.add(labelBean);
                                            }
                                        }
                                        if (StringUtils.equals(newestType, "3")) {
                                            imdbScoreLabel = "";
                                            if (o instanceof String) {
                                                imdbScoreLabel = (String) o;
                                            }
                                            if (!StringUtils.isEmpty(imdbScoreLabel)) {
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setValue(imdbScoreLabel);
                                                labelBean.setKey("-1");
                                                labels.add(labelBean);
                                            }
                                        }

                                    }
                                }
                                // The list is always set. It is empty when nothing qualified and
                                // never null.
                                templateContentBean.setLabelList(labels);
                                templateContentBean.setMovieId(entity.getMovieId());
                                resultBean.mData.add(templateContentBean);
                            }
                        }
                    } else {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
            return resultBean;
        }
        return null;
    }

    /**
     * 获取详情数据
     */
    public synchronized ResultSubjectDetailBean getSubjectDetail(SourceType sourceType, int count, String redirect,
                                                                 String id) {

        // Same redirect and status rules as getSubjectList, but the result is a
        // ResultSubjectDetailBean. head stays null when the response has no value, and contents
        // stays null when there are no entity entries.
        if (sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<MZSubjectDataEntity> total = MZRequestManager.getInstance().getSubjectDetailFromMZ
                    (id, redirect);
            ResultSubjectDetailBean resultBean = null;
            if (total != null) {
                int mzCode = total.getCode();
                if (MZUtil.ifCodeRedirect(mzCode)) {
                    if (!StringUtils.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(count)) {
                        resultBean = new ResultSubjectDetailBean();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    } else {
                        resultBean = getSubjectDetail(sourceType, ++count, redirect, id);
                    }
                } else {
                    if (MZUtil.ifCodeNormal(mzCode)) {
                        resultBean = new ResultSubjectDetailBean();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        resultBean.mDataUrl = total.getDataUrl();
                        MZSubjectDataEntity subjectEntity = total.getValue();
                        if (subjectEntity != null) {
                            resultBean.head = new SubjectDetailHeadBean();
                            resultBean.head.setName(subjectEntity.getName());
                            resultBean.head.setDescription(subjectEntity.getDescription());
                            resultBean.head.setImageUrl(subjectEntity.getImageUrl());

                            ArrayList<MZSubjectEntityDataEntity> entityDataEntities = subjectEntity
                                    .getSubjectEntityData();
                            if (entityDataEntities != null && entityDataEntities.size() > 0) {
                                resultBean.contents = new ArrayList<>();
                                for (MZSubjectEntityDataEntity entity : entityDataEntities) {
                                    if (entity == null)
                                        continue;
                                    // Each entry is converted by SubjectDetailEntityBean.Builder,
                                    // which receives sourceType as well.
                                    SubjectDetailEntityBean bean = new SubjectDetailEntityBean.Builder(sourceType,
                                            entity).build();
                                    resultBean.contents.add(bean);
                                }
                            }
                        }
                    } else {
                        resultBean = new ResultSubjectDetailBean();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
            return resultBean;
        }
        return null;
    }

    /**
     * Same redirect and status rules as getSubjectList. The template has no fallback here, so it
     * may be empty. The subtitle comes from the newest entries or, when there are no labels, from
     * the description.
     */
    public synchronized ResultBean<TemplateContentBean> getNewUpdateList(SourceType sourceType, int count, String
            redirect, String nextUrl, int size, int subTitleSize) {
        if (sourceType == SourceType.MZ_MIX) {
            MZTotalEntity<List<MZSimpleDataEntity>> total = MZRequestManager.getInstance().getNewUpdateListFromMZ
                    (nextUrl, redirect, size, subTitleSize);
            ResultBean<TemplateContentBean> resultBean = null;
            if (total != null) {
                int mzCode = total.getCode();
                if (MZUtil.ifCodeRedirect(mzCode)) {
                    if (!StringUtils.isEmpty(total.getRedirect()) || MZUtil.ifMaxRedirectNum(count)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("-1");
                    } else {
                        resultBean = getNewUpdateList(sourceType, ++count, redirect, nextUrl, size,
                                subTitleSize);
                    }
                } else {
                    if (MZUtil.ifCodeNormal(mzCode)) {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("1");
                        resultBean.mDataUrl = total.getDataUrl();
                        List<MZSimpleDataEntity> data = total.getValue();
                        if (data != null && data.size() > 0) {
                            resultBean.mData = new ArrayList<>();
                            int saveTemplateIndex = 0;
                            String preTemplate = null;
                            for (MZSimpleDataEntity entity : data) {
                                if (entity == null)
                                    continue;
                                TemplateContentBean templateContentBean = new TemplateContentBean();
                                templateContentBean.setcBehavior(ConstantBusiness.ItemBehaviorContant.changeBehavior
                                        (sourceType, entity.getOpenType()));
                                templateContentBean.setcMediaType(ConstantBusiness.MediaTypeContant.changeMediaType
                                        (sourceType, entity.getContentEnum()));
                                if (StringUtils.equals(templateContentBean.getcBehavior(), "1") && StringUtils.equals
                                        (templateContentBean.getcMediaType(), "2")) {
                                    templateContentBean.setcAid("");
                                    templateContentBean.setcVid(entity.getId() + "");
                                } else {
                                    templateContentBean.setcAid(entity.getId() + "");
                                    templateContentBean.setcVid("");
                                }

                                templateContentBean.setcTitle(entity.getTitle());

                                // VIP overwrites the mapped sign, so these two steps must stay in
                                // this order.
                                templateContentBean.setSign(ConstantBusiness.SignContant.changeSign(entity.getSign()));
                                if (entity.isVip()) {
                                    templateContentBean.setVip(entity.isVip());
                                    templateContentBean.setSign(MZConstantEnumEntity.SignEnum.VIP.getSign());
                                }

                                ArrayList<LabelBean> labels = new ArrayList<>();
                                // subTitle ends up holding text only when the last non-null newest
                                // entry is type "2" or "3" with non-empty string data. Every other
                                // entry resets it to "". For example, a description entry followed
                                // by a score entry leaves two labels and an empty subTitle.
                                String subTitle = "";
                                String scoreLabel = null;
                                ArrayList<MZNewestObjectEntity> newest = entity.getNewest();
                                if (newest != null && newest.size() > 0) {
                                    subTitle = "";
                                    for (MZNewestObjectEntity newestObjectEntity : newest) {
                                        if (newestObjectEntity == null)
                                            continue;
                                        String newestType = ConstantBusiness.NewestTypeContant.changeNewestType
                                                (sourceType, newestObjectEntity.getNewestEnum().getValue());
                                        Object o = newestObjectEntity.getData();
                                        // An unmapped type or null data after a description clears
                                        // the subtitle here. Null entries are skipped above and
                                        // leave it unchanged.
                                        if (StringUtils.isEmpty(newestType) || o == null) {
                                            subTitle = "";
                                            continue;
                                        }
                                        if (StringUtils.equals(newestType, "1")) {
                                            try {
                                                if (o instanceof String) {
                                                    float score = Float.valueOf((String) o);
                                                    if (score > 0.5f) {
                                                        scoreLabel = score + "";
                                                        LabelBean labelBean = new LabelBean();
                                                        labelBean.setKey("0");
                                                        labelBean.setValue(scoreLabel);
                                                        labels.add(labelBean);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (StringUtils.equals(newestType, "2")) {
                                            subTitle = "";
                                            if (o instanceof String) {
                                                subTitle = (String) o;
                                            }
                                            if (!StringUtils.isEmpty(subTitle)) {
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setValue(subTitle);
                                                labelBean.setKey("-1");
                                                labels.add(labelBean);
                                            }
                                        } else {
                                            subTitle = "";
                                        }
                                        if (StringUtils.equals(newestType, "3")) {
                                            subTitle = "";
                                            if (o instanceof String) {
                                                subTitle = (String) o;
                                            }
                                            if (!StringUtils.isEmpty(subTitle)) {
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setValue(subTitle);
                                                labelBean.setKey("-1");
                                                labels.add(labelBean);
                                            }
                                        }


                                    }
                                }
                                // Without any label, the description becomes the only label and the subtitle
                                if (labels != null && labels.size() == 0) {
                                    // This replaces whatever the loop left in subTitle. The
                                    // description may be null or empty; then no label is added,
                                    // but subTitle still takes that value.
                                    subTitle = entity.getDescription();
                                    if (!StringUtils.isEmpty(subTitle)) {
                                        LabelBean labelBean = new LabelBean();
                                        labelBean.setValue(subTitle);
                                        labelBean.setKey("-1");
                                        labels.add(labelBean);
                                    }
                                }
                                templateContentBean.setLabelList(labels);
                                templateContentBean.setSubTitle(subTitle);

                                templateContentBean.setcUrl(entity.getUrl());
                                templateContentBean.setcImageUrl(entity.getImageUrl());
                                // There is no fallback here, so an unmapped template stays as
                                // returned. Whether two empty templates continue one run depends
                                // on CommonUtil.isEqualOrBothEmpty.
                                templateContentBean.setTemplate(ConstantBusiness.ContentTemplateContant
                                        .changeTemplate(sourceType, entity.getTemplateEnum()));
                                if (CommonUtil.isEqualOrBothEmpty(preTemplate, templateContentBean.getTemplate())) {
                                    saveTemplateIndex++;
                                    templateContentBean.setTemplateIndex(saveTemplateIndex);
                                } else {
                                    saveTemplateIndex = 0;
                                    templateContentBean.setTemplateIndex(0);
                                }
                                preTemplate = templateContentBean.getTemplate();
                                resultBean.mData.add(templateContentBean);
                            }
                        }
                    } else {
                        resultBean = new ResultBean<>();
                        resultBean.mStatus = new DataStatusBean();
                        resultBean.mStatus.setStatus("3");
                    }
                }
            }
            return resultBean;
        }
        return null;
    }

}
