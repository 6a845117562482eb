/*
 * Translates a named account command plus its JSON parameters into one SDK account call, then
 * turns the SDK result back into a JSON response string. handleRequest groups commands by result
 * type: login-style results carry user id and session, base results carry only a message, and
 * user-info results carry profile fields. Each branch reads its parameters with optString, calls
 * the matching SdkFacade.AccountApi method and passes the status and a field map to
 * ResponseCodec.buildResponse. Missing required values return -3002 and unknown commands return
 * -3007. The singleton holds no state, and handleRequest does not use it.
 */
package cn.com.broadlink.account;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdk.SdkFacade;
import cn.com.broadlink.sdk.param.account.UploadParam;
import cn.com.broadlink.sdk.result.account.BLGetUserInfoResult;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**                
 * 将JSON请求解析成SDK请求
 */
public final class AccountRequestHandler implements Serializable{

	/**
	 * Created lazily by getInstance; the class has no fields, so every caller shares an empty
	 * object.
	 */
	private static AccountRequestHandler instance = null;

	private AccountRequestHandler(){
		
	};
	
	/**
	 * Locking on the class object means two threads racing the first call still get one instance,
	 * though the lock is taken on every call.
	 */
	public static AccountRequestHandler getInstance(){
		synchronized (AccountRequestHandler.class) {
			if (instance==null) {
				instance = new AccountRequestHandler();
			}
		}
		return instance;
	}
	
