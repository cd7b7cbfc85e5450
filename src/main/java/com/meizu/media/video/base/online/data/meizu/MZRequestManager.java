/*
 * Acts as the app-wide gateway to the video back end. Each public fetch method either uses a
 * caller-supplied redirect URL as it stands or builds one with MZProperties, sends it through
 * doHttpGet, doHttpGetByAccessToken or doHttpPost, and parses the JSON body with JsonUtils and a
 * fastjson TypeReference into an MZTotalEntity, usually stamping the entity with the URL it came
 * from. Requests go out through HttpHelper.execute with one of the inner header enumerators, which
 * add device headers and, for member or member-center calls, an OAuth Authorization header. Two
 * OAuth tokens are cached, each behind its own lock: the member token comes from
 * MzAccountBaseManager, while the SN token is read from shared preferences or obtained by a POST
 * and then persisted. The single instance is built by createInstance or lazily by getInstance, and
 * each GET records in a shared flag whether the network answered.
 */
package com.meizu.media.video.base.online.data.meizu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.http.HttpResult;
import com.meizu.media.common.utils.HttpHelper;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.common.utils.OAuth;
import com.meizu.media.common.utils.PhoneInfoUtils;
import com.meizu.media.common.utils.RequestParam;
import com.meizu.media.common.utils.TokenHandler;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.account.stats.ContentProxy;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity.MZBaseEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZBlacklistEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZChannelEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZRecommendEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZADPlatfromReportParamBean;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZAlbumDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBatchDelParam;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBehaviorInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelCategoryEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterOptionItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelOptionEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZDiscoveryVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZHotWordSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZListViewResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMemberInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMemberInfoOauth1Entity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMyPointEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZOrderInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayNextVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPushContentEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendUserEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZServerInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZStarVoteDetailListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTuDouRegisterSecretEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTudouDownloadFlagUrlEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserChannelDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserOauth2InfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoFeedpageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoPlayList;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVipInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZYoukuBaseInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchAssociationEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchResult;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchResultPlayParamEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZListViewResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxySubscriptionSimpleV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendUserV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MzPlayHistoryV3Entity;
import com.meizu.media.video.base.online.data.tencent.TCRequestManager;
import com.meizu.media.video.base.online.data.youku.YKRequestManager;
import com.meizu.media.video.base.online.ui.bean.AssistantCardBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;
import com.meizu.media.video.base.online.ui.bean.adpagebean.AdBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InstallBean;
import com.meizu.media.video.base.util.BeanCache;
import com.meizu.media.video.base.util.CodecUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.XxteaCipher;
import com.meizu.media.utilslibrary.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求数据具体实现接口类
 */
public class MZRequestManager {
    /**
     * Fallback for mMemberHost when the system setting is absent; getSnOAuthToken prefixes
     * whichever host is in use to GET_ACCESS_TOKEN to form its token endpoint.
     */
    public static final String DEFAULT_MEMBER_HOST = "";
    /**
     * Path of the SN token endpoint, appended to mMemberHost in getSnOAuthToken; its response is
     * read as JSON with a code field and a value object holding oauth_token and
     * oauth_token_secret.
     */
    public static final String GET_ACCESS_TOKEN = "/oauth/access_token_json";
    /**
     * Key looked up in Settings.System by initHostName; a value stored under this key replaces
     * DEFAULT_MEMBER_HOST as the token host.
     */
    public static final String SETTING_MEIZU_MEMBER_HOST = "member_host";
    /**
     * Log tag used by every method here and by the inner enumerators, which read it from the
     * enclosing instance.
     */
    private String TAG = "MZRequestManager";
    /**
     * Context from the first createInstance call; it stays referenced for the singleton's lifetime
     * and backs the preferences, the content resolver and several header values.
     */
    private Context mContext;
    /**
     * Lazily created singleton; only createInstance assigns it, and only while holding the class
     * lock.
     */
    private static MZRequestManager sInstance;
    // 服务器地址
    private String mMemberHost;

    // 是否有数据请求OAuth认证
    private OAuth mMemberOAuth = new OAuth("", "", "", 1);
    /**
     * Cached member token, null until first fetched or after resetMemberOAuthToken; read and
     * written only while holding mMemberTokenLock.
     */
    private OAuth.Token mMemberOAuthToken;
    /**
     * Guards mMemberOAuthToken so that a refresh from the 401 handler and a read during header
     * building never interleave.
     */
    private Object mMemberTokenLock = new Object();
    /**
     * OAuth signer for non-member requests; getOAuth in the enumerators picks between this and
     * mMemberOAuth by the request's isMember flag.
     */
    private OAuth mSnOAuth = new OAuth("", "", "", 1);
    /**
     * Cached SN token; once non-null, getSnOAuthToken returns it without touching preferences or
     * the network, until updateToken clears it.
     */
    private OAuth.Token mSnOAuthToken;
    /**
     * Guards mSnOAuthToken, including the whole network request inside getSnOAuthToken, so
     * concurrent callers wait for one fetch instead of each requesting a token.
     */
    private Object mSnOAuthTokenLock = new Object();
    /**
     * Handler handed to HttpHelper.execute for every request made with isMember false, so those
     * requests refresh the SN token rather than the member token.
     */
    private TokenHandler mSnTokenHandler = new TokenHandler() {

        @Override
        public boolean isTokenValid(int code) {
            // Only status 401 marks the token as stale; every other code, including other 4xx and
            // 5xx codes, counts as a valid token, so no refresh is attempted for them.
            return (code != 401) ? true : false;
        }

        // Clears the cache and then fetches anew with readFromPref false, so the copy kept in
        // preferences, which may be the very token the server just rejected, is bypassed and a
        // fresh token is requested over the network.
        @Override
        public boolean updateToken() {

            boolean result = false;
            synchronized (mSnOAuthTokenLock) {
                // Dropping the cached token first is what forces getSnOAuthToken past its early
                // return for a non-null cache.
                mSnOAuthToken = null;
            }
            synchronized (mSnOAuthTokenLock) {
                // Java monitors are reentrant, so getSnOAuthToken takes mSnOAuthTokenLock again
                // here without blocking; the result is true only when a token is cached once that
                // request finishes.
                result = (null != getSnOAuthToken(false)) ? true : false;
            }
            return result;
        }
    };
    /**
     * Handler handed to HttpHelper.execute for every request made with isMember true.
     */
    private TokenHandler mMemberTokenHandler = new TokenHandler() {

        @Override
        public boolean isTokenValid(int code) {
            // As in the SN handler, only 401 is read as an expired token.
            return (code != 401) ? true : false;
        }

        @Override
        public boolean updateToken() {
            // Requests a forced refresh: needReget true bypasses the member cache and is also
            // forwarded to MzAccountBaseManager, and the refresh counts as done when a non-null
            // member token is returned.
            return (null != getMemberOAuthToken(true)) ? true : false;
        }
    };

    //标记网络是否异常
    private boolean mIsNetError = false;
    /**
     * Lock for mIsNetError; that flag reflects only the latest GET from any thread, because
     * doHttpGet and doHttpGetByAccessToken overwrite it on each call while doHttpPost never
     * touches it.
     */
    private Object mErrorLock = new Object();

    /**
     * Reads the token host right away, so the Settings provider must be reachable when the
     * singleton is first built.
     */
    private MZRequestManager(Context context) {
        mContext = context;
        initHostName();
    }

    /**
     * Synchronized on the class, so threads racing here build at most one instance; a later call
     * with another context is ignored and the first context is kept.
     */
    public static synchronized void createInstance(Context context) {
        if(sInstance == null) {
            sInstance = new MZRequestManager(context);
        }
    }

    /**
     * The unlocked null check is only a shortcut; createInstance checks again under the class
     * lock, and an instance built lazily from here gets the application context from
     * AppContextHolder.
     */
    public static MZRequestManager getInstance() {
        if(sInstance == null) {
            MZRequestManager.createInstance(AppContextHolder.getAppContext());
        }
        return sInstance;
    }

    /**
     * 初始化服务器主机名称
     */
    public void initHostName() {
        // Settings.System.getString returns null when the key was never written, which selects the
        // default on the next lines.
        String memberHost = Settings.System.getString(mContext.getContentResolver(), SETTING_MEIZU_MEMBER_HOST);
        if(memberHost == null) {
            memberHost = DEFAULT_MEMBER_HOST;
        }
        // Only construction calls this automatically; calling it again re-reads the setting, and
        // the new host applies to the next SN token request, not to a token already cached.
        mMemberHost = memberHost;
    }

    /**
     * 获取Member认证的OAuth token
     *
     * @return
     */
    public OAuth.Token getMemberOAuthToken(boolean needReget) {
        // The fetch and the store both happen under mMemberTokenLock, so a concurrent refresh and
        // a header build never see a half-updated field.
        synchronized (mMemberTokenLock) {
            // A cached token is reused unless needReget is true; header building passes false
            // while the member 401 handler passes true.
            if(mMemberOAuthToken == null || needReget) {
                // needReget is forwarded so the account layer can skip its own cached token as
                // well.
                OAuthToken oAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(needReget);
                // When the account layer returns null, the field keeps its previous value, which
                // may itself be null, and that value is returned.
                if(oAuthToken != null) {
                    // Only the token string and its secret are copied into the OAuth.Token that
                    // signs requests.
                    mMemberOAuthToken = new OAuth.Token(oAuthToken.getToken(), oAuthToken.getTokenSecret());
                }
            }
            return mMemberOAuthToken;
        }
    }

    /**
     * 重置mMemberOAuthToken,使其在下次申请新的
     * 异常帐号登出
     */
    public void resetMemberOAuthToken() {
        // After this, the next getMemberOAuthToken call goes to MzAccountBaseManager even with
        // needReget false.
        synchronized (mMemberTokenLock) {
            mMemberOAuthToken = null;
        }
    }

