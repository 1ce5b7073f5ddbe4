/*
 * Builds the "mine" tab: a profile header for the signed-in user and rows that open user info,
 * coupons, addresses or orders, clear the cache, or open the dialer. The profile is re-read when
 * the view is created and again in onResume, so edits made in UserInfos show on return. Clearing
 * the cache shows the host activity's progress indicator, runs through ThreadManager, and ends in
 * doClearCachesFinished.
 */
package com.rensavio.client.ui.mine;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.client.R;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.svc.ImageFileSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.widget.BSUserFace;

public class Mine extends Fragment implements View.OnClickListener {
	RelativeLayout rlUserInfo, rlOrders, rlCoupons, rlAddress, rlSetClearCache,
			rlContactUs;
	BSUserFace ivFace;
	TextView tvName, tvGender;
	ClientUser user;
	MainActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a MainActivity. It serves as the context for intents and for the
		// progress indicator.
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.a_mine, container, false);
		rlUserInfo = (RelativeLayout) v.findViewById(R.id.rlUserInfo);
		rlOrders = (RelativeLayout) v.findViewById(R.id.rlOrders);
		rlCoupons = (RelativeLayout) v.findViewById(R.id.rlCoupons);
		rlAddress = (RelativeLayout) v.findViewById(R.id.rlAddress);
		rlSetClearCache = (RelativeLayout) v
				.findViewById(R.id.rlSetClearCache);
		rlContactUs = (RelativeLayout) v.findViewById(R.id.rlContactUs);
		rlSetClearCache.setOnClickListener(this);
		rlUserInfo.setOnClickListener(this);
		rlOrders.setOnClickListener(this);
		rlCoupons.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		rlContactUs.setOnClickListener(this);

		ivFace = (BSUserFace) v.findViewById(R.id.ivFace);
		tvName = (TextView) v.findViewById(R.id.tvName);
		tvGender = (TextView) v.findViewById(R.id.tvGender);
		refreshUserInfo();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUserInfo();
	}

	private void refreshUserInfo() {
		user = ClientUserSvc.loginUser();
		// The user's face image id is resolved through ImageFileSvc to get its URL.
		MediaUtil.setFaceImage(ivFace, (ImageFileSvc.loadById(
				user.getFaceImage())).getImageUrl());
		tvName.setText(user.getUserName());
		// A gender of 0 shows 女, 1 shows 男, and any other value shows 不告诉你.
		tvGender.setText(user.getGender() == 0 ? "女" : user.getGender() == 1 ? "男"
				: "不告诉你");
	}

	/**
	 * Does nothing for this tab.
	 */
	public void scrollToTop() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rlUserInfo) {
			Intent intent = new Intent(activity, UserInfos.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.rlCoupons) {
			Intent intent = new Intent(activity, AllCoupon.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.rlAddress) {
			Intent intent = new Intent(activity, AllAddress.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.rlOrders) {
			Intent intent = new Intent(activity, AllOrders.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.rlSetClearCache) {
			// The indicator is hidden again in doClearCachesFinished.
			activity.showInProcess();
			ThreadManager.doClearCaches(activity, true);
		}
		if (v.getId() == R.id.rlContactUs) {
			// ACTION_DIAL only opens the dialer with the number filled in. No call is placed until
			// the user confirms.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:400-555-0100"));
			startActivity(intent);
		}
	}

	/**
	 * The result code is not checked, so the toast appears whatever the outcome.
	 */
	public void doClearCachesFinished(MessageObject msgObject) {
		activity.hideInProcess();
		Toast.makeText(activity, "缓存清理完成", Toast.LENGTH_SHORT).show();
	}
}
