/*
 * Builds the app's HTTP requests. Each public method fills a RequestParams, or has NetworkConfig
 * build a full URL, and hands it with the caller's callback to one of the inherited get, post or
 * sendRequest overloads. The constructor wires two shared hooks. The first is a response handler
 * that gives the parsed JSON to ApiCallbacks.ResultCallback callers. The second is a token-timeout
 * listener registered with the TokenManager singleton, which reads the stored login type and logs
 * in again with saved credentials or a stored third-party id, falling back to the login screen.
 * Many token-based methods reject an empty token with error 6291457 before sending, and many
 * community methods route through the AppManager instead when the key_user_api_gateway preference
 * equals 1.
 */
package com.iflytek.elpmobile.apppocket.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.network.NetworkConfig;
import com.iflytek.elpmobile.apppocket.network.ApiCallbacks;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.apppocket.ui.community.model.PostInfo;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.apppocket.utils.KdktUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient.Callback;
import com.iflytek.elpmobile.framework.network.HttpClient.RequestCallback;
import com.iflytek.elpmobile.framework.network.HttpClient.RequestCallback2;
import com.iflytek.elpmobile.framework.network.HttpClient.TokenAccessListener;
import com.iflytek.elpmobile.framework.network.TokenManager;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * Subclass of BaseNetworkManager whose inherited get, post and sendRequest overloads carry every
 * request; the methods here only choose the endpoint, the parameter names and values, and which
 * callback receives the result.
 */
public class NetworkManager extends BaseNetworkManager {

	/**
	 * Java runs the field initializers right after super(context) returns and before the rest of
	 * this body, so tokenTimeoutListener and responseHandler are already non-null when they are
	 * registered. Each instance registers its own listener with the shared TokenManager.
	 */
	public NetworkManager(Context context) {
		super(context);
		TokenManager.getInstance().addListener(tokenTimeoutListener);
		setResponseHandler(responseHandler);
	}

