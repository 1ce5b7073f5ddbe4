/*
 * Downloads cached media and public images through RestClient, using names and sizes from the
 * MessageObject, and empties the local media cache directory.
 */
package com.rensavio.client.rest;

import com.rensavio.client.JCCApplication;
import com.rensavio.client.http.RestClient;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.utils.MediaUtil;

import java.io.File;

public class ImageFileRest {

	public static boolean downloadMedia(MessageObject msgObject)throws Exception{

		boolean result = false;
		String fileName = msgObject.str0;
		String fitSize = msgObject.str1;
		// Returns false without a request when there is no name or the file already exists
		// locally; otherwise the result comes from RestClient.
		if(fileName!=null && !MediaUtil.isExists(fileName)){
			result = RestClient.downloadMedia(fileName, fitSize);
		}
		return result;
	}
	
	public static boolean downloadPublicImage(MessageObject msgObject)throws Exception{
		
		String url = msgObject.str0;
		String imageName = msgObject.str1;
		
		return RestClient.downloadPublicImage(url,imageName);
	}

	public static void doClearCaches(MessageObject msgObject){
		File cacheDir = JCCApplication.getMediaCacheDir();
		// Deletes each direct entry of the cache directory; File.delete fails on a non-empty
		// subdirectory, so such entries stay.
		for(File file : cacheDir.listFiles()){
			file.delete();
		}
	}
}
