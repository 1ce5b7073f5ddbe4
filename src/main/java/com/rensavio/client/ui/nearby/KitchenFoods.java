/*
 * Shows one kitchen's menu and lets the user build a cart before ordering. onCreate lays out the
 * screen and starts an async load with the "Kid" extra. doLoadKitchenFoodsFinished receives the
 * kitchen, chef and foods, builds the list header (image carousel, details, day tabs) and attaches
 * the food adapter. Plus and minus buttons in food rows go through resetOrderPriceCount, which
 * updates the shared ht_CartFoods map, the cart list and the total line; switching day tabs
 * changes which stock is shown and empties the cart. The next button hands the cart, kitchen, chef
 * and chosen day to CreateOrder once the login check passes.
 */
package com.rensavio.client.ui.nearby;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Chef;
import com.rensavio.client.domain.Food;
import com.rensavio.client.domain.ImageFile;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.utils.ViewUtil;
import com.rensavio.client.widget.BSUserFace;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity that also listens for page changes of the header carousel and for clicks on the header
 * buttons, the total line and the next button.
 */
public class KitchenFoods extends JCCActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	// 厨房ListView
	ListView lvKitchenFoods;

	// 厨房Header
	View header;

	// 菜单ListView
	ListView lvCartFoods;

	// KitchenFoodAdapter，有改动需要通知
	KitchenFoodAdapter foodAdapter;

	// CartFoodAdapter
	CartFoodAdapter cartAdapter;

	// 已点菜品及数量，有改动需要通知
	LinkedHashMap<Food, Integer> ht_CartFoods;

	// 厨房
	Kitchen kitchen;

	// 大厨
	Chef chef;

	// 厨房菜品列表
	List<Food> foodItems;

	// 背景图片面板Layout
	ViewPager vpHeaderImages;
	// 页数指示器Layout
	LinearLayout llPager;
	// Header Img
	List<ImageFile> ktImages;

	// 今日按钮
	TextView tvToday;

	// 明日按钮
	TextView tvTommorow;

	// 已点菜品的总计信息
	TextView tvOrderCount;

	// 已点菜品明细
	RelativeLayout rlCartFoods;

	// ChefFace
	BSUserFace ivChefFace;

	// 厨房名称
	TextView tvKitchenName;

	// 大厨名称
	TextView tvChefName;

	// 距离
	TextView tvDistance;

	// 地址
	TextView tvAddress;

	// 厨房介绍
	TextView tvKitchenDesc;

	// 配送范围
	TextView tvShipRegion;

	// 配送费
	TextView tvShipFee;

	// 营业时间
	TextView tvBizTime;

	// 配送时间
	TextView tvShipTime;

	// 评论按钮
	Button btnComments;

	// 联系按钮
	Button btnContact;

	// 下一步
	Button btnNext;

	// PageIndicators
	ImageView[] indicators;

	/**
	 * Shared by the header and by both adapters' row layouts.
	 */
	LayoutInflater inflater;

	// 0=今天，1=明天
	int orderDay = 0;

	static String ROW_FOOD_KEY = "ROW_FOOD_KEYString";

	/**
	 * Sets up the fixed views and the empty cart, then starts the kitchen load; everything that
	 * depends on the loaded data is built later in the load callback.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		setContentView(R.layout.a_kitchen_foods);

		lvKitchenFoods = (ListView) findViewById(R.id.lvKitchenFoods);
		lvCartFoods = (ListView) findViewById(R.id.lvCartFoods);
		tvOrderCount = (TextView) findViewById(R.id.tvOrderCount);
		rlCartFoods = (RelativeLayout) findViewById(R.id.rlCartFoods);

		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(KitchenFoods.this);

		// Pushes the cart panel one window height down so it starts off screen; clicking the total
		// line toggles topMargin between this value and 0.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlCartFoods
				.getLayoutParams();
		params.topMargin = ViewUtil.windowHeight();
		params.height = ViewUtil.windowHeight();
		rlCartFoods.setLayoutParams(params);

		foodItems = new ArrayList<Food>();

		ktImages = new ArrayList<ImageFile>();

		ht_CartFoods = new LinkedHashMap<Food, Integer>();
		// The starting text matches an empty cart; resetOrderPriceCount rewrites it in the same
		// format.
		tvOrderCount.setText("总共0件菜品，￥0.00");
		tvOrderCount.setOnClickListener(this);
		tvOrderCount.setClickable(true);

		cartAdapter = new CartFoodAdapter();
		lvCartFoods.setAdapter(cartAdapter);

		// Step 1: 读取Kitchen ID
		String kid = this.getIntent().getStringExtra("Kid");

		// Step 2: 准备执行异步任务加载厨房信息
		this.showInProcess();
		// The result arrives in doLoadKitchenFoodsFinished, which hides the progress indicator
		// shown just above whatever the result code.
		ThreadManager.doLoadKitchenFoods(this, kid, true);
	}

	/**
	 * On success stores kitchen, chef and foods, builds the header and attaches the food adapter;
	 * on any other result code it only hides the progress indicator, leaving the list without an
	 * adapter.
	 */
	public void doLoadKitchenFoodsFinished(MessageObject msgObject) {

		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			kitchen = (Kitchen) msgObject.obj0;
			chef = (Chef) msgObject.obj1;
			foodItems = (List<Food>) msgObject.list0;

			String fid = this.getIntent().getStringExtra("Fid");

			// The optional "Fid" extra names a food to scroll to; select stays -1 when nothing
			// matches, and a later match would overwrite an earlier one.
			int select = -1;
			for (Food food : foodItems) {
				// Each food's first image becomes its face image, which the food rows and the cart
				// rows read through getFaceImage.
				food.setFaceImage(food.getFoodImages().get(0));
				if (food.getFoodId().equals(fid)) {
					select = foodItems.indexOf(food);
				}
			}

			ktImages = kitchen.getKtImages();

			// Builds the header and adds it to the list; this runs before setAdapter, which older
			// Android versions require for header views.
			initHeaderImages();

			foodAdapter = new KitchenFoodAdapter();
			lvKitchenFoods.setAdapter(foodAdapter);
			foodAdapter.notifyDataSetChanged();

			if (select >= 0) {
				// The header occupies list position 0, so food index 2 is list position 3.
				lvKitchenFoods.setSelection((select + 1));
			}

		}
		this.hideInProcess();
	}

	/**
	 * Needs kitchen, chef and ktImages already set. Fills the header text, one indicator dot per
	 * image and the endless carousel, then sets the next button for the current day.
	 */
	private void initHeaderImages() {
		indicators = new ImageView[ktImages.size()];

		header = inflater.inflate(R.layout.v_kitchen_header, null);

		llPager = (LinearLayout) header.findViewById(R.id.llPager);
		vpHeaderImages = (ViewPager) header.findViewById(R.id.vpHeaderImages);
		ivChefFace = (BSUserFace) header.findViewById(R.id.ivChefFace);
		tvKitchenName = (TextView) header.findViewById(R.id.tvKitchenName);
		tvChefName = (TextView) header.findViewById(R.id.tvChefName);
		tvDistance = (TextView) header.findViewById(R.id.tvDistance);
		tvAddress = (TextView) header.findViewById(R.id.tvAddress);
		tvKitchenDesc = (TextView) header.findViewById(R.id.tvKitchenDesc);
		tvShipRegion = (TextView) header.findViewById(R.id.tvShipRegion);
		tvShipFee = (TextView) header.findViewById(R.id.tvShipFee);
		tvBizTime = (TextView) header.findViewById(R.id.tvBizTime);
		tvShipTime = (TextView) header.findViewById(R.id.tvShipTime);

		btnComments = (Button) header.findViewById(R.id.btnComments);
		btnComments.setOnClickListener(this);

		btnContact = (Button) header.findViewById(R.id.btnContact);
		btnContact.setOnClickListener(this);

		tvToday = (TextView) header.findViewById(R.id.tvToday);
		tvToday.setOnClickListener(this);

		tvTommorow = (TextView) header.findViewById(R.id.tvTommorow);
		tvTommorow.setOnClickListener(this);

		// 设置Chef Face以及个人介绍
		MediaUtil.setFaceImage(ivChefFace, chef.getFace().getImageUrl());
		tvKitchenName.setText(kitchen.getName());
		tvChefName.setText(chef.getName());
		tvAddress.setText(kitchen.getLocation());
		btnComments.setText(String.format("%d条评论", kitchen.getCometCount()));
		// Above 1000 the shipping distance is divided by 1000 and shown with one decimal as
		// kilometres; otherwise it is cast to whole metres.
		if (kitchen.getShipDistance() > 1000) {
			tvShipRegion.setText(String.format("配送范围：%.1f千米以内",
					kitchen.getShipDistance() / 1000));
		} else {
			tvShipRegion.setText(String.format("配送范围：%d米以内",
					(int) kitchen.getShipDistance()));
		}

		// With no fee the fee line keeps whatever text the layout gives it.
		if (kitchen.getShipFee() != null) {
			tvShipFee.setText(String.format("配送费：￥%.2f元",
					kitchen.getShipFee().floatValue()));
		}

		tvBizTime.setText(String.format("营业时间：%s-%s",
				kitchen.getBizStartTime(), kitchen.getBizEndTime()));
		tvShipTime.setText(String.format("配送时间：%s", kitchen.getShipTime()));
		tvKitchenDesc.setText(chef.getDescription());

		// Distance appears only when MainActivity holds a location. The copy keeps that fix's
		// other fields while its coordinates are replaced with the kitchen's; distanceTo returns
		// metres, so 1534.7 shows "1.5千米" and 820.9 shows "820米" because the cast truncates.
		if (MainActivity.location != null) {
			Location target = new Location(MainActivity.location);
			target.setLatitude(kitchen.getLatitude().doubleValue());
			target.setLongitude(kitchen.getLongitude().doubleValue());
			float distance = MainActivity.location.distanceTo(target);
			if (distance > 1000) {
				tvDistance.setText(String.format("%.1f千米", distance / 1000));
			} else {
				tvDistance.setText(String.format("%d米", (int) distance));
			}
		}

		// With one image or none the dots are hidden; INVISIBLE still keeps their space in the
		// header.
		if (ktImages.size() <= 1) {
			llPager.setVisibility(View.INVISIBLE);
		}

		ViewUtil.makeSuitableSize(vpHeaderImages);
		for (int i = 0; i < ktImages.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Each dot is 5 dp square, with half that as its side margins and the full size above
			// and below.
			int imgSize = (int) ViewUtil.pixelFromDp(5);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					imgSize, imgSize);
			param.leftMargin = imgSize / 2;
			param.rightMargin = imgSize / 2;
			param.bottomMargin = imgSize;
			param.topMargin = imgSize;
			imageView.setLayoutParams(param);
			// The first dot starts focused because the pager's starting page shows image 0.
			if (i == 0) {
				imageView
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageView
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			indicators[i] = imageView;
			llPager.addView(imageView);
		}
		// Each page is a new full-size ImageView that fills its container; the view itself is
		// returned as the page key.
		vpHeaderImages.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				// The pager count is effectively endless. Every position is mapped back onto
				// ktImages by modulo; with no images there is no page.
				return ktImages.isEmpty() ? 0 : Integer.MAX_VALUE;
			}

			@Override
			public void destroyItem(View container, int position,
					Object object) {
				// A page out of reach leaves the container, so swiping keeps only a few.
				((ViewGroup) container).removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Maps the endless position onto the image list; with 4 images, position
				// 1073741822 shows image 2.
				int realPosition = position % ktImages.size();
				ImageView imageView = new ImageView(KitchenFoods.this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				MediaUtil.setRemoteImage(imageView, ktImages,
						ktImages.get(realPosition).getImageFileId());
				ViewUtil.makeViewFullSize(imageView);
				container.addView(imageView);
				return imageView;
			}
		});
		// onPageSelected keeps the dots in step with the visible image.
		vpHeaderImages.setOnPageChangeListener(this);
		// Start near the middle of the endless range, on a multiple of the image count, so the
		// first page shows image 0 and the user can swipe either way. With 4 images: 1073741823 -
		// (1073741823 % 4) = 1073741820, and 1073741820 % 4 = 0. With none there is no page.
		if (!ktImages.isEmpty()) {
			vpHeaderImages.setCurrentItem((Integer.MAX_VALUE / 2)
					- (Integer.MAX_VALUE / 2) % ktImages.size());
		}

		// The header becomes list position 0 and scrolls together with the foods.
		lvKitchenFoods.addHeaderView(header);

		// 根据当前状态设置下一步按钮
		refreshNextStatus();
	}

	/**
	 * Not in service means disabled with "休息中". Ordering for tomorrow is always enabled. For today
	 * the current time text must fall strictly between the start and end texts, compared as
	 * strings: at 11:30 with hours "10:00" to "21:00" the button is enabled.
	 */
	private void refreshNextStatus() {
		if (kitchen.getInService()) {
			Date date = new Date();
			if (orderDay == 0) {
				String timeString = DateTimeUtil.format(date, "HH:mm ");
				if (timeString.compareTo(kitchen.getBizEndTime()) < 0
						&& timeString.compareTo(kitchen.getBizStartTime()) > 0) {
					btnNext.setEnabled(true);
					btnNext.setText("选好了");
				} else {
					btnNext.setEnabled(false);
					btnNext.setText("休息中");
				}
			} else {
				btnNext.setEnabled(true);
				btnNext.setText("选好了");
			}
		} else {
			btnNext.setEnabled(false);
			btnNext.setText("休息中");
		}
	}

	/**
	 * Each branch checks the clicked view's id on its own, and at most one matches per click.
	 */
	@Override
	public void onClick(View v) {

		// 点击当日的事件，选择当日后会直接刷新当日新鲜库存
		if (v.getId() == R.id.tvToday) {
			// Highlights today, redraws rows so they show stock1, and replaces the cart with an
			// empty map so quantities chosen for the other day never carry over.
			orderDay = 0;
			tvToday.setBackgroundResource(R.drawable.index_title_bar_bg);
			tvToday.setTextColor(this.getResources()
					.getColor(R.color.text_yellow));
			tvTommorow.setBackgroundResource(0);
			tvTommorow.setTextColor(this.getResources().getColor(
					R.color.text_second));
			foodAdapter.notifyDataSetChanged();
			ht_CartFoods = new LinkedHashMap<Food, Integer>();
			cartAdapter.notifyDataSetChanged();
			tvOrderCount.setText("总共0件菜品，￥0.00");

			refreshNextStatus();
		}

		if (v.getId() == R.id.tvTommorow) {
			// Same as the today branch, but the rows switch to stock2 and tomorrow's tab is
			// highlighted.
			orderDay = 1;
			tvTommorow.setBackgroundResource(R.drawable.index_title_bar_bg);
			tvTommorow.setTextColor(this.getResources().getColor(
					R.color.text_yellow));
			tvToday.setBackgroundResource(0);
			tvToday.setTextColor(this.getResources().getColor(
					R.color.text_second));
			foodAdapter.notifyDataSetChanged();
			ht_CartFoods = new LinkedHashMap<Food, Integer>();
			cartAdapter.notifyDataSetChanged();
			tvOrderCount.setText("总共0件菜品，￥0.00");

			refreshNextStatus();
		}

		// 点击累计下单的内容的时候弹出详细菜单
		if (v.getId() == R.id.tvOrderCount) {
			// The panel toggles only when the cart has items: a topMargin of one window height
			// hides it and 0 shows it.
			if (ht_CartFoods.size() > 0) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlCartFoods
						.getLayoutParams();
				params.topMargin = params.topMargin == 0 ? ViewUtil
						.windowHeight() : 0;
				rlCartFoods.setLayoutParams(params);
			}
		}

		// 点击评论按钮
		if (v.getId() == R.id.btnComments) {
			Intent intent = new Intent(this, AllComment.class);
			// The putExtra overload used here accepts only a Serializable or Parcelable value, so
			// Kitchen must be one of these.
			intent.putExtra("Kitchen", this.kitchen);
			startActivity(intent);
		}

		// 点击联系按钮
		if (v.getId() == R.id.btnContact) {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ this.kitchen.getPhoneNo()));
			startActivity(intent);
		}

		// 点击选好了按钮
		if (v.getId() == R.id.btnNext) {
			// Needs a non-empty cart and a passing login check. The cart goes as the LinkedHashMap
			// itself, together with orderDay (0 or 1) as "Day".
			if (ht_CartFoods.size() > 0) {
				if (this.checkLogin()) {
					Intent intent = new Intent(KitchenFoods.this,
							CreateOrder.class);
					intent.putExtra("Order", ht_CartFoods);
					intent.putExtra("Kitchen", kitchen);
					intent.putExtra("Chef", this.chef);
					intent.putExtra("Day", orderDay);
					startActivity(intent);
				}
			} else {
				Toast.makeText(this, "您还没有选择任何菜品", Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Turns the pager position back into an image index for the dots; with 4 images, position
	 * 1073741825 focuses dot 1.
	 */
	@Override
	public void onPageSelected(int arg0) {
		setImageBackground(arg0 % ktImages.size());
	}

	/**
	 * Focuses only the dot whose index equals selectItems and unfocuses every other dot.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < indicators.length; i++) {
			if (i == selectItems) {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * 每当点加减号按钮时，重新计算已选的价格和数量
	 * 
	 * @param food
	 * @param num
	 */
	private void resetOrderPriceCount(Food food, int num) {
		// A quantity of 0 removes the food, so the cart list and the totals only count foods still
		// chosen.
		if (num == 0) {
			ht_CartFoods.remove(food);
		} else {
			ht_CartFoods.put(food, num);
		}
		cartAdapter.notifyDataSetChanged();
		// Totals are rebuilt from the whole map on each call, summed in BigDecimal and turned into
		// a float only for display: 2 × ¥12.50 plus 1 × ¥8.00 gives "总共3件菜品，￥33.00".
		BigDecimal price = new BigDecimal(0);
		int count = 0;
		for (Food f : ht_CartFoods.keySet()) {
			int n = ht_CartFoods.get(f);
			price = price.add(f.getPrice().multiply(new BigDecimal(n)));
			count += n;
		}
		tvOrderCount.setText(String.format("总共%d件菜品，￥%.2f", count, price.floatValue()));
	}

	/**
	 * Description:Foods adapter
	 */
	class KitchenFoodAdapter extends BaseAdapter implements View.OnClickListener {

		/**
		 * Counts only foods; the ListView itself accounts for the header position.
		 */
		@Override
		public int getCount() {
			return foodItems.size();
		}

		@Override
		public Object getItem(int position) {
			return foodItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A row view is reused only when its tag is a ViewHolder; otherwise a new row is
			// inflated and its holder is stored as the tag.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			}

			if (holder == null) {
				convertView = inflater.inflate(R.layout.v_kitchen_food_row,
						null);
				holder = new ViewHolder();
				holder.ivFoodImage = (ImageView) convertView
						.findViewById(R.id.ivFoodImage);
				holder.tvFoodName = (TextView) convertView
						.findViewById(R.id.tvFoodName);
				holder.tvFoodDesc = (TextView) convertView
						.findViewById(R.id.tvFoodDesc);
				holder.tvFoodPrice = (TextView) convertView
						.findViewById(R.id.tvFoodPrice);
				holder.tvInventory = (TextView) convertView
						.findViewById(R.id.tvInventory);
				holder.tvSales = (TextView) convertView
						.findViewById(R.id.tvSales);
				holder.btnSubs = (Button) convertView
						.findViewById(R.id.btnSubs);
				holder.tvOrderNumbs = (TextView) convertView
						.findViewById(R.id.tvOrderNumbs);
				holder.btnPlus = (Button) convertView
						.findViewById(R.id.btnPlus);
				convertView.setTag(holder);
			}

			// Final so the row click listener below can capture this row's food.
			final Food food = foodItems.get(position);

			// Tapping the row body opens FoodDetail for this food.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(KitchenFoods.this,
							FoodDetail.class);
					intent.putExtra("Food", food);
					startActivity(intent);
				}
			});

			ViewUtil.makeViewFullSize(holder.ivFoodImage);
			MediaUtil.setRemoteImage(holder.ivFoodImage,
					food.getFaceImage().getImageUrl());
			holder.tvFoodName.setText(food.getName());
			holder.tvFoodDesc.setText(food.getDecription());
			holder.tvFoodPrice.setText(String.format("￥%.2f", food.getPrice()
					.floatValue()));
			// Stock shown follows orderDay: stock1 for today and stock2 for tomorrow.
			if (orderDay == 0) {
				holder.tvInventory.setText(String.format("剩余%d份",
						food.getStock1()));
			}
			if (orderDay == 1) {
				holder.tvInventory.setText(String.format("剩余%d份",
						food.getStock2()));
			}
			holder.tvSales.setText(String.format("%s人尝过", food.getSalesCount()));

			// Foods in the cart show the minus button and count at full opacity; others hide them
			// with alpha 0, which the plus and minus animations fade in and out.
			if (ht_CartFoods.containsKey(food)) {
				holder.btnSubs.setAlpha(1f);
				holder.tvOrderNumbs.setAlpha(1f);
				holder.tvOrderNumbs
						.setText(ht_CartFoods.get(food).toString());
			} else {
				holder.btnSubs.setAlpha(0f);
				holder.tvOrderNumbs.setAlpha(0f);
			}

			// Each button carries the holder as its plain tag and the food under tag_food_key;
			// onClick reads both back, so one adapter listener serves every row.
			holder.btnSubs.setTag(holder);
			holder.btnPlus.setTag(holder);
			holder.btnPlus.setTag(R.id.tag_food_key, food);
			holder.btnSubs.setTag(R.id.tag_food_key, food);
			holder.btnSubs.setOnClickListener(this);
			holder.btnPlus.setOnClickListener(this);

			convertView.setTag(position);
			return convertView;
		}

		class ViewHolder {
			ImageView ivFoodImage;
			TextView tvFoodName;
			TextView tvFoodDesc;
			TextView tvFoodPrice;
			TextView tvInventory;
			TextView tvSales;
			Button btnSubs;
			Button btnPlus;
			TextView tvOrderNumbs;
		}

		/**
		 * The current quantity is read from the row's count text rather than from the cart map,
		 * and each press changes it by one.
		 */
		public void onClick(View v) {

			if (v.getId() == R.id.btnPlus) {

				Food food = (Food) v.getTag(R.id.tag_food_key);

				final ViewHolder holder = (ViewHolder) v.getTag();
				int num = ValueUtil.parseInt(holder.tvOrderNumbs.getText()
						.toString());

				// Going from 0 to 1, the count and minus button fade in over 400 ms, when the day
				// has stock to add.
				if (num == 0 && (orderDay == 0 ? food.getStock1() : food.getStock2()) > 0) {
					holder.tvOrderNumbs.clearAnimation();
					Animation animation = new Animation() {
						@Override
						protected void applyTransformation(
								float interpolatedTime, Transformation t) {
							holder.tvOrderNumbs.setAlpha(interpolatedTime);
						}
					};
					animation.setDuration(400);
					holder.tvOrderNumbs.startAnimation(animation);

					holder.btnSubs.clearAnimation();
					Animation animation2 = new Animation() {
						@Override
						protected void applyTransformation(
								float interpolatedTime, Transformation t) {
							holder.btnSubs.setAlpha(interpolatedTime);
						}
					};
					animation2.setDuration(400);
					holder.btnSubs.startAnimation(animation2);
				}

				// Adds one only while stock allows: with stock 3 and a count of 3, num becomes 4
				// and nothing changes; with stock 0 a food can never be added.
				num++;

				int stock = 0;

				if (orderDay == 0) {
					stock = food.getStock1();
				}
				if (orderDay == 1) {
					stock = food.getStock2();
				}

				if (num <= stock) {
					KitchenFoods.this.resetOrderPriceCount(food, num);
					holder.tvOrderNumbs.setText(String.valueOf(num));
				}
			}

			if (v.getId() == R.id.btnSubs) {

				Food food = (Food) v.getTag(R.id.tag_food_key);
				final ViewHolder holder = (ViewHolder) v.getTag();
				int num = ValueUtil.parseInt(holder.tvOrderNumbs.getText()
						.toString());
				// Going from 1 to 0 fades the count and minus button out over 400 ms and removes
				// the food from the cart.
				num--;

				if (num == 0) {
					holder.tvOrderNumbs.clearAnimation();
					Animation animation = new Animation() {
						@Override
						protected void applyTransformation(
								float interpolatedTime, Transformation t) {
							holder.tvOrderNumbs.setAlpha(1f - interpolatedTime);
						}
					};
					animation.setDuration(400);
					holder.tvOrderNumbs.startAnimation(animation);

					holder.btnSubs.clearAnimation();
					Animation animation2 = new Animation() {
						@Override
						protected void applyTransformation(
								float interpolatedTime, Transformation t) {
							holder.btnSubs.setAlpha(1f - interpolatedTime);
						}
					};
					animation2.setDuration(400);
					holder.btnSubs.startAnimation(animation2);
				}

				// Stops the count from going below zero: from a count of 0, num is -1 and nothing
				// changes.
				if (num >= 0) {
					KitchenFoods.this.resetOrderPriceCount(food, num);
					holder.tvOrderNumbs.setText(String.valueOf(num));
				}
			}
		}
	}

	/**
	 * Lists the cart map's entries in insertion order, one row per chosen food with its line total
	 * and quantity.
	 */
	class CartFoodAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ht_CartFoods.keySet().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			BSUserFace ivFood;
			TextView tvFoodName;
			TextView tvFoodPrice;
			TextView tvOrderNumbs;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			}

			if (holder == null) {
				convertView = inflater.inflate(R.layout.v_order_food_row, null);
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

			// The position indexes the map's keys in insertion order: after adding A, B and C,
			// position 1 is B.
			Food food = (Food) ht_CartFoods.keySet().toArray()[position];
			MediaUtil.setFaceImage(holder.ivFood, food.getFaceImage()
					.getImageUrl());
			holder.tvFoodName.setText(food.getName());

			// The line total is unit price times quantity, so ¥12.50 × 2 shows "￥25.00".
			BigDecimal toPrice = food.getPrice().multiply(
					new BigDecimal(ht_CartFoods.get(food).intValue()));
			holder.tvFoodPrice.setText(String.format("￥%.2f",
					toPrice.floatValue()));
			holder.tvOrderNumbs.setText(ht_CartFoods.get(food).toString());
			convertView.setTag(position);

			return convertView;
		}

	}
}
