/*
 * Sends login, logout and token-refresh requests through ProtocolManager and routes each reply
 * back by request id. Each kind keeps its own pending id, -1 when idle, and the account it was
 * sent for; starting a new request of a kind cancels the pending one of that kind.
 * onProtocolRequestFinish matches the reply id against the three pending ids, resets the matching
 * id, folds the server error code into the result and posts the listener callback to the main
 * thread. With no listener set at callback time, nothing is notified.
 */
package com.tencent.qqlive.sdk.login;

import android.os.Handler;
import android.os.Looper;

import com.renmelor.stream.JceStruct;
import com.tencent.qqlive.modules.login.LoginLog;
import com.tencent.qqlive.modules.login.userinfo.UserAccount;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.sdk.QQLiveConfig;
import com.tencent.qqlive.sdk.jce.CurLoginToken;
import com.tencent.qqlive.sdk.jce.NewLoginRequest;
import com.tencent.qqlive.sdk.jce.NewLoginResponse;
import com.tencent.qqlive.sdk.jce.NewLogoutRequest;
import com.tencent.qqlive.sdk.jce.NewRefreshTokenRequest;
import com.tencent.qqlive.sdk.jce.NewRefreshTokenResponse;
import com.tencent.qqlive.sdk.jce.QQUserTokenInfo;
import com.tencent.qqlive.sdk.jce.STDevInfo;
import com.tencent.qqlive.sdk.jce.STInnerToken;
import com.tencent.qqlive.sdk.jce.WXUserTokenInfo;
import com.tencent.qqlive.sdk.utils.LoginUtil;

import java.util.ArrayList;

/**
 *
 *负责实现具体的业务请求, 实现自IProtocolListener, 将收到的响应按照请求转发给对应的处理方法.
 *需要处理的业务包括登录、登出、刷票.
 *
 */
@SuppressWarnings("rawtypes")
public final class LoginModel implements IProtocolListener {

	public static final String TAG = "LoginModel";

	public static final int Token_Overdue = -895;

	/**
	 * -1 marks no request of that kind in flight; a reply whose id matches none of these is
	 * ignored.
	 */
	private int mLoginRequestId = -1;
	private int mLogoutRequestId = -1;
	private int mRefreshTokenRequestId = -1;
	private UserAccount mLoginUserAccount;
	private UserAccount mLogoutUserAccount;
	private UserAccount mRefreshUserAccount;

	private ILoginModelListener mListener = null;

	/**
	 * Bound to the main looper so listener callbacks always run on the UI thread, whatever thread
	 * delivers the reply.
	 */
	private Handler mUiHandler = new Handler(Looper.getMainLooper());

	void cancelRequest(int requestId){
		ProtocolManager.getInstance().cancelRequest(requestId);
	}

	int login(final ArrayList<CurLoginToken> tokenList, UserAccount userAccount, int from){
		LoginLog.ddf(TAG, "login(tokenList=%s) mLoginRequestId=%d", tokenList, mLoginRequestId);
		// Cancel and new id happen under the lock that onProtocolRequestFinish also holds while
		// reading the ids; the returned id lets the caller cancel later through cancelRequest.
		synchronized (this){
			if(mLoginRequestId != -1){
				ProtocolManager.getInstance().cancelRequest(mLoginRequestId);
			}
			mLoginRequestId = ProtocolManager.createRequestId();
		}
		// Stored for the callback, which reads it later on the UI thread.
		mLoginUserAccount = userAccount;
		final NewLoginRequest request = new NewLoginRequest();
		// With a null list the request keeps whatever default curLoginTokenList it was built with.
		if(tokenList != null){
			request.curLoginTokenList = tokenList;
		}
		request.stDevInfo = LoginUtil.createDevInfo();
		request.from = from;

		ProtocolManager.getInstance().sendRequest(mLoginRequestId, request, this);
		return mLoginRequestId;
	}

	int logout(int majorLoginType, ArrayList<CurLoginToken> vecLoginToken, UserAccount userAccount){
		LoginLog.ddf(TAG, "logout(majorLoginType=%d, tokenList=%s) mLogoutRequestId=%d", majorLoginType, vecLoginToken, mLogoutRequestId);
		synchronized (this){
			if(mLogoutRequestId != -1){
				ProtocolManager.getInstance().cancelRequest(mLogoutRequestId);
			}
			mLogoutRequestId = ProtocolManager.createRequestId();
		}
		// Unlike login and refreshToken, vecLoginToken is assigned even when null.
		mLogoutUserAccount = userAccount;
		final NewLogoutRequest request = new NewLogoutRequest();
		request.majorLoginType = majorLoginType;
		request.stDevInfo = LoginUtil.createDevInfo();
		request.vecLoginToken = vecLoginToken;

		ProtocolManager.getInstance().sendRequest(mLogoutRequestId, request, this);
		return mLogoutRequestId;
	}

