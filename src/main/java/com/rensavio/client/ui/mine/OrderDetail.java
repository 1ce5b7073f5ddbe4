/*
 * Shows one order and lets the user act on it. onCreate binds the views, keeps the scroll view
 * invisible and starts an asynchronous load for the order id passed in the intent.
 * doLoadOrderDetailFinished stores the returned order and optional comment, then
 * showOrderDetailInfo fills every section and picks the action buttons from the order status.
 * Receiving an order and adding a comment change the status locally and call showOrderDetailInfo
 * again instead of reloading. The order field is shared by the views, the click handlers and the
 * list adapter, and going back hands the possibly updated order to the caller.
 */
package com.rensavio.client.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Comment;
import com.rensavio.client.domain.Order;
import com.rensavio.client.domain.OrderItem;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.utils.ViewUtil;
import com.rensavio.client.widget.BSUserFace;

import java.math.BigDecimal;

public class OrderDetail extends JCCActivity implements View.OnClickListener {
	ScrollView svOrderDetail;
	BSUserFace ivChefFace;
	TextView tvKitchenName;
	TextView tvStatus;
	TextView tvOrderDate;
	TextView tvOrderNo;
	TextView tvShipAddress;
	TextView tvShipTime;
	TextView tvCommentSplit;
	TextView tvComment;
	ListView lvOrderItems;
	TextView tvOrderPrice;
	TextView tvCouponPrice;
	TextView tvNotes;
	LinearLayout llOperate;
	Button btnReturn;
	Button btnReceive;
	Button btnComment;
	ImageView ivScroe0;
	ImageView ivScroe1;
	ImageView ivScroe2;
	ImageView ivScroe3;
	ImageView ivScroe4;
	TextView tvContents;
	TextView tvCometDate;
	TextView tvReplay;
	TextView tvReplayDate;
	LinearLayout llComment;

