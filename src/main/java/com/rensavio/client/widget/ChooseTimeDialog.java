/*
 * Lets the user pick an "HH:mm" time and hands it to the hosting Activity only if it lies within a
 * kitchen's business hours. newInstance packs the title, kitchen and day into arguments, and
 * onCreateView reads them back while wiring a 24-hour TimePicker. onTimeChanged keeps timeString
 * in step with the picker. onClick validates that string and, on success, dismisses the dialog and
 * calls the Activity, which must implement OnTimeSelectedListener.
 */
package com.rensavio.client.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rensavio.client.R;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.utils.DateTimeUtil;

import java.util.Date;

public class ChooseTimeDialog extends DialogFragment implements View.OnClickListener, TimePicker.OnTimeChangedListener {

    public interface OnTimeSelectedListener {
        void OnTimeSelected(String time);
    }

    Button btnOK;
    TimePicker tpShipTime;
    String title;
    int day;
    Kitchen kitchen;
    /**
     * Selected time as zero-padded "HH:mm". It starts at the current time and is rewritten on each
     * picker change.
     */
    String timeString;

    public static ChooseTimeDialog newInstance(String title, Kitchen kitchen, int day) {
        ChooseTimeDialog frag = new ChooseTimeDialog();
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putInt("Day", day);
        args.putSerializable("Kitchen",kitchen);
        frag.setArguments(args);
        return frag;
    }

    public ChooseTimeDialog(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v_choose_time, container);
        tpShipTime = (TimePicker) view.findViewById(R.id.tpShipTime);
        tpShipTime.setOnTimeChangedListener(this);
        tpShipTime.setIs24HourView(true);
        title = getArguments().getString("Title");
        kitchen = (Kitchen) getArguments().getSerializable("Kitchen");
        day = getArguments().getInt("Day");
        getDialog().setTitle("选择时间");

        btnOK = (Button) view.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
        timeString = DateTimeUtil.format(new Date(), "HH:mm");
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnOK){
            // Times are compared as strings, which orders them correctly only when the kitchen's
            // times use the same zero-padded "HH:mm" form. Both bounds are exclusive, so with
            // hours 10:00-22:00 a pick of exactly "10:00" is rejected.
            if(timeString.compareTo(kitchen.getBizEndTime()) < 0 && timeString.compareTo(kitchen.getBizStartTime()) > 0 ){
                /**
                 * 如果是当天，比现在时间晚，就可以选择，不然不能选择
                 */
                if(day == 0 && timeString.compareTo(DateTimeUtil.format(new Date(), "HH:mm")) < 0){
                    Toast.makeText(getActivity(), String.format("请选择比当前更晚的时间。", kitchen.getBizStartTime(), kitchen.getBizEndTime()),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The cast fails with ClassCastException if the hosting Activity does not
                // implement OnTimeSelectedListener.
                dismiss();
                ((OnTimeSelectedListener) getActivity()).OnTimeSelected(timeString);
            } else {
                Toast.makeText(getActivity(), String.format("请选择营业时间%s-%s范围以内的时间。", kitchen.getBizStartTime(), kitchen.getBizEndTime()),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Padding keeps the string fixed-width for the comparisons in onClick, so hour 9 and
        // minute 5 give "09:05".
        timeString = String.format("%02d:%02d", hourOfDay, minute);
    }
}
