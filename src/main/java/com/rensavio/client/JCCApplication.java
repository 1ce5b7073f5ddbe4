package com.rensavio.client;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.socket.SocketThread;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.ThreadManager;

import java.io.File;

/**
 * The application: starts the worker threads and the one socket thread, and hands the logged-in
 * user to the socket thread.
 */
public class JCCApplication extends Application {

	public static Context appContext;

	public static JCCApplication instance;

	/**
	 * The only socket thread; its results go to ThreadManager.uiHandler.
	 */
	public SocketThread socketThread;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		instance = this;
		// Runs here, on the main thread, so uiHandler is bound to the main Looper.
		ThreadManager.pHandler = ThreadManager.dHandler = ThreadManager.gHandler = null;
		ThreadManager.init();
		// Each worker makes its handler in run(): wait for them, as requests and quit() need them.
		while (ThreadManager.pHandler == null || ThreadManager.dHandler == null || ThreadManager.gHandler == null)
			SystemClock.sleep(1);
		socketThread = new SocketThread(ThreadManager.uiHandler);
		socketThread.start();
	}

	@Override
	public void onTerminate() {
		ThreadManager.destory();
		CsDao.destory();
		super.onTerminate();
	}

	/**
	 * The folder media are cached in (the external cache when there is one), created if missing.
	 */
	public static File getMediaCacheDir() {
		File base = appContext.getExternalCacheDir();
		if (base == null) {
			base = appContext.getCacheDir();
		}
		File dir = new File(base, "media");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Logs the logged-in user in to the socket server (now, or once it is connected).
	 */
	public void doClientUserJmpLogin() {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("LoginUserID", ClientUserSvc.loginUserID());
		msg.setData(data);
		socketThread.doClientUserJmpLogin(msg);
	}

	/**
	 * Logs the user out of the socket server.
	 */
	public void doClientUserJmpLogout() {
		socketThread.doClientUserJmpLogout(new Message());
	}
}
