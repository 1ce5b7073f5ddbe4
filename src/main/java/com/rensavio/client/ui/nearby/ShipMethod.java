/*
 * Lets the user pick how a kitchen's order is delivered and returns the choice in the launching
 * intent. onCreate shows only the options whose codes appear in the kitchen's ship-method string.
 * Choosing 1 returns at once; choosing 2 needs an address from AllAddress that lies within the
 * kitchen's ship distance. onActivityResult re-runs that click once an address arrives.
 */
package com.rensavio.client.ui.nearby;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Address;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.ui.mine.AllAddress;

public class ShipMethod extends JCCActivity implements View.OnClickListener
{
	RelativeLayout rlSelfShip;
	RelativeLayout rlMamaShip;
	TextView tvKitchenAddress;
	TextView tvShipAddress;
	
	Kitchen kitchen;
	Address address;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_ship_method);
		
		inflater=LayoutInflater.from(this);
		kitchen=(Kitchen)getIntent().getSerializableExtra("Kitchen");
		
		rlSelfShip=(RelativeLayout)findViewById(R.id.rlSelfShip);
		tvKitchenAddress=(TextView)findViewById(R.id.tvKitchenAddress);
		rlMamaShip=(RelativeLayout)findViewById(R.id.rlMamaShip);
		tvShipAddress=(TextView)findViewById(R.id.tvShipAddress);
		
		tvKitchenAddress.setText(kitchen.getLocation());
		
		//屏蔽不能配送的方式
		if(kitchen.getShipMethod().contains("1"))
		{
			rlSelfShip.setVisibility(View.VISIBLE);
		}else
		{
			rlSelfShip.setVisibility(View.GONE);
		}
		
		if(kitchen.getShipMethod().contains("2"))
		{
			rlMamaShip.setVisibility(View.VISIBLE);
		}else
		{
			rlMamaShip.setVisibility(View.GONE);
		}
		
		rlSelfShip.setOnClickListener(this);
		rlMamaShip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.rlSelfShip)
		{
			// Option 1 needs no address and returns immediately.
			getIntent().putExtra("ShipMethod", 1);
			setResult(RESULT_OK, getIntent());
			finish();
		}
		
		if(v.getId()==R.id.rlMamaShip)
		{
			// With no address yet (or after one that can't be served), opens AllAddress under
			// request code 6. onActivityResult then repeats this click.
			if(address==null)
			{
				Intent intent=new Intent(this,AllAddress.class);
				intent.putExtra("ReqCode", 6);
				startActivityForResult(intent, 6);
				
			}else
			{
				// An address lacking either coordinate is rejected and forgotten like an
				// out-of-range one.
				if(address.getLatitude() != null
					&& address.getLongitude() != null)
				{
					Location locationA = new Location("point A");
		
					locationA.setLatitude(address.getLatitude().doubleValue());
					locationA.setLongitude(address.getLongitude().doubleValue());
		
					Location locationB = new Location("point B");
		
					locationB.setLatitude(kitchen.getLatitude());
					locationB.setLongitude(kitchen.getLongitude());
		
					// distanceTo gives meters, so getShipDistance is read as meters here: an
					// address 2500 m away passes a ship distance of 3000 and fails one of 2000.
					float distance = locationA.distanceTo(locationB);
					if (distance <= kitchen.getShipDistance())
					{
						//设置配送方式和地址
						getIntent().putExtra("ShipMethod", 2);
						getIntent().putExtra("Address", address);
						
						setResult(RESULT_OK, getIntent());
						finish();
					}else
					{
						Toast.makeText(ShipMethod.this, "该地址超出了配送范围",Toast.LENGTH_SHORT).show();
						// Forgotten, so the next tap opens the list for another address.
						address = null;
					}
				}else
				{
					Toast.makeText(ShipMethod.this, "无效的地址。", Toast.LENGTH_SHORT).show();
					address = null;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful pick from the request-6 list is taken; cancelling leaves address as it
		// was.
		if(resultCode==RESULT_OK&&requestCode==6)
		{
			address = (Address) data.getSerializableExtra("Address");
			tvShipAddress.setText(String.format("%s %s %s", address.getReceiver(),address.getPhoneNo(),address.getAddress()));
			// Re-running the click checks the new address at once and, if it is in range, returns
			// it without another tap.
			rlMamaShip.performClick();
		}
	}

}
