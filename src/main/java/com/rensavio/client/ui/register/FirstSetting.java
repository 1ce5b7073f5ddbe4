/*
 * Collects the last registration details (avatar, nickname, gender and birthday) into the
 * ClientUser passed in the "ClientUser" extra, then submits them with
 * ThreadManager.doClientUserLogin. Each row launches an activity for a result, and
 * onActivityResult writes the picked value back into clientUser or, for the avatar, into face.
 * Picking an avatar takes two steps: a gallery pick (request 20) is forwarded to a crop activity
 * (request 21), and only after the crop does fillFace build face. The server's reply arrives in
 * doClientUserLoginFinished, which closes this screen on success.
 */
package com.rensavio.client.ui.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.JCCApplication;
import com.rensavio.client.R;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.domain.ImageFile;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.ui.mine.SelectBirthday;
import com.rensavio.client.ui.mine.SelectGender;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.RainbowID;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.utils.ViewUtil;
import com.rensavio.client.widget.BSUserFace;

import java.io.File;
import java.util.Date;

public class FirstSetting extends JCCActivity implements View.OnClickListener {
	TextView tvTitle;
	RelativeLayout rlChooseFace;
	BSUserFace ivFace;
	EditText etName;
	RelativeLayout rlChooseGender;
	TextView tvGender;
	RelativeLayout rlChooseDate;
	TextView tvBirdathday;
	Button btnOK;
	ClientUser clientUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_first_setting);
		clientUser = (ClientUser) getIntent().getSerializableExtra("ClientUser");
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
		rlChooseFace = (RelativeLayout) findViewById(R.id.rlChooseFace);
		rlChooseFace.setOnClickListener(this);
		ivFace = (BSUserFace) findViewById(R.id.ivFace);

		etName = (EditText) findViewById(R.id.etName);
		rlChooseGender = (RelativeLayout) findViewById(R.id.rlChooseGender);
		rlChooseGender.setOnClickListener(this);
		tvGender = (TextView) findViewById(R.id.tvGender);
		rlChooseDate = (RelativeLayout) findViewById(R.id.rlChooseDate);
		rlChooseDate.setOnClickListener(this);
		tvBirdathday = (TextView) findViewById(R.id.tvBirdathday);

		etName.setText(clientUser.getUserName());
		fillGender();
		tvTitle.setText("(3/3)个人信息");
	}

	@Override
	public void onClick(View v) {
		// Request codes tie each launch to its branch in onActivityResult: 20 is the gallery pick,
		// 2 is gender and 3 is birthday, while 21 is used later for the crop.
		if (v.getId() == R.id.rlChooseFace) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 20);
		}
		if (v.getId() == R.id.rlChooseGender) {
			Intent intent = new Intent(this, SelectGender.class);
			startActivityForResult(intent, 2);
		}
		if (v.getId() == R.id.rlChooseDate) {
			Intent intent = new Intent(this, SelectBirthday.class);
			startActivityForResult(intent, 3);
		}
		// Checks stop at the first failure: avatar set, name not empty, then at most 30 characters
		// after trimming, so "  ab  " passes and is stored as "ab".
		if (v.getId() == R.id.btnOK) {
			if (face == null)
				Toast.makeText(this, "请设置头像", Toast.LENGTH_SHORT).show();
			else if (ValueUtil.isEmpty(etName.getText()))
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			else if (ValueUtil.trim(etName.getText()).length() > 30)
				Toast.makeText(this, "昵称最长30位(不包含前后空格)", Toast.LENGTH_SHORT).show();
			else {
				clientUser.setUserName(ValueUtil.trim(etName.getText()));
				// The spinner stays up while the call runs, and its result comes back through
				// doClientUserLoginFinished.
				showInProcess();
				ThreadManager.doClientUserLogin(this, clientUser, face, true);
			}
		}
	}

	@Override
	public void doClientUserLoginFinished(MessageObject msgObject) {
		super.doClientUserLoginFinished(msgObject);
		// user name empty
		if (msgObject.resultCode == WebResultCode.WRC_USER_NAME_NULL) {
			Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
			etName.requestFocus();
		}
		// user name already taken
		if (msgObject.resultCode == WebResultCode.WRC_USER_NAME_EXISTS) {
			Toast.makeText(this, "昵称已经存在", Toast.LENGTH_SHORT).show();
			etName.requestFocus();
		}
		// success
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
			// On success, the activity held in Login.login is finished along with this one, with a
			// fade transition.
			Login.login.finish();
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * cropID names the pending crop output between requests 20 and 21, and imageID is copied from
	 * it only once the crop returns.
	 */
	private String cropID;
	private String type = ".jpg";
	ImageFile face;
	private String imageID;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so backing out of a pick or crop leaves the earlier
		// avatar and face unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 20) {
				Uri temUri = data.getData();
				if (temUri != null) {
					// A new id gives the crop output the file name cropID + ".jpg". The extras ask
					// for a 1:1 selection scaled to 1024 by 1024, and return-data false makes the
					// crop activity write to EXTRA_OUTPUT rather than return the bitmap in the
					// intent.
					cropID = RainbowID.newID();
					Uri croppedUri = Uri.fromFile(MediaUtil.createMedia(cropID + type));
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(temUri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 1024);
					intent.putExtra("outputY", 1024);
					intent.putExtra("return-data", false);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedUri);
					startActivityForResult(intent, 21);
				}
			}
			if (requestCode == 21) {
				// If the cropped file can't be decoded, face keeps its earlier value (null at
				// first), so the OK check can still reject.
				imageID = cropID;
				fillFace();
				MediaUtil.setLocalImage(ivFace, imageID + type);
			}
			if (requestCode == 2) {
				int gender = data.getIntExtra("Gender", 0);
				clientUser.setGender(gender);
				fillGender();
			}
			if (requestCode == 3) {
				Date date = (Date) data.getSerializableExtra("Birthday");
				clientUser.setBirthDay(date);
				tvBirdathday.setText(DateTimeUtil.formatDate(date));
			}
		}
	}

	/**
	 * Decodes the cropped file under JCCApplication.getMediaCacheDir() only to read its size. A
	 * new ImageFile then records the id, the file name, type, status 2, width and height, and the
	 * OK button passes it to doClientUserLogin.
	 */
	private void fillFace() {
		File dir = JCCApplication.getMediaCacheDir();
		File file = new File(dir, imageID + type);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null) {
			face = new ImageFile();
			face.setImageFileId(imageID);
			face.setImageUrl(imageID + type);
			face.setStatus(2);
			face.setImageWidth(bitmap.getWidth());
			face.setImageHeight(bitmap.getHeight());
			face.setImageType(type);
		}
	}

	/**
	 * Maps the gender code to an icon and a label: 0 gives the girl icon, 1 the boy icon and 2 the
	 * secret icon. The icon is drawn left of the text with 10dp padding.
	 */
	private void fillGender() {
		int imageID = 0;
		String genderName = "";
		switch (clientUser.getGender()) {
		case 0:
			imageID = R.drawable.ic_gender_girl;
			genderName = "女";
			break;
		case 1:
			imageID = R.drawable.ic_gender_boy;
			genderName = "男";
			break;
		case 2:
			imageID = R.drawable.ic_gender_secret;
			genderName = "不告诉你";
			break;
		}
		tvGender.setCompoundDrawablePadding((int) ViewUtil.pixelFromDp(10));
		tvGender.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(imageID), null, null, null);
		tvGender.setText(genderName);
	}

	/**
	 * Back presses are swallowed, so this screen closes only after a successful registration.
	 */
	@Override
	public void onBackPressed() {

	}
}
