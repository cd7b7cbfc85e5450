/*
 * Posts user comments in the background and keeps per-user comment drafts. addComment queues an
 * AddCommentMessageJob on a TaskExecutor; the job makes sure an OAuth access token is present,
 * fetches a one-off comment token, signs it and sends the comment. AddCommentMessageJobListener
 * then turns the server reply into SUCCESS, FAILED or TOKEN_INVALIDATE for the caller's
 * CommentListener. The mToken and mTokenInvalidate fields carry state between runs, so an
 * invalid-token reply makes the next job fetch a fresh token. Drafts live in CommentLikeStore
 * under a key built from the Flyme account name, the content type and the program aid.
 */
package com.meizu.media.video.base.online.data;

import android.util.Log;

import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.common.utils.JsonUtils;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.OAuthToken;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.db.dbhelper.CommentLikeStore;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.TaskExecutor;

public class CommentBusiness {

	private static final String TAG = "CommentBusiness";

	private static CommentBusiness instance;
	
	
	/**
	 * These are the result codes passed to onCommentResult. The listener also delivers 0 when no
	 * usable reply arrives: a null result, or a code that is neither normal nor an invalid token.
	 */
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int TOKEN_INVALIDATE = 3;
	
	/**
	 * Server errorCode strings. Only the two token codes are told apart; every other error maps to
	 * FAILED.
	 */
	private final String ADD_COMMENT_MESSAGE_FAILED_IN_1_MIN = "7000";
	private final String ADD_COMMENT_MESSAGE_FAILED_BANNED = "7001";
	private final String ADD_COMMENT_MESSAGE_FAILED_TO_LONG = "7003";
	private final String ADD_COMMENT_MESSAGE_FAILED_CONTENT_EMPTY = "7004";
	private final String ADD_COMMENT_MESSAGE_FAILED_ERROR_INPUT = "7005";
	private final String ADD_COMMENT_MESSAGE_FAILED_TOKEN_INVALIDATE = "7006";
	private final String ADD_COMMENT_MESSAGE_FAILED_TOKEN_USED = "7007";
	
	private TaskExecutor mThreadPool;

	/**
	 * The cached access token is reused until it is empty or mTokenInvalidate is set; the
	 * background job and the result callback both write these fields.
	 */
	private String mToken;
	private boolean mTokenInvalidate ;

	private CommentBusiness() {
		mThreadPool = new TaskExecutor(ServiceUtils.getExecutor(), 1, false, 0,
				false);
	}

	public interface CommentListener {
		public void onCommentResult(int code, String commentId, String message, String vid, String newsId);
	}
	

	public static CommentBusiness getInstance() {
		if (instance == null) {
			instance = new CommentBusiness();
		}
		return instance;
	}
	
	public void addComment(MZCommentMessageEntity comment, CommentBusiness.CommentListener listener) {

		// The listener receives the vid as a string and the cpVid, so the caller can match the
		// result to its comment.
		mThreadPool.submit(new AddCommentMessageJob(comment),
				new AddCommentMessageJobListener(listener, String.valueOf(comment.getVid()), comment.getCpVid()));
	}

	/**
	 * The write is skipped when there is no program or no signed-in Flyme name, and also when the
	 * text equals the stored draft.
	 */
	public void saveComment(String comment, ChannelProgramDetailBean program) {
		String flymeId = MzAccountBaseManager.getInstance().getFlymeName();
		if (program == null || StringUtils.isEmpty(flymeId)) {
			return;
		}
		String key = null;
		// Channel type "1" puts the ALBUM enum in the key and any other type puts VIDEO; for
		// account u and aid 42 the key is u + "_" + ALBUM + "_" + 42. getSavedComment and
		// clearSavedComment repeat this rule, so all three must change together.
		if (StringUtils.equals(program.getChannelType(), "1")) {
			key = flymeId + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + program.getAid();
		} else {
			key = flymeId + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + program.getAid();
		}
		String originComment = getSavedComment(program);		
		if (!StringUtils.equals(comment, originComment)) {
			CommentLikeStore.getInstance().saveComment(key, comment);
		}
	}

	/**
	 * Returns null when there is no program or no Flyme name; otherwise it returns whatever
	 * CommentLikeStore holds for the key.
	 */
	public String getSavedComment(ChannelProgramDetailBean program) {
		String id = MzAccountBaseManager.getInstance().getFlymeName();
		if (program == null || StringUtils.isEmpty(id)) {
			return null;
		}
		String key = null;
		if (StringUtils.equals(program.getChannelType(), "1")) {
			key = id + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + program.getAid();
		} else {
			key = id + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + program.getAid();
		}
		String comment = CommentLikeStore.getInstance().getComment(key);
		return comment;
	}

