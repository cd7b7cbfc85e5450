/*
 * Turns a UTF-8 JSON ad response into one VideoInfo. parse resets the shared result field, then
 * runs four section readers in a fixed order (adList, adGetv, adLoc, scene_info), and each writes
 * its fields onto result. adLoc fans out into four readers that append timed entries to result's
 * ticker list. Item-level readers walk each JSON object's keys and dispatch on the key name,
 * reusing shared helpers for report arrays and for lenient number parsing that falls back to 0.
 * Any exception anywhere makes parse return null instead of a partly filled object.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import android.text.TextUtils;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AnchorBindingItem;
import com.tencent.ads.data.AnchorRuleItem;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 解析获取到的lives json广告数据
 */
public class LivesAdJsonParser {

    private static final String TAG = "LivesAdJsonParser";

    /**
     * Output under construction: replaced at the start of every parse call and filled in by all of
     * the section readers, which therefore only work when called from inside parse.
     */
    private VideoInfo result;

    /**
     * Returns the filled VideoInfo, or null when data cannot be decoded, is not a JSON object, or
     * any reader throws. Sections absent from the JSON leave their VideoInfo fields at whatever a
     * fresh VideoInfo holds.
     */
    public VideoInfo parse(byte[] data) {
        this.result = new VideoInfo();

        try {
            // Decoding with an explicit charset keeps non-ASCII text intact regardless of the
            // platform default.
            String values = new String(data, "UTF-8");
            JSONObject object =  new JSONObject(values);
            parseAdList(object);
            parseAdGetv(object);
            parseAdLoc(object);
            parseSceneInfo(object);
        } catch (Throwable e) {
            // Catching Throwable means malformed JSON, encoding failures and runtime errors from
            // any reader all end the same way: a logged error and a null return, with the
            // half-built result discarded.
            SLog.e(TAG, "parse ad failed", e);
            return null;
        }

        return this.result;
    }

    /**
     * 解析adList中的广告列表
     */
    private void parseAdList(JSONObject object){
        // Reads adList.item as an array of ad objects. Without adList or item nothing is set, not
        // even has_scene_info below.
        JSONObject adList = object.optJSONObject("adList");
        if (adList!=null){
            JSONArray arrayItem = adList.optJSONArray("item");
            if (arrayItem!=null){
                List<AdItem> adItemList = new ArrayList<AdItem>();
                // 记录对应类型的上报顺序
                Map<String, Integer> adLcount = new HashMap<String, Integer>();
                // Entries of the array that are not JSON objects are skipped and do not take a
                // counter slot.
                for (int i=0;i<arrayItem.length();i++){
                    JSONObject itemObject = arrayItem.optJSONObject(i);
                    if (itemObject!=null){
                        AdItem adItem = parseAdItem(itemObject);
                        if (adItem!=null){
                            adItemList.add(adItem);
                        }
                        
                        // Gives each ad its 1-based position among ads of the same type, counted
                        // in array order: types A, B, A get lcount 1, 1, 2. An ad with no type key
                        // is counted under the null key like any other value, since HashMap
                        // accepts it.
                        Integer index = adLcount.get(adItem.getType());
                        if (index == null){
                            index = 1;
                        }
                        adItem.setLcount(index);
                        index ++;
                        adLcount.put(adItem.getType(), index);
                    }
                }
                // Set even when the list is empty, so an empty item array produces a zero-length
                // ad array rather than leaving the field unset.
                result.setAdItemArray(adItemList.toArray(new AdItem[adItemList.size()]));

                // Read from the root object, not from adList; optString yields an empty string
                // when the key is absent.
                String hasSceneInfo = object.optString("has_scene_info");
                result.setHasSceneInfo(hasSceneInfo);
            }
        }
    }