	/**
	 * Only callbacks that implement ApiCallbacks.ResultCallback get the JSON through onResult;
	 * other callback types receive nothing from this handler. A null callback fails the instanceof
	 * test and is skipped without error.
	 */
	private ResponseHandler responseHandler = new ResponseHandler() {

		@Override
		public void handleResponse(JSONObject response, Callback callback) {
			try {
				if (callback instanceof ApiCallbacks.ResultCallback) {
					ApiCallbacks.ResultCallback target = (ApiCallbacks.ResultCallback) callback;
					target.onResult(response);
				}
			} catch (Exception e) {
				// If onResult throws, the stack trace is printed and the same callback gets
				// onFailed with code 7340033 and a fixed message, so an exception inside the
				// caller's handling surfaces as an ordinary request failure instead of escaping.
				ThrowableExtension.printStackTrace(e);
				callback.onFailed(7340033,
						"\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
			}
		}

	};

	/**
	 * 登录，password 为密码密文（PackageUtils.jniEncryptPwd）
	 */
	public void login(String loginName, String password, boolean isCyLogin,
			RequestCallback callback) {
		// The password is sent exactly as given, so callers must already hold the encrypted form;
		// the token-timeout re-login passes the stored preference value straight through this
		// method.
		RequestParams rp = new RequestParams();
		rp.put("loginName", loginName);
		rp.put("password", password);

		// Only a CY-style login adds type=edc; otherwise the request carries no type field at all.
		if(isCyLogin)
		{
			rp.put("type", "edc");
		}

		// The description field names password as the encrypted field, so it must stay in step
		// with the value actually put under password above.
		rp.put("description", "{'encrypt':['password']}");
		// Device MAC and device id are read from the static AppInfo fields at call time, so they
		// carry whatever AppInfo holds when the request is built.
		rp.put("deviceMac", AppInfo.MOBILE_MAC);
		rp.put("deviceId", AppInfo.DEVICEID);
		// Passes a null Context and false for the boolean flag; the timeout listener depends on
		// this method for its silent re-login.
		post(null, "http://www.school-portal.example/container/app/kdktLogin?", false, rp, callback);
	}

	/**
	 * 登录，然后保存登录后台
	 */
	public void loginAndSaveUrl(Context context, String loginName,
			String password, boolean isCyLogin, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.put("loginName", loginName);
		// Unlike login, this method receives the plain password and encrypts it itself with
		// PackageUtils.jniEncryptPwd before adding it.
		rp.put("password", PackageUtils.jniEncryptPwd(password));

		if(isCyLogin)
		{
			rp.put("type", "edc");
		}

		rp.put("description", "{'encrypt':['password']}");
		rp.put("deviceMac", AppInfo.MOBILE_MAC);
		rp.put("deviceId", AppInfo.DEVICEID);
		// The login endpoint is written to key_StudentLoginUrl before the request is sent, so the
		// preference is updated even when the login then fails.
		PreferenceUtils.putString("key_StudentLoginUrl",
				"http://www.school-portal.example/container/app/kdktLogin?");
		// Same endpoint and flag as login, but this call passes the caller's Context where login
		// passes null.
		post(context, "http://www.school-portal.example/container/app/kdktLogin?", false, rp, callback);
	}

	/**
	 * 登录，然后保存登录后台；password 为保存的密码密文
	 */
	public void weakLogin(String loginName,
						  String password, boolean autoLogin, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.put("loginName", loginName);
		// As in login, the password goes out unchanged, so it must already be the stored encrypted
		// value.
		rp.put("password", password);
		rp.put("description", "{'encrypt':['password']}");
		rp.put("deviceMac", AppInfo.MOBILE_MAC);
		rp.put("deviceId", AppInfo.DEVICEID);
		// autoLogin is put as a boolean, which RequestParams sends as its text form, true or
		// false.
		rp.put("autoLogin", autoLogin);
		// Stores the regular login endpoint under key_StudentLoginUrl, not the weak-check endpoint
		// that the request below goes to.
		PreferenceUtils.putString("key_StudentLoginUrl",
				"http://www.school-portal.example/container/app/kdktLogin?");
		post(null, "http://www.school-portal.example/container/app/kdktWeakCheckLogin", false, rp, callback);
	}

	/**
	 * 第三方登陆
	 */
	public void thirdPartyLogin (String type, String thirdId, String token, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.put("type", type);
		rp.put("thirdId", thirdId);
		// accessToken is left out when empty or null; the timeout listener calls this with null,
		// so type and thirdId alone identify the user in that case.
		if (!TextUtils.isEmpty(token))
			rp.put("accessToken", token);
		// The isKdkt flag comes from KdktUtils at call time, next to the same device fields that
		// login sends.
		rp.put("isKdkt", KdktUtils.isKdkt());
		rp.put("deviceMac", AppInfo.MOBILE_MAC);
		rp.put("deviceId", AppInfo.DEVICEID);
		// Saves the regular login endpoint as the login URL even though this request goes to the
		// third-party login endpoint.
		PreferenceUtils.putString("key_StudentLoginUrl",
				"http://www.school-portal.example/container/app/kdktLogin?");
		post(null, "http://www.school-portal.example/container/app/third/login?", false, rp, callback);
	}

	/**
	 * 验证用户名密码,返回用户信息
	 */
	public void getThirdUserInfo(String loginName, String password, RequestCallback2 callback) {
		RequestParams rp = new RequestParams();
		rp.put("loginName", loginName);
		// Takes the plain password and encrypts it here, with description naming password as the
		// encrypted field, so callers must not encrypt it first.
		rp.put("password", PackageUtils.jniEncryptPwd(password));
		rp.put("description", "{'encrypt':['password']}");
		post(null, "http://www.school-portal.example/container/app/third/get_user_info?", false, rp, callback);
	}

	public void loginWithBind(OtherLoginInfo info, RequestCallback2 callback) {
		RequestParams rp = new RequestParams();
		rp.put("type", info.type);
		rp.put("thirdId", info.thirdId);
		rp.put("accessToken", info.accessToken);
		rp.put("zxLoginName", info.zxLoginName);
		// Only zxPassword is encrypted, and description names zxPassword instead of password so
		// the listed field matches the one that carries ciphertext.
		rp.put("zxPassword", PackageUtils.jniEncryptPwd(info.zxPassword));
		rp.put("description", "{'encrypt':['zxPassword']}");
		rp.put("verifyType", info.verifyType);
		rp.put("verifyValue", info.verifyValue);
		// verifyType and verifyValue come straight from the OtherLoginInfo, and isKdkt is read at
		// call time as in thirdPartyLogin.
		rp.put("isKdkt", KdktUtils.isKdkt());
		post(null, "http://www.school-portal.example/container/app/third/login_with_bind?", false, rp, callback);
	}

	/**
	 * Sends the third-party identity with a GET and the caller's Context; unlike the login calls,
	 * no device fields or isKdkt flag are added.
	 */
	public void bindThirdAccount(Context context, OtherLoginInfo info, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.put("type", info.type);
		rp.put("thirdId", info.thirdId);
		rp.put("accessToken", info.accessToken);

		get(context, "http://www.school-portal.example/container/app/third/bind?", rp, callback);
	}

	/**
	 * The binding to remove is identified only by the account's type and thirdId.
	 */
	public void unbindThirdAccount(Context context, OtherAccount account, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.put("type", account.type);
		rp.put("thirdId", account.thirdId);
		get(context, "http://www.school-portal.example/container/app/third/unbind?", rp, callback);
	}

	/**
	 * The null is cast to RequestParams so Java picks the get overload that takes a Context, a
	 * URL, params and a callback.
	 */
	public void getBindList(Context context, RequestCallback callback) {
		get(context, "http://www.school-portal.example/container/app/third/bind_list?", (RequestParams) null, callback);
	}

	/**
	 * Same identity fields as loginWithBind, but with no account name, password or verification
	 * values.
	 */
	public void loginWithCreate(OtherLoginInfo info, RequestCallback2 callback) {
		RequestParams rp = new RequestParams();
		rp.put("type", info.type);
		rp.put("thirdId", info.thirdId);
		rp.put("accessToken", info.accessToken);
		rp.put("isKdkt", KdktUtils.isKdkt());
		post(null, "http://www.school-portal.example/container/app/third/login_with_create?", false, rp, callback);
	}

	/**
	 * Only the user id is sent; the reply goes to the RequestCallback2 unchanged.
	 */
	public void sendSms(String userId, RequestCallback2 callback) {
		RequestParams rp = new RequestParams();
		rp.put("userId", userId);
		post(null, "http://www.school-portal.example/container/app/third/send_sms?", false, rp, callback);
	}

	/**
	 * 请求认证
	 */
	public void getAuth(String randomkey,String accounttype,
			final RequestCallback2 callback) {
		// An empty or null randomkey fails fast with code 6291457 and BAD_REQUEST_PARAM and no
		// request is made; with a null callback the method just returns.
		if (TextUtils.isEmpty(randomkey)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		// NetworkConfig builds the whole URL from both arguments, so nothing travels as
		// RequestParams and the get overload without Context is used.
		String url = NetworkConfig.authUrl(randomkey,accounttype);
		get(url, (RequestCallback) callback);
	}

	/**
	 * 绑定手机网络请求.
	 */
	public void bindPhone(Context context, String loginName,String phoneNum, RequestCallback callback) {
		// loginName and phoneNum reach the server only inside the URL that NetworkConfig builds;
		// the params argument is null.
		String url = NetworkConfig.bindPhoneUrl(loginName,phoneNum);
		get(context, url, (RequestParams) null, callback);
	}
	/**
	 * 获取验证码 网络请求.
	 */
	public void getAuthCode(Context context, String phoneNum, RequestCallback callback) {
		// The phone number travels only in the NetworkConfig URL, sent with the Context get
		// overload and null params.
		String url=NetworkConfig.authcodeUrl(phoneNum);
		get(context, url, (RequestParams) null, callback);
	}

	/**
	 * 使用用户的token修改原始密码
	 */
	public void modifyOriginPwdWithToken(String token, String newPwd,
			final RequestCallback2 callback) {
		// Same empty-token guard as getAuth: error 6291457 with BAD_REQUEST_PARAM, no request, and
		// silence for a null callback.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		// newPwd is added as given, with no encryption step in this method.
		rp.put("newPwd", newPwd);
		rp.put("token", token);
		// This call uses the https form of the endpoint and the post overload that takes no
		// Context or flag.
		post("https://www.school-portal.example/container/app/modifyOriginPWD?", rp, callback);
	}

	/**
	 * 修改 原始密码 网络请求
	 */
	public void modifyPassword(Context context, String loginName,
			String oldPwd, String newPwd, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		// loginName is encrypted along with both passwords here, and description is the bare word
		// encrypt instead of a list of fields.
		rp.put("loginName", PackageUtils.jniEncryptPwd(loginName));
		rp.put("newPWD", PackageUtils.jniEncryptPwd(newPwd));
		rp.put("originPWD", PackageUtils.jniEncryptPwd(oldPwd));
		rp.put("description", "encrypt");
		get(context, "http://www.school-portal.example/container/app/modifyOriginPWD?", rp, callback);
	}

	/**
	 * 错题本 带时间参数
	 */
	public void getErrorBook(String token, String subjectCode, int pageSize,
			int currentPage, long beginTime, long endTime,
			RequestCallback2 callback) {
		// Empty-token guard; everything after it assumes a non-empty token.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams mRequestParams = new RequestParams();
		// Time filtering applies only when both bounds are zero or more; for example beginTime 0
		// and endTime 1000 take this branch, while beginTime -1 drops both times and takes the
		// else branch.
		if (beginTime >= 0 && endTime >= 0) {
			mRequestParams.put("token", token);
			mRequestParams.put("subjectCode", subjectCode);
			mRequestParams.put("beginTime", String.valueOf(beginTime));
			mRequestParams.put("endTime", String.valueOf(endTime));
			// currentPage is sent under pageIndex, and every number is turned into text with
			// String.valueOf before it is added.
			mRequestParams.put("pageIndex", String.valueOf(currentPage));
			mRequestParams.put("pageSize", String.valueOf(pageSize));
			Logger.log("NetworkManager",
					"getZXErrorBookData url = http://www.school-portal.example/container/app/errorbook/getErrorbook?");
			// This timed branch passes 1 as the first sendRequest argument, while the untimed
			// branch below passes 0, to the same endpoint.
			sendRequest(1, "http://www.school-portal.example/container/app/errorbook/getErrorbook?",
					mRequestParams, callback);
		} else {
			mRequestParams.put("token", token);
			mRequestParams.put("subjectCode", subjectCode);
			mRequestParams.put("pageIndex", String.valueOf(currentPage));
			mRequestParams.put("pageSize", String.valueOf(pageSize));
			sendRequest(0, "http://www.school-portal.example/container/app/errorbook/getErrorbook?",
					mRequestParams, callback);
		}
	}

	/**
	 * 错题本
	 */
	public void getErrorTopicAlbum(String token, String subjectCode,
			int pageSize, int currentPage, RequestCallback2 callback) {
		// All values, token included, are folded into the URL by NetworkConfig, so sendRequest
		// gets null params.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		String url = NetworkConfig.getErrorTopicAlbumUrl(token, subjectCode,
				pageSize, currentPage);
		sendRequest(0, url, null, callback);
	}

	/**
	 * 错题本 删除错题
	 * 
	 * @param token
	 *            token
	 * @param topicId
	 *            题目id
	 * @param callback
	 */
	public void deleteErrorTopic(String token, String topicId,
			RequestCallback2 callback) {
		// Empty-token guard, then the token and topicId go into a NetworkConfig URL with null
		// params.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		String url = NetworkConfig.getDeleteErrorTopicUrl(token, topicId);
		sendRequest(0, url, null, callback);
	}

	/**
	 * 错题本 删除错题
	 *
	 * @param token
	 * @param wrongTopicId
	 * @param callback
	 */
	public void deleteWrongTopic(String token, String wrongTopicId,
						 RequestCallback2 callback) {
		// Unlike deleteErrorTopic, token and wrongTopicId travel as RequestParams to a fixed
		// endpoint instead of in a prebuilt URL.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		rp.put("wrongTopicId", wrongTopicId);
		sendRequest(0, "http://www.school-portal.example/container/app/errorbook/deleteWrongTopic?", rp, callback);
	}

	/**
	 * 答题卡首页
	 */
	public void getCollectIds(String token, String subjectCode, String userId,
			RequestCallback2 callback) {
		// Empty-token guard; NetworkConfig receives userId, subjectCode and token in that order,
		// which differs from this method's own parameter order.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		String url = NetworkConfig.getCollectIdsUrl(userId, subjectCode, token);
		sendRequest(0, url, null, callback);
	}

	/**
	 * 答题卡选择科目
	 */
	public void getCollectSubjects(String token, String studentId,
			RequestCallback2 callback) {
		// Empty-token guard, then studentId and token are folded into a NetworkConfig URL.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		String url = NetworkConfig
				.getCollectSubjectsUrl(studentId, token);
		sendRequest(0, url, null, callback);
	}

	/**
	 * 错题本 上传照片
	 * 
	 * @param token
	 *            token
	 * @param subjectCode
	 *            科目code
	 */
	public void uploadErrorPhoto(String token, String subjectCode,
			String filePath, RequestCallback2 callback) {
		// Empty-token guard; the token is then sent in the query string, not as a form field.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		// token and subjectCode are concatenated into the query as they are, with no encoding; for
		// example token abc and subject 01 give token=abc&subjectCode=01.
		String url = "http://www.school-portal.example/container/app/errorbook/photo/upload?token=" + token
				+ "&subjectCode=" + subjectCode;
		RequestParams rp = new RequestParams();
		File file = new File(filePath);
		if (null != file) {
			try {
				// If put throws FileNotFoundException, the trace is printed and the request still
				// goes out without a photo part.
				rp.put("photo", file);
			} catch (FileNotFoundException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		// Sent with 1 as the first sendRequest argument, as in the timed branch of getErrorBook.
		sendRequest(1, url, rp, callback);
	}

	/**
	 * 修改 user info 网络请求
	 * 
	 * @param changeType
	 * @param gender
	 * @param birthday
	 * @param im
	 * @param callback
	 */

	public void modifyUserInfo(Context context, int gender,
							   String birthday, String im, String changeType, RequestCallback callback) {
		// Every field is sent with the Context get overload; only changeType is conditional.
		RequestParams rp = new RequestParams();
		// 仅在修改性别或生日时传修改类型
		if (changeType != null
				&& (changeType.equals("gender") || changeType
						.equals("birthday"))) {
			rp.put("changeType", changeType);
		}

		// gender, birthday and im are always sent; for example changeType im leaves changeType out
		// but still sends gender as text such as 1.
		rp.put("gender", String.valueOf(gender));
		rp.put("birthday", birthday);
		rp.put("im", im);
		get(context, "http://www.school-portal.example/container/app/common/user/modifyUserInfo", rp, callback);
	}

	// 修改用户头像
	public void modifyAvatar(Context context,
			String imagePath, RequestCallback callback) {


		// The image file is attached under avatar when RequestParams accepts it.
		RequestParams rp = new RequestParams();
		File file = new File(imagePath);
		if (null != file) {
			try {
				// When put throws FileNotFoundException, the trace is printed and the POST still
				// goes out with no avatar part.
				rp.put("avatar", file);
			} catch (FileNotFoundException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		// Uses the Context post overload with true for its flag, where the login calls pass false.
		post(context, "http://www.school-portal.example/container/app/common/user/modifyAvatar?", true, rp, callback);
	}

	/**
	 * 获取验证码
	 */
	public void getVerCode(String phone, RequestCallback2 callback) {
		// The phone number reaches the server only inside the URL that NetworkConfig builds;
		// params are null.
		sendRequest(0, NetworkConfig.getVERCODE(phone), null, callback);
	}

	/**
	 * 测试验证码
	 */
	public void testVerCode(String phone, String verCode, RequestCallback2 callback) {
		// Phone and code are both folded into the NetworkConfig URL, and the reply goes to the
		// callback unchanged.
		sendRequest(0, NetworkConfig.testVERCODE(phone, verCode), null, callback);
	}

	/**
	 * 获取专题列表
	 */
	public void getAllPress(String token, RequestCallback2 callback) {
		// Empty-token guard; the token then travels only in the NetworkConfig URL.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		sendRequest(0, NetworkConfig.getAllPress(token), null, callback);
	}

	/**
	 * 保存专题信息
	 */
	public void savePress(String token, String stageCode, String id, RequestCallback2 callback) {
		// Empty-token guard; stageCode and id go into the URL together with the token.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457,
						"BAD_REQUEST_PARAM");
			}
			return;
		}
		sendRequest(0, NetworkConfig.savePress(token, stageCode, id), null, callback);
	}

	/**
	 * 获取单个专题信息
	 */
	public void getOnePress(String token, String id, RequestCallback2 callback) {
		// Empty-token guard; the single item is chosen by id inside the NetworkConfig URL.
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		sendRequest(0, NetworkConfig.getOnePress(token, id), null, callback);
	}

	/**
	 * Empty-token guard; pageIndex and pageSize are passed to NetworkConfig without range checks.
	 */
	public void getHistory(String token, int pageIndex, int pageSize, RequestCallback2 callback) {
		if (TextUtils.isEmpty(token)) {
			if (callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		sendRequest(0, NetworkConfig.getHistroy(token, pageIndex, pageSize), null, callback);
	}

	/**
	 * 好友个人信息 网络请求
	 */
	public void getPersonalInfos(String token, String uid, RequestCallback2 callback) {
		// The guard tests token twice and calls the callback without a null check, so callers must
		// pass a non-null callback.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		RequestParams params = new RequestParams();
		// token and userId are added with add; the log line below records only the user id.
		params.add("token", token);
		params.add("userId", uid);
		Logger.log("NetworkManager",
				"personalInfos url = http://app.school-portal.example/app/homepage/personalInfos"
						+ "?userId=" + uid);
		sendRequest(0, "http://app.school-portal.example/app/homepage/personalInfos", params, callback);
	}

	/**
	 * 训练有获取班级老师
	 * @param context
	 * @param callback
	 */
	public void getClazzTeachers(Context context, RequestCallback callback) {
		// Sends an empty RequestParams instead of null, with the caller's Context.
		RequestParams rp = new RequestParams();
		get(context, "http://www.school-portal.example/container/app/sns/clazzInteraction/teachers", rp , callback);
	}

	public void getBanners(String token, String tag, RequestCallback callback) {
		// The callback is called without a null check here, so it must be non-null; only tag is
		// placed in the request.
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("tag", tag);
		get("http://www.school-portal.example/container/app/common/getNewBannerList", rp, callback);
	}

	/**
	 * Sends with 1 as the first sendRequest argument and null params; the empty-token branch calls
	 * the callback without a null check.
	 */
	public void getMainPageInfo(String token, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(1, NetworkConfig.getMainPageInfo(token), null, callback);
	}

	/**
	 * Empty-token guard with an unguarded callback, then a NetworkConfig URL with null params.
	 */
	public void getScoreDetail(String token, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(0, NetworkConfig.getScoreDetail(token), null, callback);
	}

	/**
	 * Same shape as getScoreDetail: the callback must be non-null, and the token goes into the
	 * URL.
	 */
	public void getUserSign(String token, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(0, NetworkConfig.getUserSignUrl(token), null, callback);
	}

	/**
	 * 签到
	 * @param context
	 * @param callback
	 */
	public void getSignIn(Context context, RequestCallback callback) {
		get(context, "http://www.school-portal.example/container/app/common/sign", (RequestParams) null, callback);
	}

	/**
	 * The composition methods below share one shape: an empty-token guard that needs a non-null
	 * callback, then a NetworkConfig URL sent with null params.
	 */
	public void getCompositionGrade(String token, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(0, NetworkConfig.getCompositionGradeUrl(token), null, callback);
	}

	public void getCompositionCategory(String token, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(0, NetworkConfig.getCompositionCategoryUrl(token), null, callback);
	}

	/**
	 * category, gradeCode, page and size are all folded into the URL, and the finished URL is
	 * logged before sending.
	 */
	public void getCompositionPage(String token, String category, String gradeCode, int page, int size, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		String url = NetworkConfig.getCompositionPageUrl(token, category, gradeCode, page, size);
		Logger.log("CompositionController", "getCompositionPage url = " + url);
		sendRequest(0, url, null, callback);
	}

	public void getCompositionDetail(String token, String notifyId, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(0, NetworkConfig.getCompositionDetailUrl(token, notifyId), null, callback);
	}

	/**
	 * The callback comes before notifyId in this signature, unlike getCompositionDetail.
	 */
	public void likeComposition(String token, RequestCallback2 callback, String notifyId) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(0, NetworkConfig.getCompositionLikeUrl(token, notifyId), null, callback);
	}

	/**
	 * Mirrors likeComposition with the dislike URL; the argument order is the same.
	 */
	public void dislikeComposition(String token, RequestCallback2 callback, String notifyId) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(0, NetworkConfig.getCompositionDislikeUrl(token, notifyId), null, callback);
	}

	/**
	 * Empty-token guard with an unguarded callback; the token is folded into the NetworkConfig
	 * URL.
	 */
	public void isUserSign(String token, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		sendRequest(0, NetworkConfig.getIsUserSign(token), null, callback);
	}

	public void getStatus(Context context, RequestCallback callback) {
		get(context, "http://www.school-portal.example/container/app/common/getStatus", (RequestParams) null, callback);
	}

	/**
	 * The paging values are strings here and are added without checks, next to the token.
	 */
	public void getUserItems(String token, String pageIndex, String pageSize, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("pageIndex", pageIndex);
		rp.add("pageSize", pageSize);
		sendRequest(0, "http://app.school-portal.example/study/pay/user/getUserItems", rp, callback);
	}

	public void getUserVouchers(String token, String pageIndex, String pageSize, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("pageIndex", pageIndex);
		rp.add("pageSize", pageSize);
		sendRequest(0, "http://app.school-portal.example/study/pay/user/getUserVouchers", rp, callback);
	}

	/**
	 * ringId is always added, while reason and detail are left out when empty or null.
	 */
	public void reportSpitslot(String token, String ringId, String reason, String detail, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("ringId", ringId);
		if(!TextUtils.isEmpty(reason)) {
			rp.add("reason", reason);
		}
		if(!TextUtils.isEmpty(detail)) {
			rp.add("detail", detail);
		}
		sendRequest(0, "http://www.school-portal.example/container/app/socialFwd/reportSpitslot?", rp, callback);
	}

	/**
	 * The guard checks the callback for null; the paging ints become text before they are added.
	 */
	public void getScoreChangeList(String token, int pageIndex, int pageSize, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("pageIndex", String.valueOf(pageIndex));
		rp.add("pageSize", String.valueOf(pageSize));
		sendRequest(0, "http://app.school-portal.example/app/mall/getScoreChangeList", rp, callback);
	}

	/**
	 * Fire-and-forget: the callback is null, so no caller learns whether the request succeeded,
	 * and the app field is a fixed literal.
	 */
	public void logUserAction(String userId, String action, String data) {
		RequestParams rp = new RequestParams();
		rp.add("userId", userId);
		rp.add("app", "tkyh");
		rp.add("action", action);
		rp.add("data", data);
		// action and data are logged locally before the request is sent with 1 as the first
		// sendRequest argument.
		Logger.log("NetworkManager", "useraction action = " + action + " data = " + data);
		sendRequest(1, "http://app.school-portal.example/app/stat/useraction", rp, null);
	}

	/**
	 * The two booleans are sent as text through String.valueOf, for example true becomes true.
	 */
	public void getStudyMissions(String token, boolean isGetBeginner, boolean isGetDaily, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("isGetBeginner", String.valueOf(isGetBeginner));
		rp.add("isGetDaily", String.valueOf(isGetDaily));
		sendRequest(0, "http://app.school-portal.example/app/mission/getStudyMissionListWithType", rp, callback);
	}

	/**
	 * The count argument is sent under size, and the request uses the get overload without
	 * Context.
	 */
	public void getHomeRecommend(String token, int count, RequestCallback callback) {
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("size", String.valueOf(count));
		get("http://www.school-portal.example/container/app/sns/getHomeRCMD", rp, callback);
	}

	/**
	 * The request object returned by get is tagged with the same tag string that is sent as a
	 * parameter.
	 */
	public void getMenuList(Context context, String tag, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("tag", tag);
		get(context, "http://www.school-portal.example/container/app/common/getMenuList", rp, callback).setTag(tag);
	}

	/**
	 * 背题的日报
	 * @param token
	 * @param callback
	 */
	public void getDaily(String token, int pageIndex, int pageSize, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		// Page values are sent only when positive; for example pageIndex 0 and pageSize 20 send
		// pageSize alone.
		if(pageIndex > 0) {
			rp.add("pageIndex", String.valueOf(pageIndex));
		}
		if(pageSize > 0) {
			rp.add("pageSize", String.valueOf(pageSize));
		}
		// group is always APP_DAILY, whatever the caller passes.
		rp.add("group", "APP_DAILY");
		sendRequest(0, "http://www.school-portal.example/container/app/common/daily", rp, callback);
	}

	/**
	 * 获取好友、背题日报的积分
	 * @param token
	 * @param callback
	 */
	public void addScoreByType(String token, String[] type, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		// add appends each entry under the same type key, so an array of two values sends type
		// twice; a null array sends only the token.
		if(type != null) {
			for(String t : type) {
				rp.add("type", t);
			}
		}
		sendRequest(0, "http://app.school-portal.example/app/home/user/addScoreByType", rp, callback);
	}

	/**
	 * Empty-token guard, then the token is the only parameter.
	 */
	public void getServerInfo(String token, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		sendRequest(0, "http://app.school-portal.example/app/system/serverInfo", rp, callback);
	}

	/**
	 * Same shape as getServerInfo, with a different endpoint.
	 */
	public void getLoginUrl(String token, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		sendRequest(0, "http://www.school-portal.example/container/mall/getLoginUrl", rp, callback);
	}

	/**
	 * 切换孩子 网络请求
	 * @param token token
	 * @param userId 要切换到的孩子的id
	 */
	public void setChangeChildren(String token, String userId, RequestCallback2 callback) {
		// The userId is concatenated onto an empty string, so a null userId is sent as the text
		// null.
		RequestParams rp = new RequestParams();
		rp.add("userId", "" + userId);
		get("http://www.school-portal.example/container/app/par/setChangeChildren?", rp, callback);
	}

	/**
	 * The password is added as given, with no encryption step in this method.
	 */
	public void bindParent(String token, String loginName, String password, String userId, RequestCallback2 callback) {
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("loginName", loginName);
		rp.add("password", password);
		rp.add("userName", userId);
		sendRequest(0, "http://www.school-portal.example/container/app/par/bindParentNew?", rp, callback);
	}

	/**
	 * 解绑孩子 网络请求
	 * @param token token
	 * @param userId 要解绑的孩子的id
	 */
	public void unbindParent(String token, String userId, RequestCallback2 callback) {
		// Empty-token guard; the userId is concatenated onto an empty string before it is added,
		// as in setChangeChildren.
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("userId", "" + userId);
		sendRequest(0, "http://www.school-portal.example/container/app/par/unbindParent?", rp, callback);
	}

	/**
	 * 获取脉搏单科
	 *
	 * @param token token
	 * @param callback callback
     */
	public void getErrorSubjects(String token, RequestCallback2 callback) {
		// Empty-token guard, then the token is the only parameter.
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		sendRequest(0, "http://www.school-portal.example/container/app/errorbook/getSubjects", rp, callback);
	}

	/**
	 * 获取优惠券
	 *
	 * @param token token
	 * @param callback callback
	 */
	public void getGaokaoVouchers(String token, RequestCallback2 callback) {
		// Uses put instead of add for the token, and the endpoint is logged before sending.
		if(TextUtils.isEmpty(token)) {
			if(callback != null) {
				callback.onFailed(6291457, "BAD_REQUEST_PARAM");
			}
			return;
		}
		RequestParams rp = new RequestParams();
		rp.put("token", token);
		Logger.log("NetworkManager", "getGaokaoVouchers url = http://app.school-portal.example/app/pay/user/getNCEEVouchers");
		sendRequest(0, "http://app.school-portal.example/app/pay/user/getNCEEVouchers", rp, callback);
	}

	/**
	 * 获取缴费历史 网络请求
	 * @param token token
	 * @param pageIndex 页码
	 * @param pageSize 页容量
	 */
	public void getPayHistory(Context context, String token, int pageIndex, int pageSize, RequestCallback callback) {
		// No empty-token guard here; the page ints become text through string concatenation.
		RequestParams rp = new RequestParams();
		rp.add("token", token);
		rp.add("pageIndex", "" + pageIndex);
		rp.add("pageSize", "" + pageSize);
		get(context, "http://www.school-portal.example/container/app/common/getPayHistory?", rp, callback);
	}

	/**
	 * Uses the get overload that takes only a URL and a callback, with no params or Context.
	 */
	public void getStartPage(RequestCallback callback) {
		get("http://www.school-portal.example/container/app/getStartPage", callback);
	}

	/**
	 * 获取比嘎喜悦事件活动分享链接及描述
	 *
	 * @param callback callback
     */
	public void getBingoShare(RequestCallback callback) {
		get("http://www.school-portal.example/container/app/event/bingo/share", callback);
	}

	/**
	 * 发表帖子
	 *
	 * @param token token
	 * @param post post model
     */
	public void createPost(String token, PostInfo post, RequestCallback callback) {
		// When key_user_api_gateway is 1 the AppManager takes over and uses the token from
		// UserManager, not the token argument.
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().createPost(UserManager.getInstance().getToken(), post, callback, null);
		} else {
			RequestParams rp = new RequestParams();
			rp.put("token", token);
			// post.getType() is sent as boardId; title and topicId are added only when non-empty.
			rp.put("boardId", post.getType());
			Logger.error("发表帖子", post.getType());
			if (!TextUtils.isEmpty(post.getTitle())) {
				rp.put("title", post.getTitle());
			}
			if (!TextUtils.isEmpty(post.getTopic())) {
				rp.put("topicId", post.getTopic());
			}
			rp.put("content", post.getContent());
			Logger.error("发表帖子", post.getType());
			// Only the number of pictures is used: images are read from indexed temp files, so two
			// pictures attach image0 from picture_attachment0.png and image1 from
			// picture_attachment1.png under AppInfo.getAppTempPath().
			if (post.getPictures() != null && post.getPictures().size() > 0) {
				for (int index = 0; index < post.getPictures().size(); index++) {
					String path = AppInfo.getAppTempPath() + "picture_attachment" + index + ".png";
					try {
						// When put throws FileNotFoundException, that image is left out and the
						// post still goes out with the rest.
						rp.put("image" + index, new File(path));
					} catch (FileNotFoundException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			// The legacy path uses the post overload without Context or flag.
			post("http://www.school-portal.example/container/app/sns/post", rp, callback);
		}
	}

	/**
	 * 获取我的帖子
	 *
	 * @param pageIndex pageIndex
     * @param callback callback
     */
	public void getMyPosts(int pageIndex, RequestCallback callback) {
		// The legacy path sends only pageIndex; the gateway path adds the UserManager token.
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getMyPosts(UserManager.getInstance().getToken(), pageIndex, callback, null);
		} else {
			RequestParams rp = new RequestParams();
			rp.put("pageIndex", pageIndex);
			get("http://www.school-portal.example/container/app/sns/getMyPosts", rp, callback);
		}
	}

	/**
	 * 获取我收藏的贴子
	 *
	 * @param token token
	 * @param index page index
     * @param callback callback
     */
	public void getMyFavorites(String token, int index, RequestCallback callback) {
		// The gateway path takes the token from UserManager, while the legacy path sends the token
		// argument.
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getMyFavorites(UserManager.getInstance().getToken(), index, callback, null);
		} else {
			RequestParams rp = new RequestParams();
			rp.put("token", token);
			rp.put("pageIndex", index);
			get("http://www.school-portal.example/container/app/sns/getMyFavorites", rp, callback);
		}
	}

	/**
	 *	获取我的新消息
	 *
	 * @param token token
	 * @param callback callback
     */
	public void getMyMsg(String token, RequestCallback callback) {
		// Unlike the other gateway branches, this one forwards the caller's token argument.
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getMyMsg(token, callback, null);
		} else {
			RequestParams rp = new RequestParams();
			rp.put("token", token);
			get("http://www.school-portal.example/container/app/sns/getMyMsg", rp, callback);
		}
	}

	/**
	 * 获取固话、数字电话券数量
	 *
	 * @param context Context
	 * @param callback RequestCallback
     */
	public void getTicketsCount(Context context ,RequestCallback callback) {
		// Sends no parameters; the RequestParams cast picks the Context post overload, with true
		// for its flag.
		post(context, "http://www.school-portal.example/container/app/common/user/getTicketsCount", true, (RequestParams) null, callback);
	}

	/**
	 * 获取优惠券
	 *
	 * @param context Context
	 * @param callback RequestCallback
     */
	public void getVouchers(Context context, RequestCallback callback) {
		post(context, "http://www.school-portal.example/container/app/common/user/getVouchers", true, (RequestParams) null, callback);
	}

	/**
	 * 获取我的体验课
	 *
	 * @param context Context
	 * @param callback RequestCallback
     */
	public void getExperiences(Context context, RequestCallback callback) {
		post(context, "http://www.school-portal.example/container/app/common/user/getExperiences", true, (RequestParams) null, callback);
	}

	/**
	 * 获取个人信息
	 *
	 * @param context Context
	 * @param callback RequestCallback
     */
	public void getPersonalInfo(Context context, String userId, RequestCallback callback) {
		// The token is read from UserManager at call time instead of being passed in.
		RequestParams rq = new RequestParams();
		rq.put("userId", userId);
		rq.put("token", UserManager.getInstance().getToken());
		get(context, "http://www.school-portal.example/container/app/sns/personal/info?", rq, callback);
	}

	/**
	 * 获取个人最近动态
	 *
	 * @param context Context
	 * @param callback RequestCallback
     */
	public void getRecentTrends(Context context, String userId, String pullType, String notifyId, int count, RequestCallback callback) {
		RequestParams rq = new RequestParams();
		rq.put("userId", userId);
		rq.put("token", UserManager.getInstance().getToken());
		// pullType and notifyId are left out when empty or null.
		if(!TextUtils.isEmpty(pullType)) {
			rq.put("pullType", pullType);
		}
		if(!TextUtils.isEmpty(notifyId)) {
			rq.put("notifyId", notifyId);
		}
		// count -1 means the field is left out; any other value, even 0, is sent, so 20 becomes
		// the text 20.
		if(count != -1) {
			rq.put("count", count+"");
		}
		get(context, "http://www.school-portal.example/container/app/sns/personal/recentTrends?", rq, callback);
	}

	/**
	 * 获取所有贴吧板块
	 *
	 * @param context Context
	 * @param callback RequestCallback
     */
	public void getBoards(Context context, RequestCallback callback) {
		get(context, "http://www.school-portal.example/container/app/sns/getBoards?", new RequestParams(), callback);
	}

	public void getPosts(Context context, String boardId, String tag, String pullType, String notifyId, int count, RequestCallback callback) {
		// Gateway branch takes the UserManager token; the legacy branch builds the same fields as
		// getRecentTrends plus boardId and tag.
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getPosts(UserManager.getInstance().getToken(), boardId, tag, pullType, notifyId, count, callback, null);
		} else {
			RequestParams rq = new RequestParams();
			rq.put("boardId", boardId);
			rq.put("token", UserManager.getInstance().getToken());
			if(!TextUtils.isEmpty(pullType)) {
				rq.put("pullType", pullType);
			}
			if(!TextUtils.isEmpty(tag)) {
				rq.put("tag", tag);
			}
			if(!TextUtils.isEmpty(notifyId)) {
				rq.put("notifyId", notifyId);
			}
			if(count != -1) {
				rq.put("count", count+"");
			}
			get(context, "http://www.school-portal.example/container/app/sns/getPosts?", rq, callback);
		}
	}

