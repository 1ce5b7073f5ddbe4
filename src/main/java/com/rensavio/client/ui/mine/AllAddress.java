/*
 * Lists the locally stored addresses from AddressSvc.loadAll, then either picks one or opens it
 * for editing. When started with "ReqCode" 6, tapping a row returns that address to the caller as
 * RESULT_OK; otherwise the tap opens AddAddress in edit mode. The OK button opens AddAddress with
 * request code 5 to add an address. The list is reloaded and the empty label toggled on creation,
 * on every resume and after an add returns, so edits and deletes made in AddAddress appear when
 * the user comes back.
 */
package com.rensavio.client.ui.mine;

import android.content.Intent;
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
import com.rensavio.client.domain.Address;
import com.rensavio.client.svc.AddressSvc;

import java.util.List;

//所有的收获地址列表
public class AllAddress extends JCCActivity implements View.OnClickListener{

	ListView lvAllAddress;
	AddressAdapter adapter;	
	List<Address> addresses;
	LayoutInflater inflater;
	Address address;
	TextView tvEmptyInfo;
	Button btnOK;
	/**
	 * Stays -1 when no "ReqCode" extra is given, which makes rows open the editor rather than
	 * return a selection.
	 */
	int reqCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_all_address);
		addresses = AddressSvc.loadAll();
		inflater = LayoutInflater.from(this);
		reqCode = getIntent().getIntExtra("ReqCode", -1);
		
		lvAllAddress = (ListView) findViewById(R.id.lvAllAddress);
		tvEmptyInfo = (TextView) findViewById(R.id.tvEmptyInfo);
		adapter = new AddressAdapter();
		lvAllAddress.setAdapter(adapter);
		// The empty label is made INVISIBLE rather than GONE, so it keeps its place in the layout.
		if (addresses.size()>0) {
			tvEmptyInfo.setVisibility(View.INVISIBLE);
		}else {
			tvEmptyInfo.setVisibility(View.VISIBLE);
		}
		
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up edits and deletions made through the row editor, which is
		// started without asking for a result.
		addresses = AddressSvc.loadAll();
		adapter.notifyDataSetChanged();
		if (addresses.size()>0) {
			tvEmptyInfo.setVisibility(View.INVISIBLE);
		}else {
			tvEmptyInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOK) {
			Intent intent = new Intent(this, AddAddress.class);
			startActivityForResult(intent, 5);
		}
	}
	
	//添加地址的结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the add flow started with code 5 is handled; the list is reloaded from storage
		// rather than having the returned address appended, so the new address is not shown twice.
		if (resultCode==RESULT_OK && requestCode==5) {
			address = (Address) data.getSerializableExtra("Address");
			addresses = AddressSvc.loadAll();
			adapter.notifyDataSetChanged();
			if (addresses.size()>0) {
				tvEmptyInfo.setVisibility(View.INVISIBLE);
			}else {
				tvEmptyInfo.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Acts as the adapter over the activity's addresses field and as the click listener for every
	 * row, so reassigning addresses and then notifying is enough to refresh it.
	 */
	class AddressAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return addresses.size();
		}

		@Override
		public Object getItem(int position) {
			return addresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null && convertView.getTag() instanceof ViewHolder)
				holder = (ViewHolder) convertView.getTag();

			if (holder == null) {
				convertView = inflater.inflate(R.layout.v_address_row, null);
				holder = new ViewHolder();
				
				holder.tvReceiver = (TextView) convertView.findViewById(R.id.tvReceiver);
				holder.tvPhoneNo = (TextView) convertView.findViewById(R.id.tvPhoneNo);
				holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
				convertView.setTag(holder);
			}

			Address address=addresses.get(position);
			
			holder.tvReceiver.setText(address.getReceiver());
			holder.tvPhoneNo.setText(address.getPhoneNo());
			holder.tvAddress.setText(address.getAddress());
			
			// The row's tag is replaced by its Address so onClick can read which address was
			// tapped.
			convertView.setTag(address);
			convertView.setOnClickListener(this);
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			//请求码6表示选择地址后返回
			if (reqCode == 6) {
				Address a = (Address) v.getTag();
				// The selection is put onto this activity's own intent, which is then sent back as
				// the result.
				getIntent().putExtra("Address", a);
				setResult(RESULT_OK, getIntent());
				finish();
			}else {
				//打开修改地址
				Address a = (Address) v.getTag();
				Intent intent = new Intent(AllAddress.this, AddAddress.class);
				intent.putExtra("Address",a);
				startActivity(intent);
			}
		}

		class ViewHolder {
			TextView tvReceiver, tvPhoneNo, tvAddress;
		}
	}
}
