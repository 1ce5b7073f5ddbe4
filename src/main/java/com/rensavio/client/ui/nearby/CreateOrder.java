/*
 * Lets the user confirm and pay for a cart of dishes from one kitchen and chef, for today or
 * tomorrow. onCreate builds an Order and its OrderItems from the intent extras, then loads the
 * user's coupons in the background. Ship method, coupon and delivery time come back through
 * onActivityResult and OnTimeSelected, and each change rewrites fields of the shared order;
 * resetOrderPriceCount recomputes the price after a ship method or coupon change. Paying first
 * submits the order to the server. On success or an already-existing order, alipay() signs the
 * order string and runs PayTask on a worker thread, and PayHandler reports the result on the main
 * thread.
 */
package com.rensavio.client.ui.nearby;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.AlipayConfig;
import com.alipay.PayResult;
import com.alipay.SignUtils;
import com.alipay.sdk.app.PayTask;
import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Address;
import com.rensavio.client.domain.Chef;
import com.rensavio.client.domain.Coupon;
import com.rensavio.client.domain.Food;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.domain.Order;
import com.rensavio.client.domain.OrderItem;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.ui.mine.OrderDetail;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.RainbowID;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.utils.ViewUtil;
import com.rensavio.client.widget.BSUserFace;
import com.rensavio.client.widget.ChooseTimeDialog;
import com.rensavio.client.widget.MessageDialog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreateOrder extends JCCActivity implements View.OnClickListener, ChooseTimeDialog.OnTimeSelectedListener {
	// 订单，送货方式，支付方式
	// 送货地址
	LayoutInflater inflater;
	RelativeLayout rlShipMethod, rlShipTime;
	TextView tvShipMethod, tvShipTime, tvCoupon;
	EditText etComment;
	Button btnGoToPay;
	ListView lvCartFoods;
	CartFoodAdapter cartAdapter;
	/**
	 * Maps each dish to its quantity. It is read only, so the key order stays the same for the
	 * adapter's position lookups.
	 */
	HashMap<Food, Integer> cart;
	TextView tvOrderCount;
	Address address;
	RelativeLayout rlSelCoupon;
	Kitchen kitchen;

	// 1---自取；2---配送
	int ship = -1;
	Chef chef;
	/**
	 * The coupon picked in SelCoupon, or null; resetOrderPriceCount sets it back to null when its
	 * amount covers the whole total.
	 */
	Coupon coupon;
	/**
	 * 0 means today; any other value is treated as tomorrow by OnTimeSelected, and the
	 * opening-hours check runs only for 0.
	 */
	int day;
	/**
	 * Usable coupons after filtering in doSyncUserCouponsFinished. It stays null until the sync
	 * callback runs.
	 */
	List<Coupon> coupons;
	/**
	 * Built once in onCreate, so its id stays the same across repeated submits; later steps only
	 * fill or overwrite its fields.
	 */
	Order order;
	List<OrderItem> items;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_create_order);

		inflater = LayoutInflater.from(this);

		cart = (HashMap<Food, Integer>) getIntent().getSerializableExtra("Order");

		kitchen = (Kitchen) getIntent().getSerializableExtra("Kitchen");
		chef = (Chef) getIntent().getSerializableExtra("Chef");
		day = getIntent().getIntExtra("Day", 0);
		initOrderInfo();

		rlShipMethod = (RelativeLayout) findViewById(R.id.rlShipMethod);
		rlShipMethod.setOnClickListener(this);

		rlShipTime = (RelativeLayout) findViewById(R.id.rlShipTime);

		tvShipMethod = (TextView) findViewById(R.id.tvShipMethod);
		tvShipTime = (TextView) findViewById(R.id.tvShipTime);
		etComment = (EditText) findViewById(R.id.etComment);
		btnGoToPay = (Button) findViewById(R.id.btnGoToPay);
		btnGoToPay.setOnClickListener(this);

		lvCartFoods = (ListView) findViewById(R.id.lvCartFoods);
		cartAdapter = new CartFoodAdapter();
		lvCartFoods.setAdapter(cartAdapter);

		rlSelCoupon = (RelativeLayout) findViewById(R.id.rlSelCoupon);
		rlSelCoupon.setVisibility(View.GONE);
		tvCoupon = (TextView) findViewById(R.id.tvCoupon);
		ViewGroup.LayoutParams params = lvCartFoods.getLayoutParams();
		// Sizes the list to show every row without scrolling, for example 3 dishes give a height
		// of 210dp.
		params.height = (int) (cart.size() * ViewUtil.pixelFromDp(70));
		lvCartFoods.setLayoutParams(params);

		tvOrderCount = (TextView) findViewById(R.id.tvOrderCount);

		// Times are compared as strings, which orders zero-padded 24-hour times by time. Ordering
		// for today is allowed only strictly between the kitchen's start and end times.
		String timeString = DateTimeUtil.format(new Date(), "HH:mm ");
		if (day == 0) {
			if (timeString.compareTo(kitchen.getBizEndTime()) < 0
					&& timeString.compareTo(kitchen.getBizStartTime()) > 0) {
				tvShipTime.setText("");
				tvShipTime.setOnClickListener(this);
			} else {
				tvShipTime.setText("不在营业时间内，无法点餐");
				tvShipTime.setOnClickListener(null);
			}
		} else {
			tvShipTime.setText("");
			tvShipTime.setOnClickListener(this);
		}

		// This runs before any ship method is chosen, so the first total shown has no shipping
		// fee.
		resetOrderPriceCount();

		// The progress indicator stays up until doSyncUserCouponsFinished hides it.
		showInProcess();
		ThreadManager.doSyncUserCoupons(this, ClientUserSvc.loginUserID(), true);
	}

	/**
	 * The total set here is dishes only; resetOrderPriceCount later replaces it with dishes plus
	 * shipping.
	 */
	private void initOrderInfo() {
		order = new Order();
		// The order number is the same as the id, and alipay() sends it as out_trade_no.
		order.setOrderId(RainbowID.newID());
		order.setOrderNo(order.getOrderId());
		order.setPayMethod("alipay");
		order.setOrderDate(DateTimeUtil.now());
		order.setStatus(Order.OD_0_Submited);
		order.setUserId(ClientUserSvc.loginUserID());
		// 厨房
		order.setKtId(kitchen.getKitchenId());
		order.setKtImg(kitchen.getFaceImage());
		order.setKtName(kitchen.getName());
		order.setKtPhone(kitchen.getPhoneNo());
		order.setKtAddress(kitchen.getLocation());
		// 厨师
		order.setCfImg(chef.getFaceImage());
		order.setCfName(chef.getName());
		order.setCfId(chef.getChefId());
		// 菜单项
		BigDecimal price = new BigDecimal(0);
		items = new ArrayList<OrderItem>();
		for (Food f : cart.keySet()) {
			OrderItem item = new OrderItem();
			item.setItemId(RainbowID.newID());
			item.setFoodId(f.getFoodId());
			item.setFoodName(f.getName());
			item.setFoodImgs(f.getImages());
			item.setFoodPrice(f.getPrice());
			item.setFoodNum(cart.get(f));
			item.setOrderId(order.getOrderId());
			int n = cart.get(f);
			price = price.add(f.getPrice().multiply(new BigDecimal(n)));
			items.add(item);
		}
		order.setTotalPrice(price);
	}

	/**
	 * Keeps only coupons with status 1 that either name no kitchen or name this kitchen, ignoring
	 * case. If the call failed, the list is empty and the coupon row stays hidden.
	 */
	@SuppressWarnings("unchecked")
	public void doSyncUserCouponsFinished(MessageObject msgObject) {
		hideInProcess();

		coupons = new ArrayList<Coupon>();
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS && msgObject.list0 != null) {
			List<Coupon> all = (List<Coupon>) msgObject.list0;
			for (Coupon c : all) {
				if (c.getStatus() == 1) {
					if (!ValueUtil.isEmpty(c.getKitchenId())) {
						if (c.getKitchenId().equalsIgnoreCase(kitchen.getKitchenId())) {
							coupons.add(c);
						}

						continue;
					} else {
						coupons.add(c);
					}
				}
			}
		}

		if (coupons.size() > 0) {
			rlSelCoupon.setVisibility(View.VISIBLE);
			rlSelCoupon.setOnClickListener(this);
		} else {
			rlSelCoupon.setVisibility(View.GONE);
			rlSelCoupon.setOnClickListener(null);
		}
	}

	/**
	 * Recomputes totalPrice as dishes plus shipping fee and paidPrice as that minus the coupon.
	 * Example: 2×12.50 + 1×8.00 = 33.00, delivery fee 5.00 gives 38.00, and a 10.00 coupon gives
	 * 28.00 to pay.
	 */
	private void resetOrderPriceCount() {
		BigDecimal price = new BigDecimal(0);
		BigDecimal shipFee = new BigDecimal(0);
		for (Food f : cart.keySet()) {
			int n = cart.get(f);
			price = price.add(f.getPrice().multiply(new BigDecimal(n)));
		}

		// A shipping fee is charged only for ship method 2 (delivery); self-pickup and an unset
		// method both cost nothing.
		if (order.getShipMethod() == 2) {
			shipFee = kitchen.getShipFee();
		} else {
			shipFee = new BigDecimal(0);
		}

		price = price.add(shipFee);
		order.setShipFee(shipFee);
		order.setTotalPrice(price);

		if (coupon != null && coupon.getStatus() == 1) {
			BigDecimal paidPrice = price.subtract(coupon.getAmount());
			// The result is rounded to cents before the check. A coupon of 40.00 on a 38.00 total
			// leaves -2.00, so the coupon is dropped and the full price is charged.
			if (paidPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() <= 0) {
				coupon = null;
				MessageDialog.showMessage(this, "优惠券额度大于等于订单总价，无法使用");
				tvCoupon.setText("有可以使用的优惠券");
				order.setPaidPrice(price);
				order.setCouponId(null);
			} else {
				tvCoupon.setText(String.format("使用优惠券抵扣￥%.2f", coupon.getAmount().floatValue()));
				order.setPaidPrice(paidPrice);
				order.setCouponId(coupon.getCouponId());
			}
		} else {
			order.setPaidPrice(price);
			order.setCouponId(null);
		}

		tvOrderCount.setText(String.format("合计￥%.2f元（含运费￥%.2f）", order.getPaidPrice().floatValue(),
				shipFee.floatValue()));
	}

	/**
	 * Each row shows one cart dish with its line total and quantity.
	 */
	class CartFoodAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cart.keySet().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			try {
				if (convertView != null) {
					if (convertView.getTag() instanceof ViewHolder) {
						holder = (ViewHolder) convertView.getTag();
					}
				}

				if (holder == null) {
					convertView = inflater.inflate(R.layout.v_order_food_row, null);

					holder = new ViewHolder();
					holder.ivFood = (BSUserFace) convertView.findViewById(R.id.ivFood);
					holder.tvFoodName = (TextView) convertView.findViewById(R.id.tvFoodName);
					holder.tvFoodPrice = (TextView) convertView.findViewById(R.id.tvFoodPrice);
					holder.tvOrderNumbs = (TextView) convertView.findViewById(R.id.tvOrderNumbs);

					convertView.setTag(holder);
				}

				// Rebuilds the key array on each call. The position indexes into the map's
				// iteration order, which does not change because the cart is never modified.
				Food food = (Food) cart.keySet().toArray()[position];
				MediaUtil.setFaceImage(holder.ivFood, food.getFaceImage().getImageUrl());
				holder.tvFoodName.setText(food.getName());
				// Unit price times quantity, for example 12.50 × 2 shows as ￥25.00.
				BigDecimal toPrice = food.getPrice().multiply(new BigDecimal(cart.get(food)));
				holder.tvFoodPrice.setText(String.format("￥%.2f", toPrice.floatValue()));
				holder.tvOrderNumbs.setText("x" + cart.get(food).toString());

				convertView.setTag(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			BSUserFace ivFood;
			TextView tvFoodName;
			TextView tvFoodPrice;
			TextView tvOrderNumbs;
		}

	}

	/**
	 * Each view id is tested separately, so a click triggers only the block for that view.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rlShipMethod) {
			Intent intent = new Intent(this, ShipMethod.class);
			intent.putExtra("Kitchen", this.kitchen);
			startActivityForResult(intent, 4);
		}

		// Checks run in order: ship method chosen, delivery time chosen, comment at most 100
		// characters. Any failure shows a toast and submits nothing.
		if (v.getId() == R.id.btnGoToPay) {
			if (ship == -1) {
				Toast.makeText(this, "请选择配送方式", Toast.LENGTH_SHORT).show();
				return;
			}

			if (order.getShipTime() == null) {
				Toast.makeText(this, "请选择配送时间", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!ValueUtil.isEmpty(etComment.getText())) {
				if (etComment.getText().toString().length() > 100) {
					Toast.makeText(this, "留言不能超过100个字", Toast.LENGTH_SHORT).show();
					return;
				}
				order.setComment(etComment.getText().toString());
			}

			// The progress indicator stays visible through payment on success; PayHandler or a
			// refusal branch hides it.
			showInProcess();
			ThreadManager.doSubmitOrder(this, order, items, true);
		}

		if (v.getId() == R.id.tvShipTime) {
			// Removes any dialog with the "dialog" tag before showing a new one, so repeated taps
			// open only one time picker.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			ChooseTimeDialog newFragment = ChooseTimeDialog.newInstance("选择配送时间", this.kitchen, this.day);
			newFragment.show(ft, "dialog");
		}

		// The coupon row gets this listener only when coupons is non-empty, so the list passed
		// here has at least one coupon.
		if (v.getId() == R.id.rlSelCoupon) {
			Intent intent = new Intent(this, SelCoupon.class);
			intent.putExtra("Coupons", (Serializable) coupons);
			startActivityForResult(intent, 10);
		}
	}

	/**
	 * An order that already exists on the server still goes on to payment, so a retry after an
	 * earlier submit can still be paid.
	 */
	public void doSubmitOrderFinished(MessageObject msg) {
		if (msg.resultCode == WebResultCode.OPERATION_SUCCESS || msg.resultCode == WebResultCode.WRC_ORDER_ALEARDY_EXIST) {
			alipay();
		} else if (msg.resultCode == WebResultCode.WRC_STOCK_NOT_ENOUGH) {
			hideInProcess();
			Toast.makeText(this, "菜品库存不足，无法下单", Toast.LENGTH_SHORT).show();
		} else if (msg.resultCode == WebResultCode.WRC_INVALIDATE_ORDER) {
			hideInProcess();
			Toast.makeText(this, "订单已经失效，请重新选择菜品下单。", Toast.LENGTH_SHORT).show();
		} else if (msg.resultCode == WebResultCode.WRC_KITCHEN_NOT_INT_SERVICE) {
			hideInProcess();
			Toast.makeText(this, "厨房已经停止营业，无法下单。", Toast.LENGTH_SHORT).show();
		} else if (msg.resultCode == WebResultCode.WRC_FOOD_IS_OFFLINE) {
			hideInProcess();
			Toast.makeText(this, "菜品已经下架，无法下单。", Toast.LENGTH_SHORT).show();
		} else if (msg.resultCode == WebResultCode.WRC_INVALID_COUPON) {
			hideInProcess();
			Toast.makeText(this, "优惠券已经失效，无法下单。", Toast.LENGTH_SHORT).show();
		} else {
			// Any other refusal is shown with the server's message.
			hideInProcess();
			Toast.makeText(this, msg.resultMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Combines the picked "HH:mm" with today's or tomorrow's date. For example, 18:30 becomes
	 * "<date> 18:30:00", and that date-time is stored as the ship time.
	 */
	@Override
	public void OnTimeSelected(String time) {
		Date date = new Date();
		if (this.day == 0) {
			String dateString = DateTimeUtil.format(date, "yyyy-MM-dd ") + time + ":00";
			order.setShipTime(DateTimeUtil.parseDateTime(dateString));
			this.tvShipTime.setText(String.format("今天 ：%s", dateString));
		} else {
			date = DateTimeUtil.addToDate(date, 1, Calendar.DAY_OF_YEAR);
			String dateString = DateTimeUtil.format(date, "yyyy-MM-dd ") + time + ":00";
			order.setShipTime(DateTimeUtil.parseDateTime(dateString));
			this.tvShipTime.setText(String.format("明天 ：%s", dateString));
		}
	}

	/**
	 * Ship method results arrive under request code 4 and coupon results under request code 10.
	 * Each one triggers a new price calculation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == 4) {
				// Only method 2 reads an Address extra, and the receiver, phone and address are
				// copied into the order.
				ship = data.getIntExtra("ShipMethod", 0);
				if (ship == 1) {
					tvShipMethod.setText(String.format("自取：%s", this.kitchen.getLocation()));
				}

				if (ship == 2) {
					address = (Address) data.getSerializableExtra("Address");
					order.setShipAddress(address.getAddress());
					order.setShipPhoneNo(address.getPhoneNo());
					order.setShipReceiver(address.getReceiver());

					tvShipMethod.setText(String.format("配送：%s %s %s", address.getReceiver(), address.getPhoneNo(),
							address.getAddress()));
				}
				order.setShipMethod(ship);
				resetOrderPriceCount();
			}

			if (requestCode == 10) {
				coupon = (Coupon) data.getSerializableExtra("Coupon");
				resetOrderPriceCount();
			}

			if (requestCode == 9) {
				Intent intent = new Intent(this, OrderDetail.class);
				intent.putExtra("OrderID", order.getOrderId());
				startActivity(intent);
				this.finish();
			}

		}
	}

	/**
	 * Tags the message that carries PayTask's result string back to the handler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created with the activity on the main thread, so messages sent from the pay thread are
	 * handled on the UI thread.
	 */
	private Handler mHandler = new PayHandler(this);

	/**
	 * Static nested class that holds the activity in a field. It closes the progress indicator
	 * left open by the submit, then shows the payment outcome.
	 */
	static class PayHandler extends Handler {
		CreateOrder activity;

		public PayHandler(CreateOrder context) {
			activity = context;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				activity.hideInProcess();
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);

					String resultStatus = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(activity, PaySucceeded.class);
						intent.putExtra("Order", activity.order);
						activity.startActivity(intent);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

						}
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the subject and a body such as "Rice:2,Soup:1", signs the order string, and calls
	 * PayTask off the main thread.
	 */
	public void alipay() {

		String subject = String.format("用户'%s'向%s的%s发起的订单", ClientUserSvc.loginUser().getUserName(),
				this.kitchen.getName(), this.chef.getName());
		String body = "";

		// Every item except the first gets a comma before it, which gives a comma-separated list.
		for (OrderItem oi : items) {
			if (items.indexOf(oi) != 0) {
				body += ",";
			}

			body += (oi.getFoodName() + ":" + oi.getFoodNum());
		}

		// The amount charged is the paid price after the coupon, with two decimals.
		String orderInfo = getOrderInfo(subject, body, String.format("%.2f", order.getPaidPrice()));

		// The signature covers orderInfo before the sign fields are added, so it must be computed
		// first. It is URL-encoded before it is appended.
		String sign = sign(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Final form: the order pairs, then &sign="…", then &sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		// pay() blocks until the payment flow ends, so it runs on its own thread and posts the
		// result through mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(CreateOrder.this);

				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Joins key="value" pairs with &, taking the order number, subject, body and price, plus
	 * AlipayConfig values and fixed settings.
	 */
	public String getOrderInfo(String subject, String body, String price) {
		String orderInfo = "partner=" + "\"" + AlipayConfig.partner + "\"";

		orderInfo += "&seller_id=" + "\"" + AlipayConfig.seller_id + "\"";

		orderInfo += "&out_trade_no=" + "\"" + order.getOrderNo() + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + price + "\"";

		orderInfo += "&notify_url=" + "\"" + AlipayConfig.notify_url + "\"";

		orderInfo += "&service=\"mobile.securitypay.pay\"";

		orderInfo += "&payment_type=\"1\"";

		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"10m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * Signs the assembled order string with SignUtils, using the key from AlipayConfig.
	 */
	public String sign(String content) {
		return SignUtils.sign(content, AlipayConfig.private_key);
	}

	/**
	 * Appended after the signature and must match the signing scheme used in sign().
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
