/*
 * Runs a background looper thread that turns incoming message codes into reflective calls on a
 * rest class and reports failures to a UI handler. run() prepares a looper, builds the handler,
 * publishes it as ThreadManager.gHandler and loops. For each message other than DoStopThread, the
 * handler maps the code to a method name and looks up a public method of that name taking one
 * MessageObject on msgObject.restClass. It then invokes that method on this thread. GpsThread
 * itself posts to uiHandler only on failure, through handlerException.
 */
package com.rensavio.client.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.xml.parsers.ParserConfigurationException;

public class GpsThread extends Thread {
	
	/**
	 * Holds the most recently constructed instance, set in the constructor.
	 */
	public static GpsThread currentThread;
	// 本地接受 
	private Handler mHandler;
	// UI接收
	private Handler uiHandler;		
	// 线程状态锁
	private boolean isRunning;

	
	public GpsThread(Handler uiHandler) {
		super("Gps_Tracke_Thread");
		this.uiHandler = uiHandler;
		GpsThread.currentThread = this;
	}

	@Override
	public void run() {
		try {
			Looper.prepare();
			mHandler = new GpsHander() {
				// Built once on the first message and used only on this thread's looper, so it
				// needs no locking.
				private SparseArray<String> codeMethods;
				@Override
				public void handleMessage(Message msg) {
					try {
						initCodeMethods();
						MessageObject msgObject = (MessageObject) msg.obj;
						// Checked before the map lookup, so code 4000 stops the loop even though
						// DoBSServiceStarted shares that value.
						if (msg.what == RensaVioMessage.DoStopThread) {
							Looper.myLooper().quit();
						} 
						else {	
							// For example DoBeginGetGpsLocation (3) maps to
							// "doBeginGetGpsLocation". An unmapped code gives null, getMethod then
							// throws, and the outer catch only prints the trace.
							String mName=codeMethods.get(msg.what); 
							Method method = msgObject.restClass.getMethod(mName, MessageObject.class);
							try {
								// The Class object is passed as the receiver, which reflection
								// ignores when the method is static.
								method.invoke(msgObject.restClass, msgObject);
							}  
				            catch (Exception e)
				            {
				                // Reflection wraps whatever the target method throws in
				                // InvocationTargetException, so its cause is the exception
				                // classified.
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
	                        	// Only names starting with "Do" are mapped, so the error codes
	                        	// never become method names.
	                        	if(name.startsWith("Do"))
	                        		codeMethods.put(f.getInt(null),String.format("do%s",name.substring(2)));	                        		
	                        }	                        		
	                    }
	                }
	                catch (Exception ex)
	                {
	                }
	            }
				
			};// end gpsHandler
			// quit() relies on mHandler, which is set only once run has reached this point.
			ThreadManager.gHandler = mHandler;
			Looper.loop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void quit(){
		Message message = mHandler.obtainMessage();
		message.what = RensaVioMessage.DoStopThread;
		message.sendToTarget();	
	}		
	
	protected void handlerException(MessageObject msgObject,Exception e) {
		if (e.getClass() == SocketTimeoutException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.ServerNotExist);
		} else if (e.getClass() == ConnectException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == SocketException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == ParserConfigurationException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == IOException.class) {
			// Only an exact IOException maps to NotEnoughSpace; a subclass such as
			// FileNotFoundException gets UnknownError.
			sendMessageToUI(msgObject, RensaVioMessage.NotEnoughSpace);
		} else {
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
	
	//for handler
	public static class GpsHander extends Handler{}		
	
	

	

	/****************Getter and Setter*************************************/
	public Handler getUiHandler() {
		return uiHandler;
	}
	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}
	public boolean isRunning() {
		synchronized (this) {
			return isRunning;
		}		
	}
	public void setRunning(boolean isRunning) {
		synchronized (this) {
			this.isRunning = isRunning;
		}		
	}
	public Handler getGpsHandler() {
		return mHandler;
	}
	public void setGpsHandler(Handler gpsHandler) {
		this.mHandler = gpsHandler;
	}


	
}
