/*
 * Builds request URLs for an online video catalogue API and holds the string codes used with its
 * replies. Some static builders fill a template from LSRequestUrl through CommonUtil.format2,
 * passing arguments in the same order as the template's %s and %d slots. Others start from a base
 * path and append "/key/value" segments, skipping empty optional values, and then add
 * pcodeAndVersion and httpEnder. Search words pass through the nested URLEncodedUtils, which
 * yields an encoded "name=value" pair that fills a bare %s in the query string. No state is kept
 * between calls.
 */
package com.meizu.media.video.base.online.data.letv;

import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LSProperties {

	/**
	 * 频道URL
	 */
	public static String getLSChannelUrl(){
		// Returned as is: the channel and recommend URLs carry no parameters.
		return LSRequestUrl.channelUrl;
	}
	
	/**
	 * 推荐URL
	 */
	public static String getLSRecommendUrl(){
		return LSRequestUrl.recommendUrl;
	}
	
	/**
	 * 外跳URL
	 * @param back 外跳来源
	 * @param mid 内部视频id，也是唯一id
	 * @param id 视频id，在直播时候此id值为liveid
	 * @param vid 集视频id，自制剧内有值，其他视频可以不用取值
	 * @param br 视频规格(1：350，2：720，3：1300)
	 */
	public static String getLSOutJumpUrl(String type,String mid,String back,String id,String br){

		// The method takes its arguments as type, mid, back, id, br. For the video type, id fills
		// the template's id slot; for any other type, mid does, and a non-empty id is appended as
		// an extra vid parameter. Example: type "2", mid "100", id "7", br "1", back "app_android"
		// gives play.php?id=100&type=2&br=1&back=app_android&vid=7.
		String res=null;
        // Only a type equal to LSConst.typeVideo, "0", takes this branch.
        if(StringUtils.equals(type,LSConst.typeVideo)){
            res=CommonUtil.format2(LSRequestUrl.outJumpUrl,new Object[]{id,type,br,back});
        }
		else {
            res=CommonUtil.format2(LSRequestUrl.outJumpUrl,new Object[]{mid,type,br,back});
            res=StringUtils.isEmpty(id)?res:res+"&vid="+id;
        }
		Log.d("LSRequestManager", "getLSOutJumpUrl baseOutJumpUrl="+res);
		return res;
	}
	
	/**
	 * 获取搜索URL
	 * @param keyword 搜索热词
	 * @param c 搜索类别，（0：全部，2：专辑，3：视频）
	 * @param o 排序方式(1：最热，2：最新)
	 * @param start 起始位置
	 * @param num 获取数量
	 */
	public static String getLSSearchUrl(String keyword, String c, String o, int start, int num){
		// The keyword becomes "keyword=<encoded>" and fills the bare %s, so the template itself
		// names no keyword parameter. start and num fill %d slots, which is why they are ints.
		// Example: keyword "a b" becomes keyword=a+b, since URLEncoder encodes a space as a plus
		// sign.
		NameValuePair param = new BasicNameValuePair("keyword", keyword);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(param);
		return CommonUtil.format2(LSRequestUrl.searchUrl,new Object[]{URLEncodedUtils.format(params, "UTF-8"),c,o,start,num});
	}

    /**
     * 获取搜索联想词
     * @param keyword 搜索热词
     * @param num 获取数量
     */
    public static String getLSSearchAssociationUrl(String keyword,int num){
        // Same encoding as getLSSearchUrl, with num filling the template's only %d slot.
        NameValuePair param = new BasicNameValuePair("keyword", keyword);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(param);
        return CommonUtil.format2(LSRequestUrl.searchAssociationUrl,new Object[]{URLEncodedUtils.format(params, "UTF-8"),num});
    }

	/**
	 * The id is inserted as given, without encoding.
	 */
	public static String getLSChannelProgramDetailAlbumUrl(String id){
        return CommonUtil.format2(LSRequestUrl.channelProgramDetailAlbumUrl,new Object[]{id});
    }

    public static String getLSChannelProgramDetailVideoUrl(String id){
        return CommonUtil.format2(LSRequestUrl.channelProgramDetailVideoUrl,new Object[]{id});
    }

    public static String getLSChannelProgramDetailAlbumVideoLisUrl(String id,String vid,int b,int s,String o,String m){
        // Segments are appended in a fixed order: id and vid only when non-empty, b and s always,
        // then o and m when non-empty, then pcodeAndVersion and httpEnder. Example: id "10", empty
        // vid, b 1, s 20, empty o and m gives the base path plus /id/10/b/1/s/20 and the common
        // suffix.
        String res=LSRequestUrl.channelProgramDetailAlbumVideoListUrl;
        if(!StringUtils.isEmpty(id))res+="/id/"+id;
        if(!StringUtils.isEmpty(vid))res+="/vid/"+vid;
        res+="/b/"+b+"/s/"+s;
        if(!StringUtils.isEmpty(o))res+="/o/"+o;
        if(!StringUtils.isEmpty(m))res+="/m/"+m;
        res+=LSRequestUrl.pcodeAndVersion+LSRequestUrl.httpEnder;
        return res;
    }

    public static String getLSChannelProgramDetailRecommendUrl(boolean hasvr,String devid,String cid,String pid,String vid){
        // devid, cid and pid are each added only when non-empty. vid also needs hasvr to be true,
        // so with hasvr false a given vid is ignored.
        String res=LSRequestUrl.channelProgramDetailRecommendUrl;
        if(!StringUtils.isEmpty(devid))res+="/devid/"+devid;
        if(!StringUtils.isEmpty(cid))res+="/cid/"+cid;
        if(!StringUtils.isEmpty(pid))res+="/pid/"+pid;
        if(hasvr&&!StringUtils.isEmpty(vid))res+="/vid/"+vid;
        res+=LSRequestUrl.pcodeAndVersion+LSRequestUrl.httpEnder;
        return res;
    }

    public static String getLSChannelProgramDetailUrl(String type,String id){
        // Starts from the album template and switches to the video template only for
        // LSConst.typeVRSVideo, "3"; every other type gets the album template.
        String res=LSRequestUrl.channelProgramDetailVRSAlbumUrl;
        if(StringUtils.equals(type,LSConst.typeVRSVideo)){
            res=LSRequestUrl.channelProgramDetailVRSVideoUrl;
        }
        return CommonUtil.format2(res,new Object[]{id});
    }

    public static String getLSFilterUrl(){
        // Has no varying parts: the filter path plus the common suffix.
        String res=LSRequestUrl.filterUrl;
        res+=LSRequestUrl.pcodeAndVersion+LSRequestUrl.httpEnder;
        return res;
    }

    public static String getLSChannelDetailListUrl(boolean isVideo,String cg,Map<String,String> filters,String pt,int pn,int ps){
        // isVideo picks the video or album list base. cg is appended even when it is empty or
        // null, which yields "/cg/" or "/cg/null".
        String res=isVideo?LSRequestUrl.channelDetailVideoListUrl:LSRequestUrl.channelDetailAlbumListUrl;
        res+="/cg/"+cg;
        // A null map adds nothing. Entries with an empty key or value are skipped, and the rest
        // are appended as /key/value in the map's iteration order, which a HashMap does not fix.
        if(filters!=null){
            Set<Entry<String, String>> set=filters.entrySet();
            for (Iterator<Entry<String,String>> it = set.iterator(); it.hasNext();) {
                Entry<String,String> entry=it.next();
                if(entry!=null){
                    String key=entry.getKey();
                    String value=entry.getValue();
                    if(!StringUtils.isEmpty(key)&&!StringUtils.isEmpty(entry.getValue())){
                        res+="/"+key+"/"+value;
                    }
                }
            }
        }
        // After the filters come the platform-and-pay segment, an optional /or/ segment from pt,
        // then page number and page size. Example: isVideo false, cg "1", filters {area=50001},
        // empty pt, pn 1, ps 30 gives the album base plus
        // /cg/1/area/50001/ph/420003,420004/pt/-141003/pn/1/ps/30 and the common suffix.
        res+=LSRequestUrl.platformAndPay;
        res+=StringUtils.isEmpty(pt)?"":("/or/"+pt);
        res+="/pn/"+pn+"/ps/"+ps;
        res+=LSRequestUrl.pcodeAndVersion+LSRequestUrl.httpEnder;
        return res;
    }

    public static String getLSSearchInitUrl(){
        return LSRequestUrl.searchInitUrl;
    }

    public static String getLSSearchSrclistUrl(String searchKey,String searchType, String idlist){
        // searchKey fills src, searchType fills dt and idlist fills id. All three are inserted
        // without encoding, so they must already be valid in a query string.
        return CommonUtil.format2(LSRequestUrl.searchSrclistUrl,new Object[]{searchKey,searchType,idlist});
    }

    public static String getLSSearchMixUrl(String searchKey,String searchType, String wd){
        // The query word is encoded as a wd pair. searchKey and searchType fill src and cg, and
        // the fixed numbers fill anum with 8, pn with 0 and ps with 30, in template order.
        NameValuePair param = new BasicNameValuePair("wd", wd);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(param);
        return CommonUtil.format2(LSRequestUrl.searchMixUrl,new Object[]{searchKey,searchType,URLEncodedUtils.format(params, "UTF-8"),8,0,30});
    }

    public static String getLSSearchAssociationNewUrl(String wd){
        // Here the word is sent under the name q, not wd or keyword.
        NameValuePair param = new BasicNameValuePair("q", wd);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(param);
        return CommonUtil.format2(LSRequestUrl.searchAssociationNewUrl,new Object[]{URLEncodedUtils.format(params, "UTF-8")});
    }

    /**
     * Fields of an interface are implicitly public static final and are initialized in textual
     * order. A field built from others, such as searchHead from httpDynamicHeader, must be
     * declared after them, because the compiler rejects a forward reference.
     */
    public interface LSRequestUrl {
		/**
		 * The templates below repeat these values literally instead of referring to version and
		 * pcode, so changing only these two fields alters no URL.
		 */
		public String version="5.2";												//版本号
		public String pcode="YOUR_PCODE";											//接口验证码
		public String recommendUrl="http://static.app.m.letv.com/android/mod/mob/ctl/home51/act/index/markid/0/pcode/YOUR_PCODE/version/5.2.mindex.html";				//推荐
		public String channelUrl="http://static.app.m.letv.com/android/mod/mob/ctl/channelinfo/act/index/pcode/YOUR_PCODE/version/5.2.mindex.html";				//频道
		/**
		 * The bare %s after act=index takes the encoded keyword pair from getLSSearchUrl; c, o,
		 * start and num follow in that order.
		 */
		public String searchUrl="http://dynamic.app.m.letv.com/android/dynamic.php?mod=minfo&ctl=search&act=index&%s&c=%s&o=%s&start=%d&num=%d&pcode=YOUR_PCODE&version=5.2&android.os.Build.MODEL=ACME";//搜索URL
        public String searchAssociationUrl="http://dynamic.app.m.letv.com/android/dynamic.php?mod=minfo&ctl=suggest&act=index&%s&num=%d&pcode=YOUR_PCODE&version=5.2&android.os.Build.MODEL=ACME";//搜索联想URL
        /**
         * Filled in the order id, type, br, back by getLSOutJumpUrl.
         */
        public String outJumpUrl="http://m.letv.com/play.php?id=%s&type=%s&br=%s&back=%s";

        //每日推荐
        public String channelProgramDetailVideoUrl="http://static.app.m.letv.com/android/mod/mob/ctl/video/act/detail/id/%s/pcode/YOUR_PCODE/version/5.2.mindex.html";
        //频道专辑
        public String channelProgramDetailAlbumUrl="http://static.app.m.letv.com/android/mod/mob/ctl/album/act/detail/id/%s/pcode/YOUR_PCODE/version/5.2.mindex.html";
        //频道专辑下剧集列表
        public String channelProgramDetailAlbumVideoListUrl="http://static.app.m.letv.com/android/mod/mob/ctl/videolist/act/detail";
        public String channelProgramDetailHead="http://static.app.m.letv.com/android/mod";
        //minfo，频道下剧集列表
        public String channelProgramDetailVRSHead="http://static.app.m.letv.com/android/mod";
        /**
         * Built by concatenation when the interface is initialized; both keep a single %s id slot
         * for getLSChannelProgramDetailUrl.
         */
        public String channelProgramDetailVRSVideoUrl=channelProgramDetailVRSHead+"/minfo/ctl/videoinfo/act/detail/id/%s/pcode/YOUR_PCODE/version/5.2.mindex.html";
        public String channelProgramDetailVRSAlbumUrl=channelProgramDetailVRSHead+"/minfo/ctl/video/act/detail/id/%s/pcode/YOUR_PCODE/version/5.2.mindex.html";
        //推荐列表
        public String channelProgramDetailRecommendUrl="http://static.app.m.letv.com/android/mod/minfo/ctl/recommend/act/video";

        public String httpStaticHeader="http://static.app.m.letv.com/android";
        public String httpDynamicHeader="http://dynamic.app.m.letv.com/android/dynamic.php";
        public String searchHead=httpDynamicHeader+"?mod=minfo";
        /**
         * Every path-style builder ends its URL with pcodeAndVersion followed by httpEnder.
         */
        public String httpEnder=".mindex.html";
        public String pcodeAndVersion="/pcode/YOUR_PCODE/version/5.2";
        public String pcodeAndVersionStr="pcode=YOUR_PCODE&version=5.2&android.os.Build.MODEL=ACME";
        /**
         * Appended by getLSChannelDetailListUrl between the filter segments and the paging
         * segments.
         */
        public String platformAndPay="/ph/420003,420004/pt/-141003";
        public String channelDetailListHead=httpStaticHeader+"/mod/mob/ctl";
        public String filterUrl=channelDetailListHead+"/filter/act/index";
        public String channelDetailAlbumListUrl=channelDetailListHead+"/listalbum/act/index/src/1";
        public String channelDetailVideoListUrl=channelDetailListHead+"/listvideo/act/index";
        /**
         * Already complete when initialized, so getLSSearchInitUrl returns it unchanged.
         */
        public String searchInitUrl=channelDetailListHead+"/searchinit/act/index/markid/0"+pcodeAndVersion+httpEnder;
        public String searchSrclistUrl="http://dynamic.interface.m.letv.com/android/dynamic.php?mod=mob&ctl=searchsrc&act=srclist&src=%s&dt=%s&id=%s&"+pcodeAndVersionStr;
        /**
         * Slots in order: src, cg, the encoded wd pair, anum, pn, ps.
         */
        public String searchMixUrl=httpDynamicHeader+"?mod=mob&ctl=searchmix&act=index&src=%s&cg=%s&%s&anum=%d&ph=420003,420004&pt=-141003&ver=custom&pn=%d&ps=%d&"+pcodeAndVersionStr;
        public String searchAssociationNewUrl="http://dynamic.search.app.m.letv.com/android/dynamic.php?luamod=main&mod=mob&ctl=suggest&act=list&p=mobile&t=all&%s&"+pcodeAndVersionStr;
    }
	
	/**
	 * Codes are strings and are compared as strings. The same values appear in different groups,
	 * for example "1" and "2", so a value has meaning only within its own group.
	 */
	public interface LSConst {
		//返回值
		public String resultSuccess="1";											//结果成功
		public String resultFail="0";												//结果失败
		public String pullRefreshDataErr="-1";										//下拉刷新时数据错误
		public String typeJumpDetail="1";											//外跳到详情页
		public String typePlay="2";													//直接弹出播放器	
		//频道
		public String channelTypeAlbum="1";											//专辑
		public String channelTypeVideo="2";											//视频
		public String channelTypeRecommend="3";										//推荐
		
        public String typeBaseChannel="1";
        public String typeMembersChannel="2";
        public String typeVideo="0";
        public String typeAlbum="2";
        public String typePTVVideo="2";
        public String typeVRSVideo="3";
        public String typeVRSAlbum="1";
        /**
         * Most of these flag pairs use "1" for yes and "0" for no, but iszbNo is "2", so compare
         * against the named constant instead of assuming "0".
         */
        public String isendEnd="1";
        public String isendUnEnd="0";
        public String isplayYes="1";
        public String isplayNo="0";
        public String iszbYes="1";
        public String iszbNo="2";
        public String isbookedYes="1";
        public String isbookedNo="0";

        //stamp
        public String stampNew="new";
        public String stampHot="hot";
        public String stampExclusive="exclusive";
        public String stampClassic="classic";
        public String stampEnd="end";
        public String stampClear="clear";
        public String stampFinal="final";
        public String stampPrevue="prevue";
        public String stampTitbits="titbits";

        //statusCode
        public String statusNormal="1";
        public String statusNoData="2";
        public String statusException="3";
        public String statusNoChange="4";
        public String statusDelete="6";
        public String statusInvailedToken="5";
        public String statusTimeout="-1";
        public String statusNotRealGetData="8";

        //tabStyle
        public String styleDrama="1";
        public String styleList="2";
        public String styleMonolithic="3";

        public String[] vrsVideoChannelNameList={"娱乐","音乐","风尚","体育","杜比频道","旅游","财经"};
        public String[] vrsVideoChannelCidList={"86","186","221","1001","307","298"};

        public String[] mzChannelNameList={"电影","电视剧","娱乐","体育","动漫","资讯","原创","其他","音乐","搞笑","综艺","科教","生活","汽车","电视节目","纪录片","公开课","乐视制造","风尚","财经频道","旅游频道"};
        /**
         * Parallel to mzChannelNameList by index: both hold 21 entries, and the name at index i
         * has the cid at index i. Because "18" is absent, index 17 pairs the 18th name with "19".
         */
        public String[] mzChannelCidList={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","19","20","22","23"};
        /**
         * Picks by index, so it depends on mzChannelCidList being declared first. Indices 10, 2
         * and 8 give "11", "3" and "9", which the parallel names mark as variety, entertainment
         * and music.
         */
        public String[] mzSearchContentAlbumVarityStyleChannelCidList={mzChannelCidList[10],mzChannelCidList[2],mzChannelCidList[8]};
        /**
         * Indices 1, 4 and 8 give "2", "5" and "9", which the parallel names mark as TV drama,
         * animation and music.
         */
        public String[] mzSearchContentAlbumTvStyleChannelCidList={mzChannelCidList[1],mzChannelCidList[4],mzChannelCidList[8]};



        public String backAndroid="app_android";                                           //android接收标识
        public String backIphone="app_iphone";                                             //iphone接收标识
        public String backIpad="app_ipad";                                                 //ipad接收标识

        public String typeSinaWeibo="1";                                                //海外推荐--新浪微博分享
        public String typeLsWeibo="2";                                                  //海外推荐--吧啦吧啦分享

        public String albumstyleMovie="23";                                                //专辑类型--电影
        public String albumstyleTV="24";                                                   //专辑类型--电视剧

        public String vidDefaultValue="0";                                                 //vid默认值

        public String atRecommend="7";                                                     //海外推荐--不同的推荐栏目(推荐)

        public String payNotNeed="1";                                                      //非付费标题
        public String payNeed="2";                                                         //付费标题

        public String videotypePositive="1";                                               //海外视频类型--正片
        public String videotypePrevue="2";                                                 //海外视频类型--预告
        public String videotypeTitbits="3";                                                //海外视频类型--花絮
        public String videotypeInformation="4";                                            //海外视频类型--资讯
        public String videotypeOther="5";                                                  //海外视频类型--其他

        public String needJumpNo="1";                                                       //海外推荐--不允许跳转
        public String needJumpYes="2";                                                      //可以跳转

        public String islinkNo="0";                                                      //搜索结果--不硬链接
        public String islinkYes="1";                                                          //搜索结果--硬链接

        public String settopNo="0";                                                      //搜索结果--不置顶
        public String settopYes="1";                                                          //搜索结果--置顶

        public String padPlatForm="420005Pad";
        public String padPay="141005";
        public String phonePlatForm="420003";
        public String phonePay="141003";

        public String allowforeignPlayAndDownload="0";                                     //允许海外
        public String allowforeignDownload="1";                                            //允许海外下载
        public String allowforeignPlay="2";                                                //允许海外播放
        public String allowforeignNo="3";

        public String allowmonthDemand="0";
        public String allowmonthDemandAndMonthly="1";
        public String allowmonthMonthly="2";

        public String allownDownloadYes="1";                                               //允许下载
        public String allownDownloadNo="2";                                                //不允许下载

        public String padOutJumpPlatform="420006";
        public String phoneOutJumpPlatform="420004";

        public String ipMainland="1";
        public String ipOverseas="2";

        public String atDetail="1";                                                        //相关视频--在详情页进行跳转
        public String atPlay="2";                                                          //相关视频--在播放页进行跳转

        public String playDownload="2";                                                    //内部模块--下载
        public String playLive="1";                                                        //内部模块--直播
        public String playDemand="0";                                                      //内部模块--点播

        public String jumpNo="0";                                                        //相关视频--内部跳转
        public String jumpYes="1";                                                            //相关视频--可跳转

        public String downloadYes="1";                                                        //搜素--可以下载
        public String downloadNo="0";                                                    //搜索--不可下载

        /**
         * The ishide flags reverse the usual pattern: "0" means hidden and "1" means not hidden.
         */
        public String ishideYes="0";                                                 //搜索--隐藏
        public String ishideNo="1";                                                           //搜索--不隐藏

        public String noPay="-";                                                           //搜索--不需要付费

        public String srcIn="1";
        public String srcOut="2";

        public String bookliveStatusOpen="1";                                                 //直播预约状态--已经预约
        public String bookliveStatusClose="2";                                                //直播预约状态--未预约

        public String albumTypeStampPrevue="2";                                            //预告片

        /**
         * These three values are the br codes that getLSOutJumpUrl documents as 1, 2 and 3.
         */
        public String br350="1";                                                           //180p
        public String br1000="2";                                                          //720p
        public String br1300="3";                                                          //1080p

        public String videoformatTs="ios";                                                //ios

        public String mp4M350="mp4_350";
        public String mp4M800Db="mp4_800_db";
        public String mp4M1000="mp4_1000";
        public String mp4M720pDb="mp4_720p_db";
        public String mp4M1300="mp4_1300";
        public String mp4M1300Db="mp4_1300_db";
        public String mp4M1080p6mDb="mp4_1080p6m_db";
        public String mp4M1080p="mp4_1080p";

        public String atHalfScreenPlayer="1";                                              //半屏直播
        public String atFullScreenNoAlbumVideo="2";                                        //全屏直播--不带专辑和视频的
        public String atFullScreenPlayLiveStream="3";                                      //全屏直播--带专辑和视频的
        /**
         * atOutPage shares "3" with atFullScreenPlayLiveStream, and other at codes also share
         * values, so the place where a comparison is made decides which meaning applies.
         */
        public String atOutPage="3";                                                       //外链(tab的时候用)
        public String atOutWeb="4";                                                        //外链(网页的时候用)
        public String atSpecialTopic="4";                                                  //专题
        public String atWebView="5";                                                       //网页
        public String atInWebview="5";                                                     //相关推荐--内部网页(详情页)
        public String atLive="6";                                                          //直播--模块直播
        public String atRecommendPage="6";                                                 //推荐--推荐五项
        public String atChannelEntrance="7";                                               //频道入口
        public String atTVLive="8";

	}

    /** "name=value&..." with URL-encoded names and values (httpclient's URLEncodedUtils.format). */
    private static class URLEncodedUtils {
        /**
         * Joins the pairs as name=value, encoding each name and value with URLEncoder in the given
         * charset. An empty list gives an empty string, and a null value gives "name=". An
         * unsupported charset name is rethrown as IllegalArgumentException, but every Java
         * platform must support UTF-8, which is the charset the builders pass.
         */
        static String format(List<NameValuePair> params, String encoding) {
            StringBuilder sb = new StringBuilder();
            for (NameValuePair p : params) {
                try {
                    // The separator goes only before the second and later pairs, so a single pair
                    // produces no &.
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(java.net.URLEncoder.encode(p.getName(), encoding)).append('=')
                            .append(p.getValue() == null ? "" : java.net.URLEncoder.encode(p.getValue(), encoding));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return sb.toString();
        }
    }
}
