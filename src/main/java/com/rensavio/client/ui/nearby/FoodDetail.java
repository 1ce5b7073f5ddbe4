/*
 * Shows one food handed over in the intent: onCreate reads the extra, finds the four views and
 * fills them. The image comes from the media cache, or MediaUtil has it downloaded.
 */
package com.rensavio.client.ui.nearby;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Food;
import com.rensavio.client.utils.MediaUtil;

/**
 * One food of a kitchen: its image, name, price and description. It expects a Serializable
 * "Food" extra (KitchenFoods).
 */
public class FoodDetail extends JCCActivity {

	ImageView ivFoodImage;
	TextView tvFoodName;
	TextView tvFoodPrice;
	TextView tvFoodDesc;
	Food food;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_food_detail);

		// Read before any view is filled; without a "Food" extra this is null and the calls below
		// throw.
		food = (Food) getIntent().getSerializableExtra("Food");
		ivFoodImage = (ImageView) findViewById(R.id.ivFoodImage);
		tvFoodName = (TextView) findViewById(R.id.tvFoodName);
		tvFoodPrice = (TextView) findViewById(R.id.tvFoodPrice);
		tvFoodDesc = (TextView) findViewById(R.id.tvFoodDesc);

		MediaUtil.setRemoteImage(ivFoodImage, food.getFaceImage().getImageUrl());
		tvFoodName.setText(food.getName());
		// The price passes through floatValue and is shown with two decimals, e.g. 12.5 gives
		// "￥12.50".
		tvFoodPrice.setText(String.format("￥%.2f", food.getPrice().floatValue()));
		tvFoodDesc.setText(food.getDecription());
	}
}
