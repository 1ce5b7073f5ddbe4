/*
 * Fetches the coupons of the user whose id is in str0 and puts them into list0 when the call
 * succeeds.
 */
package com.rensavio.client.rest;

import com.rensavio.client.domain.Coupon;
import com.rensavio.client.http.RestClient;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.JsonUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponRest {

	static String DO_SYNC_USER_COUPONS = "coupon/sync_user_coupons.rest";

	public static void doSyncUserCoupons(MessageObject msgObject)throws Exception{

		// The id is concatenated into the path directly, so format receives no arguments to fill.
		String searchStr = String.format(Locale.CHINA,DO_SYNC_USER_COUPONS+"?uid="+msgObject.str0);
		JSONObject jsonObject = RestClient.doGet(searchStr);
		msgObject.resultCode = jsonObject.getInt("code");

		if(msgObject.resultCode==WebResultCode.OPERATION_SUCCESS){

			// Without an obj array, list0 keeps whatever value it held before.
			if(jsonObject.has("obj")){
				JSONArray couponsArray = jsonObject.getJSONArray("obj");
				List<Coupon> coupons = JsonUtil.objectsFromJson(Coupon.class, couponsArray);
				msgObject.list0 = coupons;
			}
		}
	}
}
