package com.rensavio.client.dao;

import android.content.Context;
import android.util.Log;

import com.rensavio.client.JCCApplication;
import com.rensavio.client.utils.AnnotationUtil;
import com.rensavio.client.utils.JsonUtil;
import com.rensavio.client.utils.ValueUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class represents the CsDao object.
 *
 */
public class CsDao {
	/**
	 * The whole store in memory. Each key is a fully qualified class name and each value is a
	 * JSONArray of that class's records. It stays null while init fails, so getDbData calls init
	 * again on every later call.
	 */
	static JSONObject dbData;
	static String filename = "db.json";

	/** Initialize the data file.<br/><br/> */
	public static void init(){
		FileInputStream fis = null;
		
		try {
			// If the file can't be opened, a file holding "{}" is written and reopened. The read
			// below then always has a JSON object to parse.
			fis = JCCApplication.appContext.openFileInput(filename);
		} catch (Exception e) {
			try {
				FileOutputStream fos = JCCApplication.appContext.openFileOutput(filename, Context.MODE_PRIVATE);
				fos.write("{}".getBytes("UTF-8"));
				fos.close();
				fis = JCCApplication.appContext.openFileInput(filename);
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e("CsDao-init", e1.getMessage());
				return;
			}
			
		}
		
		try {
			StringBuffer buffer=new StringBuffer("");    
	        byte[] by=new byte[1024];    
	        int t=0;    
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        while((t=fis.read(by))!=-1){   
	        	bytes.write(by, 0, t);
	        } 
	        // Decoded whole: a character cut between two 1024-byte reads would otherwise be garbled.
	        buffer.append(bytes.toString("UTF-8"));
	        // An empty file is read as an empty object, so the JSONObject parse doesn't throw.
	        if(ValueUtil.isEmpty(buffer))
	        	buffer.append("{}");
		    dbData = new JSONObject(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CsDao-init", e.getMessage());
		} finally {
			try {
				fis.close();
			} catch (Exception ignored) {
			}
		}
	}
	
	/** Get the database data of client.<br/><br/>
	 * */
	public static JSONObject getDbData() {
		if(dbData == null) init();
		return dbData;
	}
	
	/** Load all records of this object class.
	 * @param c Object's class.
	 * @return  List&lt;?&gt;.<br/><br/>
	 * */
	public static List<?> loadAll(Class<?> c) {
		List<?> datas = null;
		JSONArray datasJson = null;
		try {
			// Records are stored under c.getName(), not under a Collection annotation name.
			if(getDbData().has(c.getName())) {
				datasJson = getDbData().getJSONArray(c.getName());
			}
			if(datasJson != null && datasJson.length()>0) {
				datas = JsonUtil.objectsFromJson(c, datasJson);
			}else{
				// A missing key or an empty array gives an empty list. The result is null only
				// when an exception is caught.
				datas = new ArrayList<>(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CsDao-loadAll", e.getMessage());
		}
		return datas;
	}
	
	/** Add a new object.
	 * @return  void.<br/><br/>
	 * */
	public synchronized static void add(Object newObj) {
		try {
			Class<?> c = newObj.getClass();
			JSONArray datasJson = null;
			if(getDbData().has(c.getName())) {
				datasJson = getDbData().getJSONArray(c.getName());
			}
			JSONObject json = JsonUtil.dbDataFromObject(newObj);
			if(datasJson != null) {
				datasJson.put(json);
			}else{
				datasJson = new JSONArray();
				datasJson.put(json);
				getDbData().put(c.getName(), datasJson);
			}
			writeToFile();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CsDao-add", e.getMessage());
		}
		
	}
	
	/** Reset the object which the primary key's value is equals to the new Object.<br/>
	 * if there is no one has the same key's value, then do nothing.<br/><br/>
	 * @param newObj
	 * @return  void.<br/><br/>
	 * */
	public synchronized static void reset(Object newObj) {
		try {
			Class<?> c = newObj.getClass();
			JSONArray datasJson = null;
			if(getDbData().has(c.getName())) {
				datasJson = getDbData().getJSONArray(c.getName());
			}
			JSONObject json = JsonUtil.dbDataFromObject(newObj);
			if(datasJson != null) {
				int index = -1;
				for(int i=0; i<datasJson.length(); i++){
					// Only the first record whose key value equals the new object's is replaced. A
					// record without the key field throws, and the catch below leaves the store
					// unchanged.
					String key = AnnotationUtil.getKeyField(c).getName();
					if(datasJson.getJSONObject(i).get(key).equals(json.get(key))){
						index = i;
						break ;
					}
				}
				if(index > -1){
					// The record is replaced in place, so the order of the other records is kept.
					datasJson.put(index, json);
					writeToFile();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CsDao-reset", e.getMessage());
		}
	}
	
	/** Remove the object which the primary key's value is equals to the new value.<br/>
	 * if there is no one has the same key's value, then do nothing.<br/><br/>
	 * @param newObj Object to be removed.
	 * @return  void.<br/><br/>
	 * */
	public synchronized static void remove(Object newObj) {
		try {
			Class<?> c = newObj.getClass();
			JSONArray datasJson = null;
			if(getDbData().has(c.getName())) {
				datasJson = getDbData().getJSONArray(c.getName());
			}
			JSONObject json = JsonUtil.dbDataFromObject(newObj);
			if(datasJson != null) {
				int index = -1;
				for(int i=0; i<datasJson.length(); i++){
					String key = AnnotationUtil.getKeyField(c).getName();
					if(datasJson.getJSONObject(i).get(key).equals(json.get(key))){
						index = i;
						break ;
					}
				}
				if(index > -1){
					// A new array is built with every record except the matched one, in the same
					// order, and then replaces the old array under the class name.
					JSONArray newArray = new JSONArray();
					for(int i=0; i<datasJson.length(); i++){
						if(i != index)
							newArray.put(datasJson.getJSONObject(i));
					}
					getDbData().put(c.getName(), newArray);
					writeToFile();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CsDao-remove", e.getMessage());
		}
	}
	
	/** Write the data to the data file.<br/><br/>
	 * @return  void.<br/><br/>
	 * */
	public static void destory() {
		writeToFile();
	}
	
	private static void writeToFile(){
		try {
			FileOutputStream fos = JCCApplication.appContext.openFileOutput(filename, Context.MODE_PRIVATE);
			// The whole store is written each time, replacing the previous file contents.
			fos.write(getDbData().toString().getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CsDao-writeToFile", e.getMessage());
		}
	}
}
