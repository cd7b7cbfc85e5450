/*
 * Sends likes for comments and for albums or videos. Each public call derives ids from a
 * ChannelProgramDetailBean, wraps them in an AddCommentLikeJob and submits it to one TaskExecutor.
 * The job fetches a praise token first, builds signed parameters from it and then calls
 * addLikeProxy. The callback treats only a "SUCCESS" result as a like: it updates the comment
 * item, marks the content liked in CommentLikeStore and reports the outcome through LikeListener.
 */
package com.meizu.media.video.base.online.data;

import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.CommentLikeStore;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.online.ui.module.CommentAdapter;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.TaskExecutor;

public class LikeBusiness {
    /**
     * Wraps the shared ServiceUtils executor; built once in the private constructor.
     */
    private TaskExecutor mThreadPool ;
    private static LikeBusiness instance = null;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static LikeBusiness getInstance() {
        if (instance == null) {
            instance = new LikeBusiness();
        }
        return instance;
    }

    private LikeBusiness(){
        mThreadPool = new TaskExecutor(ServiceUtils.getExecutor(), 1, false, 0, false);
    }

    /**
     * Does nothing if either argument is null. rootId starts as the album aid with ALBUM, a self
     * channel switches to its channel id with USERCHANNEL, and a special CP overrides both with
     * the comment id and COMMENT; an empty rootId becomes "0".
     */
    public void addLike(CommentAdapter.CommentItem commentItem, ChannelProgramDetailBean ChannelProgramDetailBean, LikeListener likeListener) {
        if (commentItem != null && ChannelProgramDetailBean != null) {
            String rootId;
            int contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.ALBUM.getmContent());
            if (ChannelProgramDetailBean.isSelfChannel()) {
                rootId = ChannelProgramDetailBean.getSelfChannelId();
                contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.USERCHANNEL.getmContent());
            } else {
                rootId = ChannelProgramDetailBean.getAid();
            }
            if (CommonUtil.isSpecialCp()) {//评论
                rootId = String.valueOf(commentItem.commentId);
                contentType = Integer.parseInt(MZConstantEnumEntity.ContentEnum.COMMENT.getmContent());//comment
            }
            if (StringUtils.isEmpty(rootId)) {
                rootId = "0";
            }
            String albumId = ChannelProgramDetailBean.getCpAid();
            if (StringUtils.isEmpty(albumId)) {

            }
            String vid = "0";
            String cpVid = "0";
            // Without a current video bean, vid and cpVid stay "0".
            if(null!=ChannelProgramDetailBean.getCurrentVideoBean()){
                vid=ChannelProgramDetailBean.getCurrentVideoBean().vid;
                cpVid=ChannelProgramDetailBean.getCurrentVideoBean().getCpVid();
            }
            // Moves vid into cpVid and resets vid and rootId; for example, vid "123" gives cpVid
            // "123", vid "0", rootId "0".
            if(ChannelProgramDetailBean.isWareless()){
                cpVid = vid;
                vid = "0";
                rootId = "0";
            }