	/**
	 * Because optString yields an empty string for a missing key, absent parameters reach the SDK
	 * as empty strings unless a branch checks them.
	 */
	public static String handleRequest(String cmd, JSONObject jsonObj) {
		
		String responseJson = null;
		HashMap<String, Object> responseItems = null;
		
		// These five commands share BLLoginResult, so after the inner dispatch their response
		// carries msg, userId and loginSession.
		if ("LoginWithOauth".equals(cmd) || "LoginWithPassword".equals(cmd) || "LoginWithVerificationCode".equals(cmd)
				|| "Regist".equals(cmd) || "ResetPassword".equals(cmd)) {
			
			BLLoginResult result = null;
			
			if ("LoginWithOauth".equals(cmd)) {
				String companyId = jsonObj.optString("companyId");
				String id = jsonObj.optString("accountId");
				String token = jsonObj.optString("accessToken");
				String tokenSecret = jsonObj.optString("topsign");
				String name = jsonObj.optString("nickName");
				String icon = jsonObj.optString("iconUrl");
				// An empty companyId stops with -3002 before any SDK call is made.
				if (!TextUtils.isEmpty(companyId)) {
					// A companyId equal to the fixed id in any letter case signs in with the
					// access token alone; any other id goes through the OAuth call with all six
					// fields.
					if (companyId.toUpperCase().equals("BROADLINK")) {
						result = SdkFacade.AccountApi.loginWithToken(token);
					}else {
						result = SdkFacade.AccountApi.loginWithOauth(companyId, id, token, tokenSecret, name, icon);
					}
				}else {
					return ResponseCodec.statusResponse(-3002);
				}
			}else if ("LoginWithPassword".equals(cmd)) {
				String username = jsonObj.optString("username");
				String password = jsonObj.optString("password");
				result = SdkFacade.AccountApi.loginWithPassword(username, password);
			}else if ("LoginWithVerificationCode".equals(cmd)) {
				String phone = jsonObj.optString("phone");
				String countryCode = jsonObj.optString("countryCode");
				String vcode = jsonObj.optString("vcode");
				result = SdkFacade.AccountApi.loginWithKey(phone, countryCode, vcode);
			}else if ("Regist".equals(cmd)) {
				String phone = jsonObj.optString("phone");
				String countryCode = jsonObj.optString("countryCode");
				String password = jsonObj.optString("password");
				String nickname = jsonObj.optString("nickname");
				String gender = jsonObj.optString("gender");
				String birthday = jsonObj.optString("birthday");
				String icon = jsonObj.optString("icon");
				String vcode = jsonObj.optString("vcode");
				
				// Registration fields are packed into one UploadParam and sent together with the
				// icon file in a single call.
				UploadParam param = new UploadParam();
				param.setPhone(phone);
				param.setCountryCode(countryCode);
				param.setPassword(password);
				param.setNickname(nickname);
				param.setGender(gender);
				param.setBirthday(birthday);
				param.setVcode(vcode);
				File file = null;
				if (icon!=null) {
					param.setIcon(icon);
					file = new File(icon);
				}
				result = SdkFacade.AccountApi.uploadFile(param , file);
			}else if ("ResetPassword".equals(cmd)) {
				String phone = jsonObj.optString("phone");
				String vcode = jsonObj.optString("vcode");
				String newPassword = jsonObj.optString("newPassword");
				result = SdkFacade.AccountApi.loginThirdParty(phone, vcode, newPassword);
			}
			
			// Reached only after one of the five branches above has assigned result.
			responseItems = new HashMap<String, Object>();
			responseItems.put("msg", result.getMsg());
			responseItems.put("userId", result.getUserId());
			responseItems.put("loginSession", result.getLoginSession());
			responseJson = ResponseCodec.buildResponse(result.getStatus(), responseItems);
			
		}else if ("ModifyPassword".equals(cmd) || "SendVerificationCode".equals(cmd)) {
			
			BLBaseResult result = null;
			if ("ModifyPassword".equals(cmd)) {
				String oldPsw = jsonObj.optString("oldPassword");
				String newPsw = jsonObj.optString("newPassword");
				result = SdkFacade.AccountApi.changePassword(oldPsw, newPsw);
			}else if ("SendVerificationCode".equals(cmd)) {
				String phone = jsonObj.optString("phone");
				String countryCode = jsonObj.optString("countryCode");
				String use = jsonObj.optString("use");

				// The "use" value chooses which SDK call sends the code; an empty or unrecognised
				// value returns -3002 without calling the SDK.
				if (TextUtils.isEmpty(use)) {
					return ResponseCodec.statusResponse(-3002);
				}
				if (use.equals("regist")) {
					result = SdkFacade.AccountApi.registerAccount(phone , countryCode);
				}else if (use.equals("login")) {
					result = SdkFacade.AccountApi.resetPassword(phone , countryCode);
				}else if (use.equals("resetPassword")) {
					result = SdkFacade.AccountApi.resetPassword(phone , countryCode);
				}else {
					return ResponseCodec.statusResponse(-3002);
				}
			}
			
			// Only ModifyPassword and a recognised "use" value reach here, and the response
			// carries just msg.
			responseItems = new HashMap<String, Object>();
			responseItems.put("msg", result.getMsg());
			responseJson = ResponseCodec.buildResponse(result.getStatus(), responseItems);
			
		}else if ("GetUserInfo".equals(cmd)) {
			
			String userId = jsonObj.optString("userId");
			// The SDK query takes a list, so the single requested id is wrapped in a one-element
			// list.
			List<String> userIdList = new ArrayList<String>(1);
			userIdList.add(userId);
			BLGetUserInfoResult result = SdkFacade.AccountApi.queryUserInfo(userIdList);

			responseItems = new HashMap<String, Object>();
			responseItems.put("msg", result.getMsg());
 
			// The result may hold several entries. Only the first one whose user id equals the
			// requested id adds nickname and icon. If none matches or the call failed, the
			// response holds only status and msg.
			if (result.isSuccess()) {
				List<BLGetUserInfoResult.UserInfo> userInfoList = result.getInfo();
				if (userInfoList != null) {
					for (BLGetUserInfoResult.UserInfo userInfo : userInfoList) {
						if (userId.equals(userInfo.getUserId())) {
							responseItems.put("nickname", userInfo.getNickname());
							responseItems.put("icon", userInfo.getIcon());
							break;
						}
					}
				}
			}
			
			responseJson = ResponseCodec.buildResponse(result.getStatus(), responseItems);
		}else {
			// Any command not matched above gets status -3007.
			responseJson =  ResponseCodec.statusResponse(-3007);
		}
		
		return responseJson;
	}
   
}
