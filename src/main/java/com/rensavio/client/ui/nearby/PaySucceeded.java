/*
 * Confirms a payment by showing the paid price of the "Order" extra, and leaves only through OK
 * back to MainActivity.
 */
package com.rensavio.client.ui.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Order;
import com.rensavio.client.ui.MainActivity;

public class PaySucceeded extends JCCActivity implements View.OnClickListener 
{
	TextView tvOrderInfo;
	TextView tvTotalPrice;
	Button btnOK;
	Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_pay_succeeded);
		
		order=(Order)getIntent().getSerializableExtra("Order");
		tvOrderInfo=(TextView)findViewById(R.id.tvOrderInfo);
		tvTotalPrice=(TextView)findViewById(R.id.tvTotalPrice);
		btnOK=(Button) findViewById(R.id.btnOK);
		
		btnOK.setOnClickListener(this);
		// Two decimals after a yuan sign, e.g. 12.5 shows as ￥12.50.
		tvTotalPrice.setText(String.format("￥%.2f", order.getPaidPrice().floatValue()));
		
	}
	
	/**
	 * Back is swallowed, so OK is the only way out.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.btnOK)
		{
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task, finishing
			// the screens above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

}
