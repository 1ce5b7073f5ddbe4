package com.rensavio.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rensavio.client.socket.JmpMessage;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.register.Login;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: the busy indicator, the login check, the app's own back stack that login
 * results are handed down, logout and the soft keyboard.
 */
public class JCCActivity extends Activity {

	/**
	 * The screen resumed last.
	 */
	public static JCCActivity current;

	/**
	 * The open login screen; Login sets it, MainActivity and FirstSetting finish it.
	 */
	public static JCCActivity login;

	/**
	 * The live screens in creation order; getPrevious reads it.
	 */
	static List<JCCActivity> activities = new ArrayList<JCCActivity>();

	/**
	 * A guide layer over the screen; none is shown, so it stays null.
	 */
	protected RelativeLayout rlGuideContainer;

	/**
	 * The busy layer showInProcess adds over the content, made on first use.
	 */
	View vInProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		if (login == this) {
			login = null;
		}
		super.onDestroy();
	}

	/**
	 * The view group over the content view; views added to it lie over the screen.
	 */
	public ViewGroup rootView() {
		return (ViewGroup) findViewById(android.R.id.content);
	}

	/**
	 * Shows a busy indicator over the screen that takes the touches until hideInProcess.
	 */
	public void showInProcess() {
		if (vInProcess == null) {
			FrameLayout layer = new FrameLayout(this);
			layer.setBackgroundColor(Color.argb(64, 0, 0, 0));
			layer.setClickable(true);
			ProgressBar progressBar = new ProgressBar(this);
			progressBar.setIndeterminate(true);
			layer.addView(progressBar, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			rootView().addView(layer, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			vInProcess = layer;
		}
		vInProcess.setVisibility(View.VISIBLE);
		vInProcess.bringToFront();
	}

	/**
	 * Hides the busy indicator; does nothing when none is shown.
	 */
	public void hideInProcess() {
		if (vInProcess != null) {
			vInProcess.setVisibility(View.GONE);
		}
	}

	/**
	 * True when a user is logged in; else opens the login screen and returns false.
	 */
	public boolean checkLogin() {
		if (ClientUserSvc.isLogedIn()) {
			return true;
		}
		startActivity(new Intent(this, Login.class));
		return false;
	}

	/**
	 * The screen under the given one in the app's back stack (finishing ones skipped), or null.
	 */
	public JCCActivity getPrevious(JCCActivity activity) {
		for (int i = activities.indexOf(activity) - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return null;
	}

	/**
	 * The default end of a login: hides the busy indicator and, on success, hands the result
	 * down to the screen under this one (Login then keeps the user and logs in to the socket).
	 */
	public void doClientUserLoginFinished(MessageObject msgObject) {
		hideInProcess();
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			JCCActivity previous = getPrevious(this);
			if (previous != null) {
				previous.doClientUserLoginFinished(msgObject);
			}
		}
	}

	/**
	 * Shows a message that arrived from the socket server on this screen.
	 */
	public void doSocketMessageArrivedFinished(MessageObject msgObject) {
		JmpMessage jmpMsg = (JmpMessage) msgObject.obj0;
		Toast.makeText(this, "新消息：" + jmpMsg.getContents(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Logs out here and from the socket server, and goes back to a new main screen on NearBy.
	 */
	public void logout() {
		// A banned account may come on a login, with no one logged in.
		if (ClientUserSvc.isLogedIn()) {
			ClientUserSvc.logOut();
		}
		JCCApplication.instance.doClientUserJmpLogout();
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP without SINGLE_TOP finishes the old MainActivity too, so the new one starts on
		// the NearBy tab.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void showSoftKeyBoard(final EditText editText) {
		editText.requestFocus();
		// Posted, so it also works before the view is attached (e.g. from onCreate).
		editText.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public void hideSoftKeyBoard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
