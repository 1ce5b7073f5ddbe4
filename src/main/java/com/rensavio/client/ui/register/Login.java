/*
 * Collects a phone number and password, checks them locally, and sends a ClientUser with status 1
 * to ThreadManager.doClientUserLogin, whose result comes back through doClientUserLoginFinished.
 * The register and forget buttons only open RegStep1 and ForgetStep1. On success the previous
 * screen is told, the logged-in user ID is saved to shared preferences, and this screen closes
 * with a fade.
 */
package com.rensavio.client.ui.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.JCCApplication;
import com.rensavio.client.R;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.ValueUtil;

public class Login extends JCCActivity implements View.OnClickListener{

	EditText			etPhoneNo;
	EditText			etPassword;
	Button				btnForget;
	Button				btnRegister;
	Button				btnLogin;
	Platform			platform;
	Handler				uiHandler;
	public static String FaceUrl=null;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		login = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_login);
		
		etPhoneNo	=(EditText)findViewById(R.id.etPhoneNo);
		etPassword	=(EditText)findViewById(R.id.etPassword);
		btnForget	=(Button)findViewById(R.id.btnForget);
		btnRegister	=(Button)findViewById(R.id.btnRegister);
		btnLogin	=(Button)findViewById(R.id.btnLogin);
		
		btnForget.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Register and forget only open the first screen of their flows, while login runs local
		// validation before any network request is made.
		switch (v.getId()) {
		case R.id.btnRegister:
			startActivity(new Intent(this,RegStep1.class));
			break;
		
		case R.id.btnForget:
			startActivity(new Intent(this,ForgetStep1.class));
			break;
			
		case R.id.btnLogin:
			if( validate() )
			{
				// Built from the raw field text with status 1; the progress shown here is hidden
				// again at the end of doClientUserLoginFinished.
				ClientUser user=new ClientUser();
				user.setPhoneNo( etPhoneNo.getText().toString() );
				user.setPassword( etPassword.getText().toString() );
				user.setStatus(1);
				showInProcess();
				ThreadManager.doClientUserLogin( this, user, null, true );
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving by the back key uses a fade instead of the default transition.
		overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
	}
	
	/**
	 * 验证输入是否合法 
	 * **/
	private boolean validate() {
		//验证为空，输入格式，密码长度
		if( ValueUtil.isEmpty( etPhoneNo.getText().toString() ) )
		{
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}
		else if( !ValueUtil.isPhoneNumber( etPhoneNo.getText().toString() ) )
		{
			Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
		}
		else if( ValueUtil.isEmpty( etPassword.getText().toString() ) )
		{
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			//判定用户的密码长度
			int length= ValueUtil.trim(etPassword.getText()).length();
			//判定用户的密码长度是否为6-16位
			if(length < 6 || length > 16)
			{
				Toast.makeText(this, "密码长度必须为6-16位" , Toast.LENGTH_SHORT).show();
				return false;
			}
			else {
				return true;
			}
		}
		return false;
	}
	
	//实现了监听相对应的方法的异步执行，当激活本身时，就会通过从异步中来的消息来进行通知
	@Override
	public void doClientUserLoginFinished(MessageObject msgObject)
	{
		if( msgObject.resultCode==WebResultCode.OPERATION_SUCCESS)
		{
			// The previous screen in the activity chain gets the same result first, then the user
			// ID from ClientUserSvc is stored under the key LoginUserID in a preferences file of
			// the same name, opened in multi-process mode.
			getPrevious(this).doClientUserLoginFinished(msgObject);
			SharedPreferences pre = getSharedPreferences(
					"LoginUserID", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor edt = pre.edit();
			edt.putString("LoginUserID", ClientUserSvc.loginUserID());
			edt.commit();		//保存当前登录用户ID
			
			JCCApplication.instance.doClientUserJmpLogin();
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		else
		{
			Toast.makeText(this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
		}
		
		// Reached on both outcomes, so the progress started in onClick is cleared even after a
		// failed login.
		hideInProcess();
	}
}
