/*
 * First registration step: validates the phone number and password, asks the server whether the
 * number is free, then shows a full-screen confirmation overlay before requesting an SMS
 * verification code. SMS SDK results come through an EventHandler registered from onStart to
 * onStop, are forwarded as Messages to uiHandler and are handled in handleMessage. Once the code
 * is sent, the phone number and password go to RegStep2 in a ClientUser extra and this screen
 * closes.
 */
package com.rensavio.client.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.ValueUtil;

public class RegStep1 extends JCCActivity implements
View.OnClickListener ,Handler.Callback{

	EditText			etPhoneNo;
	EditText			etPassword;
	Button				btnNext;
	public static String FaceUrl=null;
 
	/**
	 * Created in onCreate on the main thread, so messages sent from SDK callbacks are handled by
	 * handleMessage on that thread.
	 */
	Handler	uiHandler;
	EventHandler	eh;
	View vConfirm;
	TextView tvConfirmPhoneNo,tvConfirmYes,tvConfirmNo;
	Button btnResend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_reg_step1);
		
		//用于接收短信SDK回调的消息
		uiHandler	= new Handler(this);
		
		etPhoneNo	=(EditText)findViewById(R.id.etPhoneNo);
		etPassword	=(EditText)findViewById(R.id.etPassword);
		btnNext=(Button)findViewById(R.id.btnNext); 
		
		btnNext.setOnClickListener(this);
		
		
		// Inflated once and reused; doCheckPhoneNumberFinished adds it to the root view and both
		// confirmation choices remove it again.
		vConfirm = LayoutInflater.from(this).inflate(R.layout.v_sms_confirm, null);
		
		tvConfirmPhoneNo = (TextView) vConfirm.findViewById(R.id.tvConfirmPhoneNo);
		tvConfirmYes = (TextView) vConfirm.findViewById(R.id.tvConfirmYes);
		tvConfirmNo = (TextView) vConfirm.findViewById(R.id.tvConfirmNo);
		
		tvConfirmYes.setOnClickListener(this);
		tvConfirmNo.setOnClickListener(this);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		//进行短信认证
		eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				// The event goes into both what and arg1; handleMessage reads arg1 for the event
				// and arg2 for the result.
				Message msg = uiHandler.obtainMessage();
				msg.what = event;
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				uiHandler.sendMessage(msg);
			}
			
		};
		SMSSDK.registerEventHandler(eh); //注册短信回调

	}	

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so each start adds one handler and each stop
		// removes it.
		SMSSDK.unregisterEventHandler(eh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext: //校验手机号是否已注册
			if( validate() )
			{
				showInProcess();
				ThreadManager.doCheckPhoneNumber( this, etPhoneNo.getText().toString(),true);
			}
			break;
		case R.id.tvConfirmYes: 
			// The overlay is removed before the request, and the progress shown here is hidden in
			// handleMessage when the next SDK event arrives.
			rootView().removeView(vConfirm);
			showInProcess();
			//获取验证码，联网请求
			SMSSDK.getVerificationCode("86", etPhoneNo.getText().toString());
			break;

		case R.id.tvConfirmNo:
			rootView().removeView(vConfirm);
			break;
		default:
			break;
		}
	}
	
	
	public void doCheckPhoneNumberFinished(MessageObject msg)
	{
		// Only the two phone-number result codes change the view; any other result code just hides
		// the progress indicator.
		if(msg.resultCode == WebResultCode.WRC_PHONE_NO_EXISTS)
		{
			Toast.makeText(this,"该手机号已注册过", Toast.LENGTH_SHORT).show();
		}
		if(msg.resultCode == WebResultCode.WRC_PHONE_NO_NOT_EXISTS)//没有被使用
		{
			tvConfirmPhoneNo.setText(etPhoneNo.getText());
			rootView().addView(vConfirm, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			rootView().bringChildToFront(vConfirm);
		}
		hideInProcess();
	}
	//实现相应的方法的异步执行，当激活本身时，就会通过到异步中来的消息来进行通知
	@Override
	public void doClientUserLoginFinished(MessageObject msgObject)
	{
		getPrevious(this).doClientUserLoginFinished(msgObject);
	}
	
	/**
	 * 验证输入是否合法 
	 * **/
	private boolean validate() {
		//验证为空，输入格式，密码长度，密码强度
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
		else if( !ValueUtil.isPassword( ValueUtil.trim(etPassword.getText()) ) )
		{
			Toast.makeText( this, "密码只能由6-16位非空格非中文的字符组成", Toast.LENGTH_SHORT ).show( );
		}
		else
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		hideInProcess();
		//获取验证码的回调
		if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
			if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
				//验证码发送成功，跳转到第二步
				Toast.makeText(this, "验证码已经发送，请注意查收", Toast.LENGTH_SHORT).show();
				// The password is taken from the raw field text and gender starts at 0; the user
				// travels as a serializable extra under ClientUser, the key RegStep2 reads.
				ClientUser user=new ClientUser();
				user.setPhoneNo( etPhoneNo.getText().toString() );
				user.setPassword( etPassword.getText().toString() );
				user.setGender( 0 );
				Intent i=new Intent( this, RegStep2.class );
				i.putExtra("ClientUser", user );
				startActivity( i );
				finish();
			} else {
				Toast.makeText(this, "发送失败，请检查你的网络，或者稍后再试", Toast.LENGTH_SHORT).show();
			}
		} 
		return true;
	}
	
}
