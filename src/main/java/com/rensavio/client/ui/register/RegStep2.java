/*
 * Second registration step: submits the entered four-character verification code through the SMS
 * SDK and, on success, passes the ClientUser received from RegStep1 on to FirstSetting with status
 * 0. Resending is locked behind a 30-second countdown driven by a Timer whose ticks post UI
 * updates through uiHandler. SDK results arrive as in RegStep1, via an EventHandler registered
 * from onStart to onStop that forwards each event to handleMessage.
 */
package com.rensavio.client.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.utils.ValueUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegStep2 extends JCCActivity implements
View.OnClickListener ,Handler.Callback{

	EditText			etValidCode;
	Button				btnResend;
	Button				btnNext;
	ClientUser			clientUser;
	Platform			platform;
	Handler				uiHandler;
	public static String FaceUrl=null;
	EventHandler	eh;
	Timer				timer;
	/**
	 * Seconds left before resending is allowed; written by the timer thread and read by the
	 * runnables it posts to the main thread.
	 */
	int 				resend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_reg_step2);
		
		uiHandler	= new Handler(this);
		clientUser	=(ClientUser) getIntent().getSerializableExtra("ClientUser");
		etValidCode	=(EditText)findViewById(R.id.etValidCode);
		btnResend	=(Button) findViewById(R.id.btnResend);
		btnNext		=(Button) findViewById(R.id.btnNext);
		
		btnResend.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		changeResendState();		
	}

	@Override
	protected void onStart() {
		super.onStart();
		//进行短信认证的异步请求
				eh = new EventHandler() {

					@Override
					public void afterEvent(int event, int result, Object data) {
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
		//注销短信认证的请求
		SMSSDK.unregisterEventHandler(eh);	
	}

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		timer.cancel();
		super.onDestroy();
	}



	protected void changeResendState()
	{
		resend = 30;
		btnResend.setTextColor(getResources().getColor(R.color.text_second));
		btnResend.setText(String.format("%d秒后可以重新发送", resend));
		btnResend.setEnabled(false);
		
		//计时器的来进行时间的改变
		timer = new Timer();
		// First tick after 100 ms, then every second: 30 becomes 29 on the first tick, and the
		// thirtieth tick, about 29.1 seconds in, brings it to 0, which re-enables the button and
		// cancels the timer.
		timer.schedule(new TimerTask() {
			
			public void run() {
				resend--;
				if(resend>0)
				{
					//使用post方法来进行
					uiHandler.post(new Runnable() {
						
						public void run() {
							btnResend.setText(String.format("%d秒后可以重新发送", resend));
							
						}
					});
				}
				else {
					uiHandler.post(new Runnable() {
						
						public void run() {
							btnResend.setTextColor(getResources().getColor(R.color.text_yellow));
							btnResend.setText(String.format("重新发送", resend));
							btnResend.setEnabled(true);
							timer.cancel();
						}
					});
				}
			}
		}, 100, 1000);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext: //提交验证码
			if( validate() )
			{	
				 showInProcess();
				SMSSDK.submitVerificationCode("86", clientUser.getPhoneNo(), etValidCode.getText().toString());
			}
			break;
		
		case R.id.btnResend:
			// The button is enabled only in the runnable that also cancels the timer; a successful
			// resend starts a new countdown from handleMessage.
			showInProcess();
			//重新请求得到验证码
			SMSSDK.getVerificationCode("86", clientUser.getPhoneNo());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 验证输入的验证码是否合法 
	 * **/
	private boolean validate() {
		//验证为空，验证码长度
		if( ValueUtil.isEmpty( etValidCode.getText().toString() ))
		{
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		}
		else if( ValueUtil.trim(etValidCode.getText()).length()!=4 )
		{
			Toast.makeText(this, "验证码长度必须为4位", Toast.LENGTH_SHORT).show();
		}
		else
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both click paths show progress, so it is hidden for every SDK message before the event
		// is inspected.
		hideInProcess();
		if (msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			if  (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
				//提交成功
				clientUser.setStatus( 0 );
				Intent i = new Intent( this, FirstSetting.class );
				i.putExtra("ClientUser", clientUser);
				startActivity( i );
				finish();
			} else {
				Toast.makeText(this, "错误的验证码", Toast.LENGTH_SHORT).show();
			}
		}
		if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
			if (msg.arg2 == SMSSDK.RESULT_COMPLETE) {
				//提交成功
				Toast.makeText(this, "验证码已经发送，请注意查收", Toast.LENGTH_SHORT).show();
				changeResendState();
			} else {
				Toast.makeText(this, "发送失败，请检查你的网络，或者稍后再试", Toast.LENGTH_SHORT).show();
			}
		} 
		return true;
	}
	
}
