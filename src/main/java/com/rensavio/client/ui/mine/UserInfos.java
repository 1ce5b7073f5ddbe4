/*
 * Shows the logged-in user's profile (nickname, face image, gender, birthday) and collects the
 * user's edits in a separate ClientUser, changed, which stays null until something is edited. A
 * new face goes through a gallery pick (request 20) and then a crop (request 21), whose output
 * file is read back. Gender and birthday come back from SelectGender (request 2) and
 * SelectBirthday (request 3). Pressing back with edits checks the nickname and starts
 * ThreadManager.doUpdateUserInfo. doUpdateUserInfoFinished then reports the result and closes the
 * screen; without edits, back simply leaves.
 */
package com.rensavio.client.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.JCCApplication;
import com.rensavio.client.R;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.domain.ImageFile;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.svc.ImageFileSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.RainbowID;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.utils.ViewUtil;
import com.rensavio.client.widget.BSUserFace;

import java.io.File;
import java.util.Date;

// 个人信息界面
public class UserInfos extends JCCActivity implements View.OnClickListener,TextWatcher {

	RelativeLayout rlSetChoiceFace, rlSetChooseGender, rlSetBirdathdaye,
			rlSetShateAccount, rlSetFeedBack, rlSetArgenMent, rlSetPushSetting;
	TextView tvChooseGender, tvBirday, tvLoginOut;
	EditText etSetName;
	BSUserFace ivSetFace;
	/**
	 * changed holds only the fields the user edited, plus the user ID set at save time; clientUser
	 * is the stored profile that fills the views and is compared against to detect a name edit.
	 */
	ClientUser changed, clientUser;
	/**
	 * The cropped face image recorded after request 21; it is sent along with changed on save and
	 * stays null if no new face was cropped.
	 */
	ImageFile face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_infos);
		clientUser = (ClientUser) getIntent().getSerializableExtra(
				ClientUser.class.getSimpleName());
		// The profile shown comes from ClientUserSvc.loginUser(), which replaces the value read
		// from the intent on the line above.
		clientUser = ClientUserSvc.loginUser();
		rlSetChoiceFace = (RelativeLayout) this
				.findViewById(R.id.rlSetChoiceFace);
		rlSetChoiceFace.setOnClickListener(this);
		ivSetFace = (BSUserFace) this.findViewById(R.id.ivSetFace);

		etSetName = (EditText) this.findViewById(R.id.etSetName);
		// The watcher is registered before setText fills the stored name below, so that fill also
		// calls afterTextChanged; the text then equals the stored name, so changed stays null.
		etSetName.addTextChangedListener(this);
		
		rlSetChooseGender = (RelativeLayout) this
				.findViewById(R.id.rlSetChooseGender);
		rlSetChooseGender.setOnClickListener(this);
		tvChooseGender = (TextView) this.findViewById(R.id.tvChooseGender);
		rlSetBirdathdaye = (RelativeLayout) this
				.findViewById(R.id.rlSetBirdathdaye);
		rlSetBirdathdaye.setOnClickListener(this);
		tvBirday = (TextView) this.findViewById(R.id.tvBirday);
		
		tvLoginOut = (TextView) this.findViewById(R.id.tvLoginOut);
		tvLoginOut.setOnClickListener(this);
		if (clientUser != null) {
			etSetName.setText(clientUser.getUserName());
			if (clientUser.getUserFace() != null) {
				MediaUtil.setFaceImage(ivSetFace, ImageFileSvc
						.loadById(clientUser.getFaceImage()).getImageUrl());
			}
			// Gender values 0, 1 and 2 each get a label in fillGender; a negative gender leaves
			// the layout's default label.
			if (clientUser.getGender() >= 0) {
				fillGender(clientUser.getGender());
			}
			if (clientUser.getBirthDay() != null) {
				tvBirday.setText(DateTimeUtil.formatDate(clientUser
						.getBirthDay()));
			}
			
			if (clientUser.getBirthDay() != null) {
				Date date = clientUser.getBirthDay();
				tvBirday.setText(DateTimeUtil.format(date, "yyyy/MM/dd"));
			}
			
			//隐藏软键盘
			etSetName.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etSetName.getWindowToken(), 0);
			// Besides hiding the keyboard now, the hidden state keeps the name field from opening
			// the keyboard when the window first shows.
			UserInfos.this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

	}

	/**
	 * Back doubles as save: with pending edits it does not leave yet, but sends the update and
	 * lets doUpdateUserInfoFinished close the screen. An empty or too long nickname only shows a
	 * toast, and the user stays here.
	 */
	public void onBackPressed() {
		if (changed != null) {
			if (ValueUtil.isEmpty(etSetName.getText())) {
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			} else if (ValueUtil.trim(etSetName.getText()).length() > 30) {
				Toast.makeText(this, "昵称最长30位(不包含前后空格)", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The user ID is put on changed only here, just before the update is sent.
				changed.setUserId(ClientUserSvc.loginUserID());
				showInProcess();
				ThreadManager.doUpdateUserInfo(this, changed, face, true);
			}
		} else {
			super.onBackPressed();
		}

	}

	public void onClick(View v) {

		// Request codes 20, 2 and 3 tie each launched screen to its branch in onActivityResult.
		if (v.getId() == R.id.rlSetChoiceFace) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 20);
		}

		if (v.getId() == R.id.rlSetChooseGender) {
			Intent intent = new Intent(this, SelectGender.class);
			startActivityForResult(intent, 2);
		}
		if (v.getId() == R.id.rlSetBirdathdaye) {
			Intent intent = new Intent(this, SelectBirthday.class);
			startActivityForResult(intent, 3);
		}
		if (v.getId() == R.id.tvLoginOut) {
			this.logout();
		}

	}

	/**
	 * cropID names the crop output file when the crop starts; request 21 copies it into imageID
	 * once the crop returns.
	 */
	private String cropID;
	private String imageID;
	/**
	 * Appended to the image ID to form both the cached file name and the image URL.
	 */
	private String type = ".jpg";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result is handled, so a cancelled pick, crop or selection leaves everything
		// as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == 20) {
				Uri temUri = data.getData();
				if (temUri != null) {
					// A fresh ID for each pick gives each crop its own output file, created
					// through MediaUtil.createMedia as <id>.jpg.
					cropID = RainbowID.newID();

					Uri croppedUri = Uri.fromFile(MediaUtil.createMedia(cropID
							+ ".jpg"));
					// The crop is asked for a square 1024 by 1024 image that is written to
					// croppedUri rather than returned in the intent; request 21 reads it back from
					// the file.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(temUri, "image/*");
					// 设置裁剪
					intent.putExtra("crop", "true");
					// aspectX aspectY 是宽高的比例
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					// outputX,outputY 是剪切的图片的宽高
					intent.putExtra("outputX", 1024);
					intent.putExtra("outputY", 1024);
					intent.putExtra("return-data", false);
					intent.putExtra("output", croppedUri);
					startActivityForResult(intent, 21);
				}
			}

			if (requestCode == 21) {
				imageID = cropID;
				if (changed == null) {
					changed = new ClientUser();
				}

				// The crop output is looked up as <imageID>.jpg in the application's media cache
				// directory.
				File dir = JCCApplication.getMediaCacheDir();
				File file = new File(dir, imageID + type);

				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				// No cropped image was written: the face stays as it was.
				if (bitmap == null) {
					return;
				}

				// The decoded bitmap supplies the width and height stored with the image record;
				// after resetObject, the face view is refreshed by loading the record back by its
				// ID.
				face = new ImageFile();
				face.setImageFileId(imageID);
				face.setImageUrl(imageID + type);
				face.setStatus(2);
				face.setImageWidth(bitmap.getWidth());
				face.setImageHeight(bitmap.getHeight());
				face.setImageType(type);
				ImageFileSvc.resetObject(face);
				
				MediaUtil.setFaceImage(ivSetFace,
						ImageFileSvc.loadById(face.getImageFileId()).getImageUrl());
			}

			if (requestCode == 2) {
				if (changed == null) {
					changed = new ClientUser();
				}

				// A result without the Gender extra falls back to 0, which fillGender shows as the
				// girl label.
				int gender = data.getIntExtra("Gender", 0);
				changed.setGender(gender);
				fillGender(changed.getGender());
			}
			if (requestCode == 3) {
				if (changed == null) {
					changed = new ClientUser();
				}

				Date date = (Date) data.getSerializableExtra("Birthday");
				changed.setBirthDay(date);
				tvBirday.setText(DateTimeUtil.formatDate(date));
			}
		}
	}

	/**
	 * Maps gender 0, 1 and 2 to an icon and a label, with the icon drawn at the left of
	 * tvChooseGender after 10 dp of padding.
	 */
	private void fillGender(int gender) {
		int imageID = 0;
		String text = "";
		switch (gender) {
		case 0:
			imageID = R.drawable.ic_gender_girl;
			text = "女";
			break;
		case 1:
			imageID = R.drawable.ic_gender_boy;
			text = "男";
			break;
		case 2:
			imageID = R.drawable.ic_gender_secret;
			text = "不告诉你";
			break;
		}
		tvChooseGender.setCompoundDrawablePadding((int) ViewUtil
				.pixelFromDp(10));
		tvChooseGender
				.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(imageID), null, null, null);
		tvChooseGender.setText(text);
		tvChooseGender.invalidate();
	}

	@Override
	public void afterTextChanged(Editable v) {
		// Name edits are recorded only when the text differs from the stored name, which is why
		// the setText in onCreate does not create changed.
		if(clientUser == null || !v.toString().equals(clientUser.getUserName())){
			if (changed == null) {
				changed = new ClientUser();
			}
			changed.setUserName(v.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Runs when the update started in onBackPressed ends. On success or failure alike the screen
	 * then closes; on failure the toast shows the text carried in resultMsg.
	 */
	public void doUpdateUserInfoFinished(MessageObject msgObject) {
		hideInProcess();
		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			Toast.makeText(UserInfos.this, "信息修改成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(UserInfos.this, msgObject.resultMsg,
					Toast.LENGTH_SHORT).show();
		}
		UserInfos.this.finish();
	}

}