	LayoutInflater inflater;
	OrderFoodAdapter foodAdapter;
	/**
	 * Null until a load succeeds, so the adapter reports zero rows and showOrderDetailInfo must
	 * not run before then.
	 */
	Order order;
	/**
	 * Set only when the load returns a comment or AddComment returns one; otherwise it stays null
	 * and the comment section stays hidden.
	 */
	Comment comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_order_detail);

		inflater = LayoutInflater.from(this);

		svOrderDetail = (ScrollView) findViewById(R.id.svOrderDetail);
		// Kept invisible so empty placeholder views are not shown while the order is loading.
		svOrderDetail.setVisibility(View.INVISIBLE);
		ivChefFace = (BSUserFace) findViewById(R.id.ivChefFace);
		tvKitchenName = (TextView) findViewById(R.id.tvKitchenName);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvOrderDate = (TextView) findViewById(R.id.tvOrderDate);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvShipAddress = (TextView) findViewById(R.id.tvShipAddress);
		tvShipTime = (TextView) findViewById(R.id.tvShipTime);
		tvCommentSplit = (TextView) findViewById(R.id.tvCommentSplit);
		tvComment = (TextView) findViewById(R.id.tvComment);

		lvOrderItems = (ListView) findViewById(R.id.lvOrderItems);
		tvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
		tvCouponPrice = (TextView) findViewById(R.id.tvCouponPrice);
		tvNotes = (TextView) findViewById(R.id.tvNotes);
		llOperate = (LinearLayout) findViewById(R.id.llOperate);

		ivScroe0 = (ImageView) findViewById(R.id.ivScroe0);
		ivScroe1 = (ImageView) findViewById(R.id.ivScroe1);
		ivScroe2 = (ImageView) findViewById(R.id.ivScroe2);
		ivScroe3 = (ImageView) findViewById(R.id.ivScroe3);
		ivScroe4 = (ImageView) findViewById(R.id.ivScroe4);
		tvContents = (TextView) findViewById(R.id.tvContents);
		tvCometDate = (TextView) findViewById(R.id.tvCometDate);
		tvReplay = (TextView) findViewById(R.id.tvReplay);
		tvReplayDate = (TextView) findViewById(R.id.tvReplayDate);
		llComment = (LinearLayout) findViewById(R.id.llComment);

		btnReturn = (Button) findViewById(R.id.btnReturn);
		btnReceive = (Button) findViewById(R.id.btnReceive);
		btnComment = (Button) findViewById(R.id.btnComment);

		String orderID = getIntent().getStringExtra("OrderID");
		// The adapter reads the order field directly rather than holding its own list, so it can
		// be attached before any data exists.
		foodAdapter = new OrderFoodAdapter();
		lvOrderItems.setAdapter(foodAdapter);

		btnReturn.setOnClickListener(this);
		btnReceive.setOnClickListener(this);
		btnComment.setOnClickListener(this);

		// The progress shown here is hidden in doLoadOrderDetailFinished whatever the result code.
		showInProcess();
		ThreadManager.doLoadOrderDetail(this, orderID, true);
	}

	/**
	 * On any result other than success, order stays null and the scroll view stays invisible, but
	 * the progress is still hidden.
	 */
	public void doLoadOrderDetailFinished(MessageObject msg) {
		if (msg.resultCode == WebResultCode.OPERATION_SUCCESS) {
			order = (Order) msg.obj0;
			// A missing second object keeps the comment already held instead of clearing it.
			if (msg.obj1 != null)
				comment = (Comment) msg.obj1;
			showOrderDetailInfo();
		}

		hideInProcess();
	}

	/**
	 * Requires a non-null order. It runs after the first load and again after each local status
	 * change, so every section that can be hidden is set to visible or gone explicitly on each
	 * pass.
	 */
	private void showOrderDetailInfo() {
		svOrderDetail.setVisibility(View.VISIBLE);
		MediaUtil.setFaceImage(ivChefFace, order.getCfFace().getImageUrl());
		tvKitchenName.setText(order.getKtName());
		tvOrderDate.setText("下单时间："
				+ DateTimeUtil.formatDateTime(order.getOrderDate()));
		tvOrderNo.setText("订单编号：" + order.getOrderNo());
		tvStatus.setText(order.getStatusStr());
		// Ship method 1 shows a fixed self-pickup text instead of the address.
		if (order.getShipMethod() == 1)
			tvShipAddress.setText("送餐地址：自取");
		else
			tvShipAddress.setText(String.format("送餐地址：%s",
					order.getShipAddress()));
		tvShipTime.setText(String.format("送餐时间：%s",
				DateTimeUtil.formatDateTime(order.getShipTime())));
		// The order note and its separator line are shown or hidden together.
		if (ValueUtil.isEmpty(order.getComment())) {
			tvComment.setVisibility(View.GONE);
			tvCommentSplit.setVisibility(View.GONE);
			tvComment.setText("");
		} else {
			tvComment.setVisibility(View.VISIBLE);
			tvCommentSplit.setVisibility(View.VISIBLE);
			tvComment.setText(order.getComment());
		}

		// Needed after order is assigned, because getCount reads order.getItems() on each refresh.
		foodAdapter.notifyDataSetChanged();

		// Counts portions rather than rows: items with food numbers 2 and 3 give 5.
		int count = 0;
		for (OrderItem item : order.getItems()) {
			count += item.getFoodNum();
		}

		tvCouponPrice.setText(String.format("共%s件菜品，合计￥%.2f(运费￥%.2f)",
				count, order.getTotalPrice(), order.getShipFee()));

		// Discount is total minus paid: a total of 58.00 with 50.00 paid gives 8.00. Both values
		// are printed through floatValue with two decimals.
		BigDecimal cut = order.getTotalPrice().subtract(order.getPaidPrice());
		tvOrderPrice.setText(String.format("优惠金额：￥%.2f，实际支付：￥%.2f",
				cut.floatValue(), order.getPaidPrice().floatValue()));

		// Confirming orders offer only the call button, shipping and receiving orders add the
		// receive button, and orders waiting for a comment offer only the comment button. Any
		// other status hides the whole button bar.
		if (order.getStatus() == Order.OD_1_Confirming) {
			llOperate.setVisibility(View.VISIBLE);
			btnReturn.setVisibility(View.VISIBLE);
			btnReceive.setVisibility(View.GONE);
			btnComment.setVisibility(View.GONE);
		} else if (order.getStatus() == Order.OD_3_Receiving || order.getStatus() == Order.OD_2_Shipping) {
			llOperate.setVisibility(View.VISIBLE);
			btnReturn.setVisibility(View.VISIBLE);
			btnReceive.setVisibility(View.VISIBLE);
			btnComment.setVisibility(View.GONE);
		} else if (order.getStatus() == Order.OD_4_Commenting) {
			llOperate.setVisibility(View.VISIBLE);
			btnReturn.setVisibility(View.GONE);
			btnReceive.setVisibility(View.GONE);
			btnComment.setVisibility(View.VISIBLE);
		} else {
			// No actions available: let the scroll view take the space of the hidden button bar
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svOrderDetail
					.getLayoutParams();
			// Drops the bottom margin that leaves room for the button bar, so the content reaches
			// the screen bottom.
			params.bottomMargin = 0;
			svOrderDetail.setLayoutParams(params);

			llOperate.setVisibility(View.GONE);
			btnReturn.setVisibility(View.GONE);
			btnReceive.setVisibility(View.GONE);
			btnComment.setVisibility(View.GONE);
		}

		if (ValueUtil.isEmpty(order.getNotes())) {
			tvNotes.setVisibility(View.GONE);
		} else {
			tvNotes.setText(order.getNotes());
			tvNotes.setVisibility(View.VISIBLE);
		}

		// Hidden first so that a null comment leaves the section gone.
		llComment.setVisibility(View.GONE);
		if (comment != null) {
			llComment.setVisibility(View.VISIBLE);
			tvContents.setText(comment.getContents());
			tvCometDate
					.setText(DateTimeUtil.formatDateTime(comment.getCommTime()));

			if (ValueUtil.isEmpty(comment.getChefReplay())) {
				tvReplay.setVisibility(View.GONE);
				tvReplayDate.setVisibility(View.GONE);
			} else {
				tvReplay.setVisibility(View.VISIBLE);
				tvReplayDate.setVisibility(View.VISIBLE);
			}

			// The reply text and date are filled even when they are hidden above.
			tvReplay.setText("【厨师回复】" + comment.getChefReplay());
			tvReplayDate.setText(DateTimeUtil.formatDateTime(comment
					.getReplayTime()));

			ImageView[] scoreViews = { ivScroe0, ivScroe1, ivScroe2, ivScroe3,
					ivScroe4 };

			// Lights as many icons as the score: a score of 3 turns on icons 0 to 2 and turns off
			// 3 and 4, and a score of 0 or below turns all five off.
			for (int i = 0; i < scoreViews.length; i++) {
				if (i < comment.getScroe())
					scoreViews[i].setImageResource(R.drawable.ic_score_on);
				else
					scoreViews[i].setImageResource(R.drawable.ic_score_off);
			}
		}

		// The list sits inside a scroll view, so give it the full height of all rows
		ViewGroup.LayoutParams params = lvOrderItems.getLayoutParams();
		// Assumes each row is 70 dp tall: 4 items give 4 × pixelFromDp(70) pixels.
		params.height = (int) (order.getItems().size() * ViewUtil
				.pixelFromDp(70));
		lvOrderItems.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "400-000-0000"));
			startActivity(intent);
		}

		if (v.getId() == R.id.btnReceive) {
			// The progress is hidden again in doReceiveOrderFinished.
			showInProcess();
			ThreadManager.doReceiveOrder(this, order, true);
		}

		if (v.getId() == R.id.btnComment) {
			Intent intent = new Intent(this, AddComment.class);
			intent.putExtra("Order", order);
			// The request code must match the check in onActivityResult, or the returned comment
			// is ignored.
			startActivityForResult(intent, 7);
		}
	}

	/**
	 * On success the status moves to commenting locally, which swaps the buttons to the comment
	 * button without a reload.
	 */
	public void doReceiveOrderFinished(MessageObject msgObject) {
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			order.setStatus(Order.OD_4_Commenting);
			showOrderDetailInfo();
		}

		hideInProcess();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request 7 counts; its data must carry the new comment under
		// "Comment", which then shows in the comment section.
		if (resultCode == RESULT_OK && requestCode == 7) {
			order.setStatus(Order.OD_5_Replaying);
			comment = (Comment) data.getSerializableExtra("Comment");
			showOrderDetailInfo();
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the order with any local status change under "Order", so the caller can update
		// its own copy.
		setResult(RESULT_OK, getIntent().putExtra("Order", order));
		finish();
	}

	class OrderFoodAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return order == null ? 0 : order.getItems().size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are not exposed as objects; getView reads order.getItems() by position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			try {
				// A recycled row is reused only when its tag is a ViewHolder; any other tag or no
				// view at all leads to a newly inflated row.
				if (convertView != null) {
					if (convertView.getTag() instanceof ViewHolder) {
						holder = (ViewHolder) convertView.getTag();
					}
				}

				if (holder == null) {
					// Inflated without a parent, so the row is not attached and takes its size
					// from the list.
					convertView = inflater.inflate(R.layout.v_order_food_row,
							null);
					holder = new ViewHolder();
					holder.ivFood = (BSUserFace) convertView
							.findViewById(R.id.ivFood);
					holder.tvFoodName = (TextView) convertView
							.findViewById(R.id.tvFoodName);
					holder.tvFoodPrice = (TextView) convertView
							.findViewById(R.id.tvFoodPrice);
					holder.tvOrderNumbs = (TextView) convertView
							.findViewById(R.id.tvOrderNumbs);

					convertView.setTag(holder);
				}

				OrderItem item = order.getItems().get(position);

				MediaUtil.setFaceImage(holder.ivFood, item.getFoodFace()
						.getImageUrl());
				holder.tvFoodName.setText(item.getFoodName());

				// Line total is unit price times quantity: 12.50 × 2 prints ￥25.00.
				BigDecimal toPrice = item.getFoodPrice().multiply(
						new BigDecimal(item.getFoodNum()));
				holder.tvFoodPrice.setText(String.format("￥%.2f",
						toPrice.floatValue()));
				holder.tvOrderNumbs.setText("x" + item.getFoodNum());

				convertView.setTag(position);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Holds the row's child views so a reused row skips the findViewById lookups.
		 */
		class ViewHolder {
			BSUserFace ivFood;
			TextView tvFoodName;
			TextView tvFoodPrice;
			TextView tvOrderNumbs;
		}

	}
}