            // The like id is the comment id with the COMMENT type; rootId and contentType travel
            // as contentId and contentType.
            AddCommentLikeJob mAddCommentLikeJob = new AddCommentLikeJob(String.valueOf(commentItem.commentId), vid, cpVid
                    , Integer.parseInt(MZConstantEnumEntity.ContentEnum.COMMENT.getmContent()), rootId, contentType, true);
            mThreadPool.submit(mAddCommentLikeJob, new AddCommentLikeJobListener(commentItem, likeListener));
        }
    }

    /**
     * The bean must be non-null. Channel type "1" uses cpAid with ALBUM, anything else cpVid with
     * VIDEO; an empty result becomes "0", and rootId is passed as both id and contentId.
     */
    public void addLikeWithAlbum(ChannelProgramDetailBean bean,LikeListener listener){
        String rootId = "0";
        String moduleType = "0";
        if(StringUtils.equals(bean.getChannelType(), "1")){
            rootId = bean.getCpAid();
            moduleType = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        }else{
            rootId = bean.getCpVid();
            moduleType = MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
        }
        if(StringUtils.isEmpty(rootId)){
            rootId = "0";
        }
        String albumId = bean.getCpAid();
        String requestType = MZConstantEnumEntity.ContentEnum.ALBUM.getmContent();
        if(StringUtils.isEmpty(albumId)){

        }
        String vid = "0";
        String cpVid = "0";
        if(null!=bean.getCurrentVideoBean()){
            vid=bean.getCurrentVideoBean().vid;
            cpVid=bean.getCurrentVideoBean().getCpVid();
        }
        // An empty cpVid is sent as "0".
        if(StringUtils.isEmpty(cpVid)){
            cpVid = "0";
        }
        // The listener holds the detail bean, so success marks the album or video liked rather
        // than a comment.
        mThreadPool.submit(new AddCommentLikeJob(rootId,vid,cpVid
                , Integer.parseInt(moduleType), rootId,  Integer.parseInt(requestType), false),new AddCommentLikeJobListener(bean,listener));
    }

    /**
     * Holds one like request; run sends only cpVid, type and id to addLikeProxy.
     */
    private class AddCommentLikeJob implements ServiceUtils.Task<ResultBaseBean<String>> {
        private String id;
        private String vid;
        private String cpVid;
        private int type;
        private String contentId;
        private int contentType;
        private boolean isComment;
        public AddCommentLikeJob(String id,String vid,String cpVid, int type, String contentId, int contentType, boolean isComment) {
            this.id =id;
            this.vid =vid;
            this.cpVid =cpVid;
            this.type = type;
            this.contentId = contentId;
            this.contentType = contentType;
            this.isComment = isComment;
        }

        /**
         * When the token reply is null or empty, an empty ResultBaseBean is returned, which the
         * listener reports as failure.
         */
        @Override
        public ResultBaseBean<String> run(ServiceUtils.TaskContext taskContext) {
            //先取令牌，再点赞
            ResultBaseBean<String> resultBaseBean = RequestManagerBusiness.getInstance().getCommentToken(RequestManagerBusiness.SourceType.MZ_MIX, MZConstantEnumEntity.BehaviorTypeEnum.PARISE.getmBehaviorType(),
                    CommonUtil.getUniqueId(AppContextHolder.getContext()), CommonUtil.readSerialNumber(), null);
            if(null!=resultBaseBean&&!StringUtils.isEmpty(resultBaseBean.mData)){
                String token = resultBaseBean.mData;
                // Signed parameters are built from the token right before the like request is
                // made.
                CommonUtil.buildSignedParams(token, AppContextHolder.getContext());
                resultBaseBean = RequestManagerBusiness.getInstance().addLikeProxy(RequestManagerBusiness.SourceType.MZ_MIX,cpVid,type,id,null);
            }else{
                resultBaseBean = new ResultBaseBean<String>();
            }
            return resultBaseBean;
        }
    }

    /**
     * Each constructor sets either the comment item or the detail bean, leaving the other null, so
     * one success path runs.
     */
    private class AddCommentLikeJobListener implements ResultCallback<ResultBaseBean<String>>{
        private ChannelProgramDetailBean mProgramDetail;
        private CommentAdapter.CommentItem item;
        private LikeListener likeListener;
        public AddCommentLikeJobListener(CommentAdapter.CommentItem item,LikeListener likeListener){
            this.item = item;
            this.likeListener =likeListener;
        }
        public AddCommentLikeJobListener(ChannelProgramDetailBean mProgramDetail,LikeListener likeListener){
            this.mProgramDetail = mProgramDetail;
            this.likeListener =likeListener;
        }
        /**
         * Only mData equal to "SUCCESS" counts; a comment gains one praise and like state 1. A
         * detail bean is marked by aid as ALBUM for channel type "1", else by vid as VIDEO.
         */
        @Override
        public void onFutureDone(FutureResult<ResultBaseBean<String>> future) {
            if(null!=future.getResult()&&StringUtils.equals(future.getResult().mData, "SUCCESS")){
                //点赞后相关展示数据更改
                if(item!=null){
                    item.praiseCount++;
                    item.likeState=1;
                    CommentLikeStore.getInstance().setLiked(MZConstantEnumEntity.ContentEnum.COMMENT,String.valueOf(item.commentId));//标记点过赞
                }
                if(null!=mProgramDetail){
                    String programId = "";
                    MZConstantEnumEntity.ContentEnum contentEnum=MZConstantEnumEntity.ContentEnum.ALBUM;
                    if(StringUtils.equals(mProgramDetail.getChannelType(), "1"))
                    {
                        programId = mProgramDetail.getAid();
                        contentEnum = MZConstantEnumEntity.ContentEnum.ALBUM;
                    }else{
                        programId = mProgramDetail.getVid();
                        contentEnum = MZConstantEnumEntity.ContentEnum.VIDEO;
                    }
                    CommentLikeStore.getInstance().setLiked(contentEnum,programId);
                }
                if(null!=likeListener){
                    likeListener.onLikeLResult(true);
                }

            }else{
                if(null!=likeListener){
                    likeListener.onLikeLResult(false);
                }
            }
        }
    }

    /**
     * Called once per request with true on success, false otherwise.
     */
    public interface LikeListener {
        void onLikeLResult(boolean result);
    }
}
