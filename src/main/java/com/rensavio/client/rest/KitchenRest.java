/*
 * Loads the index listing and one kitchen's detail from the server, parsing each optional part of
 * the response into fixed MessageObject slots. The keys map by position. For the index, obj, obj1
 * and obj2 hold foods, kitchens and chefs, which go to list0, list1 and list2. For a kitchen, obj
 * through obj3 hold the kitchen, chef, foods and images, which go to obj0, obj1, list0 and list1.
 * A slot whose key is absent keeps its previous value, as does every slot when the code is not
 * success.
 */
package com.rensavio.client.rest;

import com.rensavio.client.domain.Chef;
import com.rensavio.client.domain.Food;
import com.rensavio.client.domain.ImageFile;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.http.RestClient;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.JsonUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class KitchenRest {

	static String DO_SYNC_INDEX_FOODS = "kitchen/load_index_foods.rest";
	static String DO_LOAD_KITCHEN_FOODS = "kitchen/load_kitchen_foods.rest";

	/**
	 * Fetches page num0 of the index listing.
	 */
	public static void doSyncIndexFoods(MessageObject msgObject)throws Exception{

		// num0 is concatenated, so num0 of 1 gives kitchen/load_index_foods.rest?pi=1.
		String searchStr = String.format(Locale.CHINA,DO_SYNC_INDEX_FOODS+"?pi="+msgObject.num0);
		JSONObject jsonObject = RestClient.doGet(searchStr);
		msgObject.resultCode = jsonObject.getInt("code");

		if(msgObject.resultCode==WebResultCode.OPERATION_SUCCESS){

			if(jsonObject.has("obj")){
				JSONArray foodsArray = jsonObject.getJSONArray("obj");
				List<Food> foods = JsonUtil.objectsFromJson(Food.class, foodsArray);
				msgObject.list0 = foods;
			}

			if(jsonObject.has("obj1")){
				JSONArray kitchenArray = jsonObject.getJSONArray("obj1");
				List<Kitchen> kitchens = JsonUtil.objectsFromJson(Kitchen.class, kitchenArray);
				msgObject.list1 = kitchens;
			}

			if(jsonObject.has("obj2")){
				JSONArray chefArray = jsonObject.getJSONArray("obj2");
				List<Chef> chefs = JsonUtil.objectsFromJson(Chef.class, chefArray);
				msgObject.list2 = chefs;
			}
		}
	}

	/**
	 * Loads the kitchen whose id is in str0. obj0 and obj1 are overwritten by the parsed kitchen
	 * and chef when present, replacing anything the caller put there.
	 */
	public static void doLoadKitchenFoods(MessageObject msgObject)throws Exception{

		String searchStr = String.format(Locale.CHINA,DO_LOAD_KITCHEN_FOODS+"?k="+msgObject.str0);
		JSONObject jsonObject = RestClient.doGet(searchStr);
		msgObject.resultCode = jsonObject.getInt("code");

		if(msgObject.resultCode==WebResultCode.OPERATION_SUCCESS){

			if(jsonObject.has("obj")){ // kitchen
				JSONObject kitchenObject = jsonObject.getJSONObject("obj");
				Kitchen kitchen = JsonUtil.objectFromJson(Kitchen.class, kitchenObject);
				msgObject.obj0 = kitchen;
			}

			if(jsonObject.has("obj1")){ // chef
				JSONObject chefObject = jsonObject.getJSONObject("obj1");
				Chef chef = JsonUtil.objectFromJson(Chef.class, chefObject);
				msgObject.obj1 = chef;
			}

			if(jsonObject.has("obj2")){ // foods
				JSONArray foodsArray = jsonObject.getJSONArray("obj2");
				List<Food> foods = JsonUtil.objectsFromJson(Food.class, foodsArray);
				msgObject.list0 = foods;
			}

			if(jsonObject.has("obj3")){ // images
				JSONArray imageArray = jsonObject.getJSONArray("obj3");
				List<ImageFile> imageFiles = JsonUtil.objectsFromJson(ImageFile.class, imageArray);
				msgObject.list1 = imageFiles;
			}
		}
	}
}