	/**
	 * wxOnly = false 表示全票刷新，wxOnly = true 表示微信刷新
	 */
	int refreshToken(ArrayList<CurLoginToken> vecLoginToken, UserAccount userAccount, boolean wxOnly){
		LoginLog.ddf(TAG, "refreshToken(CurLoginToken=%s, wx=%b) mRefreshTokenRequestId=%d", vecLoginToken, wxOnly, mRefreshTokenRequestId);
		synchronized (this){
			if(mRefreshTokenRequestId != -1){
				ProtocolManager.getInstance().cancelRequest(mRefreshTokenRequestId);
			}
			mRefreshTokenRequestId = ProtocolManager.createRequestId();
		}
		mRefreshUserAccount = userAccount;
		final NewRefreshTokenRequest request = new NewRefreshTokenRequest();
		request.stDevInfo = LoginUtil.createDevInfo();
		if(vecLoginToken != null){
			request.vecLoginToken = vecLoginToken;
		}
		// Otherwise refreshTypeMask keeps its default value.
		if(wxOnly){
			request.refreshTypeMask = 1;
		}

		ProtocolManager.getInstance().sendRequest(mRefreshTokenRequestId, request, this);
		return mRefreshTokenRequestId;
	}

	private void onLoginFinish(int errCode, final JceStruct request, final JceStruct response){
		synchronized (this){
			// Cleared first so the next login does not cancel a finished request, and a repeated
			// reply with this id no longer matches.
			mLoginRequestId = -1;
		}
		final NewLoginResponse resp = (NewLoginResponse)response;
		LoginLog.ddf(TAG, "onLoginFinish(errCode=%d, resp=%s)", errCode, getResponseString(resp));
		// A non-zero transport code is kept; a zero code is replaced by the server's resp.errCode,
		// or by -99 when no response came, so 0 reaches the listener only when the server reported
		// 0. resp may still be null in the callback.
		if(errCode == 0){
			if(response != null){
				errCode = resp.errCode;
			} else {
				errCode = -99;
			}
		}

		// The listener is checked before posting here, while onLogoutFinish checks it inside the
		// Runnable.
		if(mListener != null){
			final int callBackErrCode = errCode;
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onLoginFinish(callBackErrCode, mLoginUserAccount, resp);
				}
			});

		}
	}

	private String getTokenString(final QQUserTokenInfo token){
		return token == null ? null : String.format("qqUin=%s qqNickName=%s qqFaceImageUrl=%s", token.qqUin, token.qqNickName, token.qqFaceImageUrl);
	}

	private String getTokenString(final WXUserTokenInfo token){
		return token == null ? null : String.format("wxOpenId=%s wxNickName=%s wxFaceImageUrl=%s", 
				token.wxOpenId, token.wxNickName, token.wxFaceImageUrl);
	}
	private String getTokenString(final STInnerToken token){
		return token == null ? null : String.format("ddwVuser=%d dwExpireTime=%d", token.ddwVuser, token.dwExpireTime);
	}
	private String getRequestString(final NewRefreshTokenRequest request){
		// Outside DEBUG the request is logged only as the text RELEASE.
		return request == null ? null : !QQLiveConfig.DEBUG ? "RELEASE" : String.format("NewRefreshTokenRequest [devInfo=[%s] vecTokens=[%s] mask=%d]",
				getDevInfoString(request.stDevInfo),
				getVecTokensString(request.vecLoginToken),
				request.refreshTypeMask);
	}
	private CharSequence getVecTokensString(ArrayList<CurLoginToken> list) {
		if(list == null){
			return null;
		}
		StringBuilder sb = new StringBuilder(96);
		int count = list.size();
		// Builds "0=[...], 1=[...], " with a trailing separator; an empty list gives an empty
		// builder and null gives null.
		for(int i = 0; i != count; ++i){
			CurLoginToken token = list.get(i);
			sb.append(i).append('=');
			sb.append(getCurLoginTokenString(token));
			sb.append(", ");
		}
		return sb;
	}

	private String getCurLoginTokenString(CurLoginToken token) {
		// TokenValue bytes become text with the platform default charset.
		return token == null ? null : String.format("[appID=%s keyType=%d value=%s uin=%d id=%s mainLogin=%b valueString=%s]",
				token.TokenAppID, token.TokenKeyType, token.TokenValue == null ? null : new String(token.TokenValue), token.TokenUin, token.TokenID, token.bMainLogin, token.TokenValueString);
	}

	private String getDevInfoString(final STDevInfo info){
		return info == null ? null : String.format("wPlat=%d pushToken=%s guid=%s devid=%s strFrom=%s", 
				info.wDevPlatType, info.pushToken, info.guid, info.devid, info.strFromInfo);
	}
	private String getResponseString(final NewRefreshTokenResponse resp){
		return resp == null ? null : String.format("NewRefreshTokenResponse [errCode=%d errMsg=%s innerToken=[%s] wxToken=[%s] qqToken=[%s]]",
				resp.errCode, resp.strErrMsg, 
				getTokenString(resp.innerToken), getTokenString(resp.wxUserTokenInfo), getTokenString(resp.qqUserTokenInfo));
	}
	private String getResponseString(final NewLoginResponse resp){
		return resp == null ? null : String.format("NewLoginResponse [errCode=%d errMsg=%s innerToken=[%s] wxToken=[%s] qqToken=[%s]]",
				resp.errCode, resp.strErrMsg, 
				getTokenString(resp.innerToken), getTokenString(resp.wxUserTokenInfo), getTokenString(resp.qqUserTokenInfo));
	}

	private void onLogoutFinish(final int errCode, JceStruct request, JceStruct response){
		LoginLog.ddf(TAG, "onLogoutFinish(errCode=%d)", errCode);
		synchronized (this) {
			mLogoutRequestId = -1;
		}
		// The response is not read; the transport errCode goes to the listener unchanged.
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onLogoutFinish(errCode, mLogoutUserAccount);
				}
			}
		});
	}

	private void onRefreshTokenRequestFinish(int errCode, JceStruct request, JceStruct response){
		synchronized (this) {
			mRefreshTokenRequestId = -1;
		}
		final NewRefreshTokenResponse refreshTokenResp = (NewRefreshTokenResponse)response;
		LoginLog.ddf(TAG, "onRefreshTokenRequestFinish(errCode=%d, req=%s, resp=%s)", errCode,
				getRequestString((NewRefreshTokenRequest)request),
				getResponseString(refreshTokenResp));
		if(errCode == 0){
			if(response != null){
				// Same error folding as onLoginFinish: the server code when transport succeeded,
				// -99 when no response came.
				errCode = (int)refreshTokenResp.errCode;
			} else {
				errCode = -99;
			}
		}
		final int finalErrorCode = errCode;
		if(mListener != null){
			mUiHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onRefreshFinish(finalErrorCode, mRefreshUserAccount, refreshTokenResp);
				}
			});
		}
	}

	@Override
	public void onProtocolRequestFinish(final int reqId, final int errCode, final JceStruct request, final JceStruct response) {
		// request is dereferenced for the log, so a non-null request is expected.
		LoginLog.ddf(TAG, "onProtocoRequestFinish(reqId=%d, errCode=%d, reqClass=%s)", reqId, errCode, request.getClass());
		// Held while dispatching; the handlers take the same lock again, which Java allows because
		// the lock is reentrant. The first matching id wins.
		synchronized (this) {
			if(reqId == mLoginRequestId){
				onLoginFinish(errCode, request, response);
			} else if(reqId == mLogoutRequestId){
				onLogoutFinish(errCode, request, response);
			} else if(reqId == mRefreshTokenRequestId){
				onRefreshTokenRequestFinish(errCode, request, response);
			}
		}
	}

	public interface ILoginModelListener{
		void onLoginFinish(int errCode, UserAccount userAccount, NewLoginResponse resp);
		void onLogoutFinish(int errCode, UserAccount userAccount);
		void onRefreshFinish(int errCode, UserAccount userAccount, NewRefreshTokenResponse resp);
	}

	/**
	 * Plain field write, read later from the reply path and from the UI thread.
	 */
	public void setListener(ILoginModelListener listener){
		mListener = listener;
	}

}
