/*
 * Carries the arguments and results of one request between worker threads and the UI through
 * general-purpose public slots whose meaning each caller and rest method agree on. needHandler,
 * true after either constructor, decides whether workers post any reply to the UI.
 */
package com.rensavio.client.thread;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;

import com.rensavio.client.JCCActivity;

import java.util.Date;
import java.util.List;

/**
 * 各个线程间的通信传递对象
 *
 */
public class MessageObject{
	
	public Object obj0;
	
	public Date date0;
	
	public Date date1;
	
	public int resultCode;
	
	public String resultMsg;
	
	public List<?> list0;
	
	public List<?> list1;
	
	public String errorMsg;
	
	public Date date2;
	
	public JCCActivity srcActivity;
	
	public Button srcButton;
	
	public String str0;
	
	public String str1;
	
	public Object obj1;	
	
	public ImageView srcImgView;	
	
	public boolean showError; 
	
	public boolean needHandler;
	
	public Bitmap bitmap0;
	
	public List<?> list2;
	
	public List<?> list3;
	
	public String str2;
	
	public String str3;	
	
	public Object obj2;

	public Number num0;
	
	public Number num1;
	
	public Number num2;
	
	public Number num3;
	
	public Object obj3;
	
	public Date date3;
	
	/**
	 * Read by GpsThread and PullThread to find the method to invoke.
	 */
	protected Class<?> restClass;

	public MessageObject(boolean showError,
			JCCActivity srcActivity,Class<?> restClass){
		this.showError = showError;
		this.srcActivity = srcActivity;
		needHandler = true;
		this.restClass=restClass;
	}
	
	/**
	 * Leaves restClass null, so PullThread or GpsThread cannot dispatch such an object.
	 */
	public MessageObject(boolean showError){
		this.showError = showError;
		needHandler = true;
	}	
	
	
	
}