	public void clearSavedComment(ChannelProgramDetailBean program) {
		String id = MzAccountBaseManager.getInstance().getFlymeName();
		if (program == null || StringUtils.isEmpty(id)) {
			return;
		}
		String key = null;
		if (StringUtils.equals(program.getChannelType(), "1")) {
			key = id + "_" + MZConstantEnumEntity.ContentEnum.ALBUM + "_" + program.getAid();
		} else {
			key = id + "_" + MZConstantEnumEntity.ContentEnum.VIDEO + "_" + program.getAid();
		}
		CommentLikeStore.getInstance().deleteComment(key);
	}

	public void setToken(String mToken) {
		this.mToken = mToken;
	}

	private class AddCommentMessageJob implements ServiceUtils.Task<MZTotalEntity<String>> {

		MZCommentMessageEntity comment;

		public AddCommentMessageJob(MZCommentMessageEntity comment) {
			this.comment = comment;
		}

		@Override
		public MZTotalEntity<String> run(ServiceUtils.TaskContext context) {
			MZTotalEntity<String> result = null;
			if (comment != null) {
				// A token is fetched only when none is cached or the last reply marked it invalid,
				// and the flag is passed on to getUserOAuthToken. With no valid token the job
				// returns null, which the listener reports as code 0.
				if (StringUtils.isEmpty(mToken) || mTokenInvalidate) {
					OAuthToken token = MzAccountBaseManager.getInstance()
							.getUserOAuthToken(mTokenInvalidate);
					if (token != null && token.isValid()) {
						mToken = token.getAccessToken();
					} else {
						return result;
					}
					// The flag is reset only after a valid token is obtained, so a failed refresh
					// is retried by the next job.
					mTokenInvalidate = false;
				}
				ResultBaseBean commentToken = RequestManagerBusiness
						.getInstance().getCommentToken(RequestManagerBusiness.SourceType.MZ_MIX,
								MZConstantEnumEntity.BehaviorTypeEnum.COMMENT.getmBehaviorType(),
								CommonUtil.getUniqueId(AppContextHolder.getAppContext()),
								CommonUtil.readSerialNumber(), null);
				// Without comment-token data the job sends nothing and returns a synthetic result
				// with code 200 and a network-error message asking the user to retry.
				if (commentToken == null
						|| StringUtils.isEmpty((String) commentToken.mData)) {
					result = new MZTotalEntity<String>();
					result.setCode(200);
					result.setMessage("网络异常，请重试发送");
					return result;
				}
				// The comment token is signed into the pow parameter that is sent with the
				// comment.
				String pow = CommonUtil.buildSignedParams((String) commentToken.mData, AppContextHolder.getAppContext());
				result = RequestManagerBusiness.getInstance()
						.addCommentMessage(RequestManagerBusiness.SourceType.MZ_MIX, null, mToken,
								comment, pow);
			}
			return result;
		}
	}

	private class AddCommentMessageJobListener implements
			ResultCallback<MZTotalEntity<String>> {

		CommentListener listener;
		String vid;
		String cpVid;

		public AddCommentMessageJobListener(CommentListener listener, String vid, String cpVid) {
			this.listener = listener;
			this.vid = vid;
			this.cpVid = cpVid;
		}

		@Override
		public void onFutureDone(FutureResult<MZTotalEntity<String>> futureResult) {
			int code = 0;
			String commentId = null;
			String message = null;
			if (futureResult != null && futureResult.get() != null) {
				Log.i(TAG,"评论回调：" + "message" + futureResult.get().getMessage() + " value:" + (String)futureResult.get().getValue());
				// For a normal code, an empty message means success and the reply value becomes
				// the new comment id; a non-empty message holds a JSON error.
				if (MZUtil.ifCodeNormal(futureResult.get().getCode())) {
					if (!StringUtils.isEmpty(futureResult.get().getMessage())) {
						message = futureResult.get().getMessage();
						String errorCode = JsonUtils.extract(message, "errorCode");
						// Codes 7006 and 7007 mark the token invalid so that the next addComment
						// refreshes it; the message is dropped in this case.
						if (StringUtils.equals(ADD_COMMENT_MESSAGE_FAILED_TOKEN_INVALIDATE, errorCode)
								|| StringUtils.equals(ADD_COMMENT_MESSAGE_FAILED_TOKEN_USED, errorCode)) {
							code = TOKEN_INVALIDATE;
							mTokenInvalidate = true;
							message = null;
						} else {
							code = FAILED;
							// Other errors report the server's errorMsg, falling back to the raw
							// message when errorMsg is empty.
							message = JsonUtils.extract(message, "errorMsg");
							if (StringUtils.isEmpty(message)) {
								message = futureResult.get().getMessage();
							}
						}
					} else {
						code = SUCCESS;
						commentId = futureResult.get().getValue();
					}
				} else if (MZUtil.InvailedToken(futureResult.get().getCode())) {
					code = TOKEN_INVALIDATE;
					mTokenInvalidate = true;
				}
			}
			if (listener != null) {
				listener.onCommentResult(code, commentId, message, vid, cpVid);
			}
		}
	}
}
