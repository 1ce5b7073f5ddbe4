/*
 * Lists the coupons passed in the "Coupons" extra and returns the one the user picks.
 * CouponAdaptor binds each coupon's amount, source and validity span to a recycled row. Each row's
 * use button puts that coupon into the launching intent as "Coupon" and finishes with RESULT_OK,
 * so the caller reads it from the result.
 */
package com.rensavio.client.ui.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Coupon;
import com.rensavio.client.utils.DateTimeUtil;

import java.util.List;
import java.util.Locale;

public class SelCoupon extends JCCActivity
{
	CouponAdaptor adapter;
	ListView lvCoupons;
	LayoutInflater mInflater;
	List<Coupon> coupons;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sel_coupon);

		mInflater = LayoutInflater.from(this);
		
		// Must be set before the adapter is attached, since getCount reads it directly.
		coupons=(List<Coupon>)getIntent().getSerializableExtra("Coupons");

		adapter=new CouponAdaptor();
		lvCoupons = (ListView) findViewById(R.id.lvSelCoupon);
		lvCoupons.setAdapter(adapter);
	}
	
	
	public class CouponAdaptor extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return coupons.size();
		}

		@Override
		public Coupon getItem(int positon)
		{
			return coupons.get(positon);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			ViewHolder holder = null;

			if (convertView != null)
			{
				try
				{
					// Rows are reused only when their tag holds this adapter's ViewHolder;
					// anything else gets a fresh row.
					if (convertView.getTag() instanceof ViewHolder)
					{
						holder = (ViewHolder) convertView.getTag();
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
					return convertView;
				}
			}

			if (holder == null)
			{
				try
				{
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.v_sel_coupon_row, null);
					holder.tvSignal = (TextView) convertView.findViewById(R.id.tvSignal);
					holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
					holder.tvSource = (TextView) convertView.findViewById(R.id.tvSource);
					holder.tvValidDate = (TextView) convertView.findViewById(R.id.tvValidDate);				
					holder.btnUse = (Button) convertView.findViewById(R.id.btnUse);
					
					convertView.setTag(holder);
					
				} catch (Exception ex)
				{
					ex.printStackTrace();
					return convertView;
				}
			}

			try
			{
				final Coupon coupon=getItem(position);
				
				String valueString;
				// Decimals show only when the amount's text has a point: one printing as 5.5 shows
				// 5.50, one printing as 5 shows 5.
				if(coupon.getAmount().toString().contains("."))
				{
					valueString=String.format(Locale.CHINA, "%.2f", coupon.getAmount());
				}else
				{
					valueString=String.format(Locale.CHINA, "%.0f", coupon.getAmount());
				}
				
				holder.tvAmount.setText(valueString);
				holder.tvSource.setText(coupon.getSoruce());
				// The validity text spans three lines: start, a line reading 至 (to), then end.
				holder.tvValidDate.setText(String.format("%s\r\n至 \r\n%s",DateTimeUtil.formatDateTime(coupon.getValidStart()),DateTimeUtil.formatDateTime(coupon.getValidEnd())));
				
				holder.btnUse.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// The chosen coupon travels back in the same intent that started this
						// screen, so the caller's other extras come back with it.
						getIntent().putExtra("Coupon", coupon);
						setResult(RESULT_OK, getIntent());
						finish();
					}
				});
				
			} catch (Exception ex)
			{
				// A failure while binding is printed and the row returned as far as it was filled.
				ex.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder
		{
			TextView tvSignal;
			TextView tvAmount;
			TextView tvSource;
			TextView tvValidDate;
			Button btnUse;
		}
	}
}
