/*
 * Offers three gender choices and returns the tapped one as an int under "Gender" with RESULT_OK,
 * closing at once.
 */
package com.rensavio.client.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;

public class SelectGender extends JCCActivity implements View.OnClickListener {
	TextView tvGenderFeMale;
	TextView tvGenderMale;
	TextView tvGenderUnKnown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_select_gender);

		tvGenderFeMale = (TextView) findViewById(R.id.tvGenderFeMale);
		tvGenderFeMale.setOnClickListener(this);

		tvGenderMale = (TextView) findViewById(R.id.tvGenderMale);
		tvGenderMale.setOnClickListener(this);

		tvGenderUnKnown = (TextView) findViewById(R.id.tvGenderUnKnown);
		tvGenderUnKnown.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Mapping is 0 for the female view, 1 for male and 2 for unknown; any other view leaves
		// the default 0.
		int gender = 0;
		if (v.getId() == R.id.tvGenderFeMale) {
			gender = 0;
		}

		if (v.getId() == R.id.tvGenderMale) {
			gender = 1;
		}

		if (v.getId() == R.id.tvGenderUnKnown) {
			gender = 2;
		}

		setResult(RESULT_OK, getIntent().putExtra("Gender", gender));
		finish();
	}

}
