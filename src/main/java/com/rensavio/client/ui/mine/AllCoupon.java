/*
 * Shows the logged-in user's coupons fetched from the server. onCreate attaches the adapter to an
 * empty list, shows the progress indicator and starts ThreadManager.doSyncUserCoupons.
 * doSyncUserCouponsFinished swaps in the returned list and refreshes the view. Each row shows the
 * amount, a status label, where the coupon can be used, its source and its validity range.
 */
package com.rensavio.client.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.domain.Coupon;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//我的优惠券列表
public class AllCoupon extends JCCActivity {

	ListView lvCoupons;
	ClientUser clientUser;
	List<Coupon> coupons;
	CouponAdaptor adapter;
	LayoutInflater mInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_all_coupon);
		mInflater = LayoutInflater.from(this);
		// Starts as an empty list so the adapter has something to count before the sync returns.
		coupons = new ArrayList<Coupon>();
		adapter = new CouponAdaptor();

		lvCoupons = (ListView) findViewById(R.id.lvAllCoupon);
		lvCoupons.setAdapter(adapter);

		showInProcess();
		ThreadManager.doSyncUserCoupons(this, ClientUserSvc.loginUserID(),true);
	}

	public void doSyncUserCouponsFinished(MessageObject msgObject) {
		hideInProcess();
		// On failure or a null list the screen keeps the empty list, and only the progress
		// indicator is hidden.
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS && msgObject.list0 != null) {
			coupons = (List<Coupon>) msgObject.list0;
			adapter.notifyDataSetChanged();
		}
	}

	public class CouponAdaptor extends BaseAdapter {

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Coupon getItem(int positon) {
			return coupons.get(positon);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			try {
				if (convertView != null) {
					if (convertView.getTag() instanceof ViewHolder) {
						holder = (ViewHolder) convertView.getTag();
					}
				}
				if (holder == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.v_coupon_row, null);
					holder.tvSignal = (TextView) convertView.findViewById(R.id.tvSignal);
					holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
					holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
					holder.tvSource = (TextView) convertView.findViewById(R.id.tvSource);
					holder.tvCanUse = (TextView) convertView.findViewById(R.id.tvCanUse);
					holder.tvValidDate = (TextView) convertView.findViewById(R.id.tvValidDate);
					convertView.setTag(holder);
				}

				Coupon c = getItem(position);
				String amount ;
				// Amounts whose text has a decimal point show two decimals and others show none;
				// for example 12.5 becomes "12.50" and 20 becomes "20".
				if (c.getAmount().toString().contains(".")) {
					amount = String.format(Locale.CHINA, "%.2f", c.getAmount());
				}else {
					amount = String.format(Locale.CHINA, "%.0f", c.getAmount());
				}
				holder.tvAmount.setText(amount);
				// Status 0, 1 and 2 map to expired, unused and used; any other value leaves the
				// label as it was, which on a reused row is the previous coupon's text.
				if (c.getStatus() == 0)
					holder.tvStatus.setText("已过期");
				else if (c.getStatus() == 1)
					holder.tvStatus.setText("未使用");
				else if (c.getStatus() == 2)
					holder.tvStatus.setText("已使用");

				// A coupon tied to a kitchen names that kitchen; otherwise it is labeled as usable
				// in all kitchens.
				if (!ValueUtil.isEmpty(c.getKitchenId()))
					holder.tvCanUse.setText(String.format("`%s`可以使用",c.getKtName()));
				else
					holder.tvCanUse.setText("所有厨房通用");

				holder.tvSource.setText(c.getSoruce());

				// The start and end times are put on separate lines around the word for "to".
				holder.tvValidDate.setText(String.format("%s\r\n至 \r\n%s",DateTimeUtil.formatDateTime(c.getValidStart()),DateTimeUtil.formatDateTime(c.getValidEnd())));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvSignal;
			TextView tvAmount;
			TextView tvStatus;
			TextView tvSource;
			TextView tvCanUse;
			TextView tvValidDate;
		}

	}
}
