/*
 * Runs the promotion flow for a separate short-video app: it fetches the app's install record from
 * the server, tracks whether the app is installed, downloading, paused or installing, and
 * downloads, verifies and installs its apk. initInfo fills mInstallBean in the background, and the
 * getters, downloadAndInstall and isNeedShow all read that bean. Every setState call and every
 * show check queues a GuideJob, which sends a GuideBean describing the current state to
 * PluginServiceImplHelper. A downloaded apk is accepted only when its MD5 matches the server value
 * and a signed preference record saved at fetch time is found under that MD5. onDestroy clears the
 * singleton, so the next getInstance builds a fresh instance.
 */
package com.meizu.media.video.base.online.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.AppInfoUtils;
import com.meizu.media.utilslibrary.DownloadController;
import com.meizu.media.utilslibrary.FileHelper;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.utilslibrary.model.FileInfo;
import com.meizu.media.utilslibrary.install.InstallListener;
import com.meizu.media.video.account.PluginServiceImplHelper;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.shortbean.DiscoveryBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.GuideBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InstallBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.ShortvideoBean;
import com.meizu.media.video.base.util.ApkHelper;
import com.meizu.media.video.base.util.CodecUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SVideoGuideBusiness {
    private static final String TAG = "SVideoGuideBusiness";

    /**
     * Lazily created by getInstance and set back to null by onDestroy.
     */
    private static SVideoGuideBusiness instance = null;

    /**
     * Static, so it outlives onDestroy and is reused by later instances; every notifyGuide call
     * queues a job on it.
     */
    private static TaskExecutor mGuideThreadPool;

    public enum State {
        GUIDE, OPEN, INSTALLING, DOWNLOADING, PAUSEDOWNLOAD
    }

    // A downloaded apk is trusted for 20 days
    private static final int GUIDE_VALIDITY = 20 * 24 * 3600 * 1000;

    private static final int MSG_INSTALL_SUCCESS = 301;

    private static final int MSG_INSTALL_FAIL = 302;

    private static final String PREFIX_APP_KEY = "YOUR_APP_KEY";

    private static final String SUFFIX_SECRET = "YOUR_APP_SECRET";

    private static final String SPLIT_STR = "&";

    /**
     * Static and shared by the singleton; onDestroy sets it to null, and getInstance assigns it
     * again when it creates the next instance.
     */
    private static Context mContext;

    /**
     * Server record for the promoted app, set only by initInfo's onPostExecute; while it is null
     * the getters fall back to defaults.
     */
    private InstallBean mInstallBean;

    private boolean mIsOnDestroy = false;

    private boolean mIsGetData = false;

    /**
     * Last result of isOutOfTime, sent as needShow in every GuideBean.
     */
    private boolean mNeedShow = false;

    private boolean mIsNeedLoadData = false;

    private IDiscoverListener mIDiscoverListener;

    /**
     * Current download and install state; change it only through setState so the listener and
     * plugin hear about it.
     */
    private State mState = State.GUIDE;

    /**
     * Path of the apk to install; set by the download callback, by isNeedDownload, or by the
     * fallback in installVideoClips.
     */
    private String mApkFilePath;

    /**
     * Not synchronized, so it is meant to be called from one thread; creating the instance also
     * captures the application context and builds the guide thread pool once.
     */
    public static SVideoGuideBusiness getInstance() {
        if (instance == null) {
            instance = new SVideoGuideBusiness();
            mContext = AppContextHolder.getAppContext();
            if(mGuideThreadPool == null){
                mGuideThreadPool = new TaskExecutor(ServiceUtils.getExecutor(),1,false,0,false);
            }
        }
        return instance;
    }

    public void setIDiscoverListener(IDiscoverListener listener) {
        mIDiscoverListener = listener;
    }

    /**
     * Returns at once unless mIsNeedLoadData is set. A call from onResume is skipped when a fetch
     * has already started and a bean is held. A null bean resets mIsGetData, so a failed fetch is
     * retried on the next resume.
     */
    public void initInfo(final boolean show, final String cpAid, final String cpVid, final boolean onResume) {
        if (!mIsNeedLoadData) {
            return;
        }
        Log.d(TAG, "video initInfo mIsGetData = " + mIsGetData);
        Log.d(TAG,"video initInfo mInstallBean = " + mInstallBean + "  show = " + show + "  cpAid = " + cpAid + "  cpVid = " + cpVid);
        if(mInstallBean == null) {
            mIsGetData = false;
        }
        if (mIsGetData && onResume) {
            return;
        }
        mIsGetData = true;
        new AsyncTask<Void, Void, InstallBean>() {
            @Override
            protected InstallBean doInBackground(Void... params) {
                MZTotalEntity<InstallBean> bean = null;
                try {
                    String from = "";
                    // Sends "3" as the from value when the app is already installed or a valid
                    // local apk exists; otherwise it stays empty.
                    if(isAppInstall() || isValidFile()) {
                        from = String.valueOf(3);
                    }
                    bean = MZRequestManager.getInstance().getShortVideoFromMZ(null, show, cpAid, cpVid,"",from);
                    if (bean == null) {
                        return null;
                    }
                    if (MZUtil.ifCodeNormal(bean.getCode())) {
                        savePrefer(bean);
                        return bean.getValue();
                    }else if(bean.getCode() == 300){
                        MZTotalEntity<InstallBean>  redirctBean = MZRequestManager.getInstance().getShortVideoFromMZ(bean.getRedirect(), show, cpAid, cpVid,"",from);
                        savePrefer(redirctBean);
                        return redirctBean.getValue();
                    }else{
                        return null;
                    }
                }catch (Exception e){
                    Log.e(TAG, "init doInBackground: ",e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(InstallBean installBean) {
                super.onPostExecute(installBean);
                if (installBean == null) {
                    Log.d(TAG, "onPostExecute installBean null");
                } else {
                    // Back on the main thread: store the bean, hand its discovery part to the
                    // listener, push the bean as JSON to the plugin (event 1), then refresh the
                    // show flag and install state.
                    mInstallBean = installBean;
                    DiscoveryBean discoveryBean = installBean.getDiscovery();
                    if (mIDiscoverListener != null) {
                        mIDiscoverListener.setBean(discoveryBean);
                    }
                    Activity activity = new Activity();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PluginServiceImplHelper.getInstance().notifyEvent(1, JSON.toJSONString(mInstallBean));
                            } catch (Exception e){
                                Log.e(TAG,"onPostExecute e = " + e);
                            }
                            if (mIDiscoverListener != null) {
                                mIDiscoverListener.loadImage();
                            }
                        }
                    });
                    // Run for their side effects: mNeedShow is updated, state becomes OPEN or
                    // GUIDE, and each one queues a guide notification.
                    isOutOfTime(installBean);
                    isAppInstall();
                }
            }
        }.execute();
    }

    public InstallBean getInstallBean() {
        return mInstallBean;
    }

    public String getAppName(){
        return mInstallBean == null ? "" : mInstallBean.getAppName();
    }

    public int getAppSize(){
        return mInstallBean == null ? 0 : mInstallBean.getAppSize();
    }

    /**
     * Falls back to a fixed package name when no bean is held or the bean has no package name.
     */
    public String getPluginPackageName(){
        if(mInstallBean != null && !StringUtils.isEmpty(mInstallBean.getPackageName())){
            return mInstallBean.getPackageName();
        }
        return "com.flyme.videoclips";
    }

    public String getPackageNameOpenUrl(){
        if(mInstallBean != null && !StringUtils.isEmpty(mInstallBean.getPackageOpenUrl())){
            return mInstallBean.getPackageOpenUrl();
        }
        return "flymevideoclips://com.flyme.videoclips/home";
    }


    /**
     * Writes a record keyed by the server's package MD5, holding cpId, fetch time, a random UUID
     * and a digest of those three joined with "&". isValidFile later rebuilds the digest to check
     * the record. Nothing is written when the bean, its value or its MD5 is missing.
     */
    private void savePrefer(MZTotalEntity<InstallBean> bean){
        if(mContext == null){
            Log.d(TAG,"savePrefer mContext null");
            return;
        }
        if(bean == null){
            Log.d(TAG,"savePrefer bean null");
            return;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.meizu.media.video.shortvideo_guide", Context.MODE_MULTI_PROCESS);
        ShortvideoBean shortvideoBean = new ShortvideoBean();
        shortvideoBean.setCpId(bean.getCpId());
        shortvideoBean.setLastTime(System.currentTimeMillis());
        shortvideoBean.setUuid(UUID.randomUUID().toString());
        String ebryString = shortvideoBean.getCpId() + SPLIT_STR + shortvideoBean.getLastTime() + SPLIT_STR + shortvideoBean.getUuid();
        shortvideoBean.setSign(CodecUtils.digest(ebryString, "UTF-8"));
        InstallBean bean1 = bean.getValue();
        if(bean1 != null){
            String packageMd5 = bean1.getPackageMd5();
                if(!StringUtils.isEmpty(packageMd5)){
                sharedPreferences.edit().putString(packageMd5,JSON.toJSONString(shortvideoBean)).apply();
            }
        }
    }

    /**
     * Looks the record up by the MD5 of the file at path. A record is found only when the local
     * file hashes to the package MD5 saved by savePrefer. When the file is absent, the lookup uses
     * an empty key, which savePrefer never writes.
     */
    private String getShortvideoString(String path){
        if(mContext == null) {
            Log.d(TAG, "getPrefer mContext null");
            return "";
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.meizu.media.video.shortvideo_guide",Context.MODE_MULTI_PROCESS);
        String md5 = "";
        String shortvideoString = null;
        File apkFile = new File(path);
        if (apkFile.exists()) {
            md5 = getFileMD5(apkFile);
        }
        shortvideoString = sharedPreferences.getString(md5,null);
        Log.d(TAG,"getShortvideoString shortvideoString = " + shortvideoString);
        return shortvideoString;
    }

    /**
     * Any state becomes OPEN when the package is installed. Otherwise GUIDE is set, except during
     * DOWNLOADING or PAUSEDOWNLOAD, so a download in progress keeps its state.
     */
    public boolean isAppInstall() {
        boolean isInstall = false;
        if (AppInfoUtils.isInstalled(mContext, getPluginPackageName())) {
            isInstall = true;
            setState(State.OPEN);
        }else{
            if (mState != State.DOWNLOADING && mState != State.PAUSEDOWNLOAD) {
                setState(State.GUIDE);
            }
        }
        return isInstall;
    }

    /**
     * The guide is due when more than the discovery interval, in minutes, has passed since
     * "interval_time". For example, an interval of 30 gives 30*60*1000 = 1,800,000 ms. With no
     * stored time the default of 0 makes it due at once. A null bean or discovery still updates
     * mNeedShow to false and notifies with type 300.
     */
    private boolean isOutOfTime(InstallBean bean) {
        boolean needShow = false;
        if (bean != null) {
            DiscoveryBean discoveryBean = bean.getDiscovery();
            if (discoveryBean == null) {
                Log.d(TAG, "isOutOfTime() discoveryBean NULL");
                return needShow;
            }
            if (mContext == null) {
                Log.d(TAG, "isOutOfTime() mContext NULL");
                return needShow;
            }
            SharedPreferences sp = mContext
                    .getSharedPreferences("interval", Context.MODE_PRIVATE);
            if (sp != null) {
                long lastTime = sp.getLong("interval_time", 0);
                if (System.currentTimeMillis() - lastTime > discoveryBean.getInterval() * 60 * 1000) {
                    Log.d(TAG, "isOutOfTime out of time");
                    needShow = true;
                }
            }
        }
        mNeedShow = needShow;
        notifyGuide(300);
        return needShow;
    }

    /**
     * Sets up the shared DownloadController with the install URL, the target name "<appName>.apk"
     * and the cache directory. On completion it installs from the reported path; on failure it
     * returns to GUIDE and reports installFail.
     */
    private void doDownload(InstallBean bean) {
        setState(State.DOWNLOADING);
        FileInfo downloadInfo = new FileInfo(0, bean.getInstallUrl(), getAppName() + ".apk", getDownloadPath(), "",
                bean.getAppSize(), 0);
        DownloadController.getInstance().init(mContext, downloadInfo, 3);
        DownloadController.getInstance().setListener(new DownloadController.DownloadListener2() {
            @Override
            public void onStart(FileInfo file) {
                setState(State.DOWNLOADING);
            }

            @Override
            public void onComplete(FileInfo file, String path) {
                Log.d(TAG,"video onComplete path = "+path);
                mApkFilePath = path;
                installVideoClips();
            }

            @Override
            public void onLoading(int process) {
                Log.d(TAG,"video onLoading process = "+process);
                if (mState != State.DOWNLOADING) {
                    setState(State.DOWNLOADING);
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.d(TAG,"video onFail e = "+ e);
                setState(State.GUIDE);
                if (mIDiscoverListener != null) {
                    mIDiscoverListener.installFail();
                }
            }
        });
        DownloadController.getInstance().startDownload();
    }

    /**
     * Resume and pause act on whatever download doDownload last set up on the controller.
     */
    public void startDownload() {
        DownloadController.getInstance().startDownload();
        setState(State.DOWNLOADING);
    }

    public void pauseDownload() {
        DownloadController.getInstance().stopDownload();
        setState(State.PAUSEDOWNLOAD);
    }

    /**
     * Removes both the controller's download and the apk file at the expected path, then returns
     * to GUIDE.
     */
    public void deleteDownload() {
        DownloadController.getInstance().deleteDownload();
        FileHelper.delete(getApkFilePath());
        setState(State.GUIDE);
    }

    /**
     * Single place where the state changes; it tells the listener and queues a type 302 guide
     * notification.
     */
    private void setState(State state) {
        Log.d(TAG, "setState state = " + state);
        mState = state;
        if (mIDiscoverListener != null) {
            mIDiscoverListener.setGuideState(state);
        }
        notifyGuide(302);
    }

    /**
     * After onDestroy it only resets to GUIDE. The apk must pass isValidFile first. The install
     * runs on a new thread, and the result returns through mHandler on the main looper.
     */
    public void installVideoClips() {
        if (mIsOnDestroy) {
            setState(State.GUIDE);
            return;
        }
        if (!isValidFile()) {
            if (mIDiscoverListener != null) {
                mIDiscoverListener.installFail();
            }
            return;
        }
        setState(State.INSTALLING);
        // Used when the install is not driven by a download callback; it rebuilds the path from
        // the cache directory and app name.
        if (mApkFilePath == null) {
            String successPath = "";
            File catchFile = null;
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
                if (!Environment.isExternalStorageRemovable()) {
                    catchFile = mContext.getExternalCacheDir();
                } else {
                    catchFile = mContext.getCacheDir();
                }
            }else{
                catchFile = mContext.getExternalCacheDir();
            }
            if (catchFile != null) {
                successPath = catchFile.getPath();
            }
            mApkFilePath = successPath + File.separator + getAppName() + ".apk";
        }
        new Thread() {
            @Override
            public void run() {
                ApkHelper.doInstall(mContext, "", mApkFilePath, true, new InstallListener() {

                    @Override
                    public void onInstallType(boolean isSilent) {

                    }

                    @Override
                    public void onInstallSuccess() {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_INSTALL_SUCCESS);
                        }
                    }

                    @Override
                    public void onInstallFail(Exception e) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_INSTALL_FAIL);
                        }
                    }
                }, null);
            }
        }.start();
    }

    /**
     * Recomputes the flag each call and queues a type 300 notification as a side effect.
     */
    public boolean isNeedShow(){
        return isOutOfTime(mInstallBean);
    }

    /**
     * Installs the local apk directly when no download is needed. Otherwise the bean's install URL
     * and package MD5 must match its server sign before the download starts; a mismatch reports
     * installFail.
     */
    public void downloadAndInstall() {
        if (mInstallBean == null) {
            Log.d(TAG, "downloadAndInstall mInstallBean null");
            if (mIDiscoverListener != null) {
                mIDiscoverListener.installFail();
            }
        } else {
            if (isNeedDownload(mInstallBean)) {
                boolean isValid = checkSign(mInstallBean.getInstallUrl(),mInstallBean.getPackageMd5(),mInstallBean.getSign());
                if (isValid) {
                    doDownload(mInstallBean);
                } else {
                    if (mIDiscoverListener != null) {
                        mIDiscoverListener.installFail();
                    }
                    Log.d(TAG, "downloadAndInstall isValid false");
                }
            } else {
                installVideoClips();
            }
        }
    }

    /**
     * Download is skipped when the app is installed, or when the local apk matches the server MD5
     * and has a valid record. checkFile deletes a mismatching file as a side effect.
     */
    private boolean isNeedDownload(InstallBean bean) {
        mApkFilePath = getApkFilePath();
        return !(isAppInstall() || (checkFile(mApkFilePath, bean.getPackageMd5()) && isValidFile()));
    }

    /**
     * Accepts the local apk only if its preference record is less than GUIDE_VALIDITY old and its
     * stored digest matches a digest rebuilt from "cpId&lastTime&uuid". An expired record or a
     * mismatched digest deletes the apk file.
     */
    public boolean isValidFile() {
        String path = getApkFilePath();
        String ovestring = getShortvideoString(path);
        if(StringUtils.isEmpty(ovestring)){
            return false;
        }
        ShortvideoBean bean = JsonUtils.parse(ovestring,new TypeReference<ShortvideoBean>(){});
        if(bean != null && bean.getLastTime() > 0 ){
            if(System.currentTimeMillis() - bean.getLastTime() < GUIDE_VALIDITY){
                String string = bean.getCpId() + SPLIT_STR + bean.getLastTime() + SPLIT_STR + bean.getUuid();
                String sign = CodecUtils.digest(string,"UTF-8");
                if(StringUtils.equals(sign,bean.getSign())){
                    return true;
                }else{
                    Log.d(TAG,"isValidFile is not localfile");
                    FileHelper.delete(path);
                    return false;
                }
            }else{
                Log.d(TAG,"isValidFile outOfTime");
                FileHelper.delete(path);
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * Uses the external cache when storage is mounted or not removable, otherwise the internal
     * cache; the result is an empty string when the directory is null.
     */
    private String getDownloadPath() {
        if(mContext == null){
            Log.d(TAG,"getDownloadPath mContext null");
            return "";
        }
        String successPath = "";
        File catchFile;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            catchFile = mContext.getExternalCacheDir();
        } else {
            catchFile = mContext.getCacheDir();
        }
        if (catchFile != null) {
            successPath = catchFile.getPath();
        }
        return successPath;
    }

    /**
     * Every place that looks for the downloaded apk uses this path, "<cacheDir>/<appName>.apk",
     * which matches the name doDownload gives the file.
     */
    private String getApkFilePath() {
        return getDownloadPath() + File.separator + getAppName() + ".apk";
    }


    // Compares the server sign with a digest of key, joined values and secret
    private boolean checkSign(String cpId, String fileName, String sign){
        List<String> list = new ArrayList<>();
        list.add(cpId);
        list.add(fileName);
        StringBuilder builder = new StringBuilder(PREFIX_APP_KEY);
        int length = list.size();
        for (int i = 0; i < length; i++) {
            String s = list.get(i);
            if (s == null) {
                s = "";
            }
            builder.append(s);

            if (i < list.size() - 1) {
                builder.append(SPLIT_STR);
            }
        }
        builder.append(SUFFIX_SECRET);
        String signs = CodecUtils.digest(builder.toString(), "UTF_8");
        if(sign.equals(signs)){
            return true;
        }
        return false;
    }

    /**
     * Compares the file's MD5 with the server value given as version; on a mismatch the file is
     * deleted so that a fresh download replaces it.
     */
    private boolean checkFile(String zipPath, String version) {
        File apkFile = new File(zipPath);
        if (apkFile.exists()) {
            String fileMd5 = getFileMD5(apkFile);
            Log.d(TAG, "video checkFile() local fileMd5="+fileMd5+"  server fileMd5="+version);
            if (version.equals(fileMd5)) {
                return true;
            } else {
                apkFile.delete();
                return false;
            }
        }
        return false;
    }

    /**
     * Reads the file in 1024-byte blocks and returns the MD5 as lowercase hex. It returns null if
     * the file is missing or unreadable.
     */
    private String getFileMD5(File file) {
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) > 0) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            CommonUtil.closeQuietly(in);
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // %032x zero-pads to 32 digits, so a digest whose first byte is 0x0a still begins with
        // "0a".
        return String.format("%032x", bigInt);
    }

    /**
     * Re-checks the local apk, which may delete an expired one, and refreshes the installed state
     * when the screen returns.
     */
    public void onResume() {
        Log.d(TAG, "onResume()");
        isValidFile();
        isAppInstall();
    }

    /**
     * Drops the listener, context and singleton; later callbacks on this instance see a null
     * listener, and installVideoClips returns to GUIDE.
     */
    public void onDestroy() {
        mIsOnDestroy = true;
        mIsGetData = false;
        mIDiscoverListener = null;
        mContext = null;
        instance = null;
    }


    /**
     * Implemented by the screen showing the guide; calls reach it on the main thread or on the
     * download controller's callback thread.
     */
    public interface IDiscoverListener {
        public void installFail();

        public void installSuccess();

        public void loadImage();

        public void setBean(DiscoveryBean bean);

        public void setGuideState(State state);
    }

    /**
     * type is 300 after a show check and 302 after a state change.
     */
    private void notifyGuide(int type){
        mGuideThreadPool.execute(new GuideJob(type), null);
    }

    /**
     * Created with the instance and bound to the main looper, so install results from the worker
     * thread update state on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_INSTALL_SUCCESS:
                    setState(State.OPEN);
                    if (mIDiscoverListener != null) {
                        mIDiscoverListener.installSuccess();
                    }
                    break;
                case MSG_INSTALL_FAIL:
                    if (mIDiscoverListener != null) {
                        mIDiscoverListener.installFail();
                    }
                    setState(State.GUIDE);
                    break;
            }
        }
    };

    private class GuideJob implements ServiceUtils.Task{

        private int dataType;
        public GuideJob(int type){
            this.dataType = type;
        }

        @Override
        public Object run(ServiceUtils.TaskContext taskContext) {
            // Builds the GuideBean when the job runs, not when it is queued, so it reports the
            // state at that moment.
            PluginServiceImplHelper.getInstance()
                    .notifyEvent(2,
                                    JSON.toJSONString(getGuideBean(dataType)));
                    Log.d(TAG," type="+dataType);
            return null;
        }
    }

    /**
     * Maps the state to a guide type: GUIDE 200, INSTALLING 201, OPEN 202, DOWNLOADING 203,
     * PAUSEDOWNLOAD 204. A null state leaves -1.
     */
    public GuideBean getGuideBean(int dataType){
        GuideBean guideBean = new GuideBean();
        guideBean.setDataType(dataType);
        guideBean.setNeedShow(mNeedShow);
        int type = -1;
        if(mState == State.GUIDE){
            type = 200;
        }else if(mState == State.INSTALLING){
            type = 201;
        }else if(mState == State.OPEN){
            type = 202;
        }else if(mState == State.DOWNLOADING){
            type = 203;
        }else if(mState == State.PAUSEDOWNLOAD){
            type = 204;
        }
        guideBean.setGuideType(type);
        return guideBean;
    }


    /**
     * Clears the destroyed flag so that installVideoClips can install again.
     */
    public void onCreate() {
        mIsOnDestroy = false;
    }
}
