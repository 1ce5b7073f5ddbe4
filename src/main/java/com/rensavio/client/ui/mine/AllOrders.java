/*
 * Shows the signed-in user's orders in a pull-to-refresh list whose first row is a five-segment
 * header that chooses which list is shown. onCreate starts two syncs through ThreadManager: one
 * for processing orders and one for the first page of all orders. Their results come back in
 * doSyncOrdersFinished, which fills orders0 (all orders, paged by pi) or rebuilds orders1 to
 * orders4 (processing orders split by status) and then refreshes the adapter. The adapter reads
 * whichever list the field type selects, and a header tap changes type. When OrderDetail returns
 * RESULT_OK, the edited order replaces its old copy and the lists are re-sorted newest first.
 */
package com.rensavio.client.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.domain.Order;
import com.rensavio.client.domain.OrderItem;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.widget.AutoListView;
import com.rensavio.client.widget.BSUserFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the list's refresh and load-more listener, and as the click listener for the header
 * segments that the adapter inflates.
 */
public class AllOrders extends JCCActivity implements AutoListView.AutoListViewListener, View.OnClickListener {

	/**
	 * Row 0 is always the segment header. Rows 1..n map to index position-1 of the list chosen by
	 * type.
	 */
	public class OrderAdapter extends BaseAdapter implements View.OnClickListener {

		/**
		 * Cached in the row's tag so that a recycled row skips the findViewById lookups.
		 */
		class ViewHolder {
			BSUserFace ivChefFace;
			TextView tvKitchenName, tvStatus;
			Button btnOperate;
			LinearLayout llOrderItems;
			TextView tvOrderTime, tvOrderNo, tvOrderPrice;
		}

		@Override
		public int getCount() {
			// One is added for the header row. For example, three orders in the current list give
			// four rows, and an empty list still gives one row, so the header stays visible.
			int count = 0;
			switch (type) {
			case 0:
				count = orders0.size();
				break;
			case 1:
				count = orders1.size();
				break;
			case 2:
				count = orders2.size();
				break;
			case 3:
				count = orders3.size();
				break;
			case 4:
				count = orders4.size();
				break;
			}
			return count + 1;
		}

