/*
 * Submits a comment and fetches one page of a kitchen's comments, passing inputs and results
 * through the MessageObject. A submit keeps only the response code.
 */
package com.rensavio.client.rest;

import com.rensavio.client.domain.Comment;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.http.RestClient;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentRest {

	static String DO_SUBMIT_COMMENT           = "comment/submit.rest";
	static String DO_SYNC_CHEF_COMMENTS          = "comment/sync_chef_comments.rest";
	
	public static void doSubmitComment(MessageObject msgObject)throws Exception{
		
		Comment comment = (Comment) msgObject.obj0;
		JSONObject jsonObject = RestClient.doPost(DO_SUBMIT_COMMENT, comment);
		int code = jsonObject.getInt("code");
		msgObject.resultCode = code;
	}
	
	/**
	 * Loads page num0 of comments for the kitchen in obj0 into list0.
	 */
	public static void doSyncChefComments(MessageObject msgObject)throws Exception
	{
		Kitchen kitchen = (Kitchen) msgObject.obj0;
		// A kitchen id of K12 with num0 of 2 gives comment/sync_chef_comments.rest?k=K12&pi=2.
		String urlString = String.format(Locale.CHINA, DO_SYNC_CHEF_COMMENTS+"?k=%s&pi=%d", kitchen.getKitchenId(),msgObject.num0);
		JSONObject dict = RestClient.doGet(urlString);
		
		int code = dict.getInt("code");
		msgObject.resultCode = code;
		if(code == WebResultCode.OPERATION_SUCCESS)
		{
			// On success list0 is always set, to an empty list when the server sends no obj array.
			List<Comment> comments = new ArrayList<Comment>();
			if(dict.has("obj")){
				JSONArray  commentArray = dict.getJSONArray("obj");
				comments.addAll(JsonUtil.objectsFromJson(Comment.class, commentArray));
			}
			
			msgObject.list0 = comments;
		}
	}
}