    /**
     * Builds one AdItem by visiting every key of the ad object and dispatching on its name.
     * Unknown keys and empty key names are ignored, and the method always returns an item, so
     * callers need not check for null. Each value is also turned into a string for the scalar
     * fields.
     */
    private AdItem parseAdItem(JSONObject object){
        AdItem adItem = new AdItem();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()){
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)){
                // opt returns null only for a missing key; a JSON null comes back as
                // JSONObject.NULL and is stringified to "null", which then fails the numeric
                // checks below.
                Object value = object.opt(key);
                if (value!=null){
                    String strValue = String.valueOf(value);
                    // A non-numeric order_id falls back to 1, while an absent order_id leaves the
                    // oid at its default.
                    if ("order_id".equals(key)){
                        if (Utils.isNumeric(strValue)){
                            adItem.setOid(Long.valueOf(strValue));
                        }else{
                            adItem.setOid(1L);
                        }
                    }else if ("type".equals(key)){
                        adItem.setType(strValue);
                    }else if ("display_code".equals(key)){
                        // Only these three display codes set a flag; any other value is ignored.
                        if ("blur_background".equals(strValue)){
                            adItem.setBlurBgAd(true);
                        }else if ("RichMediaFront".equals(strValue)){
                            adItem.setRichMediaAd(true);
                        }else if ("VipCommend".equals(strValue)){
                            adItem.setVipCommendAd(true);
                        }
                    }else if ("cover_id".equals(key)){
                        // 不处理
                    }else if ("reportUrl".equals(key)){
                        // ReportTime is looked up directly on the same ad object, so the result
                        // does not depend on the order in which keys are visited. A missing or
                        // non-numeric value gives 0.
                        String strReportTime = object.optString("ReportTime");
                        int reportTime = 0;
                        if (Utils.isNumeric(strReportTime)){
                            reportTime = Integer.valueOf(strReportTime);
                        }
                        ReportItem item = new ReportItem(strValue,reportTime);
                        adItem.setReportItem(item);
                    }else if ("no_click".equals(key)){
                        adItem.setNoClick(strValue);
                    }else if ("inner_jump".equals(key)){
                        // 不处理
                    }else if ("creative".equals(key)){
                        // A non-array value leaves the creatives unset; array entries that are not
                        // objects are dropped from the list.
                        if (value instanceof JSONArray){
                            List<CreativeItem> creativeItemList = new ArrayList<CreativeItem>();
                            for (int i=0;i<((JSONArray) value).length();i++){
                                JSONObject itemObject = ((JSONArray) value).optJSONObject(i);
                                if (itemObject!=null){
                                    CreativeItem item = parseCreativeItem(itemObject);
                                    if (item!=null){
                                        creativeItemList.add(item);
                                    }
                                }
                            }
                            adItem.setCreativeItems(creativeItemList.toArray(new CreativeItem[creativeItemList.size()]));
                        }
                    }else if ("anchor_binding".equals(key)){
                        // Same handling as creative: only an array is accepted, and only its
                        // object entries become bindings.
                        if (value instanceof JSONArray){
                            List<AnchorBindingItem> anchorBindingItemList = new ArrayList<AnchorBindingItem>();
                            for (int i=0;i<((JSONArray) value).length();i++){
                                JSONObject itemObject = ((JSONArray) value).optJSONObject(i);
                                if (itemObject!=null){
                                    AnchorBindingItem item = parseAnchorBindingItem(itemObject);
                                    if (item!=null){
                                        anchorBindingItemList.add(item);
                                    }
                                }
                            }
                            adItem.setAnchorBindingItems(anchorBindingItemList.toArray(new AnchorBindingItem[anchorBindingItemList.size()]));
                        }
                    }else if ("expired_time".equals(key)){
                        // Stored only when numeric; otherwise the item keeps its previous expiry
                        // value.
                        if (Utils.isNumeric(strValue)){
                            adItem.setExpiredTime(Long.valueOf(strValue));
                        }
                    }else if ("reportUrlOther".equals(key)){
                        // reportUrlOther, reportUrlSDK and clickReportUrlOther all nest their
                        // entries under a reportitem array. If either level has the wrong type,
                        // the field is left unset rather than set to an empty array.
                        if (value instanceof JSONObject) {
                            Object reportItemObject = ((JSONObject) value).opt("reportitem");
                            if (reportItemObject instanceof JSONArray) {
                                ReportItem[] items = parseReportItems((JSONArray) reportItemObject);
                                adItem.setReportUrlOther(items);
                            }
                        }
                    }else if ("reportUrlSDK".equals(key)){
                        if (value instanceof JSONObject) {
                            Object reportItemObject = ((JSONObject) value).opt("reportitem");
                            if (reportItemObject instanceof JSONArray) {
                                ReportItem[] items = parseReportItems((JSONArray) reportItemObject);
                                adItem.setReportSdkItem(items);
                            }
                        }
                    }else if ("clickReportUrlOther".equals(key)){
                        if (value instanceof JSONObject) {
                            Object reportItemObject = ((JSONObject) value).opt("reportitem");
                            if (reportItemObject instanceof JSONArray) {
                                ReportClickItem[] items = parseReportClickItems((JSONArray) reportItemObject);
                                adItem.setReportClickItems(items);
                            }
                        }
                    }
                }
            }
        }

        return adItem;
    }

    /**
     * Uses the same key-dispatch scheme as parseAdItem, applied to one creative, and likewise
     * always returns an object.
     */
    private CreativeItem parseCreativeItem(JSONObject object){
        CreativeItem creativeItem = new CreativeItem();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()){
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)){
                Object value = object.opt(key);
                if (value!=null){
                    String strValue = String.valueOf(value);
                    if ("id".equals(key)){
                        creativeItem.setId(strValue);
                    }else if ("duration".equals(key)){
                        // A non-numeric duration is ignored and leaves the default in place.
                        if (Utils.isNumeric(strValue)){
                            creativeItem.setDuration(Long.valueOf(strValue));
                        }
                    }else if ("material".equals(key)){
                        if (value instanceof JSONArray){
                            List<CreativeItem.MaterialItem> materialItemList = new ArrayList<CreativeItem.MaterialItem>();
                            for (int i=0;i<((JSONArray) value).length();i++){
                                JSONObject itemObject = ((JSONArray) value).optJSONObject(i);
                                if (itemObject!=null){
                                    // Missing url or md5 become empty strings and missing or
                                    // non-numeric sizes become 0, so every object entry yields a
                                    // MaterialItem.
                                    String url = itemObject.optString("url");
                                    String md5 = itemObject.optString("md5");
                                    int width = parseInteger(itemObject,"width");
                                    int height = parseInteger(itemObject,"height");

                                    materialItemList.add(new CreativeItem.MaterialItem(url,md5,width,height));
                                }
                            }
                            creativeItem.setMaterialItems(materialItemList.toArray(new CreativeItem.MaterialItem[materialItemList.size()]));
                        }
                    }else if ("reportUrlOther".equals(key)){
                        if (value instanceof JSONObject) {
                            Object reportItemObject = ((JSONObject) value).opt("reportitem");
                            if (reportItemObject instanceof JSONArray) {
                                ReportItem[] items = parseReportItems((JSONArray) reportItemObject);
                                creativeItem.setReportOtherItems(items);
                            }
                        }
                    }else if ("reportUrlSDK".equals(key)){
                        if (value instanceof JSONObject) {
                            Object reportItemObject = ((JSONObject) value).opt("reportitem");
                            if (reportItemObject instanceof JSONArray) {
                                ReportItem[] items = parseReportItems((JSONArray) reportItemObject);
                                creativeItem.setReportSdkItems(items);
                            }
                        }
                    }else if ("clickReportUrlOther".equals(key)){
                        if (value instanceof JSONObject) {
                            Object reportItemObject = ((JSONObject) value).opt("reportitem");
                            if (reportItemObject instanceof JSONArray) {
                                ReportClickItem[] items = parseReportClickItems((JSONArray) reportItemObject);
                                creativeItem.setReportClickItems(items);
                            }
                        }
                    }
                }
            }
        }

        return creativeItem;
    }

    /**
     * Turns each object in the array into a ReportItem from url and reporttime. Non-object entries
     * are skipped; a missing url becomes an empty string and a bad time becomes 0.
     */
    private ReportItem[] parseReportItems(JSONArray arrayReport){
        List<ReportItem> items = new ArrayList<ReportItem>();
        for (int i=0;i<arrayReport.length();i++){
            JSONObject itemObject = arrayReport.optJSONObject(i);
            if (itemObject!=null){
                String url = itemObject.optString("url");
                int reportTime = parseInteger(itemObject,"reporttime");
                items.add(new ReportItem(url,reportTime));
            }
        }
        return items.toArray(new ReportItem[items.size()]);
    }

    /**
     * Works like parseReportItems but reads reporttype and clicktype, each defaulting to 0.
     */
    private ReportClickItem[] parseReportClickItems(JSONArray arrayReport){
        List<ReportClickItem> items = new ArrayList<ReportClickItem>();
        for (int i=0;i<arrayReport.length();i++){
            JSONObject itemObject = arrayReport.optJSONObject(i);
            if (itemObject!=null){
                String url = itemObject.optString("url");
                int reportType = parseInteger(itemObject,"reporttype");
                int clickType = parseInteger(itemObject,"clicktype");
                items.add(new ReportClickItem(url,reportType,clickType));
            }
        }
        return items.toArray(new ReportClickItem[items.size()]);
    }

    /**
     * Copies five string fields, each becoming an empty string when missing, so this always
     * returns a binding.
     */
    private AnchorBindingItem parseAnchorBindingItem(JSONObject object){
        String cid = object.optString("cid");
        String anchorRuleId = object.optString("anchor_rule_id");
        String anchorId = object.optString("anchor_id");
        String link = object.optString("link");
        String reportUrl = object.optString("report_url");

        return new AnchorBindingItem(cid,anchorRuleId,anchorId,link,reportUrl);
    }

    /**
     * 解析adGetv中的信息
     */
    private void parseAdGetv(JSONObject object){
        // Copies the adGetv fields onto result. merged is read with optInt, so a missing or
        // non-numeric value is 0.
        JSONObject adGetv = object.optJSONObject("adGetv");
        if (adGetv!=null){
            result.setMerged(adGetv.optInt("merged"));
            result.setOid2url(adGetv.optString("oid2url"));
            result.setBr(adGetv.optString("br"));
            result.setId(adGetv.optString("id"));
        }
    }

    /**
     * 解析adLoc中的广告位信息
     */
    private void parseAdLoc(JSONObject object){
        // Copies the ad-slot fields, then lets the four ticker readers append to result's ticker
        // list in this order: breakTime, ivb, imgtag, watchbuy.
        JSONObject adLoc = object.optJSONObject("adLoc");
        if (adLoc != null){
            result.setIsVip(adLoc.optString("isvip"));
            result.setVideoDuration(adLoc.optString("duration"));
            result.setAdFlag(adLoc.optString("adFlag"));
            result.setAid(adLoc.optString("aid"));
            result.setOaid(adLoc.optString("oaid"));
            result.setVid2aid(adLoc.optString("vid2aid"));
            result.setTpid(adLoc.optString("tpid"));

            parseMidRollInfo(adLoc);
            parseIvbInfo(adLoc);
            parseCornerSignInfo(adLoc);
            parseClickBuyInfo(adLoc);
        }
    }

    /**
     * Reads breakTime.t as times in seconds and converts each to whole milliseconds, truncating:
     * "12.5" becomes 12500 and "0.0015" becomes 1. An entry that is missing or not a float makes
     * parseFloat throw; it is logged and skipped, but later entries still carry their original
     * array index i.
     */
    private void parseMidRollInfo(JSONObject adLoc){
        JSONObject breakTimeObject = adLoc.optJSONObject("breakTime");
        if (breakTimeObject!=null){
            JSONArray timeArray = breakTimeObject.optJSONArray("t");
            if (timeArray!=null){
                List<AdTickerInfo> list = new ArrayList<AdTickerInfo>();
                for (int i=0;i<timeArray.length();i++){
                    String strValue = timeArray.optString(i);

                    if (strValue != null){
                        try{
                            float v = Float.parseFloat(strValue);
                            // The first argument is 4 for every breakTime entry; the second is -1
                            // here, where the other readers pass the entry's own type.
                            AdTickerInfo info = new AdTickerInfo(4,-1,(int)(v*1000),i);
                            list.add(info);
                        } catch (NumberFormatException e) {
                            SLog.e(TAG, e);
                        }
                    }
                }

                // Appended rather than assigned, so entries from all four adLoc readers end up in
                // one list.
                result.getTickerInfoList().addAll(list);
            }
        }
    }

    /**
     * Reads mult.ivb entries as objects with integer type and time, tagging each with 5 and its
     * array index. Missing fields become 0, and time is passed on as given, with no
     * seconds-to-milliseconds conversion.
     */
    private void parseIvbInfo(JSONObject adLoc){
        JSONObject multJSONObject = adLoc.optJSONObject("mult");
        if (multJSONObject!=null){
            JSONArray timeArray = multJSONObject.optJSONArray("ivb");
            if (timeArray!=null){
                List<AdTickerInfo> list = new ArrayList<AdTickerInfo>();
                for (int i=0;i<timeArray.length();i++){
                    JSONObject timeObject = timeArray.optJSONObject(i);
                    if (timeObject!=null){
                        try{
                            int type = timeObject.optInt("type");
                            int time = timeObject.optInt("time");
                            AdTickerInfo info = new AdTickerInfo(5,type,time,i);
                            list.add(info);
                        } catch (NumberFormatException e) {
                            SLog.e(TAG, e);
                        }
                    }
                }

                result.getTickerInfoList().addAll(list);
            }
        }
    }

    /**
     * Same as parseIvbInfo but for mult.imgtag, tagging entries with 6.
     */
    private void parseCornerSignInfo(JSONObject adLoc){
        JSONObject multJSONObject = adLoc.optJSONObject("mult");
        if (multJSONObject!=null){
            JSONArray timeArray = multJSONObject.optJSONArray("imgtag");
            if (timeArray!=null){
                List<AdTickerInfo> list = new ArrayList<AdTickerInfo>();
                for (int i=0;i<timeArray.length();i++){
                    JSONObject timeObject = timeArray.optJSONObject(i);
                    if (timeObject!=null){
                        try{
                            int type = timeObject.optInt("type");
                            int time = timeObject.optInt("time");
                            AdTickerInfo info = new AdTickerInfo(6,type,time,i);
                            list.add(info);
                        } catch (NumberFormatException e) {
                            SLog.e(TAG, e);
                        }
                    }
                }

                result.getTickerInfoList().addAll(list);
            }
        }
    }

    /**
     * Same as parseIvbInfo but for mult.watchbuy, tagging entries with 8.
     */
    private void parseClickBuyInfo(JSONObject adLoc){
        JSONObject multJSONObject = adLoc.optJSONObject("mult");
        if (multJSONObject!=null){
            JSONArray timeArray = multJSONObject.optJSONArray("watchbuy");
            if (timeArray!=null){
                List<AdTickerInfo> list = new ArrayList<AdTickerInfo>();
                for (int i=0;i<timeArray.length();i++){
                    JSONObject timeObject = timeArray.optJSONObject(i);
                    if (timeObject!=null){
                        try{
                            int type = timeObject.optInt("type");
                            int time = timeObject.optInt("time");
                            AdTickerInfo info = new AdTickerInfo(8,type,time,i);
                            list.add(info);
                        } catch (NumberFormatException e) {
                            SLog.e(TAG, e);
                        }
                    }
                }

                result.getTickerInfoList().addAll(list);
            }
        }
    }

    /**
     * Builds the anchor rules from scene_info.anchor_rule. A rule whose anchor value is not an
     * array is dropped entirely, while an empty anchor array still yields a rule with no anchors.
     */
    private void parseSceneInfo(JSONObject object){
        JSONObject sceneInfo = object.optJSONObject("scene_info");
        if (sceneInfo!=null){
            JSONArray arrayItem = sceneInfo.optJSONArray("anchor_rule");
            if (arrayItem!=null){
                List<AnchorRuleItem> anchorRuleItemList = new ArrayList<AnchorRuleItem>();
                for (int i=0;i<arrayItem.length();i++){
                    JSONObject itemObject = arrayItem.optJSONObject(i);
                    if (itemObject!=null){
                        String id = itemObject.optString("id");
                        String type = itemObject.optString("type");

                        JSONArray anchorArray = itemObject.optJSONArray("anchor");
                        if (anchorArray!=null){
                            List<AnchorRuleItem.Anchor> anchorList = new ArrayList<AnchorRuleItem.Anchor>();
                            for (int j=0;j<anchorArray.length();j++){
                                JSONObject anchorObject = anchorArray.optJSONObject(j);
                                if (anchorObject!=null){
                                    // Position, size and ratio are parsed as doubles and the
                                    // timing fields as longs; each missing or unparsable field
                                    // becomes 0.
                                    String id1 = anchorObject.optString("id");
                                    double posX = parseDouble(anchorObject,"pos_x");
                                    double posY = parseDouble(anchorObject,"pos_y");
                                    double posW = parseDouble(anchorObject,"pos_w");
                                    double posH = parseDouble(anchorObject,"pos_h");
                                    double ratio = parseDouble(anchorObject,"ratio");
                                    long begin = parseLong(anchorObject,"begin");
                                    long end = parseLong(anchorObject,"end");
                                    long interval = parseLong(anchorObject,"interval");
                                    anchorList.add(new AnchorRuleItem.Anchor(id1, posX, posY, posW, posH, ratio, begin, end, interval));
                                }
                            }

                            AnchorRuleItem item = new AnchorRuleItem(id,type, anchorList.toArray(new AnchorRuleItem.Anchor[anchorList.size()]));
                            anchorRuleItemList.add(item);
                        }
                    }
                }
                // Set even when no rule survives, giving a zero-length array as long as
                // anchor_rule itself was an array.
                result.setAnchorRuleItems(anchorRuleItemList.toArray(new AnchorRuleItem[anchorRuleItemList.size()]));
            }
        }
    }

    /**
     * Lenient integer read shared by the list readers: optString gives an empty string for a
     * missing key, and any text Utils.isNumeric rejects yields 0.
     */
    private int parseInteger(JSONObject object,String key){
        String strValue = object.optString(key);
        int value = 0;
        if (Utils.isNumeric(strValue)){
            value = Integer.valueOf(strValue);
        }
        return value;
    }


    /**
     * Double counterpart of parseInteger, gated by Utils.isDouble and defaulting to 0.
     */
    private double parseDouble(JSONObject object,String key){
        String strValue = object.optString(key);
        double value = 0;
        if (Utils.isDouble(strValue)){
            value = Double.valueOf(strValue);
        }
        return value;
    }


    /**
     * Long counterpart of parseInteger, defaulting to 0.
     */
    private long parseLong(JSONObject object,String key){
        String strValue = object.optString(key);
        long value = 0;
        if (Utils.isNumeric(strValue)){
            value = Long.valueOf(strValue);
        }
        return value;
    }
}
