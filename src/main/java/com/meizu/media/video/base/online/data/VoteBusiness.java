/*
 * Sends a user's vote to the server off the calling thread. addVote wraps its arguments in an
 * AddVoteJob and hands it, with a new AddVoteJobListener, to mThreadPool. On the worker the job
 * first fetches a vote-behavior token and signs it with CommonUtil.buildSignedParams. Only then
 * does it post the vote with the device id, serial number, signature and the mToken given to
 * setToken. When the job finishes, the listener checks the returned code and records an invalid
 * token in mTokenInvalidate.
 */
package com.meizu.media.video.base.online.data;

import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.TaskExecutor;
import com.meizu.media.utilslibrary.StringUtils;

public class VoteBusiness {
    /**
     * Created lazily by the first getInstance call and returned by every later call.
     */
    private static VoteBusiness instance = null;
    private String mToken;
    /**
     * Set to true by AddVoteJobListener when a vote reply carries an invalid-token code; nothing
     * in this class sets it back to false.
     */
    private boolean mTokenInvalidate;
    private TaskExecutor mThreadPool = new TaskExecutor(ServiceUtils.getExecutor(), 1, false, 0, false);

    private VoteBusiness() {
    }

    public static VoteBusiness getInstance() {
        if (instance == null) {
            instance = new VoteBusiness();
        }
        return instance;
    }

    /**
     * The token is read when a queued job runs, not when addVote is called, so a token set after
     * addVote but before the job starts is the one sent.
     */
    public void setToken(String mToken) {
        this.mToken = mToken;
    }


    /**
     * Returns at once; the vote's outcome reaches only AddVoteJobListener, never the caller.
     */
    public void addVote(int voteId, int voteType, String contentId, String contentType) {
        mThreadPool.execute(new AddVoteJob(voteId,voteType,contentId,contentType), new AddVoteJobListener());
    }

    private class AddVoteJob implements ServiceUtils.Task<MZTotalEntity<Long>> {
        int voteId;
        int voteType;
        String contentId;
        String contentType;

        public AddVoteJob(int voteId, int voteType, String contentId, String contentType) {
            this.voteId = voteId;
            this.voteType = voteType;
            this.contentId = contentId;
            this.contentType = contentType;
        }

        @Override
        public MZTotalEntity<Long> run(ServiceUtils.TaskContext jc) {
            MZTotalEntity<Long> result = null;
            ResultBaseBean resultBean = RequestManagerBusiness.getInstance().getCommentToken(RequestManagerBusiness.SourceType.MZ_MIX, MZConstantEnumEntity.BehaviorTypeEnum.VOTE.getmBehaviorType(), CommonUtil.getUniqueId(AppContextHolder.getContext()), CommonUtil.readSerialNumber(), null);
            // A null reply or empty token data skips the vote request entirely, so run returns
            // null.
            if (resultBean != null && !StringUtils.isEmpty((CharSequence) resultBean.mData)) {
                String signKey = CommonUtil.buildSignedParams((String)(resultBean.mData),AppContextHolder.getContext());
                result = RequestManagerBusiness.getInstance().addVote(RequestManagerBusiness.SourceType.MZ_MIX,voteId,voteType,contentId,contentType,CommonUtil.getUniqueId(AppContextHolder.getContext()),CommonUtil.readSerialNumber(),signKey,mToken,null);
            }
            return result;
        }
    }

    private class AddVoteJobListener implements ResultCallback<MZTotalEntity<Long>> {
        @Override
        public void onFutureDone(FutureResult<MZTotalEntity<Long>> future) {
            MZTotalEntity<Long> data = future.getResult();
            // A null result, or a code that MZUtil treats as normal, leaves the flag unchanged.
            if (data != null && !MZUtil.ifCodeNormal(data.getCode()) && MZUtil.InvailedToken(future.getResult().getCode())) {
                mTokenInvalidate = true;
            }
        }
    }
}