	public void getPostsByTopic(Context context, String boardId, String topicId, String tag, String pullType, String notifyId, int count, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getPostsByTopic(UserManager.getInstance().getToken(), boardId, topicId, tag, pullType, notifyId, count, callback, null);
		} else {
			RequestParams rq = new RequestParams();
			rq.put("boardId", boardId);
			rq.put("topicId", topicId);
			rq.put("token", UserManager.getInstance().getToken());
			// Here only null leaves pullType and notifyId out, so an empty string is still sent,
			// unlike getPosts which also skips empty values.
			if(pullType != null) {
				rq.put("pullType", pullType);
			}
			if(notifyId != null) {
				rq.put("notifyId", notifyId);
			}
			if(count != -1) {
				rq.put("count", count+"");
			}
			get(context, "http://www.school-portal.example/container/app/sns/getPosts?", rq, callback);
		}
	}

	/**
	 * In both branches only notifyId identifies the post.
	 */
	public void getPostInfo(String notifyId, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getPostInfo(UserManager.getInstance().getToken(), notifyId, callback, null);
		} else {
			RequestParams rq = new RequestParams();
			rq.put("notifyId", notifyId);
			get("http://www.school-portal.example/container/app/sns/getPostInfo?", rq, callback);
		}
	}

	public void getHotThreads(String pullType, String notifyId, int count, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			// Both branches use hotThread as a tag: the gateway gets it as its last argument, and
			// the legacy request is tagged with it.
			AppEngine.getInstance().getAppManager().getHotThreads(UserManager.getInstance().getToken(), pullType, notifyId, count, callback, "hotThread");
		} else {
			RequestParams re = new RequestParams();
			if(pullType != null) {
				re.put("pullType", pullType);
			}
			if(notifyId != null) {
				re.put("notifyId", notifyId);
			}
			if(count != -1) {
				re.put("count", count+"");
			}
			get("http://www.school-portal.example/container/app/sns/getHomeRCMD?", re, callback).setTag("hotThread");
		}
	}

	/**
	 * The legacy path sends an empty RequestParams instead of null.
	 */
	public void getMyMsgCount(RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getMyMsgCount(UserManager.getInstance().getToken(), callback, null);
		} else {
			get("http://www.school-portal.example/container/app/sns/getMyMsgCount?", new RequestParams(), callback);
		}
	}

	public void likePost(Context context, String notifyId, boolean isLiked, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().likePost(UserManager.getInstance().getToken(), notifyId, isLiked, callback, null);
		} else {
			RequestParams rq = new RequestParams();
			rq.put("notifyId", notifyId);
			// isLiked is sent as the text true or false.
			rq.put("like", isLiked+"");
			get(context, "http://www.school-portal.example/container/app/sns/like?", rq, callback);
		}
	}

	public void getAppConfig(RequestCallback callback) {
		get("http://www.school-portal.example/container/app/getAppConfig", callback);
	}

	/**
	 * content is added only when non-empty, and isReport is sent as the text true or false.
	 */
	public void reportPost(String notifyId, boolean isReport, String content, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().reportPost(UserManager.getInstance().getToken(), notifyId, isReport, content, callback , null);
		} else {
			RequestParams rq = new RequestParams();
			rq.put("notifyId", notifyId);
			rq.put("report", isReport+"");
			if(!TextUtils.isEmpty(content)) {
				rq.put("content", content);
			}
			get("http://www.school-portal.example/container/app/sns/report?", rq, callback);
		}
	}

	public void favoritePost(Context context, String notifyId, boolean isFavorite, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			// The gateway path needs notifyId to parse as a long, such as 42; text that does not
			// parse makes Long.valueOf throw NumberFormatException before any request is made.
			AppEngine.getInstance().getAppManager().favoritePost( UserManager.getInstance().getToken(), Long.valueOf(notifyId), isFavorite, callback , null);
		} else {
			RequestParams rq = new RequestParams();
			rq.put("notifyId", notifyId);
			rq.put("favorite", isFavorite+"");
			get(context, "http://www.school-portal.example/container/app/sns/favorite?", rq, callback);
		}
	}

	public void removePost(String notifyId, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			// The same Long.valueOf parsing applies here, so notifyId must be numeric whenever the
			// gateway preference is 1.
			AppEngine.getInstance().getAppManager().removePost(UserManager.getInstance().getToken(), Long.valueOf(notifyId), callback , null);
		} else {
			RequestParams rq = new RequestParams();
			rq.put("notifyId", notifyId);
			get("http://www.school-portal.example/container/app/sns/removePost?", rq, callback);
		}
	}

	/**
	 * In the legacy branch rootId, notifyId and content are each sent only when non-empty.
	 */
	public void replyPost(String rootId, String notifyId, String content, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().replyPost(UserManager.getInstance().getToken(), rootId, notifyId, content, callback , null);
		} else {
			RequestParams rq = new RequestParams();
			if(!TextUtils.isEmpty(rootId)) {
				rq.put("rootId", rootId);
			}
			if(!TextUtils.isEmpty(notifyId)) {
				rq.put("notifyId", notifyId);
			}
			if(!TextUtils.isEmpty(content)) {
				rq.put("content", content);
			}
			get("http://www.school-portal.example/container/app/sns/replyPost?", rq, callback);
		}
	}

	public void getReplies(Context context, String boardId, String notifyId, String tag, String rootId, int count, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			// The gateway receives rootId before tag, while this method's own parameter order is
			// tag then rootId.
			AppEngine.getInstance().getAppManager().getReplies(UserManager.getInstance().getToken(), boardId, notifyId, rootId, tag, count, callback , null);
		} else {
			RequestParams rq = new RequestParams();
			if(!TextUtils.isEmpty(boardId)) {
				rq.put("boardId", boardId);
			}
			if(!TextUtils.isEmpty(notifyId)) {
				rq.put("notifyId", notifyId);
			}
			if(!TextUtils.isEmpty(tag)) {
				// tag is sent under pullType and rootId under replyId.
				rq.put("pullType", tag);
			}
			if(!TextUtils.isEmpty(rootId)) {
				rq.put("replyId", rootId);
			}
			// count is always sent, with no -1 check as in getPosts.
			rq.put("count", count+"");
			get(context, "http://www.school-portal.example/container/app/sns/getReplies?", rq, callback);
		}
	}

	/**
	 * notifyId is added only when non-empty, in both this method and viewPost.
	 */
	public void getPostDetail(Context context, String notifyId, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getPostDetail(UserManager.getInstance().getToken(),notifyId, callback ,null);
		} else {
			RequestParams rq = new RequestParams();
			if(!TextUtils.isEmpty(notifyId)) {
				rq.put("notifyId", notifyId);
			}
			get(context, "http://www.school-portal.example/container/app/sns/getPostDetail?", rq, callback);
		}
	}

	public void viewPost(String notifyId, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().viewPost(UserManager.getInstance().getToken(),notifyId, callback ,null);
		} else {
			RequestParams rq = new RequestParams();
			if(!TextUtils.isEmpty(notifyId)) {
				rq.put("notifyId", notifyId);
			}
			get("http://www.school-portal.example/container/app/sns/viewPost?", rq, callback);
		}
	}

	public void sharePost(Context context, String notifyId, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			// This gateway call passes the Context as its last argument, where the other gateway
			// calls pass null or a tag.
			AppEngine.getInstance().getAppManager().sharePost(UserManager.getInstance().getToken(),notifyId, callback ,context);
		} else {
			RequestParams rq = new RequestParams();
			if(!TextUtils.isEmpty(notifyId)) {
				rq.put("notifyId", notifyId);
			}
			get(context, "http://www.school-portal.example/container/app/sns/sharePost?", rq, callback);
		}
	}

	public void getBoardInfo(String boardId, RequestCallback callback) {
		PreferenceUtils.getInt("key_user_api_gateway", 0);
		// The request always goes through the legacy get; boardId is sent as id, and only when
		// non-empty.
		RequestParams rq = new RequestParams();
		if(!TextUtils.isEmpty(boardId)) {
			rq.put("id", boardId);
		}
		get("http://www.school-portal.example/container/app/sns/getBoardInfo?", rq, callback);
	}

	public void getRelatedPosts(String notifyId, RequestCallback callback) {
		PreferenceUtils.getInt("key_user_api_gateway", 0);
		// notifyId is sent even when null or empty.
		RequestParams rq = new RequestParams();
		rq.put("notifyId", notifyId);
		get("http://www.school-portal.example/container/app/sns/getRelatedPostsNew", rq, callback);
	}

	public void getUserScore(Context context, RequestCallback callback) {
		// The legacy branch uses the Context post overload with true and no parameters.
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getUserScore(UserManager.getInstance().getToken(), callback, null);
		} else {
			post(context, "http://www.school-portal.example/container/app/sns/getUserScore", true, (RequestParams) null, callback);
		}
	}

	public void getBlackboardPosts(String boardId, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().getBlackboardPosts(UserManager.getInstance().getToken(), boardId, callback, null);
		} else {
			RequestParams rq = new RequestParams();
			rq.put("boardId", boardId);
			get("http://www.school-portal.example/container/app/sns/getBlackboardPosts?", rq, callback);
		}
	}

	public void sendFlower(String toUserId, String notifyId, RequestCallback callback) {
		if(PreferenceUtils.getInt("key_user_api_gateway", 0) == 1) {
			AppEngine.getInstance().getAppManager().sendFlower(UserManager.getInstance().getToken(), toUserId, notifyId, callback, null);
		} else {
			RequestParams rq = new RequestParams();
			// toUserId is sent under userId, and notifyId only when non-empty.
			rq.put("userId", toUserId);
			if(!TextUtils.isEmpty(notifyId))
				rq.put("notifyId", notifyId);
			get("http://www.school-portal.example/container/app/sns/personal/sendFlower?", rq, callback);
		}
	}

	public void requestDefaultTag (RequestCallback callback) {
		RequestParams rq = new RequestParams();
		rq.put("tag", "STU_APP_DEFAULT");
	}

	/**
	 * 获取是否有新消息
	 */
	public void getMyHasNewMessage(Context context,RequestCallback callback) {
		get(context, "http://www.school-portal.example/container/app/common/getMyHasNewMessage", (RequestParams) null, callback);
	}

	/**
	 * 获取 公告消息，活动消息列表
	 */
	public void getNoticeMessageAll(Context context,RequestCallback callback) {
		get(context, "http://www.school-portal.example/container/app/common/getMyNoticeMessageAll", (RequestParams) null, callback);
	}

	/**
	 * tag is sent as pullType next to the numeric id.
	 */
	public void getActivityMessages(Context context,String tag,int id,RequestCallback callback) {
		RequestParams rq = new RequestParams();
		rq.put("id", id);
		rq.put("pullType",tag);
		get(context, "http://www.school-portal.example/container/app/common/getMyActivityMessagePager", rq, callback);

	}

	/**
	 * 正则验证
	 * @param context
	 * @param tag
	 * @param callback
	 */
	public void validateRegex(Context context,String tag,RequestCallback callback){
		// The tag argument is sent under loginName.
		RequestParams rq = new RequestParams();
		rq.put("loginName", tag);
		get(context, "http://www.school-portal.example/container/app/validateRegx?", rq, callback);
	}

	/**
	 * 获取号段以及年级 网络请求
	 * @param context Context
	 * @param callback 网络请求
	 */
	public void getPhaseGrade(Context context, RequestCallback callback) {
		get(context, "http://www.school-portal.example/container/app/common/person/getPhaseGrade", (RequestParams) null, callback);
	}

	/**
	 * 新增或修改 网络请求
	 * @param context Context
	 * @param gradeCode 年级code
	 * @param stageCode 年级名称
	 * @param callback 网络请求
	 */
	public void addOrUpdatePhaseGrade(Context context, String gradeCode, String stageCode,  RequestCallback callback) {
		// gradeCode keeps its name, while stageCode is sent under gradeName.
		RequestParams rp = new RequestParams();
		rp.put("gradeCode", gradeCode);
		rp.put("gradeName", stageCode);
		get(context, "http://www.school-portal.example/container/app/common/person/addOrUpdatePhaseGrade", rp, callback);
	}

	/**
	 * 修改昵称 网络请求
	 * @param context Context
	 * @param nickname 要修改的昵称
	 * @param callback 网络请求
	 */
	public void updateNickName(Context context, String nickname, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.put("nickName", nickname);
		get(context, "http://www.school-portal.example/container/app/common/person/updateNickName", rp, callback);
	}

	/**
	 * 获取省份 网络请求
	 *
	 */
	public void getProvinces(Context context, RequestCallback callback) {
		// Sends an empty RequestParams, not null, with the Context post overload and true for its
		// flag.
		post(context, "http://www.school-portal.example/apppocket/course/user/getProvinces", true, new RequestParams(), callback);
	}

	/**
	 * 获取地市或者区 网络请求
	 */
	public void getAreas(Context context, String areaCode, RequestCallback callback) {
		// areaCode picks the parent area whose cities or districts come back.
		RequestParams rp = new RequestParams();
		rp.add("areaCode", areaCode);
		post(context, "http://www.school-portal.example/apppocket/course/user/getAreas", true, rp, callback);
	}

	/**
	 * 新增或修改 网络请求
	 * @param context Context
	 * @param areaId 区id
	 * @param callback 网络请求
	 */
	public void addOrUpdateUserArea(Context context, String areaId, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("areaId", areaId);
		post(context, "http://www.school-portal.example/container/app/common/person/addOrUpdateUserArea", true, rp, callback);
	}


	/**
	 * 获取用户认证标识 网络请求
	 */
	public void getUserRoleTag(Context context, RequestCallback callback) {
		post(context, "http://www.school-portal.example/container/app/common/person/getUserRoleTag", true, (RequestParams) null, callback);
	}

	/**
	 * 修改用户身份
	 * @param context Context
	 * @param roleTag 认证类型
	 * @param callback 网络请求
	 */
	public void updateUserRoleTag(Context context, String roleTag, RequestCallback callback) {
		// roleTag is sent as given, with the Context post overload and true for its flag.
		RequestParams rp = new RequestParams();
		rp.add("roleTag", roleTag);
		post(context, "http://www.school-portal.example/container/app/common/person/updateUserRoleTag", true, rp, callback);
	}

	/**
	 * 检查昵称是否 可修改 网络请求
	 */
	public void canModifyNickName(Context context, RequestCallback callback) {
		post(context, "http://www.school-portal.example/container/app/common/person/isCanModifyNickName", true, (RequestParams) null, callback);
	}

	/**
	 * 检查是否有进行中的课程 网络请求
	 */
	public void getRemindOfAttendCourse(Context context, RequestCallback callback) {
		post(context, "http://www.school-portal.example/apppocket/course/user/getRemindOfAttendCourse", true, (RequestParams) null, callback);
	}

	public void getMyHasNewPost(Context context, RequestCallback callback) {
		post(context, "http://www.school-portal.example/container/app/sns/getMyHasNewPost", true, (RequestParams) null, callback);
	}

	public void getUpdateType(Context context, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		// application is fixed to kdkt, and the channel number comes from AppInfo.
		rp.add("application", "kdkt");
		rp.add("channelNo", AppInfo.CHANNEL_NO);
		// versionCode is the version name with every dot removed, so 3.10.2 becomes 3102.
		rp.add("versionCode", AppInfo.APP_VERSION_NAME.replace(".", ""));
		post(context, "http://www.school-portal.example/container/app/getUpdateType", false, rp, callback);
	}

	public void getImageCode(Context context, RequestCallback callback) {
		// Sends no parameters and false for the flag.
		post(context, "http://www.school-portal.example/container/app/reg/getImageCode", false, null, callback);
	}

	public void getSmsCode(Context context, String sid, String mobile, String password, String imageCode, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("sid", sid);
		rp.add("mobile", mobile);
		// The plain password is encrypted and sent as passwd, and the image code the user typed is
		// sent as checkCode.
		rp.add("passwd", PackageUtils.jniEncryptPwd(password));
		rp.add("checkCode", imageCode);
		post(context, "http://www.school-portal.example/container/app/reg/getSmsCode", false, rp, callback);
	}

	public void register(Context context, String sid, String role, String password, String smsCode, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("sid", sid);
		rp.add("role", role);
		rp.add("smsCode", smsCode);
		// As in getSmsCode, the password is encrypted and sent as passwd next to the same kind of
		// sid.
		rp.add("passwd", PackageUtils.jniEncryptPwd(password));
		post(context, "http://www.school-portal.example/container/app/reg/register", false, rp, callback);
	}

	/**
	 * cdKey is sent under cdkey, and secret is added as given.
	 */
	public void consumeVoucherCdKey(Context context, String cdKey, String secret, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("cdkey", cdKey);
		rp.add("secret", secret);
		post(context, "http://www.school-portal.example/container/app/common/user/consumeVoucherCDkey", true, rp, callback);
	}

	public void addBindUser(Context context, String loginName, String password, String userName, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("loginName", loginName);
		// The password is encrypted, but unlike the login calls no description field names it.
		rp.add("password", PackageUtils.jniEncryptPwd(password));
		rp.add("userName", userName);
		post(context, "http://www.school-portal.example/container/app/center/addBindUsers", true, rp, callback);
	}

	public void getBindUsers(Context context, RequestCallback callback) {
		post(context, "http://www.school-portal.example/container/app/center/getBindUsers", true, (RequestParams) null, callback);
	}

	public void changeCurrentUser(Context context, String userId, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("userId", userId);
		post(context, "http://www.school-portal.example/container/app/center/changeCurrentUser", true, rp, callback);
	}

	public void unbindUsers(Context context, String userId, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("userId", userId);
		post(context, "http://www.school-portal.example/container/app/center/unbindUsers", true, rp, callback);
	}

	public void getMyHasNewMessages(Context context, RequestCallback callback) {
		post(context, "http://www.school-portal.example/container/app/common/getMyHasNewMessages", true, (RequestParams) null, callback);
	}

	/**
	 * phoneKey is sent as tag, and the channel number under channlNo.
	 */
	public void getModuleList(Context context, String phoneKey, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.add("tag", phoneKey);
		rp.add("channlNo", AppInfo.CHANNEL_NO);
		post(context, "http://www.school-portal.example/container/app/common/getModuleList", true, rp, callback);
	}

	/**
	 * The three ints are put directly, and RequestParams turns them into text.
	 */
	public void getVouchersByType(Context context, int type, int pageIndex, int pageSize, RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("type", type);
		rp.put("pageIndex", pageIndex);
		rp.put("pageSize", pageSize);
		get(context ,"http://www.school-portal.example/container/app/common/user/getVouchersByType" ,rp ,callback);
	}

	public void getNewMenuList(Context context ,String phone_key , RequestCallback callback){
		RequestParams rq = new RequestParams();
		rq.put("channlNo", AppInfo.CHANNEL_NO);
		rq.put("tags", phone_key);
		// loginType is read from UserManager at call time, and the request is tagged with
		// phone_key.
		rq.put("loginType", UserManager.getInstance().getCurrentloginType());
		get(context, "http://www.school-portal.example/container/app/common/getNewMenuList", rq, callback).setTag(phone_key);

	}
	public void getAddressList(Context context ,RequestCallback callback){
		get(context, "http://www.school-portal.example/container/app/address/list", (RequestParams) null, callback);
	}
	/**
	 * pageNum, pageSize and status are put as ints, with the Context get overload.
	 */
	public void getOrders(Context context , int pageNum, int pageSize, int status ,RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("pageNum", pageNum);
		rp.put("pageSize", pageSize);
		rp.put("status", status);

		get(context,"http://www.school-portal.example/container/app/order/getOrders" ,rp ,callback);
	}
	public void deleteOrder(Context context , String orderId ,RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("orderId", orderId);
		get(context, "http://www.school-portal.example/container/app/order/deleteOrder", rp, callback);
	}
	public void getOrderInfo(Context context , String orderId ,RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("orderId", orderId);
		get(context, "http://www.school-portal.example/container/app/order/getOrderInfo", rp, callback);
	}
	public void mallLogin(Context context ,RequestCallback callback) {
		get(context, "http://www.school-portal.example/container/app/mall/login", (RequestParams) null, callback);
	}
	public void checkSms4Mobile(Context context , String mobile ,String code ,RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("mobile",mobile);
		rp.put("code",code);
		get(context, "http://www.school-portal.example/container/app/common/user/checkSMS4Mobile", rp, callback);

	}

	public void getLogisticsDetail(Context context, String spCode, String number, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		// spCode is sent as shippingBrandCode and number as shippingNum.
		rp.put("shippingBrandCode", spCode);
		rp.put("shippingNum", number);
		get(context, "http://www.school-portal.example/apppocket/course/user/getLogisticsDetail", rp, callback);
	}

	public void getAppDownloadUrl(Context context ,RequestCallback callback){
		get(context, "http://www.school-portal.example/container/app/appDownloadUrl", (RequestParams) null, callback);
	}

	public void getSchools(Context context , String provinceId ,String areaId ,RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("areaId", provinceId);
		rp.put("phaseCode", areaId);
		get(context, "http://www.school-portal.example/container/app/par/getSchools", rp, callback);
	}
	public void getGradesAndClazzs(Context context , String schoolId ,String phaseCode ,String gradeCode ,RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("schoolId", schoolId);
		rp.put("phaseCode", phaseCode);
		rp.put("eduCode", gradeCode);
		get(context, "http://www.school-portal.example/container/app/par/getGradesAndClazzs", rp, callback);
	}
	/**
	 * mobile is concatenated into the query as it is, and params are null.
	 */
	public void sendSms4Mobile(Context context , String mobile ,RequestCallback callback){
		get(context, "http://www.school-portal.example/container/app/common/user/sendSMS4Mobile?mobile=" + mobile, (RequestParams) null, callback);
	}

	/**
	 * All five fields go through the Context post overload with true for its flag.
	 */
	public void getStudentAccounts (Context context, String mobile, String smsCode, String schoolId, String clazzId, String studentName, RequestCallback callback) {
		RequestParams rp = new RequestParams();
		rp.put("mobile", mobile);
		rp.put("smsCode", smsCode);
		rp.put("schoolId", schoolId);
		rp.put("clazzId", clazzId);
		rp.put("studentName", studentName);
		post(context, "http://www.school-portal.example/container/app/par/getStudentAccounts", true, rp, callback);
	}

	public void quickBind(Context context, String schoolId, String clazzId, String studentName, String studentAccount, RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("schoolId", schoolId);
		rp.put("clazzId", clazzId);
		rp.put("studentName", studentName);
		rp.put("studentAccount", studentAccount);
		post(context, "http://www.school-portal.example/container/app/par/quickBind", true, rp, callback);
	}


	public void getDailyQuickBindTimes(Context context, RequestCallback callback){
		get(context, "http://www.school-portal.example/container/app/par/getDailyQuickBindTimes", (RequestParams)null, callback);
	}

	/**
	 * positionCode is always PAR_APP_BIND.
	 */
	public void getQuickBindResource(Context context, RequestCallback callback){
		RequestParams rp = new RequestParams();
		rp.put("positionCode", "PAR_APP_BIND");
		get(context, "http://www.school-portal.example/container/app/par/getQuickBindResourse", rp, callback);
	}

	/**
	 * TokenManager calls this when a token expires. Every path below ends by calling onTokenAccess
	 * on the waiting listener, with true and the new token on success or false and an empty string
	 * otherwise; each failure also sends the user to the login screen.
	 */
	private TokenManager.TokenTimeoutListener tokenTimeoutListener = new TokenManager.TokenTimeoutListener() {

		@Override
		public void onTokenTimeout(TokenAccessListener listener) {
			handleTokenTimeout(listener);
		}

		// Starts LoginActivity with FLAG_ACTIVITY_NEW_TASK when a current activity exists. With no
		// current activity, it still finishes the other activities.
		private void goToLogin() {
			Activity activity = AppEngine.getInstance().getFrameworkManager()
					.getCurrentActivity();
			if (null != activity) {
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			// Runs after startActivity, so finishAllExcept spares the new login screen and closes
			// every other tracked activity.
			AppEngine.getInstance().getFrameworkManager()
					.finishAllExcept(LoginActivity.class);
		}

		private void loginWithStoredAccount(boolean isCyLogin, final TokenAccessListener listener) {
			// Both values default to empty, and both must be non-empty before a re-login is tried.
			String loginName = PreferenceUtils.getString(
					"key_StudentNumber", "");
			String password = PreferenceUtils.getString(
					"key_StudentPwd", "");
			if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
				// The stored password goes to login unchanged, which sends it as already encrypted
				// text.
				login(loginName, password, isCyLogin, new RequestCallback() {

					@Override
					public void onSuccess(Object response) {
						try {
							// parseUserInfo updates UserManager, and the fresh token is then read
							// back from it.
							UserManager.getInstance().parseUserInfo(
									response.toString());
							String token = UserManager.getInstance()
									.getToken();
							// A successful reply that leaves an empty token still counts as a
							// failure.
							if (!TextUtils.isEmpty(token)) {
								listener.onTokenAccess(true, token);
							} else {
								Logger.log("NetworkManager", "getToken onSuccess token is empty");
								listener.onTokenAccess(false, "");
								goToLogin();
							}
						} catch (Exception e) {
							// Any exception while parsing the reply is logged and reported as a
							// failure.
							Logger.log("NetworkManager", "getToken onSuccess Exception " + e);
							listener.onTokenAccess(false, "");
							goToLogin();
						}

					}

					@Override
					public void onFailed(int errorCode, String errorMsg) {
						// A network or server failure reports false and sends the user to the
						// login screen.
						listener.onTokenAccess(false, "");
						goToLogin();
					}

				});
			} else {
				Logger.log("NetworkManager", "getToken loginName or pwd is empty");
				listener.onTokenAccess(false, "");
				goToLogin();
			}

		}

		private void loginWithOtherAccount(String type, final TokenAccessListener listener) {
			// A stored third-party uid is required; without it the listener fails at once.
			String uid = PreferenceUtils.getString("key_login_other_uid", "");
			if(TextUtils.isEmpty(uid)) {
				Logger.log("NetworkManager", "getToken uid is empty");
				listener.onTokenAccess(false, "");
				goToLogin();
				return;
			}

			// The call passes a null access token, so thirdPartyLogin sends only type and uid.
			thirdPartyLogin(type, uid, null, new RequestCallback() {
				@Override
				public void onSuccess(Object response) {
					try {
						UserManager.getInstance().parseUserInfo(response.toString());
						String token = UserManager.getInstance().getToken();
						if (!TextUtils.isEmpty(token)) {
							listener.onTokenAccess(true, token);
						} else {
							Logger.log("NetworkManager", "getToken onSuccess token is empty");
							listener.onTokenAccess(false, "");
							goToLogin();
						}
					} catch (Exception e) {
						Logger.log("NetworkManager", "getToken onSuccess Exception " + e);
						listener.onTokenAccess(false, "");
						goToLogin();
					}
				}

				@Override
				public void onFailed(int errorCode, String errorMsg) {
					listener.onTokenAccess(false, "");
					goToLogin();
				}
			});
		}

		private void handleTokenTimeout(TokenAccessListener listener) {
			// An empty stored login type cannot pick a re-login path, so it fails at once.
			String type = PreferenceUtils.getString("key_login_type", "");
			if(TextUtils.isEmpty(type)) {
				listener.onTokenAccess(false, "");
				goToLogin();
				return;
			}
			// The stored text must upper-case to a LoginType constant name; for example qq selects
			// QQ.
			LoginType t = LoginType.valueOf(type.toUpperCase());
			switch (t) {
				// CY and ZX both reuse the stored credentials; only CY sets isCyLogin, which adds
				// type=edc to the request.
				case CY:
					loginWithStoredAccount(true, listener);
					break;
				case ZX:
					loginWithStoredAccount(false, listener);
					break;
				case WECHAT:
				case WEIBO:
				case QQ:
					// Passes the stored type string rather than the upper-cased one, so a stored
					// qq is sent as qq.
					loginWithOtherAccount(type, listener);
					break;
				// Any other login type has no silent path, so the listener fails and the login
				// screen opens.
				default:
					listener.onTokenAccess(false, "");
					goToLogin();
					break;
			}
		}

	};
}
