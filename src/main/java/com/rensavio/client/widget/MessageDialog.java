/*
 * Shows a single-button message dialog. The static showMessage replaces any dialog already shown
 * under the same tag, passes the text through arguments and shows the new dialog in a back-stacked
 * transaction. onCreateView puts the text and a fixed title on screen, and the OK button only
 * dismisses the dialog.
 */
package com.rensavio.client.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rensavio.client.R;

public class MessageDialog extends DialogFragment implements View.OnClickListener {

    public interface OnTimeSelectedListener {
        void OnTimeSelected(String time);
    }

    TextView tvMessage;
    Button btnOK;
    String message;

    public static MessageDialog showMessage(Activity activity,String message) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        // Looking up the shared tag lets a new message replace an open one instead of stacking a
        // second dialog.
        Fragment prev = activity.getFragmentManager().findFragmentByTag("msg_dialgo");
        if (prev != null) {
            ft.remove(prev);
        }
        // Back-stacking the transaction lets popping the back stack remove the dialog again.
        ft.addToBackStack(null);
        MessageDialog dialog = new MessageDialog();
        // The text travels in args, so a dialog the framework makes again still shows it; it
        // is applied to tvMessage in onCreateView.
        Bundle args = new Bundle();
        args.putString("Message", message);
        dialog.setArguments(args);
        dialog.show(ft, "msg_dialgo");
        return dialog;
    }

    public MessageDialog(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v_show_message, container);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        message = getArguments().getString("Message");
        tvMessage.setText(message);
        getDialog().setTitle("提示信息");

        btnOK = (Button) view.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissal is the only action; nothing is reported back to the Activity.
        if(v.getId() == R.id.btnOK){
              dismiss();
        }
    }
}
