/*
 * Lets the user create a delivery address, or edit or delete one passed in as the "Address" extra.
 * On confirm the three fields are checked in order, copied onto the address and handed to
 * ThreadManager.doGeoCoder. The result comes back through doGeoCoderFinished, which only then
 * saves the address locally, syncs the user's full address list to the server and returns the
 * address to the caller as RESULT_OK. Deleting removes the address locally, pushes the remaining
 * list and closes without setting a result.
 */
package com.rensavio.client.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Address;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.svc.AddressSvc;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.utils.RainbowID;
import com.rensavio.client.utils.ValueUtil;

import java.math.BigDecimal;

//添加收获地址
public class AddAddress extends JCCActivity implements View.OnClickListener {

	Button btnDelete, btnOK;
	EditText etReceiver, etPhoneNo, etAddress;
	Handler uiHandler = new Handler();
	/**
	 * Null in add mode; holds the edited address in edit mode, and after geocoding is replaced by
	 * the object the geocoder returned.
	 */
	Address address;
	LayoutInflater inflater;
	TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.a_add_address);
		inflater = LayoutInflater.from(this);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		etReceiver = (EditText) findViewById(R.id.etReceiver);
		etPhoneNo = (EditText) findViewById(R.id.etPhoneNo);
		etAddress = (EditText) findViewById(R.id.etAddress);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		
		btnOK.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		
		// The presence of the extra alone selects edit mode, which shows the delete button and
		// pre-fills the fields.
		if (getIntent().hasExtra("Address")) {
			tvTitle.setText("修改地址");
			address = (Address) getIntent().getSerializableExtra("Address");
			btnDelete.setVisibility(View.VISIBLE);
			etReceiver.setText(address.getReceiver());
			etPhoneNo.setText(address.getPhoneNo());
			etAddress.setText(address.getAddress());
		}else {
			btnDelete.setVisibility(View.GONE);
			tvTitle.setText("添加地址");
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnOK) {
			// Validation stops at the first empty field, checked as receiver, then phone, then
			// address, so only one toast shows per tap.
			if (ValueUtil.isEmpty(etReceiver.getText().toString())) {
				Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
				return;
			}
			if (ValueUtil.isEmpty(etPhoneNo.getText().toString())) {
				Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (ValueUtil.isEmpty(etAddress.getText().toString())) {
				Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A new ID is made only when there is no address yet, so a second tap after a failed
			// geocode reuses the same object and ID.
			if (address==null) {
				address = new Address();
				address.setAddressId(RainbowID.newID());
			}
			// The owner is set on every save, so an edited address is assigned to the currently
			// logged-in user.
			address.setUserId(ClientUserSvc.loginUserID());
			address.setAddress(etAddress.getText().toString());
			address.setReceiver(etReceiver.getText().toString());
			address.setPhoneNo(etPhoneNo.getText().toString());
			showInProcess();
			ThreadManager.doGeoCoder(this, address, true);
		}
		
		if (view.getId() == R.id.btnDelete) {
			// The list sent below is loaded after the removal, so the server receives the
			// remaining addresses without this one.
			AddressSvc.remove(address);
			
			//提交后台保存修改后的地址
			ClientUser cu = new ClientUser();
			cu.setUserId(ClientUserSvc.loginUserID());
			cu.setAddresses(AddressSvc.loadMyAddress());
			ThreadManager.doUpdateUserInfo(this, cu, null, true);
			
			finish();
		}
	}
	
	//地址解析异步回调
	public void doGeoCoderFinished(MessageObject msg){
		hideInProcess();
		// The coordinates are read from the returned object, not from the one built in onClick.
		address = (Address) msg.obj0;
		if (address.getLatitude()!=null && address.getLongitude()!=null 
				&& address.getLatitude()!=BigDecimal.ZERO
				&& address.getLongitude()!=BigDecimal.ZERO) {
			// The result intent is this activity's own intent with the geocoded address put in as
			// "Address".
			setResult(RESULT_OK, getIntent().putExtra("Address", address));
			//本地保存地址
			AddressSvc.resetObject(address);
			//提交后台保存修改后的地址
			ClientUser cu = new ClientUser();
			// The server update carries the whole local list loaded after resetObject, so it
			// includes this new or changed address.
			cu.setUserId(ClientUserSvc.loginUserID());
			cu.setAddresses(AddressSvc.loadMyAddress());
			ThreadManager.doUpdateUserInfo(this, cu, null, true);
			
			finish();
		}else {
			// The screen stays open, so the user can correct the address and tap OK again.
			Toast.makeText(this, "你输入的地址无法解析。", Toast.LENGTH_SHORT).show();
		}
	}
}
