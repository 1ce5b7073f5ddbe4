/*
 * Lets the user pick a birthday on a date picker that starts at 1 January 1980, keeps the date
 * field in step with every change, and returns it under "Birthday" with RESULT_OK when OK is
 * pressed.
 */
package com.rensavio.client.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;

import java.util.Date;

public class SelectBirthday extends JCCActivity implements
		DatePicker.OnDateChangedListener, View.OnClickListener {
	DatePicker dpBirthday;
	Button btnOK;
	Date date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_select_birthday);

		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);

		dpBirthday = (DatePicker) findViewById(R.id.dpBirthday);
		// Months are zero-based here, so 0 is January.
		dpBirthday.init(1980, 0, 1, this);
		// Match the picker's initial date in case the user confirms without changing it
		date = new Date(1980 - 1900, 0, 1);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// java.util.Date counts years from 1900: 1995 becomes 95, and the month stays zero-based.
		date = new Date(year - 1900, monthOfYear, dayOfMonth);
	}

	@Override
	public void onClick(View v) {
		// Any click on a registered view confirms; only btnOK is registered.
		setResult(RESULT_OK, getIntent().putExtra("Birthday", date));
		finish();
	}

}
