/*
 * Runs a background looper thread that takes media-download requests and reports each outcome to a
 * UI handler. run() prepares a looper, creates the handler that receives work, publishes it as
 * ThreadManager.dHandler and then loops. Other threads post DoDownloadMedia messages carrying a
 * MessageObject; each download runs here through ImageFileRest, and sendMessageToUI then posts a
 * result code to uiHandler. quit() posts DoStopThread, which ends the loop and so the thread.
 */
package com.rensavio.client.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rensavio.client.rest.ImageFileRest;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.xml.parsers.ParserConfigurationException;

/**
 * 下载等耗时操作
 *
 */
public class DownloadThread extends Thread {
	
	/**
	 * Holds the most recently constructed instance; it is set in the constructor, before run has
	 * started.
	 */
	public static DownloadThread currentThread;
	// 本地接受 
	private Handler mHandler;
	// UI接收
	private Handler uiHandler;		
	// 线程状态锁
	private boolean isRunning;

	
	public DownloadThread(Handler uiHandler) {
		super("Media_Download_Thread");
		this.uiHandler = uiHandler;
		DownloadThread.currentThread = this;
	}

	@Override
	public void run() {
		try {
			// Must come before the handler is created so the handler binds to this thread's
			// looper, not the caller's.
			Looper.prepare();
			mHandler = new DownloadHander() {

				@Override
				public void handleMessage(Message msg) {
					try {
						MessageObject msgObject = (MessageObject) msg.obj;
						switch (msg.what) {
						case RensaVioMessage.DoStopThread:
							Looper.myLooper().quit();
						break;
						case RensaVioMessage.DoDownloadMedia:
							doDownloadMedia(msgObject);
						break;
						default:
						break;
						}
					} catch (Exception ex) {
					}
				}// end handle
			};// end downloadHandler
			// mHandler exists only once run reaches this point, so quit() must not be called
			// before the thread has started and got here.
			ThreadManager.dHandler = mHandler;
			Looper.loop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	public void quit(){
		// The stop is queued behind downloads already posted, so those finish first.
		Message message = mHandler.obtainMessage();
		message.what = RensaVioMessage.DoStopThread;
		message.sendToTarget();	
	}	
	
	
	private void doDownloadMedia(MessageObject msgObject){
		try {
			ImageFileRest.downloadMedia(msgObject);
		} catch (Exception e) {
			handlerException(msgObject,e);
		}	
		// Runs after failure as well as success, so a failed download gives the UI two messages:
		// the error code from handlerException, then DoDownloadMedia.
		sendMessageToUI(msgObject, RensaVioMessage.DoDownloadMedia);
	}
			
	
	
	protected void handlerException(MessageObject msgObject,Exception e) {
		// Classes are compared exactly, so a FileNotFoundException, though an IOException, falls
		// to the last branch like any unlisted type.
		if (e.getClass() == SocketTimeoutException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.ServerNotExist);
		} else if (e.getClass() == ConnectException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == SocketException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == ParserConfigurationException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.NetwokError);
		} else if (e.getClass() == IOException.class) {
			sendMessageToUI(msgObject, RensaVioMessage.UnknownError);
		} else {
			sendMessageToUI(msgObject, RensaVioMessage.UnknownError);
		}
	}
	
	
	public void sendMessageToUI(MessageObject msgObject, int opeType) {
		// When needHandler is false nothing is posted, neither result nor error.
		if (msgObject.needHandler) {
			Message message = uiHandler.obtainMessage();
			message.what = opeType;
			message.obj = msgObject;
			message.sendToTarget();
		}
	}	
	
	
	//for handler
	public static class DownloadHander extends Handler{}
	
	
	
	/****************Getter and Setter*************************************/
	public Handler getUiHandler() {
		return uiHandler;
	}
	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}
	public boolean isRunning() {
		// Reads and writes both lock this instance, so a value set on one thread is seen on
		// another.
		synchronized (this) {
			return isRunning;
		}		
	}
	public void setRunning(boolean isRunning) {
		synchronized (this) {
			this.isRunning = isRunning;
		}		
	}
	public Handler getDownloadHandler() {
		return mHandler;
	}
	public void setDownloadHandler(Handler downloadHandler) {
		this.mHandler = downloadHandler;
	}


}
