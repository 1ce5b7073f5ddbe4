package com.rensavio.client.utils;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.rensavio.client.JCCApplication;
import com.rensavio.client.domain.ImageFile;
import com.rensavio.client.http.RestClient;
import com.rensavio.client.svc.ImageFileSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.widget.BSUserFace;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * The media cache (JCCApplication.getMediaCacheDir()) and the images shown from it. Media are
 * named by their file name on the server (ImageFile.imageUrl).
 */
public class MediaUtil {

	/**
	 * The media name each view should show now (UI thread only). A list row's view is reused for
	 * another name before an older download ends; that download then leaves the view alone.
	 */
	static Map<ImageView, String> viewMedia = new WeakHashMap<ImageView, String>();

	/** The file for a media name in the cache; the file itself is not created. */
	public static File createMedia(String name) {
		return new File(JCCApplication.getMediaCacheDir(), name);
	}

	public static boolean isExists(String name) {
		return createMedia(name).exists();
	}

	/** Shows the cached file of that name in the view. */
	public static void setLocalImage(ImageView view, String name) {
		viewMedia.put(view, name);
		view.setImageBitmap(BitmapFactory.decodeFile(createMedia(name).getPath()));
	}

	/** Shows the cached media, or clears the view and has it downloaded (doDownloaded shows it). */
	public static void setRemoteImage(ImageView view, String url) {
		if (url == null) {
			viewMedia.remove(view);
			view.setImageDrawable(null);
		} else if (isExists(url)) {
			setLocalImage(view, url);
		} else {
			viewMedia.put(view, url);
			view.setImageDrawable(null);
			ThreadManager.downloadImage(url, view, fitSize(view));
		}
	}

	/** Shows the image of that id among the images. */
	public static void setRemoteImage(ImageView view, List<ImageFile> images, String imageFileId) {
		String url = null;
		for (ImageFile image : images) {
			if (image.getImageFileId().equals(imageFileId)) {
				url = image.getImageUrl();
			}
		}
		setRemoteImage(view, url);
	}

	public static void setFaceImage(BSUserFace view, String url) {
		setRemoteImage(view, url);
	}

	/** The reply of ThreadManager.downloadImage (UI code 4): str0 is the media name. */
	public static void doDownloaded(MessageObject msgObject) {
		ImageView view = msgObject.srcImgView;
		String name = msgObject.str0;
		if (view != null && name != null && name.equals(viewMedia.get(view)) && isExists(name)) {
			setLocalImage(view, name);
		}
	}

	/**
	 * Uploads the cached file named by image.imageUrl and answers the ImageFile the server keeps
	 * for it, which is also kept in ImageFileSvc.
	 */
	public static ImageFile uploadImageData(ImageFile image) throws Exception {
		String name = image.getImageUrl();
		JSONObject dict = RestClient.uploadMedia(name, createMedia(name));
		ImageFile kept = JsonUtil.objectFromJson(ImageFile.class, dict.getJSONObject("obj"));
		ImageFileSvc.resetObject(kept);
		return kept;
	}

	/** The size to fit the image to, "widthxheight" of the view (0 before it is laid out). */
	static String fitSize(ImageView view) {
		return view.getWidth() + "x" + view.getHeight();
	}
}
