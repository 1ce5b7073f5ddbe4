/*
 * Runs the looper thread that serves API data requests: callers post a code with a MessageObject,
 * and the code picks a method on msgObject.restClass to run here. run() prepares a looper, builds
 * the handler, publishes it as ThreadManager.pHandler and loops until DoStopThread. Codes become
 * method names by turning each RensaVioMessage field DoXxx into doXxx. A call that returns posts
 * the same code back to uiHandler with the filled MessageObject. A failed call posts an error code
 * chosen by exact exception class, with errorMsg set.
 */
package com.rensavio.client.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.rensavio.client.utils.ValueUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.xml.parsers.ParserConfigurationException;

/**
 * API数据拉取线程，请求时都向此发送信息
 *
 */
public class PullThread extends Thread {
		
	/**
	 * Holds the most recently constructed instance, set in the constructor.
	 */
	public static PullThread CurrentInstance;
	
	// 本地接受 
	private Handler mHandler;
	// UI接收
	private Handler uiHandler;	
	
	public PullThread(Handler uiHandler) {
		super("API_Data_Pull_Thread");
		this.uiHandler = uiHandler;
		PullThread.CurrentInstance = this;
	}
	
	@Override
	public void run() {
		try {
			Looper.prepare();
			mHandler = new PullHander() {
				// Built lazily on the first message and used only on this thread, so it needs no
				// locking.
				private SparseArray<String> codeMethods;
				
				@Override
				public void handleMessage(Message msg) {
					try {
						initCodeMethods();
						MessageObject msgObject = (MessageObject) msg.obj;
						// Checked before the lookup, so code 4000 ends the loop although
						// DoBSServiceStarted shares it.
						if (msg.what == RensaVioMessage.DoStopThread) {
							Looper.myLooper().quit();
						} 
						else {	
							String mName=codeMethods.get(msg.what); 
							// Needs a public method of the mapped name taking exactly one
							// MessageObject. A null restClass or missing method throws here; the
							// outer catch prints it and the UI gets nothing.
							Method method = msgObject.restClass.getMethod(mName, MessageObject.class);
							try {
								method.invoke(msgObject.restClass, msgObject);
								// Reached only when the call returns normally, so the request's
								// own code signals success; a DoSyncOrders (15) request is
								// answered with 15.
								sendMessageToUI(msgObject, msg.what);
							}  
				            catch (Exception e)
				            {
				                // The target's exception arrives wrapped in
				                // InvocationTargetException, so its cause is what gets classified.
				                handlerException(msgObject, (Exception)e.getCause());
				            	
				            }	

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}// end handle
				
				
				private void initCodeMethods() {
	                try
	                {
	                    if (codeMethods == null)
	                    {
	                    	codeMethods = new SparseArray<String>();
	                        // scan RensaVioMessage codes: DoXxx -> doXxx
	                        for (Field f : RensaVioMessage.class.getDeclaredFields()){
	                        	String name= f.getName();
	                        	if(name.startsWith("Do"))
	                        		codeMethods.put(f.getInt(null),String.format("do%s",name.substring(2)));	                        		
	                        }	                        		
	                    }
	                }
	                catch (Exception ex)
	                {
	                }
	            }
			};// end pullHandler
			ThreadManager.pHandler = mHandler;
			Looper.loop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	private void handlerException(MessageObject msgObject,Exception e) {
		e.printStackTrace();
		// Set before classifying, so every branch passes the exception's text; the last branch
		// replaces it with fixed text only when ValueUtil.isEmpty reports it empty.
		msgObject.errorMsg = e.getLocalizedMessage();
		if (e.getClass() == SocketTimeoutException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.ServerNotExist);
		} else if (e.getClass() == ConnectException.class) {
			// The code depends on the message text: "unreachable" gives NetwokError, any other
			// text (such as "refused"), or none, gives ServerNotExist.
			if (String.valueOf(e.getMessage()).contains("unreachable")) {
				sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
			} else {
				sendMessageToUI(msgObject, RensaVioMessage.ServerNotExist);
			}
		} else if (e.getClass() == UnknownHostException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == SocketTimeoutException .class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == SocketException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == ParserConfigurationException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == IOException.class) {
			// Only an exact IOException lands here; subclasses fall to UnknownError.
			sendMessageToUI(msgObject, RensaVioMessage.NotEnoughSpace);
		} else{ 
			if(ValueUtil.isEmpty(msgObject.errorMsg))
				msgObject.errorMsg="发生未知错误";
			sendMessageToUI(msgObject, RensaVioMessage.UnknownError);
		}
	}	
	
	public void sendMessageToUI(MessageObject msgObject, int opeType) {
		if (msgObject.needHandler) {
			Message message = uiHandler.obtainMessage();
			message.what = opeType;
			message.obj = msgObject;
			message.sendToTarget();
		}
	}
	
	public void quit(){
		// Queued behind requests already posted, so those run before the loop stops.
		Message message = mHandler.obtainMessage();
		message.what = RensaVioMessage.DoStopThread;
		message.sendToTarget();	
	}	
	
	//for handler
	public static class PullHander extends Handler{}
	
	
}
