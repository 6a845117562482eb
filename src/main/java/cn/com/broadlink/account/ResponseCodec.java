/*
 * Turns a status code and an optional field map into a JSON response string, and wraps CryptoUtils
 * so strings can be encrypted or decrypted with the key and iv arrays below.
 */
package cn.com.broadlink.account;

import cn.com.broadlink.base.CryptoUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**                
 * 编码返回信息
 */

public final class ResponseCodec {
	
	/**
	 * Shared by encrypt and decrypt; a round trip works only because both use the same key and iv.
	 */
	static final byte[] key = {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
	static final byte[] iv = {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
		(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};

	
	/**
	 * 只返回状态码
	 * @param statusCode 状态码
	 * @return 包含状态码<b>status</b>的json字符串
	 */
	public static String statusResponse(int statusCode){
		return buildResponse(statusCode, null);
	}

	/**
	 * 编码json信息
	 * @param statusCode 状态码
	 * @param items json信息
	 * @return 包含状态码<b>status</b>和<b>items</b>的json字符串
	 */
	public static String buildResponse(int statusCode, HashMap<String, Object> items){
		
		JSONObject response = new JSONObject();

		try {
			// Written before the items, so an item keyed "status" would overwrite it.
			response.put("status", statusCode);
			
			if(items != null) {
				
				Map.Entry<String, Object> entry;
		        for(Iterator<Map.Entry<String, Object>> it = items.entrySet().iterator(); it.hasNext();) 
		        {
		            entry = it.next();
		            // JSONObject.put removes the key for a null value, so a null msg or userId
		            // drops out of the response.
		            response.put(entry.getKey(), entry.getValue());
		        }
		       
			}
			
		} catch (JSONException e) {
			// The exception is only printed, and whatever was added so far is still returned.
			e.printStackTrace();
		}

		return response.toString();
	}
	
    // 用iv和key加密后编码成字符串
    public static String encrypt(String param) {
    	return CryptoUtils.encodeBytes(CryptoUtils.encrypt(iv, key, param));
    }
    
    // 解码字符串后用iv和key解密
    public static String decrypt(String param) {
       // Decodes the text first and then decrypts, reversing the order used in encrypt; the bytes
       // become a String in the platform default charset.
       return new String(CryptoUtils.decrypt(iv, key,CryptoUtils.decodeBytes(param)));
    }
	
}