    /**
     * 获取SN认证的OAuth token
     *
     * @param readFromPref 是否直接从本地读取
     * @return
     */
    public OAuth.Token getSnOAuthToken(boolean readFromPref) {
        // The whole lookup, including the blocking HTTP POST, runs under mSnOAuthTokenLock, so any
        // caller, including header building for a request, waits until that POST completes.
        synchronized (mSnOAuthTokenLock) {
            // A cached token takes precedence over everything else, so readFromPref only matters
            // when the cache is empty.
            if(mSnOAuthToken == null) {
                String token = null;
                String tokenSecret = null;
                SharedPreferences sp = null;
                // readFromPref false skips the preference file entirely; updateToken relies on
                // this to force a network request.
                if(readFromPref) {
                    // 尝试直接从本地读取
                    sp = mContext.getSharedPreferences("com.meizu.media.video.preferences", Context.MODE_PRIVATE);
                    // Token and secret sit under separate keys in the app's private preference
                    // file; both are written together after a successful request further down.
                    token = sp.getString("sn_token", null);
                    tokenSecret = sp.getString("sn_token_secret", null);
                }
                // Both values must be non-empty; a stored token without its secret, or the
                // reverse, falls through to a new request.
                if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)){
                    // 尝试本地取到
                    mSnOAuthToken = new OAuth.Token(token, tokenSecret);
                } else{
                    // 尝试直接申请
                    List<RequestParam> oauthParam = new ArrayList<RequestParam>();
                    // Token request parameters are the device serial number, the sn_auth mode, the
                    // build model and the unique id from CommonUtil; the same list is signed into
                    // the Authorization header and sent as the POST body.
                    oauthParam.add(new RequestParam("", CommonUtil.readSerialNumber()));
                    oauthParam.add(new RequestParam("x_auth_mode", "sn_auth"));
                    oauthParam.add(new RequestParam("device_model", Build.MODEL));
                    oauthParam.add(new RequestParam("imei", CommonUtil.getUniqueId(mContext)));
                    // The endpoint is formed from the host chosen by the last initHostName call,
                    // so a changed system setting takes effect only after initHostName runs again.
                    String url = mMemberHost + GET_ACCESS_TOKEN;
                    // isMemberApi false picks the SN signer, specialCp true selects the
                    // member-center header set, and this subclass signs the POST parameters with
                    // no token, since none exists yet.
                    HttpGetHeaderEnumerater enumerater = new NoOAuthTokenPostHeaderEnumerater(false, url, oauthParam, false, true, false);
                    // No TokenHandler is supplied, so a 401 on this request does not lead back
                    // into updateToken and from there into this method again.
                    HttpResult response = HttpHelper.execute("POST", url, oauthParam, enumerater, null);
                    // Passing oauthParam means that a non-200 answer is reported together with the
                    // request parameters.
                    String content = doGetHttpResultContent(url, response, null);
                    if(null != content) {
                        // Any JSON problem, such as a missing value object or a non-numeric code,
                        // lands in the catch below and leaves mSnOAuthToken null, so the next call
                        // simply tries again.
                        try {
                            JSONObject json = new JSONObject(content);
                            // The code field inside the body decides, not only the HTTP status; a
                            // body whose code is anything other than 200 yields no token.
                            if(json.getInt("code") == 200) {
                                JSONObject value = json.getJSONObject("value");
                                token = value.getString("oauth_token");
                                tokenSecret = value.getString("oauth_token_secret");
                                // The cache is set before persisting, so this call still returns
                                // the new token if the preference write fails.
                                mSnOAuthToken = new OAuth.Token(token, tokenSecret);
                                // 更新本地
                                if(sp == null) {
                                    // sp is still null at this point when readFromPref was false,
                                    // because the preference file was never opened above.
                                    sp = mContext.getSharedPreferences("com.meizu.media.video.preferences", Context.MODE_PRIVATE);
                                }
                                // commit writes synchronously while the lock is still held, so
                                // once this method returns the stored pair matches the cached
                                // token.
                                sp.edit().putString("sn_token", token).putString("sn_token_secret", tokenSecret).commit();
                            }
                        } catch (Exception e) {
                            // The exception is only printed; the method then returns whatever is
                            // cached, which is null unless the failure came after the token was
                            // stored.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Null when neither the preferences nor the request produced a token; header building
            // then passes null on to buildAuthorization.
            return mSnOAuthToken;
        }
    }

    //抽取的公共解析部分
    public <T> MZTotalEntity<T> responser(Worker<T> worker) {
        // Shared body for the Worker-based methods: it asks the worker for the URL and the target
        // type, performs a member-authorized GET, and returns null for a null or empty body.
        MZTotalEntity<T> result = null;
        String url =worker.getUrl();
        // The TypeReference comes from the caller as an anonymous subclass that names the full
        // generic type; fastjson reads the type argument from that subclass, and one created here
        // from T would carry only the erased variable.
        TypeReference<MZTotalEntity<T>> type =worker.getType();
        // Always isMember true, so every Worker request carries the member 401 handler and,
        // outside OAuth2 mode, a member Authorization header, whatever the endpoint.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "responser : jsonStr=" + jsonStr);
        if(null != jsonStr && !jsonStr.equals("")) {
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                // Records the request URL on the parsed entity; every Worker-based method gets
                // this stamp.
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * http的get请求
     *
     * @param isMember
     * @param url
     * @param isMemberCenterProxyApi
     * @param isInitCp
     * @return String 请求的数据
     */
    public String doHttpGet(boolean isMember, String url, boolean isMemberCenterProxyApi, boolean isInitCp) {
        // isMember selects the 401 handler here and, through the enumerator, the OAuth signer and
        // the token used for signing.
        TokenHandler handler = isMember ? mMemberTokenHandler : mSnTokenHandler;
        // jsonContentHeader is fixed to false, so a GET never carries a Content-Type header;
        // isMemberCenterProxyApi switches the enumerator to the member-center header set.
        HttpGetHeaderEnumerater enumerater = new HttpGetHeaderEnumerater(isMember, url, false, isMemberCenterProxyApi, isInitCp);
        // The next statement treats a null HttpResult as a network failure; any non-null result,
        // even one with an error status, clears the flag.
        HttpResult response = HttpHelper.execute("GET", url, null, enumerater, handler);
        // 检查response是否为NULL，为NULL表示网络异常
        setNetError(response == null);
        // params is null for a GET, so a failure report carries only the URL, the status code and
        // the error message.
        String content = doGetHttpResultContent(url, response, null);
        return content;
    }

    /**
     * http的get请求
     *
     * @param isMember               是否是请求鉴权
     * @param url
     * @param isMemberCenterProxyApi
     * @return String 请求的数据
     */
    public String doHttpGet(boolean isMember, String url, boolean isMemberCenterProxyApi) {
        // isInitCp false, so the header carrying the cp id is filled from RequestManagerBusiness's
        // cache.
        return doHttpGet(isMember, url, isMemberCenterProxyApi, false);
    }

    /**
     * Same path as doHttpGet except that the enumerator adds an access_token header when
     * accessToken is non-empty; the member-center and init-cp flags are both fixed to false.
     */
    public String doHttpGetByAccessToken(boolean isMember, String url, String accessToken) {
        TokenHandler handler = isMember ? mMemberTokenHandler : mSnTokenHandler;

        HttpGetHeaderEnumerater enumerater = new HttpGetHeaderAddTokenEnumerater(isMember, url, false, false, false, accessToken);
        HttpResult response = HttpHelper.execute("GET", url, null, enumerater, handler);
        // 检查response是否为NULL，为NULL表示网络异常
        setNetError(response == null);
        // Unlike doHttpGet there is no parameter list either, so a failure report again carries
        // only URL, status and message.
        String content = doGetHttpResultContent(url, response, null);
        return content;
    }

    /**
     * POST请求
     *
     * @param isMember          是否采用OAuth Member验证
     * @param url               URL
     * @param params       params
     * @param jsonContentHeader 附加形如"Content-Type: application/json; charset=utf-8"
     * @return
     */
    public String doHttpPost(boolean isMember, String url, List<RequestParam> params, boolean jsonContentHeader, boolean specialCp) {
        // POSTs leave the network-error flag untouched, so isNetError still reflects the last GET
        // after this call.
        TokenHandler handler = isMember ? mMemberTokenHandler : mSnTokenHandler;
        // The POST enumerator's Authorization signs only the method, URL and token; the body
        // parameters are not part of that signature.
        HttpPostHeaderEnumerater enumerater = new HttpPostHeaderEnumerater(isMember, url, params, jsonContentHeader, specialCp, false);
        // The same params list becomes the request body and, on failure, the text of the report.
        HttpResult response = HttpHelper.execute("POST", url, params, enumerater, handler);
        // params is passed so that a non-200 answer is reported together with the request body.
        String content = doGetHttpResultContent(url, response, params);
        return content;
    }

    /**
     * 获取响应内容
     *
     * @param response
     * @return
     */
    public String doGetHttpResultContent(String url, HttpResult response, List<RequestParam> params) {
        // fastjson TypeReference for HttpResult, built as an anonymous subclass so the generic
        // type is kept.
        TypeReference<HttpResult> typeReference = new TypeReference<HttpResult>() {
        };

        // Stays null when there is no response at all, which every caller treats as "no data".
        String content = null;
        // A null HttpResult is how a network failure arrives here; in that case nothing is
        // reported and null is returned.
        if(response != null && !response.equals("")) {
            if(response != null) {
                // Status code and body are both read before any reporting, since the body is
                // returned whatever the status.
                int code = response.getStatusCode();
                String body = response.getContent();
                // Only non-200 answers are reported; the body is still returned below, so callers
                // may parse an error body and check the code inside it.
                if(code != 200) {
                    // Reports are skipped while the device has no connection, so offline failures
                    // do not produce failure reports.
                    if(CommonUtil.isNetworkConnected(AppContextHolder.getAppContext())) {
                        // Builds a readable text of the request parameters for the report; for a
                        // GET the list is null and this stays null.
                        if(params != null && params.size() > 0) {
                            // Example: the params [("secret","s"), ("sign","g")] give
                            // "secret=s&sign=g".
                            StringBuilder sb = new StringBuilder();
                            for (RequestParam p : params) {
                                // Null entries are skipped without adding a separator.
                                if(p == null) {
                                    continue;
                                }
                                // A separator goes only between parameters, never before the
                                // first.
                                if(sb.length() > 0) {
                                    sb.append('&');
                                }
                                // A parameter without a name (null or zero length) contributes
                                // only its value, which is how a raw JSON body appears in the
                                // report.
                                if(p.getName() != null && p.getName().length() != 0) {
                                    sb.append(p.getName()).append('=').append(p.getValue());
                                } else {
                                    sb.append(p.getValue());
                                }
                            }
                            // content briefly holds the parameter text only for the report call
                            // below; it is overwritten with the body afterwards.
                            content = sb.toString();
                        }

                        String errorMessage = response.getErrorMessage();
                        // reportNoop receives the URL, the code as a string, the error message and
                        // the parameter text, which is null for GET requests.
                        ContentProxy.getInstance().reportNoop(AppContextHolder.getAppContext(), "", url, "" + code, errorMessage, content);
                    }
                }
                // The body is returned for both success and failure statuses.
                content = body;
            }
        }
        // Null only when there was no response at all.
        return content;
    }

    /**
     * 标记网络是否异常
     * true表示异常
     */
    public void setNetError(boolean isNetError) {
        // Written after each GET, so concurrent requests simply leave the value of whichever
        // finished last.
        synchronized (mErrorLock) {
            mIsNetError = isNetError;
        }
    }

    /**
     * Reads under the same lock; true means the most recent GET got no response at all.
     */
    public boolean isNetError() {
        synchronized (mErrorLock) {
            return mIsNetError;
        }
    }

    public MZBaseEntity<MZRecommendEntity> getRecommendFromMZ() {
        return null;
    }


    public MZBaseEntity<MZChannelEntity> getChannelFromMZ() {
        return null;
    }

    /**
     * 获取黑名单数据
     * @return
     */
    public MZBaseEntity<MZBlacklistEntity> getBlackListFromMZ() {
        return null;
    }

    /**
     * 解析mza首页数据
     *
     * @param isGetCp
     * @param currentCp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZListViewResultEntity> getHomeFromMZ(boolean isGetCp, String currentCp, int dirPlat, String redirectUrl) {
        // Uses redirectUrl as it stands when it is non-empty, otherwise builds the home URL for
        // dirPlat; isGetCp and currentCp are not read by this method.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZHomeUrl(dirPlat);
        } else {
            url = redirectUrl;
        }

        // The URL is logged before the request, so a failed fetch can be matched to the URL that
        // was tried.
        Log.d(TAG, "getHomeFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // SN-side GET with isMember false: the request carries the device headers but, in the
        // non-member-center branch, no Authorization header.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getHomeFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultEntity>> type = new TypeReference<MZTotalEntity<MZListViewResultEntity>>() {
            };
            // The parsed entity keeps whatever code the server sent, so callers check the code
            // rather than only null.
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                // Stamps the URL used, which is the redirect URL when one was given.
                result.setDataUrl(url);
            }
        }
        return result;
    }
    /**
     * Proxy variant of the home page: unless a redirect URL is given, the request parameter JSON
     * comes from TCRequestManager when CommonUtil.isSpecialCpInApp() holds and from
     * YKRequestManager otherwise, and is embedded by MZProperties.getProxyHomeUrl.
     */
    public MZTotalEntity<MZListViewResultV3Entity> getHomeFromProxy(String currentCp, int dirPlat, String redirectUrl) {
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            String jsonStr = "";
            // The parameter string is only built when no redirect URL is given; a redirect URL is
            // expected to carry its own parameters.
            if(CommonUtil.isSpecialCpInApp()){
                jsonStr = TCRequestManager.getInstance().getProxyHomeRequestParamStr(currentCp);
            }else{
                jsonStr = YKRequestManager.getInstance().getProxyRequestParamJsonStr();
            }
            url = MZProperties.getProxyHomeUrl(dirPlat,jsonStr );
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getHomeFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the reply is parsed into the V3 list model instead of
        // MZListViewResultEntity.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getHomeFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultV3Entity>> type = new TypeReference<MZTotalEntity<MZListViewResultV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                // Stamps the final URL, which includes the embedded request JSON when it was built
                // here.
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取大屏机助手卡片
     * @param currentCp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<AssistantCardBean> getAssistantCard(String currentCp, String redirectUrl) {
        // Assistant card request; it follows the same TCRequestManager or YKRequestManager choice
        // as getHomeFromProxy, but passes only the JSON to MZProperties.getAssistantCardUrl.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            String jsonStr = "";
            // isSpecialCpInApp decides the source of the parameter JSON, and currentCp is used
            // only on the TCRequestManager side.
            if(CommonUtil.isSpecialCpInApp()){
                jsonStr = TCRequestManager.getInstance().getProxyHomeRequestParamStr(currentCp);
            }else{
                jsonStr = YKRequestManager.getInstance().getProxyRequestParamJsonStr();
            }
            url = MZProperties.getAssistantCardUrl(jsonStr);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getAssistantCard: url =" + url + " redirectUrl = " + redirectUrl);
        // Non-member GET; a null or empty body returns null, while an error body is parsed and
        // returned with its code.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getAssistantCard: jsonStr = " + jsonStr);
        MZTotalEntity<AssistantCardBean> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<AssistantCardBean>> type = new TypeReference<MZTotalEntity<AssistantCardBean>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取排行页数据
     *
     * @param params
     * @param redirectUrl
     * @return 排行页结果
     */
    public MZTotalEntity<MZListViewResultEntity> getRankFromMZ(String params, String redirectUrl) {
        // Rank page: params is passed straight to MZProperties.getMZRankUrl and is not read
        // elsewhere.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZRankUrl(params);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getRankFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; unlike the list methods, this result is not stamped with its URL, so
        // getDataUrl on it reflects nothing set here.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getRankFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultEntity>> type = new TypeReference<MZTotalEntity<MZListViewResultEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取热点页数据
     *
     * @param params
     * @param redirectUrl
     * @return 热点页结果
     */
    public MZTotalEntity<MZListViewResultEntity> getHotFromMZ(String params, String redirectUrl) {

        // Hot page, built the same way as the rank page from params or the redirect URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZHotUrl(params);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getHotFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result is returned without a data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getHotFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultEntity>> type = new TypeReference<MZTotalEntity<MZListViewResultEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取专题页数据
     *
     * @param params
     * @param redirectUrl
     * @return 专题页结果
     */
    public MZTotalEntity<MZListViewResultEntity> getSubjectFromMZ(String params, String redirectUrl) {
        // Subject page, built from params unless a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSubjectUrl(params);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubjectFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result is returned without a data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSubjectFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultEntity>> type = new TypeReference<MZTotalEntity<MZListViewResultEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取电影页数据
     *
     * @param params
     * @param redirectUrl
     * @return 电影页结果
     */
    public MZTotalEntity<MZListViewResultEntity> getMovieFromMZ(String params, String redirectUrl) {
        // Movie page, built from params unless a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZMovieUrl(params);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getMovieFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result is returned without a data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getMovieFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultEntity>> type = new TypeReference<MZTotalEntity<MZListViewResultEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取排行页列表数据
     *
     * @param id
     * @param redirectUrl
     * @param start
     * @param count
     * @return MZTotalEntity<List<MZSimpleDataEntity>> 排行页列表数据
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getRankListFromMZ(String id, String redirectUrl, int start, int count) {
        // Paged rank list: start and count go into the URL built by MZProperties; with a redirect
        // URL they are ignored, so the redirect URL alone decides which page comes back.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZRankListUrl(id, start, count);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getRankListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into a list of simple entries.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getRankListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZSimpleDataEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                // Stamped with its URL, unlike the rank page itself.
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取热点页列表数据
     *
     * @param id
     * @param redirectUrl
     * @param start
     * @param count
     * @return  MZTotalEntity<List<MZSimpleDataEntity>> 热点页列表数据
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getHotListFromMZ(String id, String redirectUrl, int start, int count) {
        // Paged hot list; start and count are ignored when a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZHotListUrl(id, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getHotListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getHotListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZSimpleDataEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取专题页列表数据
     *
     * @param id
     * @param redirectUrl
     * @param start
     * @param count
     * @return MZTotalEntity<List<MZSimpleDataEntity>> 专题页列表数据
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getSubjectListFromMZ(String id, String redirectUrl, int start, int count) {
        // Paged subject list; start and count are ignored when a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSubjectListUrl(id, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getSubjectListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSubjectListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZSimpleDataEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取电影页列表数据
     *
     * @param id
     * @param redirectUrl
     * @param start
     * @param count
     * @return MZTotalEntity<List<MZSimpleDataEntity>> 电影页列表数据
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getMovieListFromMZ(String id, String redirectUrl, int start, int count) {
        // Paged movie list; start and count are ignored when a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZMovieListUrl(id, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getMovieListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getMovieListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZSimpleDataEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取专题详情数据
     *
     * @param id
     * @param redirectUrl
     * @return MZTotalEntity<MZSubjectDataEntity> 专题详情数据
     */
    public MZTotalEntity<MZSubjectDataEntity> getSubjectDetailFromMZ(String id, String redirectUrl) {
        // Subject detail keyed by id unless a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSubjectDetailUrl(id);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getSubjectDetailFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSubjectDetailFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZSubjectDataEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZSubjectDataEntity>> type = new TypeReference<MZTotalEntity<MZSubjectDataEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取更新页列表数据
     *
     * @param id
     * @param redirectUrl
     * @param start
     * @param count
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getNewUpdateListFromMZ(String id, String redirectUrl, int start, int count) {
        // Paged newly-updated list; start and count are ignored when a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZNewUpdateListUrl(id, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getNewUpdateListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getNewUpdateListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZSimpleDataEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取视频详情
     *
     * @param id
     * @param videoId
     * @return MZTotalEntity<MZVideoDataEntity>
     */
    public MZTotalEntity<MZVideoDataEntity> getVideoDetailFromMZ(String id, String videoId, String redirectUrl) {
        // Video detail keyed by both the album id and videoId unless a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZVideoDetailUrl(id, videoId);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getVideoDetailFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getVideoDetailFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZVideoDataEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZVideoDataEntity>> type = new TypeReference<MZTotalEntity<MZVideoDataEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取剧集详情
     *
     * @param id
     * @return MZTotalEntity<MZAlbumDataV3Entity>
     */
    public MZTotalEntity<MZAlbumDataV3Entity> getAlbumDetailProxyFromMZ(String id, String extParams, String tabId, String redirectUrl) {

        // Proxy album detail: the built URL gets a reqJson query from YKRequestManager only when
        // CommonUtil.isSpecialCpInApp() is false; in the other case nothing is appended.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            String jsonStr="";
            if(!CommonUtil.isSpecialCpInApp()){
                // The query is appended with a leading question mark directly after the URL from
                // MZProperties.getMZAlbumDetailProxyUrl.
                jsonStr = "?reqJson=" + YKRequestManager.getInstance().getProxyRequestParamJsonStr();
            }
            url = MZProperties.getMZAlbumDetailProxyUrl(id, extParams, tabId)+jsonStr;
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getAlbumDetailProxyFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into the V3 album model and stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getAlbumDetailProxyFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZAlbumDataV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZAlbumDataV3Entity>> type = new TypeReference<MZTotalEntity<MZAlbumDataV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }


    /**
     * 请求魔云对应魔云CP ID
     * @param type
     * @param aid
     * @param vid
     * @param cpAid
     * @param cpVid
     * @param startTime
     * @param endTime
     * @param rsqJson
     * @param cp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZProxyIdV3Entity> convertMZIdToProxyId(int type,String aid ,String vid,String cpAid ,String cpVid ,long startTime ,
                                                                 long endTime, String rsqJson,String cp ,  String redirectUrl){

        // Converts the app's album and video ids into the ids of the proxy side; every argument is
        // handed to MZProperties.getConvertProxyIdUrl unless a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getConvertProxyIdUrl(type,  aid, vid, cpAid,  cpVid ,  startTime , endTime ,rsqJson,cp);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "convertMZIdToProxyId url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "convertMZIdToProxyId jsonStr=" + jsonStr);
        MZTotalEntity<MZProxyIdV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZProxyIdV3Entity>> typeReference = new TypeReference<MZTotalEntity<MZProxyIdV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, typeReference);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }



    /**
     * Non-proxy album detail; it builds the URL from id, extParams and tabId with no request JSON,
     * unlike getAlbumDetailProxyFromMZ.
     */
    public MZTotalEntity<MZAlbumDataEntity> getAlbumDetailFromMZ(String id, String extParams, String tabId, String redirectUrl) {

        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZAlbumDetailUrl(id, extParams, tabId);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getAlbumDetailFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getAlbumDetailFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZAlbumDataEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZAlbumDataEntity>> type = new TypeReference<MZTotalEntity<MZAlbumDataEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取播放历史
     *
     * @param id
     * @return MZTotalEntity<MZPlayListEntity>
     */
    public MZTotalEntity<MZPlayListEntity> getAlbumHistoryFromMZ(
            String id,
            String extParams,
            String albumId,
            String redirectUrl
    ) {
        // Album play history keyed by id, extParams and albumId unless a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZAlbumHistoryUrl(id, extParams, albumId);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getAlbumHistoryFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into the playlist model and stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getAlbumHistoryFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZPlayListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZPlayListEntity>> type = new TypeReference<MZTotalEntity<MZPlayListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }
    /**
     * 获取播放历史
     * @param id
     * @param extParams
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZAlbumListV3Entity> getAlbumHistoryListProxyFromMZ(
            String id,
            String extParams,
             String redirectUrl
    ) {
        // Proxy play history keyed by id and extParams only.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZAlbumHistoryProxyUrl(id, extParams);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getAlbumHistoryListProxyFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into the V3 album list model and stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getAlbumHistoryListProxyFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZAlbumListV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZAlbumListV3Entity>> type = new TypeReference<MZTotalEntity<MZAlbumListV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取剧集列表
     *
     * @param id
     * @param extParams
     * @param albumId
     * @param index
     * @param size
     * @param updateSorting
     * @param order
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZPlayListEntity> getVideoPlayListFromMZ(String id, String extParams, String albumId, int index, int size, String updateSorting, int order, String redirectUrl) {
        // Episode list: index, size, updateSorting and order are all handed to
        // MZProperties.getVideoPlayListUrl, and all are ignored when a redirect URL is given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getVideoPlayListUrl(id, extParams, albumId, index, size, updateSorting, order);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getVideoPlayListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getVideoPlayListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZPlayListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZPlayListEntity>> type = new TypeReference<MZTotalEntity<MZPlayListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取剧集列表
     * @param id
     * @param extParams
     * @param albumId
     * @param page
     * @param pageSize
     * @param order
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZVideoListV3Entity> getVideoPlayListFromProxy(String id, String extParams, String albumId,
                                                                         String page, String pageSize, String order,  String redirectUrl) {
        // Proxy episode list: the base URL comes from MZProperties.getVideoListProxyUrl, and
        // paging, component id and request JSON are added only when the cp check below is false.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getVideoListProxyUrl(id, extParams, albumId);
            // This uses CommonUtil.isSpecialCp(), a different check from the isSpecialCpInApp used
            // by the other proxy builders.
            if(!CommonUtil.isSpecialCp()){
                // page and pageSize are concatenated as passed, so their text must already carry
                // whatever query syntax the server expects; order is sent as component_id,
                // followed by the YKRequestManager request JSON.
                String params = ""+page +""+pageSize+"&component_id="+order+"&reqJson="+YKRequestManager.getInstance().getProxyRequestParamJsonStr();
                url =url+params;
            }
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getVideoPlayListFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into the V3 video list model and stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getVideoPlayListFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<MZVideoListV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZVideoListV3Entity>> type = new TypeReference<MZTotalEntity<MZVideoListV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取相关推荐
     *
     * @param id
     * @param extParams
     * @param vid
     * @param size
     * @param channelId
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZRecommendDataListEntity> getDetailRecommendFromMZ(
            String id,
            String extParams,
            String vid,
            int size,
            String channelId,
            String redirectUrl
    ) {
        // Related recommendations; the request JSON always comes from
        // TCRequestManager.getShortVideoRequestParamStr(false, 0), whatever cp is active.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            String jsonStr = TCRequestManager.getInstance().getShortVideoRequestParamStr(false, 0);
            url = MZProperties.getDetailRecommendUrl(id, extParams, vid, size, channelId, jsonStr);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getDetailRecommendFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getDetailRecommendFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZRecommendDataListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZRecommendDataListEntity>> type = new TypeReference<MZTotalEntity<MZRecommendDataListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 进入详情页获取相关推荐（目前是短视频推荐）
     * @param id
     * @param extParams
     * @param cpId
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZRecommendV3Entity> getDetailRecommendFromProxy(
            String id,
            String extParams,
            String cpId,
            String redirectUrl
    ) {
        // Proxy related recommendations: the TCRequestManager short-video JSON is appended as a
        // reqJson query after the URL from MZProperties.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            String jsonStr = TCRequestManager.getInstance().getShortVideoRequestParamStr(false, 0);
            // The query starts with a question mark appended to the built URL; with a redirect URL
            // nothing is appended.
            url = MZProperties.getDetailRecommendProxyUrl(id, extParams, cpId)+"?reqJson="+jsonStr;
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getDetailRecommendFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into the V3 recommend model and stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getDetailRecommendFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<MZRecommendV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZRecommendV3Entity>> type = new TypeReference<MZTotalEntity<MZRecommendV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 点击相关推荐相关的专辑列表
     * @param id
     * @param extParams
     * @param cpId
     * @param vid
     * @param pageSize
     * @param page
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZRecommendV3Entity> getDetailRecommendListFromProxy(String id, String extParams, String cpId, String vid,
                                                                               String pageSize, String page, String redirectUrl) {
        // List opened from a related recommendation; pageSize and page go to the URL builder, and
        // the same short-video JSON is appended as reqJson.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            String jsonStr = TCRequestManager.getInstance().getShortVideoRequestParamStr(false, 0);
            url = MZProperties.getDetailRecommendListProxyUrl(id, extParams, cpId,vid, pageSize, page)+ "?reqJson="+jsonStr;
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getDetailRecommendListFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getDetailRecommendListFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<MZRecommendV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZRecommendV3Entity>> type = new TypeReference<MZTotalEntity<MZRecommendV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }



    /**
     * 获取频道分类
     * @param id String 频道ID
     * @return MZTotalEntity<ArrayList<MZChannelCategoryEntity>>
     */

    public MZTotalEntity<ArrayList<MZChannelCategoryEntity>> getChannelCateoryFromMZ(String id) {
        return null;
    }

    /**
     * 获取频道筛选项
     *
     * @param redirectUrl
     * @return MZTotalEntity<ArrayList<MZChannelFilterItemEntity>>
     */
    public MZTotalEntity<ArrayList<MZChannelFilterItemEntity>> getChannelFilterFromMZ(String params, String redirectUrl) {
        // Channel filter options built from params; the result is not stamped with a URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZChannelFilterUrl(params);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getChannelFilterFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into a list of filter items.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getChannelFilterFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<ArrayList<MZChannelFilterItemEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<ArrayList<MZChannelFilterItemEntity>>> type = new TypeReference<MZTotalEntity<ArrayList<MZChannelFilterItemEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取频道列表数据
     *
     * @param id
     * @param cate
     * @param cateSub
     * @param parmas
     * @param start
     * @param count
     * @param redirectUrl
     * @return MZTotalEntity<MZListViewResultEntity> 频道页列表数据
     */
    public MZTotalEntity<MZListViewResultEntity> getChannelListFromMZ(String id, String cate, String cateSub, Map<String, String> parmas, int start, int count, String redirectUrl) {
        // Channel list: the parmas map of filter selections, together with cate, cateSub, start
        // and count, goes to MZProperties.getMZChannelListUrl.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZChannelListUrl(id, cate, cateSub, parmas, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getChannelListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getChannelListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultEntity>> type = new TypeReference<MZTotalEntity<MZListViewResultEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取短视频的信息
     *
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<InstallBean> getShortVideoFromMZ(String redirectUrl, boolean isRecommend, String recommendNum, String allNum, String cateType,
                                                          String requestBody) {
        // Short-video guide: the URL carries the recommend flags and counts, while requestBody is
        // sent as the POST body.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getShortVideoGuideUrl(isRecommend, recommendNum, allNum, cateType);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getShortVideoFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // requestBody goes in as a single unnamed parameter, so it is sent as the raw body and, on
        // failure, reported as is.
        List<RequestParam> oauthParam = new ArrayList<RequestParam>();
        oauthParam.add(new RequestParam("", requestBody));
        // Member POST with the JSON Content-Type header; POSTs do not update the network-error
        // flag.
        String jsonStr = doHttpPost(true, url, oauthParam, true, false);
        Log.d(TAG, "getShortVideoFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<InstallBean> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<InstallBean>> type = new TypeReference<MZTotalEntity<InstallBean>>() {
            };
            // The parsed entity is stamped with its URL below.
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 开机页参数
     *
     * @return
     */
    public MZTotalEntity<AdBean> getOpenScreenAdpageFromMZ(String redirectUrl) {
        // Launch-screen ad configuration; the built URL takes no arguments.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getOpenScreenAdPageUrl();
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getOpenScreenAdpageFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getOpenScreenAdpageFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<AdBean> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<AdBean>> type = new TypeReference<MZTotalEntity<AdBean>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 魅族搜索验证
     *
     * @param id
     * @param platform
     * @return
     */
    public MZTotalEntity<MZCheckResultEntity> getMZSearchCheckFromMZ(String id, String platform) {
        return null;
    }

    /**
     * 魅族搜索
     *
     * @param redirectUrl
     * @param requestBody
     * @return
     */
    public MZTotalEntity<MZSearchResult> getSearchFromMZ(String redirectUrl, String requestBody) {
        // Search is a POST: the URL is fixed or redirected, while the query lives in requestBody.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSearchUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSearchFromMZ url=" + url);
        Log.d(TAG, "getSearchFromMZ searchParamJson=" + requestBody);
        // The body is one unnamed parameter, so the JSON is sent as the raw request body.
        List<RequestParam> searchParams = new ArrayList<RequestParam>();
        searchParams.add(new RequestParam("", requestBody));
        // Member POST with the JSON Content-Type header.
        String jsonStr = doHttpPost(true, url, searchParams, true, false);
        Log.d(TAG, "getSearchFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZSearchResult> result = null;
        // StringUtils.isEmpty rejects both null and an empty body before parsing.
        if(!StringUtils.isEmpty(jsonStr)) {
            TypeReference<MZTotalEntity<MZSearchResult>> type = new TypeReference<MZTotalEntity<MZSearchResult>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }

        return result;
    }

    /**
     * 搜索视频信息
     *
     * @param id
     * @param platform
     * @return
     */
    public MZTotalEntity<List<MZSearchVideoEntity>> getSearchVideoInfos(String id, String platform) {
        return null;
    }

    /**
     * 搜索词联想
     *
     * @param url
     * @param keyWords
     * @return
     */
    public MZTotalEntity<MZSearchAssociationEntity> getSearchAssociationFromMZ(String url, String keyWords) {
        // The url argument plays the role of the redirect URL; when it is empty the association
        // URL is built from keyWords.
        String serviceUrl = "";
        MZTotalEntity<MZSearchAssociationEntity> result = null;
        if(StringUtils.isEmpty(url)) {
            serviceUrl = MZProperties.getMZSearchAssociationUrl(keyWords);
        } else {
            serviceUrl = url;
        }
        Log.d(TAG, "getSearchAssociationFromMZ url=" + serviceUrl);
        // Non-member GET, stamped with the URL actually used.
        String jsonStr = doHttpGet(false, serviceUrl, false);
        Log.d(TAG, "getSearchAssociationFromMZ jsonStr=" + jsonStr);
        if(!StringUtils.isEmpty(jsonStr)) {
            TypeReference<MZTotalEntity<MZSearchAssociationEntity>> type = new TypeReference<MZTotalEntity<MZSearchAssociationEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(serviceUrl);
            }
        }

        return result;
    }

    /**
     * 获取收藏夹列表数据 新的 返回V3
     *
     * @param start
     * @param count
     * @param method
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZSimpleDataV3Entity>> getFaovriteListV3SyncFromMZ(int start, int count, String method, String redirectUrl) {
        // V3 favorites page: the true flag passed to MZProperties.getMZFavoriteListSyncUrl selects
        // the V3 form of the URL, with start, count and method.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZFavoriteListSyncUrl(start, count, true, method);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getFaovriteListV3SyncFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, since favorites belong to the account; a 401 refreshes the member token.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getFaovriteListV3SyncFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZSimpleDataV3Entity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZSimpleDataV3Entity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataV3Entity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            // Stamped with its URL, which for paged calls differs per page.
            if(result != null) {
                result.setDataUrl(url);
            }
        }

        return result;
    }

    /**
     * 分页获取新的收藏列表
     *
     * @param pageSize    每一页的数量
     * @param totalCount  总的收藏的数量
     * @param method
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZSimpleDataV3Entity>> getFavoriteListV3SyncFromMZByPage(int pageSize, int totalCount, String method, String redirectUrl) {
        // Fetches every favorite page by page and merges them into the first page's entity;
        // pageSize must be positive, since zero makes the division below throw
        // ArithmeticException.
        MZTotalEntity<List<MZSimpleDataV3Entity>> result = null;
        // Ceiling of totalCount / pageSize: totalCount 45 and pageSize 20 give 44 / 20 + 1 = 3
        // pages, starting at 0, 20 and 40; totalCount 0 gives -1 / 20 + 1 = 1, so one page is
        // still requested.
        int pageNum = (totalCount - 1) / pageSize + 1;
        for (int i = 0; i < pageNum; i++) {
            // Offsets step by pageSize, so page i asks for items i * pageSize onward.
            int currentStart = i * pageSize;
            Log.d(TAG, "getFavoriteListV3SyncFromMZByPage  start:" + currentStart);
            // A non-empty redirectUrl is passed to every page and used as it stands, so each
            // iteration then fetches the same URL whatever the start.
            MZTotalEntity<List<MZSimpleDataV3Entity>> tempResult = getFaovriteListV3SyncFromMZ(currentStart, pageSize, method, redirectUrl);
            // A page with no answer stops the loop, keeping whatever earlier pages were merged; if
            // the first page fails the method returns null.
            if(tempResult == null) break;
            if(result == null) {
                // The first page's entity becomes the result, so its code, message and data URL
                // are what the caller sees.
                result = tempResult;
            } else if (tempResult.getValue() != null) {
                // Later pages' items are appended to the first page's list in page order.
                result.getValue().addAll(tempResult.getValue());
            }
            int code = tempResult.getCode();
            // A page whose code MZUtil.ifCodeNormal rejects stops the loop, and its code is copied
            // onto the merged result so the caller sees the failure.
            if(!MZUtil.ifCodeNormal(code)) {
                //有错误码 直接返回
                result.setCode(code);
                Log.d(TAG, "getFavoriteListV3SyncFromMZByPage  error:" + code);
                break;
            }
            // A page without a value list counts as size 0, which ends the loop at the next check.
            int size = 0;
            if(tempResult.getValue() != null)
                size = tempResult.getValue().size();
            Log.d(TAG, "getFavoriteListV3SyncFromMZByPage  size:" + size);
            // A page shorter than pageSize is taken as the last one: with 45 items and pageSize 20
            // the third page returns 5 and the loop ends.
            if(size < pageSize) {
                //返回的数量少于请求数量，说明已经全部请求完成 不需要继续请求下去
                break;
            }
        }
        if(result != null && result.getValue() != null) {
            Log.d(TAG, "getFavoriteListV3SyncFromMZByPage: return size:" + result.getValue().size());
        }
        return result;
    }

    /**
     * 获取收藏列表数据 旧的 返回V2
     *
     * @param start
     * @param count
     * @param method
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getFavoriteListSyncFromMZ(int start, int count, String method, String redirectUrl) {
        // V2 favorites page: the false flag passed to MZProperties.getMZFavoriteListSyncUrl
        // selects the V2 form of the URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZFavoriteListSyncUrl(start, count, false, method);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getFavoriteListSyncFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getFavoriteListSyncFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZSimpleDataEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }

        return result;
    }


    /**
     * 分页获取收藏列表
     *
     * @param pageSize    每一页的数量
     * @param totalCount  总的收藏的数量
     * @param method
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getFavoriteListSyncFromMZByPage(int pageSize, int totalCount, String method, String redirectUrl) {
        // V2 counterpart of getFavoriteListV3SyncFromMZByPage with the same merge rules; pageSize
        // must be positive.
        MZTotalEntity<List<MZSimpleDataEntity>> result = null;
        // Same ceiling: totalCount 45 and pageSize 20 give 3 pages, and totalCount 0 still gives
        // one page.
        int pageNum = (totalCount - 1) / pageSize + 1;
        for (int i = 0; i < pageNum; i++) {
            int currentStart = i * pageSize;
            Log.d(TAG, "getFavoriteListSyncFromMZByPage  start:" + currentStart);
            // Each page goes through getFavoriteListSyncFromMZ with start i * pageSize; a
            // non-empty redirectUrl makes every page fetch that one URL.
            MZTotalEntity<List<MZSimpleDataEntity>> tempResult = getFavoriteListSyncFromMZ(currentStart, pageSize, method, redirectUrl);
            // No answer for a page ends the loop with the pages merged so far, or with null if it
            // was the first.
            if(tempResult == null) break;
            // The first page's entity carries the merged list and the final code.
            if(result == null) {
                result = tempResult;
            } else if (tempResult.getValue() != null) {
                // Items of later pages are appended to the first page's list.
                result.getValue().addAll(tempResult.getValue());
            }
            int code = tempResult.getCode();
            // An abnormal code from any page is copied onto the merged result and ends the loop.
            if(!MZUtil.ifCodeNormal(code)) {
                //有错误码 直接返回
                result.setCode(code);
                Log.d(TAG, "getFavoriteListSyncFromMZByPage  error:" + code);
                break;
            }
            int size = 0;
            if(tempResult.getValue() != null)
                size = tempResult.getValue().size();
            Log.d(TAG, "getFavoriteListSyncFromMZByPage  size:" + size);
            // A short or empty page ends the loop as the last page.
            if(size < pageSize) {
                //返回的数量少于请求数量，说明已经全部请求完成 不需要继续请求下去
                break;
            }
        }
        if(result != null && result.getValue() != null) {
            Log.d(TAG, "getFavoriteListSyncFromMZByPage  return size:" + result.getValue().size());
        }
        return result;
    }

    /**
     * 上传用户行为数据
     *
     * @return
     */
    public MZTotalEntity<String> getUserDataReportSyncFromMZ(
            String id,
            String platform,
            String uaString,
            String model,
            String channel,
            String infoId,
            String cp,
            int l,
            int m,
            int n,
            int f,
            String vid,
            String title,
            String definition,
            int time,
            int category,
            int videotype,
            int age,
            String imsi,
            String location,
            String user_id,
            String time_id,
            String sub_title,
            int sex,
            long duration,
            String appId,
            int linkType,
            String redirectUrl,
            int bizType,
            int sub_url,
            String linkLoc,
            String linkOther,
            String extend
    ) {
        // Behaviour report: every argument except redirectUrl goes to
        // MZProperties.getMZUserDataReportSyncUrl, in that method's own order, so the data travels
        // in the URL of a GET.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZUserDataReportSyncUrl(
                    id,
                    platform,
                    uaString,
                    model,
                    channel,
                    infoId,
                    cp,
                    l,
                    m,
                    n,
                    f,
                    vid,
                    title,
                    definition,
                    time,
                    category,
                    videotype,
                    age,
                    imsi,
                    location,
                    user_id,
                    time_id,
                    sub_title,
                    sex,
                    duration,
                    appId,
                    linkType,
                    bizType,
                    sub_url,
                    linkLoc,
                    linkOther,
                    extend
            );
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getUserDataReportSyncFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the reply is parsed as a string value and not stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getUserDataReportSyncFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }

        return result;
    }


    /**
     * 上传用户行为数据到Proxy
     *
     * @return
     */
    public MZTotalEntity<String> getUserDataPlayListFromProxy(
            String packageName,
            String did,
            String uaString,
            int cp,
            int category,
            String cpVid,
            String imsi,
            String sdkVer,
            int duration,
            int sex,
            int nt,
            int age,
            String education,
            String installedApps,
            String deviceType,
            int subType,
            long resLen,
            int playSubType,
            int timeType,
            int bizType,
            String ifa,
            String location,
            String juid,
            String redirectUrl,
            long timeEnd
    ) {
        // Proxy play report: all report fields except redirectUrl are placed in the URL by
        // MZProperties.getMZUserDataPlayListProxyUrl.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZUserDataPlayListProxyUrl(
                    packageName,
                    did,
                    uaString, cp, category,
                    cpVid,
                    imsi,
                    sdkVer,
                    duration,
                    sex,
                    nt,
                    age,
                    education,
                    installedApps,
                    deviceType,
                    subType,
                    resLen,
                    playSubType,
                    timeType,
                    bizType,
                    ifa,
                    location,
                    juid,
                    timeEnd);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getUserDataPlayListFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the reply is parsed as a string value without a data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getUserDataPlayListFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }

        return result;
    }
    /**
     * 上传用户行为数据
     *
     * @param id
     * @param platform
     * @param uaString
     * @param model
     * @param channel
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> getMZUserDataLoginFromMZ(
            String id,
            String platform,
            String uaString,
            String model,
            String channel,
            String redirectUrl
    ) {
        // Login report built from device id, platform, user agent, model and channel.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZUserDataLoginUrl(id, platform, uaString, model, channel);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getMZUserDataLoginFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the reply is parsed as a string value without a data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getMZUserDataLoginFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 上传广告
     *
     * @param advertId
     * @param model
     * @param advertOrder
     * @param linkUrl
     * @param network
     * @param clickInfo
     * @param responseAd
     * @param responseClick
     * @param time
     * @param url
     * @return
     */
    public MZTotalEntity<String> getMZUserAdverReportFromMZ(
            String advertId,
            int model,
            String advertOrder,
            String linkUrl,
            String network,
            String clickInfo,
            String responseAd,
            String responseClick,
            String time,
            int url,
            String redirectUrl
    ) {
        // Ad report: the int parameter named url is one of the report fields passed to the
        // builder, while urlString holds the request address.
        String urlString = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            urlString = MZProperties.getMZUserAdverReportUrl(
                    advertId,
                    model,
                    advertOrder,
                    linkUrl,
                    network,
                    clickInfo,
                    responseAd,
                    responseClick,
                    time,
                    url
            );
        } else {
            urlString = redirectUrl;
        }

        Log.d(TAG, "getMZUserAdverReportFromMZ url=" + urlString + " redirectUrl=" + redirectUrl);
        // Member GET with the ad fields in the URL; the reply is parsed without a data URL.
        String jsonStr = doHttpGet(true, urlString, false);
        Log.d(TAG, "getMZUserAdverReportFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }

        return result;
    }

    /**
     * 删除微视视频
     *
     * @param videoId
     * @param accessToken
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> getMZUserWeishiDeleteShorVideoFromMZ(String videoId, String accessToken, String uid, String redirectUrl) {
        return null;
    }

    /**
     * 获取用户信息 旧的
     *
     * @param timeStamp
     * @param redirectUrl
     * @return MZTotalEntity<MZUserInfoEntity>
     */
    public MZTotalEntity<MZUserInfoEntity> getUserInfoFromMZ(String timeStamp, String redirectUrl) {
        // Account info in the older format: the request goes through the member-center header set,
        // and the reply is parsed in two stages.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZUserInfoUrl(timeStamp);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getUserInfoFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // isMemberCenterProxyApi true switches the enumerator to the member-center headers, which
        // include Accept-Language and always an Authorization header.
        String jsonStr = doHttpGet(true, url, true);
        Log.d(TAG, "getUserInfoFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZUserInfoEntity> entity = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            // First stage: the value field is read as a plain string, because it holds its own
            // JSON document.
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            MZTotalEntity<String> result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                // A new entity carries over code, message and redirect; the data URL is not set.
                entity = new MZTotalEntity<MZUserInfoEntity>();
                entity.setCode(result.getCode());
                entity.setMessage(result.getMessage());
                entity.setRedirect(result.getRedirect());
                String value = result.getValue();
                // Second stage only when the inner string is non-empty and the code is normal;
                // otherwise the value stays null while the code still shows what happened.
                if(!StringUtils.isEmpty(value) && MZUtil.ifCodeNormal(entity.getCode())) {
                    // The inner JSON is parsed into MZUserInfoEntity with its own TypeReference.
                    entity.setValue(JsonUtils.parse(value, new TypeReference<MZUserInfoEntity>() {
                    }));
                }
            }
        }

        return entity;
    }

    /**
     * 获取用户信息 OAuth2
     *
     * @param timeStamp
     * @param redirectUrl
     * @return MZTotalEntity<MZUserOauth2InfoEntity>
     */
    public MZTotalEntity<MZUserOauth2InfoEntity> getUserOauth2InfoFromMZ(String timeStamp, String redirectUrl) {
        // OAuth2 account info, parsed in the same two stages as getUserInfoFromMZ.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZUserInfoOauth21Url(timeStamp);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getUserOauth2InfoFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member-center GET with isMember true.
        String jsonStr = doHttpGet(true, url, true);
        Log.d(TAG, "getUserOauth2InfoFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZUserOauth2InfoEntity> entity = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            // The value field is read as a string first because it holds nested JSON.
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            MZTotalEntity<String> result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                entity = new MZTotalEntity<MZUserOauth2InfoEntity>();
                entity.setCode(result.getCode());
                entity.setMessage(result.getMessage());
                entity.setRedirect(result.getRedirect());
                String value = result.getValue();
                // Only a non-empty value under a normal code is parsed into
                // MZUserOauth2InfoEntity.
                if(!StringUtils.isEmpty(value) && MZUtil.ifCodeNormal(entity.getCode())) {
                    entity.setValue(JsonUtils.parse(value, new TypeReference<MZUserOauth2InfoEntity>() {
                    }));
                }
            }
        }

        return entity;
    }

    /**
     * 获取用户信息 Oauth1
     *
     * @param timeStamp
     * @param redirectUrl
     * @return MZTotalEntity<MZUserInfoEntity>
     */
    public MZTotalEntity<MZUserInfoEntity> getUserInfoOauth1FromMZ(String timeStamp, String redirectUrl) {
        // Oauth1 account info, parsed in the same two stages into MZUserInfoEntity.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZUserInfoOauth1Url(timeStamp);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getUserInfoOauth1FromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member-center GET with isMember true.
        String jsonStr = doHttpGet(true, url, true);
        Log.d(TAG, "getUserInfoOauth1FromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZUserInfoEntity> entity = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            MZTotalEntity<String> result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                entity = new MZTotalEntity<MZUserInfoEntity>();
                entity.setCode(result.getCode());
                entity.setMessage(result.getMessage());
                entity.setRedirect(result.getRedirect());
                String value = result.getValue();
                // Only a non-empty value under a normal code is parsed; otherwise the copied code
                // and message are all the caller gets.
                if(!StringUtils.isEmpty(value) && MZUtil.ifCodeNormal(entity.getCode())) {
                    entity.setValue(JsonUtils.parse(value, new TypeReference<MZUserInfoEntity>() {
                    }));
                }
            }
        }

        return entity;
    }

    /**
     * 获取浏览历史 旧数据
     *
     * @param start
     * @param count
     * @param cp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getPlayHistoryListSyncFromMZ(int start, int count, String cp, String redirectUrl) {
        // Older play history page built from start, count and cp.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZPlayHistoryListSyncUrl(start, count, cp);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getPlayHistoryListSyncFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getPlayHistoryListSyncFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZSimpleDataEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 新的接口 获取浏览历史
     *
     * @param start
     * @param count
     * @param retry
     * @param cp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MzPlayHistoryV3Entity>> getPlayHistoryListSyncProxy(int start,
                                                                                        int count, boolean retry,
                                                                                        String cp, String redirectUrl) {
        // Proxy play history page; retry is handed to MZProperties.getProxyPlayHistoryListSyncUrl
        // along with start, count and cp.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getProxyPlayHistoryListSyncUrl(start, count, retry, cp);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getPlayHistoryListSyncProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, parsed into the V3 history model and stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getPlayHistoryListSyncProxy jsonStr=" + jsonStr);
        MZTotalEntity<List<MzPlayHistoryV3Entity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MzPlayHistoryV3Entity>>> type = new TypeReference<MZTotalEntity<List<MzPlayHistoryV3Entity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }


    /**
     * 分页获取浏览记录列表
     *
     * @param pageSize    每一页的数量
     * @param totalCount  总的收藏的数量
     * @param method
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MzPlayHistoryV3Entity>> getPlayHistoryListSyncFromMZByPage(int pageSize, int totalCount, String method, String redirectUrl) {
        // Pages through the proxy history with the favorites merge rules; pageSize must be
        // positive, and totalCount 0 still requests one page.
        MZTotalEntity<List<MzPlayHistoryV3Entity>> result = null;
        // totalCount 45 and pageSize 20 give (45 - 1) / 20 + 1 = 3 pages.
        int pageNum = (totalCount - 1) / pageSize + 1;
        for (int i = 0; i < pageNum; i++) {
            int currentStart = i * pageSize;
            Log.d(TAG, "getPlayHistoryListSyncFromMZByPage  start:" + currentStart);
            // Every page is requested with retry true, and the method argument is passed as the cp
            // argument of getPlayHistoryListSyncProxy.
            MZTotalEntity<List<MzPlayHistoryV3Entity>> tempResult = getPlayHistoryListSyncProxy(currentStart, pageSize, true,method, redirectUrl);
            if(tempResult == null) break;
            if(result == null) {
                result = tempResult;
            } else if (tempResult.getValue() != null) {
                result.getValue().addAll(tempResult.getValue());
            }
            int code = tempResult.getCode();
            if(!MZUtil.ifCodeNormal(code)) {
                //有错误码 直接返回
                result.setCode(code);
                Log.d(TAG, "getPlayHistoryListSyncFromMZByPage  error:" + code);
                break;
            }
            int size = 0;
            if(tempResult.getValue() != null)
                size = tempResult.getValue().size();
            Log.d(TAG, "getPlayHistoryListSyncFromMZByPage  size:" + size);
            if(size < pageSize) {
                //返回的数量少于请求数量，说明已经全部请求完成 不需要继续请求下去
                break;
            }
        }
        if(result != null && result.getValue() != null) {
            Log.d(TAG, "getPlayHistoryListSyncFromMZByPage  return size:" + result.getValue().size());
        }
        return result;
    }

    /**
     * 删除收藏 新的Proxy接口
     * 新数据
     * @param type
     * @param platform
     * @param uaString
     * @param cp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> getUserDataDeleteSyncProxy(
            int type,
            String platform,
            String uaString,
            String cp,
            String redirectUrl
    ) {
        // Proxy batch delete: the URL depends only on cp, while type and uaString travel in a JSON
        // body; platform is not read.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getUserDataDeleteProxyUrl(cp);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getUserDataDeleteSyncProxy url=" + url + " redirectUrl=" + redirectUrl);
        // The int type is sent as text, so type 2 is serialized as "2" in the MZBatchDelParam
        // JSON.
        String paramStr = com.alibaba.fastjson.JSONObject.toJSONString(new MZBatchDelParam(type + "", uaString));
        Log.d(TAG, "getUserDataDeleteSyncProxy paramStr=" + paramStr);

        List<RequestParam> oauthParam = new ArrayList<RequestParam>();
        // The JSON goes in as one unnamed parameter, which makes it the raw POST body.
        oauthParam.add(new RequestParam("", paramStr));
        // Member POST with the JSON Content-Type header; the reply is parsed as a string value.
        String jsonStr = doHttpPost(true, url, oauthParam, true, false);
        Log.d(TAG, "getUserDataDeleteSyncProxy jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type1 = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
        }

        return result;
    }



    /**
     * 删除用户收藏数据,旧接口
     *
     * @param id
     * @param platform
     * @param uaString
     * @param type
     * @param model
     * @param cp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> doMZUserDataCollect(
            String id,
            String platform,
            String uaString,
            int type,
            String model,
            String cp,
            int i,
            String redirectUrl
    ) {
        // Collect request built from every argument, including the int i, by
        // MZProperties.getUserDataCollectV3Url.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getUserDataCollectV3Url(id, platform, uaString, type, model, cp, i);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "doMZUserDataCollect url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the reply is parsed as a string value without a data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "doMZUserDataCollect jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type1 = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
        }

        return result;
    }

    /**
     * 注册Tudou加密接口
     *
     * @param id
     * @param platform
     * @param uaString
     * @param model
     * @param cp
     * @param infoId
     * @param preFromPage
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> getTuDouRegisterFromMZ(String id, String platform, int uaString, String model, String cp, String infoId, long l, String preFromPage, String redirectUrl) {
        // Registration request: the arguments fill MZTuDouRegisterSecretEntity, whose JSON is
        // encrypted into the secret parameter, and a signature over the plain field values is sent
        // beside it.
        MZTuDouRegisterSecretEntity entity = new MZTuDouRegisterSecretEntity();
        entity.setImei(id);
        entity.setVersion(platform);
        // The int named uaString is stored as text in sdkSupport; cp, infoId and l go to
        // accessToken, type and timestamp below, so callers must pass them in this order.
        entity.setSdkSupport(uaString + "");
        entity.setDeviceType(model);
        entity.setAccessToken(cp);
        entity.setType(infoId);
        entity.setTimestamp(l);
        entity.setPreFromPage(preFromPage);
        // fastjson serializes the whole entity; this JSON string is what gets encrypted.
        String secretParamJson = com.alibaba.fastjson.JSONObject.toJSONString(entity);
        // The signed text joins the field values in a fixed order (imei, version, sdkSupport,
        // deviceType, accessToken, type, timestamp, preFromPage) with no separators; changing the
        // order changes the signature.
        String secretStr = entity.getImei() + entity.getVersion() + entity.getSdkSupport() + entity.getDeviceType() + entity.getAccessToken() + entity.getType() + entity.getTimestamp() + entity.getPreFromPage();
        Log.d(TAG, "getTuDouRegisterUrl secretParamJson length=" + secretParamJson.length());
        //加密字符串
        String secretStrDecode = XxteaCipher.encrypt(secretParamJson, "");
        Log.d(TAG, "getTuDouRegisterFromMZ secretParamJson=" + secretStrDecode);
        // The ciphertext is URL-encoded before being placed in a parameter.
        try {
            // UTF-8 is always supported, so in practice the catch below is never reached and the
            // encoded text replaces the raw ciphertext.
            secretStrDecode = java.net.URLEncoder.encode(secretStrDecode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The signature covers the joined field values, not the JSON or the ciphertext.
        String sign = CodecUtils.sign(secretStr);

        Log.d(TAG, "getTuDouRegisterFromMZ secretParamJson=" + secretStrDecode);
        Log.d(TAG, "getTuDouRegisterFromMZ sign=" + sign);
        // Parameters are named, so a failure report reads secret=...&sign=....
        List<RequestParam> tudouRegisterParam = new ArrayList<RequestParam>();
        tudouRegisterParam.add(new RequestParam("secret", secretStrDecode));
        tudouRegisterParam.add(new RequestParam("sign", sign));
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // The URL builder also receives the parameter list; with a redirect URL the same list
            // is still sent as the body.
            url = MZProperties.getTuDouRegisterUrl(tudouRegisterParam);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getTuDouRegisterFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member POST without a JSON Content-Type, so the named parameters are sent as ordinary
        // form fields.
        String jsonStr = doHttpPost(true, url, tudouRegisterParam, false, false);
        Log.d(TAG, "getTuDouRegisterFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取系统当前时间（毫秒）
     *
     * */
    public MZTotalEntity<Long> getSystemTimeFromMZ(String redirectUrl) {
        // Server time request; the value is parsed as a Long.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getSystemTimeUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSystemTimeFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result carries no data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSystemTimeFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<Long> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<Long>> type = new TypeReference<MZTotalEntity<Long>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 服务器维护时返回信息
     *
     * @param pkgName
     * @param meiZuKey
     * @return
     */
    public MZTotalEntity<MZServerInfoEntity> getServerInfoFromMZ(String pkgName, String meiZuKey) {
        return null;
    }

    /**
     * 查询是否收藏
     *
     * @param id
     * @param platform
     * @param uaString
     * @param type
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<Boolean> isCollected(String id, String platform, String uaString, String type, String redirectUrl) {
        // Favorite check keyed by id, platform, user agent and type; the answer is parsed as a
        // Boolean value.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZIsColletedUrl(id, platform, uaString, type);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "isCollected url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "isCollected jsonStr=" + jsonStr);
        MZTotalEntity<Boolean> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<Boolean>> type1 = new TypeReference<MZTotalEntity<Boolean>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取用户播放列表
     *
     * @param id
     * @param platform
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZVideoPlayList> getMZUserPlayList(String id, String platform, String redirectUrl) {
        // User playlist keyed by id and platform.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZUserPlayListUrl(id, platform);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getMZUserPlayList url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getMZUserPlayList jsonStr=" + jsonStr);
        MZTotalEntity<MZVideoPlayList> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZVideoPlayList>> type1 = new TypeReference<MZTotalEntity<MZVideoPlayList>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取TUDOU下载标识地址
     *
     * @return
     */
    public MZTotalEntity<MZTudouDownloadFlagUrlEntity> getMZTudouDownloadFlagUrl() {
        return null;
    }

    /**
     * 用户自定义频道分类项目组
     *
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<ArrayList<MZChannelFilterOptionItemEntity>> getSelfChannelFilterFromMZ(String redirectUrl) {
        // Custom channel filter groups; the built URL takes no arguments.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSelfChannelFilterUrl();
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getSelfChannelFilterFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result carries no data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSelfChannelFilterFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<ArrayList<MZChannelFilterOptionItemEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<ArrayList<MZChannelFilterOptionItemEntity>>> type = new TypeReference<MZTotalEntity<ArrayList<MZChannelFilterOptionItemEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取用户自定义频道列表
     *
     * @param mediaId
     * @param start
     * @param count
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZSimpleDataListEntity> getSelfChannelListFromMZ(String mediaId, int start, int count, String redirectUrl) {
        // Custom channel list for mediaId; start and count are ignored when a redirect URL is
        // given.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSelfChannelListUrl(mediaId, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getSelfChannelListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result carries no data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSelfChannelListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZSimpleDataListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZSimpleDataListEntity>> type = new TypeReference<MZTotalEntity<MZSimpleDataListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取用户自定义频道详情
     *
     * @param mediaId
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZUserChannelDataEntity> getSelfChannelDetailFromMZ(String mediaId, String redirectUrl) {
        // Custom channel detail for mediaId.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSelfChannelDetailUrl(mediaId);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getSelfChannelDetailFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result carries no data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSelfChannelDetailFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZUserChannelDataEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZUserChannelDataEntity>> type = new TypeReference<MZTotalEntity<MZUserChannelDataEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取用户自定义频道剧集
     *
     * @param mediaId
     * @param referId
     * @param start
     * @param count
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZSimpleDataListEntity> getSelfChannelVideosFromMZ(String mediaId, String referId, int start, int count, String redirectUrl) {
        // Videos of a custom channel, filtered by referId and paged by start and count.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSelfChannelVideosUrl(mediaId, referId, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getSelfChannelVideosFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result carries no data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSelfChannelVideosFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZSimpleDataListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZSimpleDataListEntity>> type = new TypeReference<MZTotalEntity<MZSimpleDataListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取用户自定义频道分类项
     *
     * @param mediaId
     * @param start
     * @param count
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZSimpleDataListEntity> getSelfChannelCategorysFromMZ(String mediaId, int start, int count, String redirectUrl) {
        // Category items of a custom channel, paged by start and count.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSelfChannelCategorysUrl(mediaId, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getSelfChannelCategorysFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result carries no data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSelfChannelCategorysFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZSimpleDataListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZSimpleDataListEntity>> type = new TypeReference<MZTotalEntity<MZSimpleDataListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取基本信息
     *
     * @param timeStampString
     * @param binds
     * @param sn
     * @param uid
     * @param platform
     * @param is_custom_frequencier
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZBehaviorInfoEntity> getBehaviorInforFromMZ(String timeStampString,
                                                                      String binds,
                                                                      String sn,
                                                                      String uid,
                                                                      String platform,
                                                                      int is_custom_frequencier,
                                                                      String product_mst,
                                                                      String network_mode,
                                                                      String sip,
                                                                      String redirectUrl) {
        // Basic behaviour info: every field except redirectUrl is placed in the URL by
        // MZProperties.getMZBehaviorInforUrl.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZBehaviorInforUrl(timeStampString, binds, sn, uid, platform, is_custom_frequencier, product_mst, network_mode, sip);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getBehaviorInforFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the result carries no data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getBehaviorInforFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZBehaviorInfoEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZBehaviorInfoEntity>> type = new TypeReference<MZTotalEntity<MZBehaviorInfoEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取基本信息,新的接口
     *
     * @param productMst
     * @param networkMode
     * @param bindCp
     * @param cp
     * @param bindCpTypes
     * @param version
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZBehaviorInfoEntity> getBehaviorInfoFromProxy(
            String productMst,
            String networkMode,
            int bindCp,
            String cp,
            String bindCpTypes,
            String version,
            String redirectUrl) {
        // Proxy behaviour info built from product, network mode, bind flags, cp and version.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getBehaviorInfoProxyUrl(productMst, networkMode, bindCp, cp, bindCpTypes, version);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getBehaviorInfoFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the result carries no data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getBehaviorInfoFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<MZBehaviorInfoEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZBehaviorInfoEntity>> type = new TypeReference<MZTotalEntity<MZBehaviorInfoEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取频道播放历史
     *
     * @param cpInt
     * @param channelId
     * @param type
     * @param redirectUrl
     *
     * @return
     */
    public MZTotalEntity<MzPlayHistoryV3Entity> getAlbumPlayListProxy(int cpInt,
                                                                               String channelId, String type,
                                                                               String redirectUrl) {
        // Channel play history for one cp and channel.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getAlbumPlayListProxyUrl(cpInt, channelId, type);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getAlbumPlayListProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET parsed into a single V3 history entity, without a data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getAlbumPlayListProxy jsonStr=" + jsonStr);
        MZTotalEntity<MzPlayHistoryV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MzPlayHistoryV3Entity>> type1 = new TypeReference<MZTotalEntity<MzPlayHistoryV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
        }
        return result;
    }
    /**
     * 订阅
     *
     * @param cp
     * @param videoId
     * @param isMrMzTV
     * @param msg_id
     * @param device_id
     * @param uid
     * @param action
     * @param method
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> getSubcribeFromMZ(String cp,
                                                   String videoId,
                                                   int isMrMzTV,
                                                   String msg_id,
                                                   String device_id,
                                                   String uid,
                                                   String action,
                                                   String method,
                                                   String redirectUrl) {
        // Subscribe or unsubscribe; action and method are handed to the URL builder with the ids.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSubcribeUrl(cp, videoId, isMrMzTV, msg_id, device_id, uid, action, method);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubcribeFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the reply is parsed as a string value.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getSubcribeFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 订阅（新版本的订阅）
     * @param type
     * @param infoId
     * @param aid
     * @param cpId
     * @param method
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> getSubscribeFromProxy(String type, String infoId,
                                                   String aid,
                                                   int cpId,
                                                   int method,
                                                   String uid,
                                                   String redirectUrl) {
        // Proxy subscribe; type, ids, cpId, method and uid all go into the URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getSubscribeProxyUrl(type, infoId, aid, cpId, method, uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubscribeFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the reply is parsed as a string value.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getSubscribeFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type1 = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
        }
        return result;
    }
    /**
     * 获取订阅ID
     *
     * @param mz_access_did
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<Long>> getSubscribeIdsFromMZ(String mz_access_did, String uid, String redirectUrl) {
        // Subscribed ids for a device and user, parsed as a list of Long.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSubscribeIdsUrl(mz_access_did, uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubscribeIdsFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the result carries no data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getSubscribeIdsFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<Long>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<Long>>> type = new TypeReference<MZTotalEntity<List<Long>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取订阅列表
     *
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getSubscribeListFromMZ(String uid, String redirectUrl) {
        // Subscription list keyed by uid.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSubscribeListUrl(uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubscribeListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getSubscribeListFromMZ jsonStr=" + jsonStr);
        TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>() {
        };
        // The body is handed to JsonUtils.parse directly, without the emptiness check most methods
        // here apply, and the result carries no data URL.
        return JsonUtils.parse(jsonStr, type);
    }

    /**
     *  获取订阅列表(新版本)
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZProxySubscriptionSimpleV3Entity>> getSubscribeListFromProxy(String uid, String redirectUrl) {
        // Proxy subscription list keyed by uid; the log lines reuse the getSubscribeListFromMZ
        // label.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSubscribeListProxyUrl(uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubscribeListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET whose body goes straight to JsonUtils.parse.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getSubscribeListFromMZ jsonStr=" + jsonStr);
        TypeReference<MZTotalEntity<List<MZProxySubscriptionSimpleV3Entity>>> type = new TypeReference<MZTotalEntity<List<MZProxySubscriptionSimpleV3Entity>>>() {
        };
        return JsonUtils.parse(jsonStr, type);
    }

    /**
     * 获取订阅管理列表
     *
     * @param mz_access_did
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZSimpleDataListEntity> getSubscribeManagerListFromMZ(String mz_access_did, String uid, String redirectUrl) {
        // Subscription management list; the builder receives uid before mz_access_did, the reverse
        // of this method's parameter order.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // MZProperties.getMZSubscribeManageListUrl takes (uid, did), so swapping the arguments
            // here would send the wrong ids.
            url = MZProperties.getMZSubscribeManageListUrl(uid, mz_access_did);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubscribeManagerListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getSubscribeManagerListFromMZ jsonStr=" + jsonStr);
        TypeReference<MZTotalEntity<MZSimpleDataListEntity>> type = new TypeReference<MZTotalEntity<MZSimpleDataListEntity>>() {
        };
        return JsonUtils.parse(jsonStr, type);
    }

    /**
     * 获取订阅管理列表 sl适配yk数据源
     * @param mz_access_did
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZSimpleDataListV3Entity> getSubscribeManagerListFromProxy(String mz_access_did, String uid, String redirectUrl) {
        // Proxy management list with the same (uid, did) argument order for the builder.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // MZProperties.getMZSubscribeManageListProxyUrl also takes uid first.
            url = MZProperties.getMZSubscribeManageListProxyUrl(uid, mz_access_did);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubscribeManagerListFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getSubscribeManagerListFromProxy jsonStr=" + jsonStr);
        TypeReference<MZTotalEntity<MZSimpleDataListV3Entity>> type = new TypeReference<MZTotalEntity<MZSimpleDataListV3Entity>>() {
        };
        return JsonUtils.parse(jsonStr, type);
    }

    /**
     * 获取订阅Tab集合
     *
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZChannelOptionEntity>> getSubscribeTabsFromMZ(String redirectUrl) {
        // Subscription tabs; the built URL takes no arguments.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZSubscribeTabsUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getSubscribeTabsFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET whose body goes straight to JsonUtils.parse.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getSubscribeTabsFromMZ jsonStr=" + jsonStr);
        TypeReference<MZTotalEntity<List<MZChannelOptionEntity>>> type = new TypeReference<MZTotalEntity<List<MZChannelOptionEntity>>>() {
        };
        return JsonUtils.parse(jsonStr, type);
    }

    /**
     *
     * 订阅检查接口
     * @param mz_access_did
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<Integer> checkIsSubscribeUpdateProxy(String mz_access_did, String redirectUrl) {
        // Checks for subscription updates for a device and parses the answer as an Integer.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getProxySubscribeCheckUrl(mz_access_did);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "checkIsSubscribeUpdateProxy url=" + url + " redirectUrl=" + redirectUrl);
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "checkIsSubscribeUpdateProxy jsonStr=" + jsonStr);
        TypeReference<MZTotalEntity<Integer>> type = new TypeReference<MZTotalEntity<Integer>>() {
        };
        return JsonUtils.parse(jsonStr, type);
    }
    /**
     * 查询未读消息接口
     * @param uid
     * @return
     */
    public MZTotalEntity<Integer> checkHasUnreadMessage(String uid) {
        // Unread comment messages: there is no redirect option, and uid is sent as the
        // access_token header rather than in the URL.
        String url = MZProperties.getCommentUnreadMessageUrl();
        // isMember false, so no Authorization header is added; only the access_token header
        // identifies the user.
        String jsonStr = doHttpGetByAccessToken(false, url, uid);
        Log.d(TAG, "checkHasUnreadMessage jsonStr=" + jsonStr);
        TypeReference<MZTotalEntity<Integer>> type = new TypeReference<MZTotalEntity<Integer>>() {
        };
        return JsonUtils.parse(jsonStr, type);
    }


    /**
     *
     * 获取会员信息
     *
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZMemberInfoEntity> getMemberInfoFromMZ(String uid, String redirectUrl) {
        // Member info keyed by uid.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZMemberInfoUrl(uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getMemberInfoFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member-center GET: isMemberCenterProxyApi true selects the member-center headers with an
        // Authorization header.
        String jsonStr = doHttpGet(true, url, true);
        Log.d(TAG, "getMemberInfoFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZMemberInfoEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZMemberInfoEntity>> type = new TypeReference<MZTotalEntity<MZMemberInfoEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取会员信息Oauth1
     *
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZMemberInfoOauth1Entity getMemberInfoOauth1FromMZ(String uid, String redirectUrl) {
        // Oauth1 member info; the reply is parsed straight into MZMemberInfoOauth1Entity, not into
        // an MZTotalEntity wrapper.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZMemberInfoOauth1Url(uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getMemberInfoOauth1FromMZ url=" + url + " redirectUrl=" + redirectUrl);
        String jsonStr = doHttpGet(true, url, true);
        Log.d(TAG, "getMemberInfoOauth1FromMZ=" + jsonStr);
        MZMemberInfoOauth1Entity result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            // The whole body maps onto the entity, so any code or message fields must be part of
            // MZMemberInfoOauth1Entity itself.
            TypeReference<MZMemberInfoOauth1Entity> type = new TypeReference<MZMemberInfoOauth1Entity>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取会员VIP信息
     *
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZVipInfoEntity> getVipInfoFromMZ(String uid, String redirectUrl) {
        // VIP info keyed by uid.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZVipInfoUrl(uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getVipInfoFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET with the ordinary device headers; the result carries no data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getVipInfoFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZVipInfoEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZVipInfoEntity>> type = new TypeReference<MZTotalEntity<MZVipInfoEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }


    /**
     * 从偏好设置中获取vip信息
     *
     * @return
     */
    public MZTotalEntity<MZVipInfoEntity> getVipInfoFromPrefs() {
        // Builds VIP info from the cached login bean with no network call; null when no login bean
        // is cached.
        MZTotalEntity<MZVipInfoEntity> result = null;
        SLoginBean loginBean = BeanCache.getLoginBean();
        // The entity is created up front but only returned when a login bean exists.
        MZVipInfoEntity entity = new MZVipInfoEntity();
        if(loginBean != null) {
            entity.setVIP(loginBean.isVip());
            entity.setVidEndTime(loginBean.getVipEndTime());
            // The icon follows the login's main provider: "qq" selects ic_bind_qq, the next
            // comparison selects ic_bind_wx, and any other value leaves the icon unset.
            if(StringUtils.equals(loginBean.getMainLogin(), "qq")) {
                entity.setVipIconId(AppResources.Drawable.ic_bind_qq);
            }else if(StringUtils.equals(loginBean.getMainLogin(), "")) {
                entity.setVipIconId(AppResources.Drawable.ic_bind_wx);
            }
            // A synthetic success entity with code 200, so callers can treat it like a server
            // answer.
            result = new MZTotalEntity<>();
            result.setCode(200);
            result.setValue(entity);
        }
        return result;
    }


    /**
     * 获取会员套餐列表
     *
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZComboDataEntity>> getComboFromMZ(String uid, String redirectUrl) {
        // Membership plans keyed by uid, yet requested as a non-member GET with no Authorization
        // header.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZComboUrl(uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getComboFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // The result carries no data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getComboFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<List<MZComboDataEntity>> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<List<MZComboDataEntity>>> type = new TypeReference<MZTotalEntity<List<MZComboDataEntity>>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 获取订单信息
     *
     * @param uid
     * @param aid
     * @param cpId
     * @param vids
     * @param channelId
     * @param type
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZOrderInfoEntity> getOrderFromMZ(String uid, String aid, int cpId, String vids, String channelId, String type, String redirectUrl) {
        // Order info built from uid, album id, cpId, video ids, channel and type.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZOrderUrl(uid, aid, cpId, vids, channelId, type);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getOrderFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the result carries no data URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getOrderFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZOrderInfoEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZOrderInfoEntity>> type1 = new TypeReference<MZTotalEntity<MZOrderInfoEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
        }
        return result;
    }

    /**
     * 获取推荐用户列表
     *
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZRecommendUserEntity> getRecommendByUser(String redirectUrl) {
        // Recommended users; the built URL takes no arguments.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getRecommendByUserUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getRecommendByUser url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getRecommendByUser jsonStr=" + jsonStr);
        MZTotalEntity<MZRecommendUserEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZRecommendUserEntity>> type = new TypeReference<MZTotalEntity<MZRecommendUserEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取全部推荐用户列表
     *
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZRecommendUserEntity> getRecommendAllByUser(String redirectUrl) {
        // Full list of recommended users; the built URL takes no arguments.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getRecommendAllByUserUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getRecommendAllByUser url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getRecommendAllByUser jsonStr=" + jsonStr);
        MZTotalEntity<MZRecommendUserEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZRecommendUserEntity>> type = new TypeReference<MZTotalEntity<MZRecommendUserEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 上报广告数据到广告平台
     *
     * @param bean
     * @param url
     */
    public void getADPlatformReport(MZADPlatfromReportParamBean bean, String url) {
    }


    /**
     * 获取评论数据
     *
     * @param uid
     * @param aid
     * @param cp
     * @param pageNum
     * @param pageSize
     * @param sort
     * @param version
     * @param cid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZCommentDataListEntity> getCommentDataListFromMZ(
            String uid,
            int aid,
            long cp,
            int pageNum,
            int pageSize,
            String sort,
            String version,
            int cid,
            String redirectUrl) {

        // Comment list for one item, paged by pageNum and pageSize and sorted by sort.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // When aid equals 9 the uid sent is "0" instead of the caller's uid; any other aid
            // sends the given uid.
            url = MZProperties.getMZCommentListUrl(aid == 9 ? "0" : uid, aid, cp, pageNum, pageSize, sort, version, cid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getCommentDataListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the result carries no data URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getCommentDataListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZCommentDataListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZCommentDataListEntity>> type = new TypeReference<MZTotalEntity<MZCommentDataListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * @param id
     * @param redirectUrl
     * @param bean
     * @param token
     * @return
     */
    public MZTotalEntity<String> addCommentMessage(String id, String redirectUrl, MZCommentMessageEntity bean, String token) {

        // Posts a comment; id and token go into the URL, and the bean is sent as the JSON body.
        String serviceUrl = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            serviceUrl = MZProperties.getMZCommentAddUrl(id, token);
        } else {
            serviceUrl = redirectUrl;
        }
        Log.d(TAG, "addCommentMessage url=" + serviceUrl + " redirectUrl=" + redirectUrl);
        List<RequestParam> oauthParam = new ArrayList<RequestParam>();
        // When the content type is 9 the bean's contentId is set to 0 before serialization; this
        // changes the caller's bean as well.
        if(bean.getContentType() == 9) {
            bean.setContentId(0L);
        }
        // The bean is serialized after that adjustment, so the body reflects the zeroed id.
        String commentMessageJson = JSON.toJSONString(bean);
        // One unnamed parameter, so the JSON is the raw POST body.
        oauthParam.add(new RequestParam("", commentMessageJson));
        Log.d(TAG, "addCommentMessage commentMessageJson=" + commentMessageJson);
        // Member POST with the JSON Content-Type header.
        String jsonStr = doHttpPost(true, serviceUrl, oauthParam, true, false);
        Log.d(TAG, "addCommentMessage jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }


    /**
     * 获取替换用户id的令牌
     *
     * @param accessToken accessToken
     * @param imei        imei
     * @param uid         uid
     * @param redirectUrl
     * @return return result
     */
    public MZTotalEntity<String> getCommentTokentFromMZ(int accessToken, String imei, String uid, String redirectUrl) {

        // Requests the token that replaces the user id in comment calls; the int accessToken, imei
        // and uid go into the URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZGetTokenUrl(accessToken, imei, uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getCommentTokentFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the reply is parsed as a string value.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getCommentTokentFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        // Only the fact that a token arrived is logged; its value is not written to the log.
        if(result != null && result.getValue() != null) {
            Log.i(TAG, "getCommentToken: received");
        }

        return result;
    }

    /**
     * 播单/视频点赞接口
     *
     * @param did         设备ID
     * @param uid         accessToken
     * @param ch          频道
     * @param contentType 播单/视频
     * @param cp          cp
     * @param action
     * @param extend      extend
     * @param abtest      abtest
     * @param contentId
     * @param fromPage
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> addLikeFromMZ(String did, String uid, String ch, int contentType, String cp, int action, String extend, String abtest, String contentId, String fromPage, String redirectUrl) {

        // Like or unlike for a playlist or video; the builder receives the arguments in its own
        // order, with uid and ch last.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZLikeUrl(did, contentType, cp, action, extend, abtest, contentId, fromPage, uid, ch);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "addLikeFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the reply is parsed as a string value.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "addLikeFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * 播单/视频点赞接口
     * @param mz_access_did
     * @param cp
     * @param action
     * @param type
     * @param is_mrmztv
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> addLikeFromProxy(String mz_access_did, String cp, int action, int type, boolean is_mrmztv, String redirectUrl) {

        // Proxy like; the builder receives (did, action, type, cp, is_mrmztv), an order different
        // from this method's parameters.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZLikeProxyUrl(mz_access_did, action, type, cp, is_mrmztv);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "addLikeFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET; the reply is parsed as a string value.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "addLikeFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type1 = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
        }
        return result;
    }

    /**
     * 搜索播放上报
     *
     * @param entity
     * @param url
     */
    public MZTotalEntity<String> doSearchPlayReport(MZSearchResultPlayParamEntity entity, String url) {
        // The url argument is the redirect; when it is empty the fixed search report URL is used.
        String serviceUrl = url;
        if(StringUtils.isEmpty(url)) {
            serviceUrl = MZProperties.getMZSearchReportUrl();
        }
        Log.d(TAG, "doSearchPlayReport url=" + serviceUrl + " redirectUrl=" + url);
        // The whole entity is serialized with fastjson and sent as the raw body.
        String reportJson = JSON.toJSONString(entity);
        List<RequestParam> oauthParam = new ArrayList<RequestParam>();
        oauthParam.add(new RequestParam("", reportJson));
        // Non-member POST with the JSON Content-Type header, so no member token is involved.
        String jsonStr = doHttpPost(false, serviceUrl, oauthParam, true, false);
        Log.d(TAG, "doSearchPlayReport jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }

        return result;
    }

    /**
     * 获取推送内容
     *
     * @param dataStr
     * @return
     */
    public MZPushContentEntity getPushContentFromMZ(String dataStr) {
        // Parses a push payload that the caller already holds; no request is made.
        Log.d(TAG, "getPushContentFromMZ dataStr=" + dataStr);
        MZPushContentEntity result = null;
        // A null or empty payload returns null without calling the parser.
        if(null != dataStr && !dataStr.equals("")) {
            TypeReference<MZPushContentEntity> type = new TypeReference<MZPushContentEntity>() {
            };
            result = JsonUtils.parse(dataStr, type);
        }
        return result;
    }

    /**
     * 提交推送结果
     *
     * @param aid
     * @param platform
     * @param operator
     * @return
     */
    public Boolean getPushReport(int aid, int platform, String operator) {
        return true;
    }


    /**
     * 获取频道首页的报文
     * @param currentCp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZListViewResultEntity> getChannelIndex(String currentCp, String redirectUrl) {
        // Channel home page for currentCp.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZChannelIndexUrl(currentCp);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getChannelIndex url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getChannelIndex jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultEntity>> type = new TypeReference<MZTotalEntity<MZListViewResultEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * Proxy channel home page, paged by start and count, with the request JSON chosen between
     * TCRequestManager and YKRequestManager as in getHomeFromProxy.
     */
    public MZTotalEntity<MZListViewResultV3Entity> getChannelIndexProxy(int dirPlat,int start,int count, String currentCp,String redirectUrl) {
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            String reqParamStr = "";
            // currentCp is only used on the TCRequestManager side.
            if (CommonUtil.isSpecialCpInApp()) {
                reqParamStr = TCRequestManager.getInstance().getProxyHomeRequestParamStr(currentCp);
            } else {
                reqParamStr = YKRequestManager.getInstance().getProxyRequestParamJsonStr();
            }
            url = MZProperties.getProxyChannelIndexUrl(dirPlat,start,count,reqParamStr);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getChannelIndexProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into the V3 list model and stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getChannelIndexProxy jsonStr=" + jsonStr);
        MZTotalEntity<MZListViewResultV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZListViewResultV3Entity>> type = new TypeReference<MZTotalEntity<MZListViewResultV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取频道列表
     *
     * @param mediaId
     * @param redirectUrl
     * @param start
     * @param count
     * @return
     */
    public MZTotalEntity<MZSimpleDataListEntity> getChannelVideos(String mediaId, String redirectUrl, int start, int count) {
        // Channel videos for mediaId, paged by start and count.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZChannelVideoUrl(mediaId, start, count);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getChannelVideos url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getChannelVideos jsonStr=" + jsonStr);
        MZTotalEntity<MZSimpleDataListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZSimpleDataListEntity>> type = new TypeReference<MZTotalEntity<MZSimpleDataListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     *
     * @param id
     * @param type
     * @param title
     * @param duration
     * @param cp
     * @param netType
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZRecommendUserEntity> getRecommendByPlayer(String id, String type, String title, long duration, String cp, String netType, String redirectUrl) {
        // Recommendations for the player built from the playing item's id, type, title, duration,
        // cp and network type.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getRecommendByPlayerUrl(id, type, title, duration, cp, netType);
            // This extra log is written only when the URL is built here, not for a redirect URL.
            Log.d(TAG, "getRecommendByPlayer called with: id = [" + id + "], type = [" + type + "], title = [" + title + "], duration = [" + duration + "], preFromPage = [" + cp + "], netType = [" + netType);
        }else {
            url = redirectUrl;
        }
        Log.d(TAG, "getRecommendByPlayer url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getRecommendByPlayer jsonStr=" + jsonStr);
        MZTotalEntity<MZRecommendUserEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZRecommendUserEntity>> type1 = new TypeReference<MZTotalEntity<MZRecommendUserEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
            if(result != null) {
                result.setDataUrl(url);
            }
        }

        return result;
    }

    /**
     * Proxy recommendations for the player, keyed only by ifa.
     */
    public MZTotalEntity<MZRecommendUserV3Entity> getRecommendProxyByPlayer(String ifa, String redirectUrl) {
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getRecommendByPlayerV3Url(ifa);
        }else {
            url = redirectUrl;
        }
        Log.d(TAG, "getRecommendProxyByPlayer: url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into the V3 model and stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getRecommendProxyByPlayer: jsonStr=" + jsonStr);
        MZTotalEntity<MZRecommendUserV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZRecommendUserV3Entity>> type1 = new TypeReference<MZTotalEntity<MZRecommendUserV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 优酷登录
     * @param id
     * @param platform
     * @param uaString
     * @param model
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZYoukuBaseInfoEntity> getYoukuLoginFromMZ(String id, String platform, String uaString, String model, String redirectUrl) {
        // Login request built from device id, platform, user agent and model.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZYoukuLogin(id, platform, uaString, model);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getYoukuLoginFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getYoukuLoginFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZYoukuBaseInfoEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZYoukuBaseInfoEntity>> type = new TypeReference<MZTotalEntity<MZYoukuBaseInfoEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取我的积分
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZMyPointEntity> getMyPointFromMZ(String uid, String redirectUrl) {
        // Points balance keyed by uid.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZMyPoint(uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getMyPointFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getMyPointFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZMyPointEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZMyPointEntity>> type = new TypeReference<MZTotalEntity<MZMyPointEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取投票列表
     * @param id
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZStarVoteDetailListEntity> getVoterListFromMZ(String id, String uid, String redirectUrl) {
        // Vote list keyed by id and uid.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZVoterListURL(id, uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getVoterListFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getVoterListFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZStarVoteDetailListEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZStarVoteDetailListEntity>> type = new TypeReference<MZTotalEntity<MZStarVoteDetailListEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取投票列表(新版本)
     * @param id
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZStarVoteDeatilListV3Entity> getVoterListFromProxy(String id, String uid, String redirectUrl) {
        // Proxy vote list; only id goes into the URL, and uid is not read when the URL is built.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZVoterListProxyURL(id);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getVoterListFromProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, parsed into the V3 vote model and stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "getVoterListFromProxy jsonStr=" + jsonStr);
        MZTotalEntity<MZStarVoteDeatilListV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZStarVoteDeatilListV3Entity>> type = new TypeReference<MZTotalEntity<MZStarVoteDeatilListV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 投票
     * @param type
     * @param count
     * @param id
     * @param uid
     * @param did
     * @param cp
     * @param extend
     * @param abtest
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> addVote(int type, int count, String id, String uid, String did, String cp, String extend, String abtest, String redirectUrl) {
        // Casts a vote; every argument except redirectUrl goes into the URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZVoteURL(type, count, id, uid, did, cp, extend, abtest);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "addVote url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET; the reply is parsed as a string value and stamped with its URL.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "addVote jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type1 = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 投票(新版本)
     * @param type
     * @param count
     * @param id
     * @param uid
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<Long> addVoteProxy(int type, int count, String id, String uid, String redirectUrl) {
        // Proxy vote; the reply value is a Long instead of a string.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // The builder takes (type, id, count, uid), so id and count swap places relative to
            // this method's parameters.
            url = MZProperties.getMZVoteProxyURL(type, id, count, uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "addVote url=" + url + " redirectUrl=" + redirectUrl);
        // Member GET, stamped with its URL; the log lines reuse the addVote label.
        String jsonStr = doHttpGet(true, url, false);
        Log.d(TAG, "addVote jsonStr=" + jsonStr);
        MZTotalEntity<Long> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<Long>> type1 = new TypeReference<MZTotalEntity<Long>>() {
            };
            result = JsonUtils.parse(jsonStr, type1);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取配置信息
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZConfigEntity> getConfigFromMZ(String redirectUrl) {
        // App configuration; the built URL takes no arguments.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getMZConfigUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getConfigFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getConfigFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZConfigEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZConfigEntity>> type = new TypeReference<MZTotalEntity<MZConfigEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                // The value is checked before stamping because a reply with an error code may
                // carry no value.
                MZConfigEntity value = result.getValue();
                if(value != null) {
                    // 记录本次获取配置的时间
                    value.setLastConfigTime(System.currentTimeMillis());
                }
                // The entity gets its data URL even when the value is null.
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取热词
     * @return
     */
    public MZTotalEntity<MZHotWordSimpleDataEntity> getHotWordFromMZ() {
        // Hot words fetched through responser, so the request is a member-authorized GET.
        return responser(new Worker<MZHotWordSimpleDataEntity>() {
            @Override
            public String getUrl() {
                // Built inside getUrl, which responser calls exactly once.
                String url = MZProperties.getMZHotWordURL();
                Log.d(TAG, "getHotWordFromMZ url=" + url);
                return url;
            }

            @Override
            public TypeReference<MZTotalEntity<MZHotWordSimpleDataEntity>> getType() {
                return new TypeReference<MZTotalEntity<MZHotWordSimpleDataEntity>>() {
                };
            }
        });
    }

    /**
     * 获取频道首页顶部数据
     * @param id
     * @param platform
     * @param uaString
     * @param model
     * @return
     */
    public MZTotalEntity<MZBroadcastEntity> getChannelIndexTopFromMZ(String id, String platform, String uaString, String model) {
        // Channel index header built before responser runs; final so the anonymous Worker can read
        // it.
        final String url = MZProperties.getMZChannelIndexTopURL(id, platform, uaString, model);
        // Goes through responser, so this is a member-authorized GET stamped with its URL.
        return responser(new Worker<MZBroadcastEntity>() {
            @Override
            public String getUrl() {
                Log.d(TAG, "getChannelIndexTopFromMZ url=" + url);
                return url;
            }

            @Override
            public TypeReference<MZTotalEntity<MZBroadcastEntity>> getType() {
                return new TypeReference<MZTotalEntity<MZBroadcastEntity>>() {
                };
            }
        });
    }

    /**
     * 获取频道分类(新)
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZChannelResultEntity> getChannelCateoryNewFromMZ(String redirectUrl) {
        // New-style channel categories; the built URL takes no arguments.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getChannelCateoryNewUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getChannelCateoryNewFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getChannelCateoryNewFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<MZChannelResultEntity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZChannelResultEntity>> type = new TypeReference<MZTotalEntity<MZChannelResultEntity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取频道分类(Proxy)
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZChannelResultV3Entity> getChannelCategoryProxy(String redirectUrl) {
        // Proxy channel categories; the built URL takes no arguments.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getChannelCateoryProxyUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getChannelCategoryProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, parsed into the V3 model and stamped with its URL.
        String jsonStr = doHttpGet(false, url, false);
        Log.d(TAG, "getChannelCategoryProxy jsonStr=" + jsonStr);
        MZTotalEntity<MZChannelResultV3Entity> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<MZChannelResultV3Entity>> type = new TypeReference<MZTotalEntity<MZChannelResultV3Entity>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * Feed page: the request JSON comes from TCRequestManager.getShortVideoRequestParamStr(true,
     * cp), and the fetch itself runs through responser as a member GET.
     */
    public MZTotalEntity<List<MZVideoFeedpageEntity>> getVideoFeedpage(int changeType,int count,int count2,String fromPage,String redirectUrl,int cp){
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // The short-video JSON is built only for the URL made here; a redirect URL is used
            // without it.
            String jsonStr = TCRequestManager.getInstance().getShortVideoRequestParamStr(true, cp);
            url = MZProperties.getVideoFeedpageUrl(changeType, count, count2, fromPage, jsonStr);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getVideoFeedpage url=" + url + " redirectUrl=" + redirectUrl);


        // The anonymous Worker can only read an effectively final local, and url was reassigned
        // above, hence this copy.
        final String finalUrl = url;
        return responser(new Worker<List<MZVideoFeedpageEntity>>() {
            @Override
            public String getUrl() {
                return finalUrl;
            }

            @Override
            public TypeReference<MZTotalEntity<List<MZVideoFeedpageEntity>>> getType() {
                return new TypeReference<MZTotalEntity<List<MZVideoFeedpageEntity>>>() {
                };
            }
        });
    }

    /**
     * 获取发现页列表
     * @param limit
     * @param page
     * @param pageSize
     * @param cp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<List<MZDiscoveryVideoEntity>> getChannelDiscovery(int limit, int page, int pageSize, String cp, String redirectUrl, int cpInt) {
        // Discovery list paged by limit, page and pageSize; cpInt selects the short-video request
        // JSON while cp goes into the URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // The JSON is built only when no redirect URL is given.
            String jsonStr = TCRequestManager.getInstance().getShortVideoRequestParamStr(true, cpInt);
            url = MZProperties.getChannelDiscoveryUrl(limit, page, pageSize, cp, jsonStr);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getChannelDiscovery url=" + url + " redirectUrl=" + redirectUrl);
        // Final copy for the anonymous Worker; the fetch is a member GET through responser.
        final String finalUrl = url;
        return responser(new Worker<List<MZDiscoveryVideoEntity>>() {
            @Override
            public String getUrl() {
                return finalUrl;
            }

            @Override
            public TypeReference<MZTotalEntity<List<MZDiscoveryVideoEntity>>> getType() {
                return new TypeReference<MZTotalEntity<List<MZDiscoveryVideoEntity>>>() {
                };
            }
        });
    }

    /**
     * Proxy discovery list; the request JSON always comes from YKRequestManager, and page, offset
     * and size go into the URL.
     */
    public MZTotalEntity<List<MZDiscoveryVideoEntity>> getChannelDiscoveryProxy(int page, int offset, int size, String redirectUrl) {
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // Built only when no redirect URL is given.
            String jsonStr = YKRequestManager.getInstance().getProxyRequestParamJsonStr();
            url = MZProperties.getChannelDiscoveryProxyUrl(page, jsonStr, offset, size);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getChannelDiscoveryProxy url=" + url + " redirectUrl=" + redirectUrl);
        // Final copy for the anonymous Worker; the fetch is a member GET through responser.
        final String finalUrl = url;
        return responser(new Worker<List<MZDiscoveryVideoEntity>>() {
            @Override
            public String getUrl() {
                return finalUrl;
            }

            @Override
            public TypeReference<MZTotalEntity<List<MZDiscoveryVideoEntity>>> getType() {
                return new TypeReference<MZTotalEntity<List<MZDiscoveryVideoEntity>>>() {
                };
            }
        });
    }

    /**
     * 获取播放下页的内容
     * @param id
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MZPlayNextVideoEntity> getPlayNextVideo(String id, String redirectUrl) {
        // Next item to play after id.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getPlayNextVideoUrl(id);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getPlayNextVideo url=" + url + " redirectUrl=" + redirectUrl);

        // Final copy for the Worker; the fetch is a member GET through responser, stamped with its
        // URL.
        final String finalUrl = url;
        return responser(new Worker<MZPlayNextVideoEntity>() {
            @Override
            public String getUrl() {
                return finalUrl;
            }

            @Override
            public TypeReference<MZTotalEntity<MZPlayNextVideoEntity>> getType() {
                return new TypeReference<MZTotalEntity<MZPlayNextVideoEntity>>() {
                };
            }
        });
    }


    /**
     * 获取播放下页的内容
     * @param id
     * @param ifa
     * @param offset
     * @param retry
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<MzPlayHistoryV3Entity> getPlayNextVideoProxy(String id, String ifa, int offset, boolean retry, String redirectUrl) {
        // Proxy next item: id, ifa, offset and retry all go into the URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            // offset and retry are ignored when a redirect URL is given.
            url = MZProperties.getPlayNextVideoProxyUrl(id, ifa, offset,retry);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getPlayNextVideo url=" + url + " redirectUrl=" + redirectUrl);

        // Final copy for the Worker; the reply is parsed into a single V3 history entity.
        final String finalUrl = url;
        return responser(new Worker<MzPlayHistoryV3Entity>() {
            @Override
            public String getUrl() {
                return finalUrl;
            }

            @Override
            public TypeReference<MZTotalEntity<MzPlayHistoryV3Entity>> getType() {
                return new TypeReference<MZTotalEntity<MzPlayHistoryV3Entity>>() {
                };
            }
        });
    }


    /**
     * 获取cp
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<Integer> getCpFromMZ(String redirectUrl, String uid) {
        // Fetches the cp value for uid; note the argument order (redirectUrl first, uid second).
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getCpUrl(uid);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getCpFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // isInitCp true makes the header that normally carries the cached cp id send 0, so this
        // request does not depend on a cached value.
        String jsonStr = doHttpGet(false, url, false, true);
        Log.d(TAG, "getCpFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<Integer> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<Integer>> type = new TypeReference<MZTotalEntity<Integer>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            // Stamped with its URL.
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;

    }

    /**
     * 上传VIP信息
     * @param commandId
     * @param status
     * @param desc
     * @param ts
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<Object> reportVipInfoToMZ(int commandId, String status, String desc, long ts, String redirectUrl) {
        // Reports VIP command status; all fields go into the URL.
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getVipReportUrl(commandId, status, desc, ts);
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "reportVipInfo url= " + url);
        // Non-member GET with isInitCp true, so the cp id header is 0 here as well.
        String jsonStr = doHttpGet(false, url, false, true);
        Log.d(TAG, "reportVipInfo jsonStr=" + jsonStr);
        MZTotalEntity<Object> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<Object>> type = new TypeReference<MZTotalEntity<Object>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * Fetches a GUID with isInitCp true, so the cp id header is 0.
     */
    public MZTotalEntity<String> getGuidFromMZ(String redirectUrl) {
        String url = "";
        if(StringUtils.isEmpty(redirectUrl)) {
            url = MZProperties.getGUIDUrl();
        } else {
            url = redirectUrl;
        }
        Log.d(TAG, "getGuidFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Non-member GET, stamped with its URL.
        String jsonStr = doHttpGet(false, url, false, true);
        Log.d(TAG, "getGuidFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 播放错误上报
     * @param params
     * @param redirectUrl
     * @return
     */
    public MZTotalEntity<String> getErrorPlayReport(String params, String redirectUrl) {
        // Playback error report: params is URL-encoded before being placed in the URL.
        String url = "";
        Log.d(TAG,"getErrorPlayReport reqJson = "+params);
        try {
            // UTF-8 is always supported, so the encoded text replaces params; params must not be
            // null, since URLEncoder.encode throws NullPointerException for null.
            params = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(StringUtils.isEmpty(redirectUrl)) {
            // The encoded params become part of the built URL.
            url = MZProperties.getErrorPlayUrl(params);
        } else {
            // With a redirect URL the report text is logged and encoded but not sent.
            url = redirectUrl;
        }
        Log.d(TAG, "getErrorPlayReport url = "+url);
        String jsonStr = doHttpGet(false, url, false, true);
        Log.d(TAG, "getErrorPlayReport jsonStr=" + jsonStr);
        MZTotalEntity<String> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<String>> type = new TypeReference<MZTotalEntity<String>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
            if(result != null) {
                result.setDataUrl(url);
            }
        }
        return result;
    }

    /**
     * 获取插件上报数据
     * @param meiZuID
     * @param packageName
     * @param version
     * @param hwbKey
     * @param redirectUrl
     * @param preFromPage
     * @return
     */
    public MZTotalEntity<Boolean> getPluginReportFromMZ(
            String meiZuID,
            String packageName,
            String version,
            String hwbKey,
            String redirectUrl,
            String preFromPage
    ){
        // Plugin report sent as a member POST of named form fields.
        String url = "";
        try {
            // hwbKey and preFromPage are URL-encoded before going into the parameters and must not
            // be null; meiZuID, packageName and version go in unencoded.
            hwbKey =java.net.URLEncoder.encode(hwbKey, "UTF-8");
            preFromPage = URLEncoder.encode(preFromPage,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Named parameters, so a failure report reads meizuimei=...&packageName=... and so on.
        List<RequestParam> pluginParam = new ArrayList<RequestParam>();
        pluginParam.add(new RequestParam("meizuimei", meiZuID));
        pluginParam.add(new RequestParam("packageName", packageName));
        pluginParam.add(new RequestParam("pluginVersion", version));
        pluginParam.add(new RequestParam("expansion", hwbKey));
        pluginParam.add(new RequestParam("preFromPage", preFromPage));
        if(StringUtils.isEmpty(redirectUrl)) {
            // The builder receives the parameter list; with a redirect URL the same list is still
            // posted.
            url = MZProperties.getPluginReportUrl(pluginParam);
        } else {
            url = redirectUrl;
        }

        Log.d(TAG, "getPluginReportFromMZ url=" + url + " redirectUrl=" + redirectUrl);
        // Member POST without the JSON Content-Type header.
        String jsonStr = doHttpPost(true, url, pluginParam, false, false);
        Log.d(TAG, "getPluginReportFromMZ jsonStr=" + jsonStr);
        MZTotalEntity<Boolean> result = null;
        if(null != jsonStr && !jsonStr.equals("")) {
            TypeReference<MZTotalEntity<Boolean>> type = new TypeReference<MZTotalEntity<Boolean>>() {
            };
            result = JsonUtils.parse(jsonStr, type);
        }
        return result;
    }

    /**
     * Header enumerator for the SN token request itself: it signs the POST together with its
     * parameters and without any token, since no token exists yet.
     */
    public class NoOAuthTokenPostHeaderEnumerater extends HttpPostHeaderEnumerater {

        /**
         * All flags are passed up unchanged; only the Authorization header differs from the
         * parent.
         */
        public NoOAuthTokenPostHeaderEnumerater(boolean isMemberApi, String url, List<RequestParam> params, boolean jsonContentHeader, boolean specialCp, boolean isInitCp) {
            super(isMemberApi, url, params, jsonContentHeader, specialCp, isInitCp);
        }

        @Override
        public String getAuthorization() {
            // buildAuthorization gets mPostParams and a null token, so the signature covers the
            // body fields, unlike the parent, which passes null params and a token.
            return getOAuth().buildAuthorization("POST", mUrl, mPostParams, null);
        }

    }

    /**
     * Header enumerator for POST requests; it keeps the body parameters and signs the request as
     * POST.
     */
    public class HttpPostHeaderEnumerater extends HttpGetHeaderEnumerater {
        /**
         * Body parameters, read by NoOAuthTokenPostHeaderEnumerater when it signs.
         */
        protected final List<RequestParam> mPostParams;

        /**
         * isInitCp is passed through, so a POST can also send the cp id header as 0.
         */
        public HttpPostHeaderEnumerater(boolean isMemberApi, String url, List<RequestParam> params, boolean jsonContentHeader, boolean specialCp, boolean isInitCp) {
            super(isMemberApi, url, jsonContentHeader, specialCp, isInitCp);
            mPostParams = params;
        }

        @Override
        public String getAuthorization() {
            // The signature covers only method, URL and token; the body parameters are left out.
            return getOAuth().buildAuthorization("POST", mUrl, null, getOAuthToken());

        }

    }

    /**
     * GET enumerator that adds an access_token header carrying a caller-supplied token.
     */
    public class HttpGetHeaderAddTokenEnumerater extends HttpGetHeaderEnumerater {
        /**
         * May be null or empty, in which case no access_token header is added.
         */
        String mAccessToken;

        /**
         * accessToken is kept for enumerate; every other flag is passed to the parent unchanged.
         */
        public HttpGetHeaderAddTokenEnumerater(boolean isMemberApi, String url, boolean jsonContentHeader, boolean specialCp, boolean isInitCp, String accessToken) {
            super(isMemberApi, url, jsonContentHeader, specialCp, isInitCp);
            mAccessToken = accessToken;
        }

        @Override
        public void enumerate(HttpHelper.HeaderCollector headers) {
            // The parent's headers come first, so access_token is appended after Accept and
            // Content-Type.
            super.enumerate(headers);
            if(!StringUtils.isEmpty(mAccessToken)) {
                headers.add("access_token", mAccessToken);
            }
        }

    }

    /**
     * Builds the request headers for a GET; as an inner class it reads the outer instance's
     * signers, token caches and context, so it can only be created through an MZRequestManager
     * instance.
     */
    public class HttpGetHeaderEnumerater implements HttpHelper.HeaderEnumerator {
        /**
         * Chooses the member or SN signer and token, and gates the Authorization header in the
         * ordinary branch.
         */
        protected final boolean mIsMemberApi;
        /**
         * URL that gets signed; it must be the exact URL sent, or the signature will not match.
         */
        protected final String mUrl;
        /**
         * Adds the JSON Content-Type header when true.
         */
        protected final boolean mContentTypeJson;
        /**
         * Set from the specialCp constructor argument; true selects the member-center header set
         * in enumerate.
         */
        protected final boolean mIsMerberCenterApi;
        /**
         * When true, the cp id header is sent as 0 instead of the cached cp.
         */
        protected final boolean mIsInitCp;

        /**
         * The specialCp argument is stored as the member-center flag.
         */
        public HttpGetHeaderEnumerater(boolean isMemberApi, String url, boolean jsonContentHeader, boolean specialCp, boolean isInitCp) {
            mIsMemberApi = isMemberApi;
            mUrl = url;
            mContentTypeJson = jsonContentHeader;
            mIsMerberCenterApi = specialCp;
            mIsInitCp = isInitCp;
        }

        /**
         * Member requests sign with mMemberOAuth, all others with mSnOAuth.
         */
        protected OAuth getOAuth() {
            return mIsMemberApi ? mMemberOAuth : mSnOAuth;
        }

        /**
         * The member token is taken from the cache without forcing a refresh, while the SN token
         * may be read from preferences or even fetched over the network at this point.
         */
        protected OAuth.Token getOAuthToken() {
            return mIsMemberApi ? getMemberOAuthToken(false) : getSnOAuthToken(true);
        }

        /**
         * Subclasses override this for POST signing; the base signs a GET over the URL with the
         * current token and no extra parameters.
         */
        public String getAuthorization() {
            return getOAuth().buildAuthorization("GET", mUrl, null, getOAuthToken());

        }

        @Override
        public void enumerate(HttpHelper.HeaderCollector headers) {
            // Member-center requests get a fixed header set that always includes Authorization,
            // whatever the isMember flag.
            if(mIsMerberCenterApi) {
                //魅族会员的参数的正式版参数正式版
                Locale mLocale = Locale.getDefault();
                // Language and country are lower-cased and joined by a hyphen: Locale zh_CN gives
                // "zh-cn" and en_US gives "en-us".
                String language = mLocale.getLanguage().toLowerCase() + "-" + mLocale.getCountry().toLowerCase();
                headers.add("Accept-Language", language);
                String uaString ="";
                headers.add("", uaString);
                // Computed here, so building headers for a member-center request can itself block
                // on a token lookup.
                String authorization = getAuthorization();
                headers.add("Authorization", authorization);
                // Firmware display string, network type, app version, operator and model identify
                // the device to the member-center server.
                headers.add("firmware", android.os.Build.DISPLAY);
                headers.add("netType", CommonUtil.getConnectedTypeName(mContext));
                headers.add("app-version", PhoneInfoUtils.getAppVersion(mContext));
                headers.add("operator", PhoneInfoUtils.getOperator(mContext));
                headers.add("source", android.os.Build.MODEL);
            } else {
                // Outside the member-center branch only member requests sign, and only when the
                // account is not in OAuth2 mode; SN requests therefore carry no Authorization
                // header here.
                if((mIsMemberApi && !MzAccountBaseManager.getInstance().isOauth2())) {
                    String authorization = getAuthorization();
                    headers.add("Authorization", authorization);
                }

                // Device headers come from CommonUtil and use the application context rather than
                // mContext.
                String version = CommonUtil.getVideoVersionName(AppContextHolder.getAppContext());
                String deviceType = CommonUtil.getEncodedSystemInfo();
                int supportSDK = CommonUtil.getSupportSdkVersion();
                int vip = CommonUtil.getSupportVip();
                String imei = CommonUtil.getUniqueId(AppContextHolder.getAppContext());
                String imsi =CommonUtil.getSerialNumber(AppContextHolder.getAppContext());
                String model = CommonUtil.getEncodedBuildDisplay(AppContextHolder.getAppContext());
                // Tablets report platform 1, every other device 0.
                int platform = CommonUtil.isTablet() ? 1 : 0;
                int pid;
                // Requests that fetch the cp value send 0, so they never depend on a cp that has
                // not been cached yet.
                if(mIsInitCp){
                    pid = 0;
                }else{
                    // Otherwise the cp cached by RequestManagerBusiness for SourceType.MZ_MIX is
                    // sent.
                    pid = RequestManagerBusiness.getInstance().getCpFromCache(RequestManagerBusiness.SourceType.MZ_MIX);
                }
                // Numeric values are sent as decimal text.
                headers.add("version", version);
                headers.add("deviceType", deviceType);
                headers.add("supportSDK", supportSDK + "");
                headers.add("vip", vip + "");
                headers.add("imei", imei);
                headers.add("", imsi);
                headers.add("", model);
                headers.add("platform", platform + "");
                headers.add("", pid+"");
                Log.d(TAG, "enumerate version=" + version + " deviceType=" + deviceType + " supportSDK=" + supportSDK + " vip=" + vip + " imei=" + imei + "" + imsi + "" + model + " platform=" + platform +""+ pid);
            }
            // Accept is added on both branches, after the branch-specific headers.
            headers.add("Accept", "application/json");
            // Content-Type follows the jsonContentHeader flag given at construction, which the GET
            // paths always set to false.
            if(mContentTypeJson) {
                headers.add("Content-Type", "application/json; charset=UTF-8");
            }
        }

    }

    /**
     * Supplies the URL and the target type to responser; getUrl is called first and getType
     * second, once each per request.
     */
    public interface Worker<T> {
        /**
         * Returns the full request URL, already including any query or redirect choice.
         */
        public String getUrl();
        /**
         * Must return an anonymous TypeReference subclass that names the concrete type, so
         * fastjson can parse into it.
         */
        public TypeReference<MZTotalEntity<T>> getType();
    }

}
