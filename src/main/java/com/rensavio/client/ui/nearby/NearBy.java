/*
 * Shows a paged list of foods, each joined with its chef and kitchen, and opens KitchenFoods when
 * a row is tapped. onCreate, onRefresh and onLoad ask ThreadManager.doSyncIndexFoods for a page.
 * doSyncIndexFoodsFinished then replaces the three lists for page 0 or appends to them otherwise,
 * and redraws. FoodAdapter reads the fragment's lists directly and matches them by id while
 * binding rows; distances come from MainActivity.location.
 */
package com.rensavio.client.ui.nearby;

import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.client.R;
import com.rensavio.client.domain.Chef;
import com.rensavio.client.domain.Food;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.utils.ViewUtil;
import com.rensavio.client.widget.AutoListView;
import com.rensavio.client.widget.BSUserFace;

import java.util.ArrayList;
import java.util.List;

public class NearBy extends Fragment implements AutoListView.AutoListViewListener,
View.OnClickListener
{
	/**
	 * Foods drive the row count; kitchens and chefs are only looked up by id from each food, so
	 * their order does not matter.
	 */
	List<Food> foods=new ArrayList<Food>();
	List<Kitchen> kitchens=new ArrayList<Kitchen>();
	List<Chef> chefs=new ArrayList<Chef>();
	FoodAdapter foodAdapter;
	AutoListView lvFoods;
	MainActivity activity;
	/**
	 * The last page received. onRefresh resets it to 0 and onLoad asks for the page after it, so a
	 * page that failed is asked for again.
	 */
	private int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The host must be a MainActivity or this cast throws; it is kept for the progress
		// indicator and for passing to ThreadManager.
		activity = (MainActivity) getActivity();
		activity.showInProcess();
		
		// The first page is requested before any view exists, yet doSyncIndexFoodsFinished uses
		// foodAdapter and lvFoods, which only onCreateView sets.
		ThreadManager.doSyncIndexFoods(pageIndex,activity, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.a_nearby, container, false);
		foodAdapter=new FoodAdapter(this);
		
		lvFoods=(AutoListView)v.findViewById(R.id.lvNearBy);
		lvFoods.setAdapter(foodAdapter);
		lvFoods.setAutoListViewListener(this);

		return v;
	}

	public void doSyncIndexFoodsFinished(MessageObject msgObject)
	{
		if(msgObject.resultCode==WebResultCode.OPERATION_SUCCESS)
		{
			// num0 is the page the reply answers: page 0 replaces all three lists and any later
			// page is merged into them, so a refresh drops old rows while loading more keeps them.
			if (msgObject.num0.intValue()== 0)
			{
				foods=(List<Food>)msgObject.list0;
				kitchens=(List<Kitchen>)msgObject.list1;
				chefs=(List<Chef>)msgObject.list2;
			}else
			{
				ValueUtil.addListTo(msgObject.list0, foods);
				ValueUtil.addListTo(msgObject.list1,kitchens);
				ValueUtil.addListTo(msgObject.list2, chefs);
			}
			// Taken from the reply rather than the request, so pageIndex matches what the lists
			// hold.
			pageIndex = msgObject.num0.intValue();
			
			foodAdapter.notifyDataSetChanged();
		}
		// The list indicators are stopped and the progress hidden whether or not the request
		// succeeded, so a failed request still ends the spinner.
		lvFoods.stopLoad();
		lvFoods.stopRefresh();

		activity.hideInProcess();
	}
	
	@Override
	public void onClick(View v)
	{
	}
	
	public void scrollToTop()
	{
		lvFoods.scrollToTopAndRefresh();
	}
	
	//动力刷新
	@Override
	public void onRefresh() {
		pageIndex=0;
		ThreadManager.doSyncIndexFoods(pageIndex,activity, true);
	}
	//自动加载
	@Override
	public void onLoad() {
		// The index moves on only when the page has come.
		ThreadManager.doSyncIndexFoods(pageIndex + 1,activity, true);
	}

	/**
	 * Rows are redrawn so that distances, which getView fills only when MainActivity.location is
	 * set, appear once a fix exists.
	 */
	public void doGpsLocationCapturedFinished()
	{
		foodAdapter.notifyDataSetChanged();
	}

	public class FoodAdapter extends BaseAdapter
	{
		LayoutInflater mInflater;
		NearBy fragment;

		public FoodAdapter(NearBy choiceFragment)
		{
			mInflater = LayoutInflater.from(choiceFragment.getActivity());
			fragment = choiceFragment;
		}

		@Override
		public int getCount()
		{
			// A null list, as when a reply carried none, counts as empty.
			return foods == null ? 0 : foods.size();
		}

		@Override
		public Object getItem(int position)
		{
			return foods.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			// A recycled row is reused only if its tag holds a ViewHolder; otherwise a new row is
			// inflated and tagged below.
			ViewHolder holder = null;
			if (convertView != null)
			{
				try
				{
					if (convertView.getTag() instanceof ViewHolder)
					{
						holder = (ViewHolder) convertView.getTag();
					}
				}catch (Exception ex)
				{
					ex.printStackTrace();
					return convertView;
				}
			}

			if (holder == null)
			{
				try
				{
					convertView = mInflater.inflate(R.layout.v_nearby_food_row, null);
					holder = new ViewHolder();
					
					holder.ivFoodImage = (ImageView) convertView.findViewById(R.id.ivFoodImage);
					holder.tvFoodName = (TextView) convertView.findViewById(R.id.tvFoodName);
					holder.tvSalesCount = (TextView) convertView.findViewById(R.id.tvSalesCount);
					
					holder.ivChefFace = (BSUserFace) convertView.findViewById(R.id.ivChefFace);
					holder.tvChefName = (TextView) convertView.findViewById(R.id.tvChefName);
					holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
					holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
					holder.tvSpecial = (TextView) convertView.findViewById(R.id.tvSpecial);
					holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);

					convertView.setTag(holder);
				} catch (Exception ex)
				{
					ex.printStackTrace();
					return convertView;
				}
			}

			try
			{
				// Chef and kitchen are found by linear search on the food's ids, first match
				// winning; an exception from a missing match is caught at the end of this method.
				Food food=foods.get(position);
				Chef chef=null;
				for(Chef c : chefs)
				{
					if(c.getChefId().equals(food.getChefId()))
					{
						chef=c;
						break;
					}
				}
				Kitchen kitchen=null;
				for(Kitchen k :kitchens)
				{
					if(k.getKitchenId().equals(food.getKitchenId()))
					{
						kitchen=k;
						break;
					}
				}
				ViewUtil.makeViewFullSize(holder.ivFoodImage);
				MediaUtil.setRemoteImage(holder.ivFoodImage, food.getFaceImage().getImageUrl());
				MediaUtil.setFaceImage(holder.ivChefFace, chef.getFace().getImageUrl());
				holder.tvFoodName.setText(food.getName());
				holder.tvChefName.setText(kitchen.getName());
				holder.tvAddress.setText(kitchen.getLocation());
				// Special and taste are joined with a space: a null special with taste B gives "
				// B", and both null give an empty string.
				String special="";
				if(food.getSpecial()!=null)
				{
					special+=food.getSpecial();
				}
				if(food.getTaste()!=null)
				{
					special+=" " +food.getTaste();
				}
				holder.tvSpecial.setText(special);
				holder.tvDesc.setText(food.getDecription());
				holder.tvSalesCount.setText(String.format("%s人尝过", food.getSalesCount()));
				
				//计算距离
				if(MainActivity.location!=null)
				{
					// The current location is copied and only its coordinates replaced, so
					// distanceTo measures device to kitchen in meters.
					Location target=new Location(MainActivity.location);
					target.setLatitude(kitchen.getLatitude());
					target.setLongitude(kitchen.getLongitude());
					
					float distance=MainActivity.location.distanceTo(target);
					// Above 1000 meters the text is kilometers with one decimal, e.g. 2345 gives
					// 2.3; otherwise whole meters truncated, e.g. 850.7 gives 850, and exactly
					// 1000 gives 1000.
					if(distance>1000)
					{
						holder.tvDistance.setText(String.format("%.1f千米",distance/1000));
					}else
					{
						holder.tvDistance.setText(String.format("%d米", (int)distance));
					}
				}
				// Captured as finals for the listeners; since listeners are reset on every bind, a
				// recycled row opens the food bound now.
				final String fid=food.getFoodId();
				final String kid=kitchen.getKitchenId();
				
				// Tapping the food image opens KitchenFoods with both the kitchen and food ids.
				View.OnClickListener foodClickListener=new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						Intent intent=new Intent(getActivity(),KitchenFoods.class);
						intent.putExtra("Kid", kid);
						intent.putExtra("Fid", fid);
						startActivity(intent);
					}
				};
				holder.ivFoodImage.setOnClickListener(foodClickListener);
				
				// The chef face and the rest of the row open KitchenFoods with the kitchen id
				// only.
				View.OnClickListener kitchenClickListener=new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						Intent intent=new Intent(getActivity(),KitchenFoods.class);
						intent.putExtra("Kid", kid);
						startActivity(intent);
					}
				};
				holder.ivChefFace.setOnClickListener(kitchenClickListener);
				convertView.setOnClickListener(kitchenClickListener);
				
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder
		{
			ImageView ivFoodImage;
			TextView tvFoodName;
			TextView tvSalesCount;
			
			BSUserFace ivChefFace;
			TextView tvChefName;
			TextView tvDistance;
			TextView tvAddress;
			TextView tvSpecial;
			TextView tvDesc;
		}
	}

}