		@Override
		public Order getItem(int positon) {
			Order order = null;
			// The header row has no order, so it yields null.
			if (positon == 0) {
				order = null;
			} else {
				switch (type) {
				case 0:
					order = orders0.get(positon - 1);
					break;
				case 1:
					order = orders1.get(positon - 1);
					break;
				case 2:
					order = orders2.get(positon - 1);
					break;
				case 3:
					order = orders3.get(positon - 1);
					break;
				case 4:
					order = orders4.get(positon - 1);
					break;
				}
			}
			return order;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The header is inflated fresh on every call, and the rlOrders fields are rebound to
			// that new view. Only the segment that matches type gets the "on" background and white
			// text. The left and right ends use their own drawables and the middle three share the
			// center one.
			if (position == 0) {
				convertView = mInflater.inflate(R.layout.v_orders_header, null); // 类别header
				rlOrders0 = (RelativeLayout) convertView.findViewById(R.id.rlOrders0);
				rlOrders1 = (RelativeLayout) convertView.findViewById(R.id.rlOrders1);
				rlOrders2 = (RelativeLayout) convertView.findViewById(R.id.rlOrders2);
				rlOrders3 = (RelativeLayout) convertView.findViewById(R.id.rlOrders3);
				rlOrders4 = (RelativeLayout) convertView.findViewById(R.id.rlOrders4);
				rlOrders0.setOnClickListener(AllOrders.this);
				rlOrders1.setOnClickListener(AllOrders.this);
				rlOrders2.setOnClickListener(AllOrders.this);
				rlOrders3.setOnClickListener(AllOrders.this);
				rlOrders4.setOnClickListener(AllOrders.this);
				switch (type) {
				case 0:
					rlOrders0.setBackgroundResource(R.drawable.v_segment_left_on_bg);
					((TextView) rlOrders0.getChildAt(0)).setTextColor(Color.WHITE);
					break;
				case 1:
					rlOrders1.setBackgroundResource(R.drawable.v_segment_center_on_bg);
					((TextView) rlOrders1.getChildAt(0)).setTextColor(Color.WHITE);
					break;
				case 2:
					rlOrders2.setBackgroundResource(R.drawable.v_segment_center_on_bg);
					((TextView) rlOrders2.getChildAt(0)).setTextColor(Color.WHITE);
					break;
				case 3:
					rlOrders3.setBackgroundResource(R.drawable.v_segment_center_on_bg);
					((TextView) rlOrders3.getChildAt(0)).setTextColor(Color.WHITE);
					break;
				case 4:
					rlOrders4.setBackgroundResource(R.drawable.v_segment_right_on_bg);
					((TextView) rlOrders4.getChildAt(0)).setTextColor(Color.WHITE);
					break;
				}
			} else {
				ViewHolder holder = null;
				try {
					// A recycled view may be the header, which carries no ViewHolder tag. The
					// instanceof check then leaves holder null, so a fresh order row is inflated
					// in its place.
					if (convertView != null) {
						if (convertView.getTag() instanceof ViewHolder) {
							holder = (ViewHolder) convertView.getTag();
						}
					}
					if (holder == null) {
						holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.v_order_row, null);
						holder.ivChefFace = (BSUserFace) convertView.findViewById(R.id.ivChefFace);
						holder.tvKitchenName = (TextView) convertView.findViewById(R.id.tvKitchenName);
						holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
						holder.btnOperate = (Button) convertView.findViewById(R.id.btnOperate);
						holder.llOrderItems = (LinearLayout) convertView.findViewById(R.id.llOrderItems);
						holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tvOrderTime);
						holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
						holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tvOrderPrice);
						convertView.setTag(holder);
					}
					// Declared final so that the row's click listener below can capture it.
					final Order order = getItem(position);
					// Tapping the whole row or its button opens OrderDetail with request code 8.
					// The updated order comes back in onActivityResult.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(AllOrders.this, OrderDetail.class);
							intent.putExtra("OrderID", order.getOrderId());
							startActivityForResult(intent, 8);
						}
					});
					MediaUtil.setFaceImage(holder.ivChefFace, order.getCfFace().getImageUrl());
					holder.tvKitchenName.setText(order.getKtName());
					holder.tvStatus.setText(order.getStatusStr());
					holder.tvOrderTime.setText("下单时间：" + DateTimeUtil.formatDateTime(order.getOrderDate()));
					holder.tvOrderNo.setText("订单编号：" + order.getOrderNo());
					holder.btnOperate.setVisibility(View.VISIBLE);
					holder.btnOperate.setTag(order);
					holder.btnOperate.setOnClickListener(this);
					// Adds up the quantity of every item, which gives the dish total in the
					// summary line.
					int count = 0;
					// A recycled row still holds the item views of its previous order, so they are
					// cleared before this order's items are added.
					holder.llOrderItems.removeAllViews();
					// 订单中的每项内容
					for (OrderItem item : order.getItems()) {
						View view = mInflater.inflate(R.layout.v_food_in_order_row, null);
						ImageView ivFoodImage = (ImageView) view.findViewById(R.id.ivFoodImage);
						TextView tvFoodName = (TextView) view.findViewById(R.id.tvFoodName);
						TextView tvOrderNumbs = (TextView) view.findViewById(R.id.tvOrderNumbs);
						TextView tvFoodPrice = (TextView) view.findViewById(R.id.tvFoodPrice);
						// 设置各项显示
						MediaUtil.setRemoteImage(ivFoodImage, item.getFoodFace().getImageUrl());
						tvFoodName.setText(item.getFoodName());
						tvOrderNumbs.setText(String.valueOf(item.getFoodNum()));
						// 显示价格，保留两位小数
						if (item.getFoodPrice() != null) {
							tvFoodPrice.setText(String.format("%.2f", item.getFoodPrice().floatValue()));
						}
						holder.llOrderItems.addView(view);
						count += item.getFoodNum();
					}
					// For example, items of quantity 2 and 1, a total of 25.5 and a ship fee of 5
					// give "总共3件菜品，合计：￥25.50(含运费￥5.00)".
					holder.tvOrderPrice.setText(String.format("总共%d件菜品，合计：￥%.2f(含运费￥%.2f)", count,
							order.getTotalPrice().floatValue(), order.getShipFee()));
				} catch (Exception e) {
					// An exception while binding is printed, and the view is still returned with
					// whatever fields were set before it.
					e.printStackTrace();
				}
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The Order was stored in the button's tag during getView.
			if (v.getId() == R.id.btnOperate) {
				Order order = (Order) v.getTag();
				Intent intent = new Intent(AllOrders.this, OrderDetail.class);
				intent.putExtra("OrderID", order.getOrderId());
				startActivityForResult(intent, 8);
			}
		}

	}

	OrderAdapter adapter;
	LayoutInflater mInflater;
	RelativeLayout rlOrders0, rlOrders1, rlOrders2, rlOrders3, rlOrders4;
	/**
	 * type is the selected segment (0 to 4). pi is the page index of the all-orders sync.
	 */
	int type = 0, pi = 0;
	/**
	 * orders0 holds the paged list of all orders. orders1 to orders4 are the status buckets that
	 * come from the processing sync.
	 */
	List<Order> orders0, orders1, orders2, orders3, orders4;
	ClientUser clientUser;
	AutoListView lvOrders;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_orders);

		mInflater = LayoutInflater.from(this);
		clientUser = ClientUserSvc.loginUser();
		// The lists must exist before the adapter is attached, or getCount would fail on a null
		// list.
		initData();
		adapter = new OrderAdapter();
		lvOrders = (AutoListView) findViewById(R.id.lvOrders);
		lvOrders.setAdapter(adapter);
		lvOrders.setAutoListViewListener(this);
		// The progress indicator is hidden again in doSyncOrdersFinished.
		showInProcess();
		ThreadManager.doSyncOrders(this, Order.OD_Processing, 0, true);
		ThreadManager.doSyncOrders(this, Order.OD_All, pi, true);
	}

	public void scrollToTop() {
		lvOrders.scrollToTopAndRefresh();
	}

	/**
	 * num0 tells which sync finished, and num1 is the page index that was requested for the
	 * all-orders sync.
	 */
	public void doSyncOrdersFinished(MessageObject msgObject) {
		hideInProcess();
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			// The buckets are rebuilt from scratch: Confirming goes to 1, Shipping or Receiving to
			// 2, Rejected, UnShip, UnReceive or Paybacking to 3, and Commenting to 4. Any other
			// status appears in no bucket.
			if (msgObject.num0.intValue() == Order.OD_Processing) {
				List<Order> orders = (List<Order>) msgObject.list0;
				orders1 = new ArrayList<Order>();
				orders2 = new ArrayList<Order>();
				orders3 = new ArrayList<Order>();
				orders4 = new ArrayList<Order>();
				for (Order order : orders) {
					if (order.getStatus() == Order.OD_1_Confirming) {
						orders1.add(order);
					} else if (order.getStatus() == Order.OD_2_Shipping || order.getStatus() == Order.OD_3_Receiving) {
						orders2.add(order);
					} else if (order.getStatus() == Order.OD_9_Rejected || order.getStatus() == Order.OD_10_UnShip
							|| order.getStatus() == Order.OD_11_UnReceive || order.getStatus() == Order.OD_12_Paybacking) {
						orders3.add(order);
					} else if (order.getStatus() == Order.OD_4_Commenting) {
						orders4.add(order);
					}
				}
			}
			if (msgObject.num0.intValue() == Order.OD_All) {
				if (orders0 == null) {
					orders0 = new ArrayList<Order>();
				}
				// Page 0 replaces the whole list, and later pages are appended. A refresh sets pi
				// to 0 and so replaces the list, while onLoad moves to page 1 and appends.
				if (msgObject.num1.intValue() == 0) {
					orders0.clear();
					orders0.addAll((List<Order>) msgObject.list0);
				} else {
					ValueUtil.addListTo(msgObject.list0, orders0);
				}
			}
			// The adapter is notified only on success, but the list's load and refresh states are
			// stopped in every case.
			adapter.notifyDataSetChanged();
		}
		lvOrders.stopLoad();
		lvOrders.stopRefresh();
	}

	/**
	 * 
	 * 初始化订单列表
	 */
	private void initData() {
		orders0 = new ArrayList<Order>();
		orders1 = new ArrayList<Order>();
		orders2 = new ArrayList<Order>();
		orders3 = new ArrayList<Order>();
		orders4 = new ArrayList<Order>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Order order = (Order) data.getSerializableExtra("Order");
			// On a bucket tab, all four buckets are merged, the copy with the same order id is
			// swapped for the returned order, and everything is sorted and re-bucketed. An order
			// whose status changed, for example from Confirming to Shipping, therefore moves from
			// orders1 to orders2.
			if (type != 0) {
				List<Order> orders = new ArrayList<Order>();
				orders.addAll(orders1);
				orders.addAll(orders2);
				orders.addAll(orders3);
				orders.addAll(orders4);
				orders1.clear();
				orders2.clear();
				orders3.clear();
				orders4.clear();

				Order remove = null;
				for (Order o : orders) {
					if (o.getOrderId().equals(order.getOrderId())) {
						remove = o;
						break;
					}
				}
				// If no id matched, remove is null and nothing is removed, so the returned order
				// is simply added.
				orders.remove(remove);
				orders.add(order);

				// Comparing rhs to lhs sorts by order date in descending order, so the newest
				// order comes first.
				Collections.sort(orders, new Comparator<Order>() {
					@Override
					public int compare(Order lhs, Order rhs) {
						return rhs.getOrderDate().compareTo(lhs.getOrderDate());
					}
				});

				for (Order o : orders) {
					if (o.getStatus() == Order.OD_1_Confirming) {
						orders1.add(o);
					} else if (o.getStatus() == Order.OD_2_Shipping || o.getStatus() == Order.OD_3_Receiving) {
						orders2.add(o);
					} else if (o.getStatus() == Order.OD_9_Rejected || o.getStatus() == Order.OD_10_UnShip
							|| o.getStatus() == Order.OD_11_UnReceive || o.getStatus() == Order.OD_12_Paybacking) {
						orders3.add(o);
					} else if (o.getStatus() == Order.OD_4_Commenting) {
						orders4.add(o);
					}
				}
			} else {
				Order remove = null;
				for (Order o : orders0) {
					if (o.getOrderId().equals(order.getOrderId())) {
						remove = o;
						break;
					}
				}
				// Guards the case where no order with the same id was found.
				if (orders0.contains(remove))
					orders0.remove(remove);
				orders0.add(order);
				Collections.sort(orders0, new Comparator<Order>() {
					@Override
					public int compare(Order lhs, Order rhs) {
						return rhs.getOrderDate().compareTo(lhs.getOrderDate());
					}
				});
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Drops the current row views before the adapter rebinds for the newly chosen segment.
			lvOrders.removeAllViewsInLayout();
			if (v.getId() == R.id.rlOrders0) {
				type = 0;
				lvOrders.reset();
				adapter.notifyDataSetChanged();
			}
			if (v.getId() == R.id.rlOrders1) {
				type = 1;
				lvOrders.reset();
				adapter.notifyDataSetChanged();
			}
			if (v.getId() == R.id.rlOrders2) {
				type = 2;
				lvOrders.reset();
				adapter.notifyDataSetChanged();
			}
			if (v.getId() == R.id.rlOrders3) {
				type = 3;
				lvOrders.reset();
				adapter.notifyDataSetChanged();
			}
			if (v.getId() == R.id.rlOrders4) {
				type = 4;
				lvOrders.reset();
				adapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting pi to 0 makes the all-orders result replace orders0. The processing sync also
		// rebuilds the buckets.
		pi = 0;
		ThreadManager.doSyncOrders(this, Order.OD_All, 0, true);
		ThreadManager.doSyncOrders(this, Order.OD_Processing, 0, true);
	}

	@Override
	public void onLoad() {
		// Only the all-orders segment is paged. The bucket segments come from a single processing
		// sync, so load-more ends immediately for them.
		if (type == 0) {
			ThreadManager.doSyncOrders(this, Order.OD_All, ++pi, true);
		} else {
			lvOrders.stopLoad();
		}
	}
}
