/*
 * Static request handlers for the client user's account. Each takes a MessageObject and reads its
 * inputs from obj0, obj1 or str0. It calls the server through RestClient and writes the response
 * code into resultCode; login and update also write the message into resultMsg. Login and profile
 * updates first upload a new face image when obj1 holds one. On success they copy the returned or
 * sent data into the local ClientUserSvc, MessageSvc, ImageFileSvc and AddressSvc stores.
 */
package com.rensavio.client.rest;

import com.rensavio.client.domain.Address;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.domain.Device;
import com.rensavio.client.domain.ImageFile;
import com.rensavio.client.domain.Message;
import com.rensavio.client.http.RestClient;
import com.rensavio.client.svc.AddressSvc;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.svc.ImageFileSvc;
import com.rensavio.client.svc.MessageSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.JsonUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.PhoneUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientUserRest {

	/**
	 * Relative server paths handed to RestClient; the phone-check path gets a query string
	 * appended.
	 */
	static String DO_USER_LOGIN             = "clientuser/login.rest";
	static String DO_UPDATE_USER_INFO       = "clientuser/update_user_info.rest";
	static String DO_CHECK_PHONE_NUMBER     = "clientuser/check_phone_number.rest";
	static String DO_RESET_PASSWORD         = "clientuser/reset_password.rest";

	/**
	 * Logs in with obj0 as the posted user. On success the server's user becomes the local session
	 * user and seeds the stored messages, face image and addresses.
	 */
	public static void doClientUserLogin(MessageObject msgObject)throws Exception{

		ClientUser clientUser = (ClientUser)msgObject.obj0;
		// The image is uploaded before the post, so the posted user carries the uploaded ImageFile
		// rather than the local one.
		if(msgObject.obj1!=null){
			ImageFile face = (ImageFile)msgObject.obj1;
			ImageFile userFace = MediaUtil.uploadImageData(face);
			clientUser.setUserFace(userFace);
		}

		Device device = PhoneUtil.getDeviceInfo();
		// Device details are attached only when PhoneUtil can supply them.
		if(device!=null){clientUser.setDevice(device);}
		JSONObject dict =  RestClient.doPost(DO_USER_LOGIN, clientUser);
		int code = dict.getInt("code");
		String msgStr = dict.getString("msg");
		msgObject.resultCode = code;
		msgObject.resultMsg = msgStr;
		if(code==WebResultCode.OPERATION_SUCCESS){

			ClientUser user = null;
			if(dict.has("obj")){
				JSONObject userDict = dict.getJSONObject("obj");
				user = JsonUtil.objectFromJson(ClientUser.class, userDict);
				// The parsed user gets status 3 before ClientUserSvc.login stores it as the
				// current user.
				user.setStatus(3);
				ClientUserSvc.login(user);
			}

			if(dict.has("obj2")){
				JSONArray firstMsgs = dict.getJSONArray("obj2");
				List<Message> msgs = JsonUtil.objectsFromJson(Message.class, firstMsgs);
				if(msgs!=null){
					for(Message msg : msgs){
						// Each message from obj2 is stored with status 0 and addressed to the user
						// parsed from obj, so this step expects obj in the same response.
						msg.setStatus(0);
						msg.setTo(user.getUserId());
						MessageSvc.resetObject(msg);
					}
				}
			}

			ImageFileSvc.resetObject(user.getUserFace());

			// Clearing first makes the stored addresses match the server's list, including when
			// the user now has none.
			AddressSvc.removeAll();
			if(user.getAddresses()!=null){
				for(Address address : user.getAddresses()){
					AddressSvc.resetObject(address);
				}
			}
		}
	}

	/**
	 * Sends a partial profile in obj0. On success, only the fields it sets are copied into the
	 * logged-in user, which is then saved.
	 */
	public static void doUpdateUserInfo(MessageObject msgObject)throws Exception{

		ClientUser clientUser = (ClientUser)msgObject.obj0;
		if(msgObject.obj1!=null){
			ImageFile face = (ImageFile)msgObject.obj1;
			ImageFile userFace = MediaUtil.uploadImageData(face);
			clientUser.setUserFace(userFace);
		}

		JSONObject dict =  RestClient.doPost(DO_UPDATE_USER_INFO, clientUser);
		int code = dict.getInt("code");
		String msgStr = dict.getString("msg");
		msgObject.resultCode = code;
		msgObject.resultMsg = msgStr;
		if(code==WebResultCode.OPERATION_SUCCESS){
			if(clientUser.getUserName()!=null){
				ClientUserSvc.loginUser().setUserName(clientUser.getUserName());
			}
			if(clientUser.getUserFace()!=null){
				ClientUserSvc.loginUser().setFaceImage(clientUser.getUserFace().getImageFileId());
			}
			// A negative gender means no change; 0 and above are copied.
			if(clientUser.getGender()>=0){
				ClientUserSvc.loginUser().setGender(clientUser.getGender());
			}
			if(clientUser.getBirthDay()!=null){
				ClientUserSvc.loginUser().setBirthDay(clientUser.getBirthDay());
			}
			// 更新用户信息
			if(clientUser.getAddresses()!=null){
				for(Address address : clientUser.getAddresses()){
					AddressSvc.resetObject(address);
				}
			}
			// Saves the session user once all field changes above have been applied.
			ClientUserSvc.resetObject(ClientUserSvc.loginUser());
		}
	}

	public static void doCheckPhoneNumber(MessageObject msgObject)throws Exception{
		// For str0 of 123 the request is clientuser/check_phone_number.rest?no=123; only the
		// response code is kept.
		String url = String.format(Locale.CHINA, DO_CHECK_PHONE_NUMBER+"?no=%s",msgObject.str0);
		JSONObject dict = RestClient.doGet(url);
		msgObject.resultCode = dict.getInt("code");
	}
	/**
	 * Posts obj0 as given and keeps only the response code.
	 */
	public static void doResetPassword(MessageObject msgObject)throws Exception{
		JSONObject dict = RestClient.doPost(DO_RESET_PASSWORD, msgObject.obj0);
		msgObject.resultCode = dict.getInt("code");
	}
}
