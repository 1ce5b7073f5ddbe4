/*
 * Collects a text comment and a one-to-five star score for the order passed in as the "Order"
 * extra, then submits it. Tapping a star sets score and redraws the star icons. Tapping OK builds
 * a Comment from the order's kitchen and order IDs, the score, the text and the logged-in user,
 * and hands it to ThreadManager.doSubmitComment. doSubmitCommentFinished closes the screen with
 * the comment as a RESULT_OK extra only when the server reports success.
 */
package com.rensavio.client.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Comment;
import com.rensavio.client.domain.Order;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.RainbowID;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.widget.BSUserFace;

//添加评论

public class AddComment extends JCCActivity implements View.OnClickListener {

	BSUserFace ivChefFace;
	TextView tvKitchenName;
	Order order;
	Comment comment;
	EditText etContents;
	
	/**
	 * The five star views map to scores 1 to 5 in order; ivScroe0 is never redrawn, so the first
	 * star keeps the image given by the layout.
	 */
	ImageView ivScroe0, ivScroe1, ivScroe2, ivScroe3, ivScroe4;
	Button btnOK;
	/**
	 * Starts at 5, so a comment submitted without tapping any star scores 5.
	 */
	int score = 5; //默认5分
	LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_comment_add);
		inflater = LayoutInflater.from(this);
		btnOK = (Button) findViewById(R.id.btnOK);
		ivChefFace = (BSUserFace) findViewById(R.id.ivChefFace);
		tvKitchenName = (TextView) findViewById(R.id.tvKitchenName);
		etContents = (EditText) findViewById(R.id.etContents);
		ivScroe0 = (ImageView) findViewById(R.id.ivScroe0);
		ivScroe1 = (ImageView) findViewById(R.id.ivScroe1);
		ivScroe2 = (ImageView) findViewById(R.id.ivScroe2);
		ivScroe3 = (ImageView) findViewById(R.id.ivScroe3);
		ivScroe4 = (ImageView) findViewById(R.id.ivScroe4);
		
		ivScroe0.setOnClickListener(this);
		ivScroe1.setOnClickListener(this);
		ivScroe2.setOnClickListener(this);
		ivScroe3.setOnClickListener(this);
		ivScroe4.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		
		// Without the extra, order stays null and the name and face are left as the layout sets
		// them.
		if (getIntent().hasExtra("Order")) {
			order = (Order) getIntent().getSerializableExtra("Order");
			tvKitchenName.setText(order.getCfName());
			MediaUtil.setFaceImage(ivChefFace, order.getCfFace().getImageUrl());
		}
		
		// Opens the keyboard on the comment field as soon as the screen is created.
		showSoftKeyBoard(etContents);
	}

	//评分按钮和提交点击事件
	@Override
	public void onClick(View v) {
		// Each branch turns on every star from ivScroe1 up to the tapped one and turns the rest
		// off; for example tapping ivScroe2 lights ivScroe1 and ivScroe2 and sets score to 3.
		if (v.getId()==R.id.ivScroe0) {
			score = 1;
			ivScroe1.setImageResource(R.drawable.ic_score_off);
			ivScroe2.setImageResource(R.drawable.ic_score_off);
			ivScroe3.setImageResource(R.drawable.ic_score_off);
			ivScroe4.setImageResource(R.drawable.ic_score_off);
		}
		if (v.getId()==R.id.ivScroe1) {
			ivScroe1.setImageResource(R.drawable.ic_score_on);
			ivScroe2.setImageResource(R.drawable.ic_score_off);
			ivScroe3.setImageResource(R.drawable.ic_score_off);
			ivScroe4.setImageResource(R.drawable.ic_score_off);
			score = 2;
		}
		if (v.getId()==R.id.ivScroe2) {
			ivScroe1.setImageResource(R.drawable.ic_score_on);
			ivScroe2.setImageResource(R.drawable.ic_score_on);
			ivScroe3.setImageResource(R.drawable.ic_score_off);
			ivScroe4.setImageResource(R.drawable.ic_score_off);
			score = 3;
		}
		if (v.getId()==R.id.ivScroe3) {
			ivScroe1.setImageResource(R.drawable.ic_score_on);
			ivScroe2.setImageResource(R.drawable.ic_score_on);
			ivScroe3.setImageResource(R.drawable.ic_score_on);
			ivScroe4.setImageResource(R.drawable.ic_score_off);
			score = 4;
		}
		if (v.getId()==R.id.ivScroe4) {
			ivScroe1.setImageResource(R.drawable.ic_score_on);
			ivScroe2.setImageResource(R.drawable.ic_score_on);
			ivScroe3.setImageResource(R.drawable.ic_score_on);
			ivScroe4.setImageResource(R.drawable.ic_score_on);
			score = 5;
		}
		
		// An empty comment only shows a toast; the chosen score is kept, so the user can type and
		// tap again.
		if (v.getId()==R.id.btnOK) {
			if (ValueUtil.isEmpty(etContents.getText().toString())) {
				Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
			}else{
				// A fresh Comment with a new ID is built on every valid tap, so each submit sends
				// a distinct comment.
				comment = new Comment();
				comment.setCommentsId(RainbowID.newID());
				comment.setCommTime(DateTimeUtil.now());
				comment.setContents(etContents.getText().toString());
				comment.setKitchenId(order.getKtId()); //kitchenId
				comment.setOrderId(order.getOrderId()); //orderId
				comment.setScroe(score); //score
				comment.setUserId(ClientUserSvc.loginUserID());
				// The keyboard is hidden and the progress indicator shown before the asynchronous
				// submit; hideInProcess in the callback undoes the indicator.
				hideSoftKeyBoard(etContents);
				showInProcess();
				ThreadManager.doSubmitComment(this, comment, true);
			}
		}
	}
	
	//提交评论结果异步回调
	public void doSubmitCommentFinished(MessageObject msgObject){
		hideInProcess();
		// Only OPERATION_SUCCESS closes the screen; any other result code just hides the progress
		// indicator and leaves the form as typed.
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			hideSoftKeyBoard(etContents);
			// The returned comment is the one most recently built in onClick.
			setResult(RESULT_OK, getIntent().putExtra("Comment", comment));
			Toast.makeText(this, "评论提交成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
