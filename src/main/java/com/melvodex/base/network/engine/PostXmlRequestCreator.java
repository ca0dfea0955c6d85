/*
 * Builds the endpoint URL for a forum's XML POST API and sends the request through one of two
 * callback styles: SAX for get_forum on non-PBS forums, DOM for everything else. setUrl derives
 * the address from the plugin URL, folder and extension held in mHttpStatus. call stores the call
 * mode and then dispatches. Both paths build a PostXmlBuilder request with the same headers,
 * method name and params, apply timeouts, and execute it either asynchronously or blocking. On a
 * response, the callback copies its login flag and status back onto this creator before parsing.
 * On a first attempt, flagged methods let TkOkCallBackChecker decide whether the result is passed
 * on.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.cache.file.CacheErrorFormatter;
import com.melvodex.base.forum.ForumStatus;

import java.net.URI;

import okhttp3.Call;

public class PostXmlRequestCreator extends PostRequestCreator {

	public PostXmlRequestCreator(Context context,
			ForumStatus status, String method,
			TryTwiceCallBackInterface callBack,
			IForumActionParse forumActionParse, String body,
			Object params) {
		super(context, status, method, callBack, forumActionParse, body, params);
	}

	@Override
	public String setUrl() {
		String url = new String();
		URI uri;

		// There are three shapes: ext "none" gives base/folder/mobiquo with no extension, and
		// otherwise a slash is inserted only when the base lacks one, so base "b/", folder "f" and
		// ext "php" give "b/f/mobiquo.php".
		if (mHttpStatus.getPluginUrl() != null) {
			if (mHttpStatus.melvodexForum.getExt().equals("none")) {
				url += mHttpStatus.getPluginUrl() + "/" + mHttpStatus.melvodexForum.getFolder() + "/mobiquo";
			} else {
				if (mHttpStatus.getPluginUrl().endsWith("/")) {
					url += mHttpStatus.getPluginUrl() + mHttpStatus.melvodexForum.getFolder() + "/mobiquo." + mHttpStatus.melvodexForum.getExt();
				} else {
					url += mHttpStatus.getPluginUrl() + "/" + mHttpStatus.melvodexForum.getFolder() + "/mobiquo." + mHttpStatus.melvodexForum.getExt();
				}
			}
		}

		uri = URI.create(url.trim());
		if (!uri.isAbsolute())
			uri = URI.create("http://" + uri.toString());

		String host = "http://";
		// The address is rebuilt from scheme, host, path and a port only when getPort is positive
		// (-1 means none), so any query, fragment or user info is dropped.
		if (uri.getPort() > 0) {
			if (uri.toString().startsWith("https"))
				host = "https://" + uri.getHost() + ":" + uri.getPort() + uri.getPath();
			else
				host = "http://" + uri.getHost() + ":" + uri.getPort() + uri.getPath();
		} else {
			if (uri.toString().startsWith("https"))
				host = "https://" + uri.getHost() + uri.getPath();
			else
				host = "http://" + uri.getHost() + uri.getPath();
		}
		// URI.getPath returns the decoded path, so an encoded space comes back literal and is
		// re-encoded here.
		host = host.replaceAll(" ", "%20");

		String result = host;
		// Only php endpoints carry the method in the query string, e.g.
		// ".../mobiquo.php?method=get_forum"; other extensions send the bare path.
		if ("php".equals(mHttpStatus.melvodexForum.getExt())) {
			result = CacheErrorFormatter.startBuilder(host, "?method=").append(mMethod).toString();
		}
		return result;
	}

	@Override
	public void call(MelvodexEngine.CallMethod callMethod, boolean isCallTwice) {
		// Stored first because both call paths and the retry check read mCallMethod.
		mCallMethod = callMethod;
		// A null mHttpStatus fails this test and takes the DOM path.
		if("get_forum".equals(mMethod) && mHttpStatus != null && !mHttpStatus.isPBS()){
			saxCall(isCallTwice);
		}else{
			domCall(isCallTwice);
		}
	}

	/**
	 * mParams must be an Object[] or the cast throws; isReCall true marks the second attempt.
	 */
	private void saxCall(final boolean isReCall){
		final Object params[] = (Object[]) this.mParams;
		tkForumCallback = new OkTkForumSaxCallback(mMethod, params,mHttpStatus) {
			@Override
			public void onError(Call call, Exception e) {
				// Only a first attempt reports the error to trackNetworkError; the error is
				// forwarded either way when iCallBack is set.
				if(!isReCall){
					trackNetworkError(e);
				}
				if(iCallBack!=null){
					iCallBack.onError(call,e);
				}
			}

			@Override
			public void onResponse(Object o) {
				// The login flag and status are copied back before parsing, so parseResponse and
				// the retry check read the status the callback holds.
				PostXmlRequestCreator.this.setIsLogin(((OkTkForumSaxCallback)tkForumCallback).isLogin());
				PostXmlRequestCreator.this.mHttpStatus = ((OkTkForumSaxCallback)tkForumCallback).getmHttpStatus();
				EngineResponse response = (EngineResponse) o;
				parseResponse(true,response);
				// On a first attempt of a flagged method, the response reaches iCallBack only if
				// checkCallBack, given this creator and mCallBack, returns true.
				if (!isReCall && TkOkCallBackChecker.isNeedRetryForumMethod(mMethod,mHttpStatus)) {
					if (TkOkCallBackChecker.checkCallBack(mContext,mHttpStatus,PostXmlRequestCreator.this,mCallBack,mCallMethod)){
						iCallBack.onResponse(response);
					}
				}else {
					iCallBack.onResponse(response);
				}
			}
		};
		OkForumHttpUtils forumHttpUtils = OkForumHttpFactory.getInstance().getOkForumHttpUtils(mContext,mHttpStatus.melvodexForum);

		PostXmlBuilder builder = OkForumHttpUtils.postXml().url(mUrl).headers(createHeader());
		builder.addMethod(mMethod);


		builder.params(params);
		postXmlRequestCall =  builder.build();
		// Timeouts are applied to the built call before it executes.
		internalSetTimeOut(mConnectTimeOut,mWriteTimeOut);
		// Only ASNC runs through execute; any other mode uses syncExecute.
		final boolean isAsync = MelvodexEngine.CallMethod.ASNC == mCallMethod;
		if(isAsync){
			postXmlRequestCall.execute(forumHttpUtils,tkForumCallback);
		}else {
			postXmlRequestCall.syncExecute(forumHttpUtils,tkForumCallback);
		}
	}

	/**
	 * Mirrors saxCall, but the DOM callback also receives forumActionParse, parseResponse gets
	 * false, and an optional forum parse callback rewrites the payload.
	 */
	private void domCall(final boolean isReCall){
		final Object[] params = (Object[]) this.mParams;
		tkForumCallback = new OkTkForumDomCallback(mMethod, params, mHttpStatus, forumActionParse) {

			@Override
			public void onError(Call call, Exception e) {
				if(!isReCall){
					trackNetworkError(e);
				}
				if(iCallBack!=null)
					iCallBack.onError(call,e);
			}

			@Override
			public void onResponse(Object o) {
				PostXmlRequestCreator.this.setIsLogin(((OkTkForumDomCallback)tkForumCallback).isLogin());
				PostXmlRequestCreator.this.mHttpStatus = ((OkTkForumDomCallback)tkForumCallback).getmHttpStatus();
				EngineResponse response = (EngineResponse) o;

				parseResponse(false,response);
				if (!isReCall && TkOkCallBackChecker.isNeedRetryForumMethod(mMethod,mHttpStatus)) {
					if (TkOkCallBackChecker.checkCallBack(mContext,mHttpStatus,PostXmlRequestCreator.this,mCallBack,mCallMethod)){
						// On the checked-retry path, the parse callback rewrites the payload
						// whether or not the response succeeded.
						if (getForumParseCallback() != null) {
							response.setResponse(getForumParseCallback().parseData(response.getResponse()));
						}
						iCallBack.onResponse(response);
					}
				} else {
					if (getForumParseCallback() != null) {
						// On this path, only successful responses are rewritten; failed ones pass
						// through unchanged.
						if(response.isSuccess()) {
							response.setResponse(getForumParseCallback().parseData(response.getResponse()));
						}
					}
					iCallBack.onResponse(response);
				}
			}

		};
		OkForumHttpUtils forumHttpUtils = OkForumHttpFactory.getInstance().getOkForumHttpUtils(mContext,mHttpStatus.melvodexForum);

		PostXmlBuilder builder = OkForumHttpUtils.postXml().url(mUrl).headers(createHeader());
		builder.addMethod(mMethod);


		builder.params(params);
		postXmlRequestCall =  builder.build();
		internalSetTimeOut(mConnectTimeOut,mWriteTimeOut);
		final boolean isAsync = MelvodexEngine.CallMethod.ASNC == mCallMethod;
		if(isAsync){
			postXmlRequestCall.execute(forumHttpUtils,tkForumCallback);
		}else {
			postXmlRequestCall.syncExecute(forumHttpUtils,tkForumCallback);
		}
	}
}
