/*
 * Sends order actions for the logged-in user and loads order lists and details, reading inputs
 * from the MessageObject and writing results back into it. Submit posts the order with its items.
 * Receive and return send the order id together with the session user's id. The two loaders fill
 * list0, obj0 and obj1 from optional response parts, and only on success. For the three actions
 * only the numeric response code is kept.
 */
package com.rensavio.client.rest;

import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.domain.Comment;
import com.rensavio.client.domain.Order;
import com.rensavio.client.http.RestClient;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.JsonUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRest {

	static String DO_SUBMIT_ORDER = "order/user_submit_order.rest";
	static String DO_RECEIVE_ORDER = "order/user_receive_order.rest";
	static String DO_RETURN_ORDER = "order/user_return_order.rest";
	static String DO_SYNC_USER_ORDERS = "order/sync_user_orders.rest";
	static String DO_LOAD_ORDER_DETAIL = "order/load_order_detail.rest";

	/**
	 * Marks obj0 as submitted and attaches the items from list0 before posting; both changes
	 * remain on the caller's order object.
	 */
	public static void doSubmitOrder(MessageObject msgObject)throws Exception{

		// With no arguments, format returns the path unchanged.
		String urlString = String.format(Locale.CHINA,DO_SUBMIT_ORDER);
		Order order = (Order)msgObject.obj0;
		order.setStatus(Order.OD_0_Submited);
		order.setItems((List)msgObject.list0);
		JSONObject jsonObject = RestClient.doPost(urlString,order);
		msgObject.resultCode = jsonObject.getInt("code");
	}

	/**
	 * Requires a logged-in user, whose id is sent as u; order O1 and user U1 give ?o=O1&u=U1.
	 */
	public static void doReceiveOrder(MessageObject msgObject)throws Exception{

		Order order = (Order)msgObject.obj0;
		ClientUser user = ClientUserSvc.loginUser();
		String urlString = String.format(Locale.CHINA,DO_RECEIVE_ORDER+"?o=%s&u=%s",order.getOrderId(),user.getUserId());
		JSONObject jsonObject = RestClient.doGet(urlString);
		msgObject.resultCode = jsonObject.getInt("code");
	}
	/**
	 * Uses the same request shape as doReceiveOrder, sent to the return path.
	 */
	public static void doReturnOrder(MessageObject msgObject)throws Exception{

		Order order = (Order)msgObject.obj0;
		ClientUser user = ClientUserSvc.loginUser();
		String urlString = String.format(Locale.CHINA,DO_RETURN_ORDER+"?o=%s&u=%s",order.getOrderId(),user.getUserId());
		JSONObject jsonObject = RestClient.doGet(urlString);
		msgObject.resultCode = jsonObject.getInt("code");
	}

	/**
	 * num0 becomes t, the session user id becomes u and num1 becomes pi; num0 1, user U1 and num1
	 * 0 give ?t=1&u=U1&pi=0. list0 is set only when obj is present.
	 */
	public static void doSyncOrders(MessageObject msgObject)throws Exception{

		String urlString = String.format(Locale.CHINA,DO_SYNC_USER_ORDERS+"?t=%d&u=%s&pi=%d",msgObject.num0,ClientUserSvc.loginUserID(),msgObject.num1);
		JSONObject dict = RestClient.doGet(urlString);
		msgObject.resultCode = dict.getInt("code");

		if(msgObject.resultCode == WebResultCode.OPERATION_SUCCESS){

			if(dict.has("obj")){
				JSONArray orderArray = dict.getJSONArray("obj");
				List<Order> orders = JsonUtil.objectsFromJson(Order.class, orderArray);
				msgObject.list0 = orders;
			}
		}
	}

	/**
	 * Loads the order whose id is in str0 into obj0, and its comment into obj1 when the server
	 * sends one.
	 */
	public static void doLoadOrderDetail(MessageObject msgObject)throws Exception{

		String urlString = String.format(Locale.CHINA,DO_LOAD_ORDER_DETAIL+"?o=%s",msgObject.str0);
		JSONObject dict = RestClient.doGet(urlString);
		msgObject.resultCode = dict.getInt("code");
		if(msgObject.resultCode == WebResultCode.OPERATION_SUCCESS){

			if(dict.has("obj")){ // order
				JSONObject orderObject = dict.getJSONObject("obj");
				Order order = JsonUtil.objectFromJson(Order.class, orderObject);
				msgObject.obj0 = order;
			}
			if(dict.has("obj1")){ // comment
				JSONObject commObject = dict.getJSONObject("obj1");
				Comment comment = JsonUtil.objectFromJson(Comment.class, commObject);
				msgObject.obj1 = comment;
			}
		}
	}
}
