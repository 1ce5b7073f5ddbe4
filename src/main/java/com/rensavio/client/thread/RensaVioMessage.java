/*
 * Defines the integer codes shared by the worker threads and the UI handler. Codes prefixed Do
 * name requests, which PullThread and GpsThread turn into method names by replacing "Do" with
 * "do". The 700-range codes only report errors to the UI.
 */
package com.rensavio.client.thread;

public class RensaVioMessage {
	/**
	 * DoBSServiceStarted and DoStopThread both equal 4000; the handlers test 4000 as the stop code
	 * before any lookup, so a message with this code ends the worker's loop.
	 */
	public final static int DoBSServiceStarted = 4000;
	public final static int DoSyncIndexFoods = 1;
	public final static int DoGpsLocationCaptured = 2;
	public final static int DoBeginGetGpsLocation=3;
	public final static int DoDownloadMedia = 4;
	public final static int DoClientUserLogin = 5;
	public final static int DoCheckPhoneNumber = 6;
	public final static int DoResetPassword = 7;
	public final static int DoEndGetGpsLocation = 8;
	public final static int DoSocketMessageArrived = 9;	
	public final static int DoClientUserLogout = 10;
	public final static int DoGeoCoder = 11;
	public final static int DoSubmitOrder = 12;
	public final static int DoUpdateUserInfo = 14;
	public final static int DoSyncOrders = 15;
	public final static int DoSubmitComment = 16;
	public final static int DoSyncChefComments = 17;
	public final static int DoReceiveOrder = 18;
	public final static int DoLoadKitchenFoods=19;
	public final static int DoLoadOrderDetail=20;
	public final static int DoReturnOrder=21;
	public final static int DoClearCaches=22;
	public final static int DoSyncUserCoupons=23;
	
	public final static int DoStopThread = 4000;
	
	public final static int UnknownError = 700;
	public final static int ServerNotExist = 701;
	public final static int NetwokError = 702;
	public final static int InvalidUser = 709;
	public final static int NotEnoughSpace = 710;
	
	
}
