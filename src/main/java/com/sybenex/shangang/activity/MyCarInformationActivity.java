/*
 * Shows the logged-in user's vehicle record and, when the stored "checked" flag is "0", lets the
 * user edit it and save it back. onCreate binds the views and locks the text fields. It then calls
 * getMyCarIofo(1), which sends the user code from the "userCode" preferences through LoginManager;
 * the response is parsed into the activity's fields and pushed to the views by setDatas. Leaving
 * the plate field afterwards repeats the lookup with flag 2, using the typed plate. Type and
 * length come back from picker screens through onActivityResult. A camera or gallery photo is
 * downscaled in setPicToFile, shown, and written to a JPEG whose path upDataMyCarInfo sends with
 * the saved fields.
 */
package com.sybenex.shangang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.ActionSheetDialog;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.FileUtil;
import com.sybenex.shangang.util.LoginUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields hold the last server response and the user's picks, and they are shared by the HTTP
 * callback, onActivityResult and the save action.
 */
public class MyCarInformationActivity extends BaseActivity {

	private Button myCarbt;
	private TextView myCarTv1;
	private EditText myCar;
	private long currentBackPressedTime = 0;
	private static final int BACK_PRESSED_INTERVAL = 1000;
	private RelativeLayout rela_return;
	private View views;
	private TextView tv;
	private RelativeLayout myCarType;
	private TextView myCarLenths;
	private EditText myCarPhone;
	private EditText myCarName;
	private ImageView myCarRegistration;
	private TextView myCarKind;
	private RelativeLayout myCarLength;
	private String myCarName1;
	private String myCarPhone1;
	/**
	 * The two codes are what the save request sends for type and length; the server fills them,
	 * and the picker results replace them.
	 */
	private String carKindCode, carLengthCode, carRegistration, carKind,
			carNo, carOwnerName, carLength, carCode, status, carKind1,
			checked, carLenths1, carsLength, phone, myCarWeight1, carWeight;
	private String carNumber;
	/**
	 * Set to "1" once setDatas has run, so a later lookup that hits status "9" restores the plate
	 * from application.carNo instead of clearing it.
	 */
	private String number_flag;
	private BitmapUtils bitmapUtils01;
	/**
	 * Used here only as the request code for the camera and storage permission request.
	 */
	public static final int REQUESTCODE_CUTTING = 3;
	/**
	 * The camera writes to this name in the external storage root, and onActivityResult reads the
	 * result back from that same path.
	 */
	public static final String IMAGE_FILE_NAME = "image_qzb";
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/**
	 * Shares value 2 with the length picker's request code, so a result with code 2 goes through
	 * both the gallery branch (when data is non-null) and the length branch (when resultCode is
	 * 1).
	 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private String userCode;
	private EditText myCarWeight;
	/**
	 * The downscaled picked photo, which setDialog shows in place of the server image.
	 */
	private Bitmap bitmap;
	private String fileName;
	/**
	 * Path of the JPEG written by setPicToFile; it is null until a photo has been saved, and it is
	 * passed to the save request.
	 */
	private String filePath;
	private LoadingDialog mLoadingDialog;
	/**
	 * Keeps the plate focus listener from starting a lookup before a first successful response.
	 */
	private boolean bLoad = false;
	private BitmapUtils bitmap1;
	private String edit_after = null;
	/**
	 * url01 is the full-size image shown in the dialog, and url_ls is the "ls/" variant shown as
	 * the thumbnail.
	 */
	private String url01;
	private String url_ls;
	private String filePath1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_mycar);
		setView();
		// The fields start without focus so no keyboard appears; touch listeners make them
		// editable only when checked is "0".
		myCar.setFocusable(false);
		myCar.setCursorVisible(false);
		myCarName.setFocusable(false);
		myCarName.setCursorVisible(false);
		myCarPhone.setFocusable(false);
		myCarPhone.setCursorVisible(false);
		myCarWeight.setFocusable(false);
		myCarWeight.setCursorVisible(false);
		// Flag 1 is the first load, and carNo has not been assigned yet, so the request carries a
		// null plate.
		getMyCarIofo(1);
		// Reads the flag right away, so the edit listeners are wired before the network reply
		// arrives.
		checked();
		addListener_02();
	}

	private void addListener_02() {
		rela_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops the registration image from the loader caches before the screen closes.
				clearBitmap();
				finish();
			}
		});
		myCarRegistration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDialog();
			}
		});
	}

	/*
	 * checked 为 "0" 时才允许编辑车辆信息
	 */
	private void checked() {
		SharedPreferences userCode = getSharedPreferences("userCode", MODE_PRIVATE);
		checked = userCode.getString("checked", null);
		if ("0".equals(checked)) {
			addListener();
		}
	}

	private void getMyCarIofo(final int flag) {

		SharedPreferences preferences = getSharedPreferences("userCode", MODE_PRIVATE);
		userCode = preferences.getString("userCode", null);
		// With flag 2 the typed plate is sent, so the server looks up that vehicle instead.
		if (flag == 2) {
			carNo = myCar.getText().toString();
		}
		// The request is made only when CommonUtils.getNetworkRequest returns true; otherwise
		// nothing is requested and no dialog opens.
		if (CommonUtils.getNetworkRequest(MyCarInformationActivity.this)) {
			LoginManager loginManager = new LoginManager(
					MyCarInformationActivity.this, true, "正在获取...");
			// The wait dialog is dismissed in both onSuccess and onFinish.
			mLoadingDialog = LoginUtils.setDialog_wait(this,"1");
			loginManager.getMyCarMessageInfo(userCode, carNo, flag,
					new AsyncHttpResponseHandler(this) {
						@Override
						public List<DictItemBean> onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							mLoadingDialog.dismiss();
							String string = new String(responseBody);
							// IsForNet decides whether the body is a success; if it is not, the
							// server's message is shown as a toast.
							if (CommonMainParser.IsForNet(string)) {
								 bLoad = true;
								try {
									JSONObject json = new JSONObject(string);
									JSONObject jsonObject2 = json
											.getJSONObject("result");
									
									// The fields are filled only when "result" has a non-null
									// carNo; if the key is absent or null, the earlier values stay
									// as they are.
									boolean open = true;
									if (!jsonObject2.has("carNo")) {
										open = false;
									} else if (jsonObject2.isNull("carNo")) {
										open = false;
									}
									if (open) {
										status = jsonObject2
												.getString("status");
										// carCode and carRegistration are read only on flag 1, so
										// a plate lookup keeps the first record's code and image
										// name while the other fields are replaced.
										if (!"9".equals(status)) {
										carKind = jsonObject2
												.getString("carKind");
										carLength = jsonObject2
												.getString("carLength");
										phone = jsonObject2
												.getString("carOwnerMobile");
										carNo = jsonObject2.getString("carNo");
										if (flag == 1) {
											carCode = jsonObject2
													.getString("carCode");
										}
										carOwnerName = jsonObject2
												.getString("carOwnerName");
										carKindCode = jsonObject2
												.getString("carKindCode");
										carLengthCode = jsonObject2
												.getString("carLengthCode");
										if (flag == 1) {
											carRegistration = jsonObject2
													.getString("carRegistration");
										}

										carWeight = jsonObject2
												.getString("carWeight");
										}

										// For status "9" a toast reports the vehicle as frozen and
										// the views are not refreshed; the plate reverts to
										// application.carNo if a record was shown before, else it
										// is cleared.
										if ("9".equals(status)==true) {
											MyToastView.showToast("该车辆已被冻结",
													getApplicationContext());
											if ("1".equals(number_flag)) {
												myCar.setText(application.carNo);
											} else {
												myCar.setText("");												
											}
										} else {
											setDatas(flag);
										}

									}
									// Lets a tap make the plate field editable; returning false
									// leaves normal EditText touch handling in place.
									if ("0".equals(checked)) {

										myCar.setOnTouchListener(new View.OnTouchListener() {

											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												myCar.setCursorVisible(true);// 弹出光标
												myCar.findFocus();
												myCar.setFocusable(true);
												myCar.setFocusableInTouchMode(true);
												myCar.requestFocus();
												return false;
											}
										});

									}
									
									// Registered again on each successful response, replacing the
									// earlier listener; losing focus after a load starts
									// getMyCarIofo(2), which can register it once more.
									myCar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						               
						                @Override
						                public void onFocusChange(View v, boolean hasFocus) {
						                    if (bLoad) {
						                        if (!hasFocus) {
						                            getMyCarIofo(2);
						                        }
						                    }
						                }
						            });

									bLoad = true;
								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								MyToastView.showToast(
										CommonMainParser
												.getServierInfosParser(string),
										MyCarInformationActivity.this);
							}
							return null;

						}

						@Override
						public void onFinish() {
							super.onFinish();
							mLoadingDialog.dismiss();
						}

					});
		}
	}
	
	
	protected void setDatas(int flag) {
		// The plate is also stored in application.carNo, which the frozen-status branch uses to
		// restore the field.
		myCar.setText(carNo);
		application.carNo = carNo;
		myCarKind.setText(carKind);
		myCarLenths.setText(carLength);
		myCarPhone.setText(phone);
		myCarName.setText(carOwnerName);
		myCarWeight.setText(carWeight);
		// The registration image is loaded only on the first load, matching the flag-1-only read
		// of carRegistration.
		if (flag == 1) {

			bitmapUtils01 = new BitmapUtils(MyCarInformationActivity.this);
			// For example, carRegistration "a.jpg" gives the base URL plus "a.jpg" for the dialog
			// and plus "ls/a.jpg" for the thumbnail.
			url01 = "http://tms.example/file/" + carRegistration;
			url_ls = "http://tms.example/file/" + "ls/" + carRegistration;
			// With an empty image name the thumbnail is hidden; otherwise it is loaded from the
			// "ls/" URL.
			if (carRegistration.equals("")) {
				myCarRegistration.setVisibility(View.INVISIBLE);
			} else {
				myCarRegistration.setVisibility(View.VISIBLE);
				bitmapUtils01.display(myCarRegistration, url_ls);
			}
		}
		number_flag = "1";
	}

	private void setView() {
		
		myCar = (EditText) findViewById(R.id.mycar_et);
		views = findViewById(R.id.my_car);
		// The title and back button live in the included "my_car" layout, so they are looked up
		// inside that view.
		tv = (TextView) views.findViewById(R.id.actionbar_text);
		tv.setText("我的车辆");
		myCarType = (RelativeLayout) findViewById(R.id.rela4);
		rela_return = (RelativeLayout) views
				.findViewById(R.id.onclick_layout_left);
		myCarLength = (RelativeLayout) findViewById(R.id.rela5);
		myCarKind = (TextView) findViewById(R.id.mycar_kind);
		myCarLenths = (TextView) findViewById(R.id.mycar_lenth);
		myCarPhone = (EditText) findViewById(R.id.mycar_phone);
		myCarName = (EditText) findViewById(R.id.mycar_name);
		myCarWeight = (EditText) findViewById(R.id.mycar_carWeight);
		myCarRegistration = (ImageView) findViewById(R.id.mycar_registration);
		myCarbt = (Button) findViewById(R.id.mycar_bt);
		myCarTv1 = (TextView) findViewById(R.id.mycar_tv1);
	}

	private void addListener() {
		// These handlers exist only when checked is "0": the text opens the photo menu, the button
		// saves, and the rows open the pickers with request codes 0 and 2.
		myCarTv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initMenu();
			}

		});
		myCarbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upDataMyCarInfo();
			}
		});

		myCarWeight.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				myCarWeight.setCursorVisible(true);// 弹出光标
				myCarWeight.findFocus();
				myCarWeight.setFocusable(true);
				myCarWeight.setFocusableInTouchMode(true);
				myCarWeight.requestFocus();
				return false;
			}
		});
		myCarPhone.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				myCarPhone.setCursorVisible(true);// 弹出光标
				myCarPhone.findFocus();
				myCarPhone.setFocusable(true);
				myCarPhone.setFocusableInTouchMode(true);
				myCarPhone.requestFocus();
				return false;
			}
		});
		myCarName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				myCarName.setCursorVisible(true);// 弹出光标
				myCarName.findFocus();
				myCarName.setFocusable(true);
				myCarName.setFocusableInTouchMode(true);
				myCarName.requestFocus();
				return false;
			}
		});
		myCarType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCarInformationActivity.this,
						MyCarTypeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		myCarLength.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCarInformationActivity.this,
						MyCarLengthsActivity.class);
				startActivityForResult(intent, 2);
			}
		});
	}

	public void clearBitmap() {
		// It is null when no registration image was loaded on the first load.
		if (bitmapUtils01 != null) {
			bitmapUtils01.clearCache();
			bitmapUtils01.clearDiskCache();
			bitmapUtils01.clearMemoryCache();
		}
	}

	protected void setDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The content view is set after show(), so the window shows dialog_06 in place of the
		// builder's default layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_06);
		ImageView bigImage = (ImageView) window.findViewById(R.id.bigimage);
		// A locally picked photo takes priority; otherwise the full-size server image at url01 is
		// loaded.
		if (bitmap != null) {
			bigImage.setImageBitmap(bitmap);
		} else {
			bitmap1 = new BitmapUtils(MyCarInformationActivity.this);
			bitmap1.display(bigImage, url01);
		}
	}

	protected void upDataMyCarInfo() {
		// The text fields are read fresh here, but the kind and length codes come from the server
		// or the pickers, not from the visible labels.
		carNo = myCar.getText().toString();
		myCarWeight1 = myCarWeight.getText().toString();
		myCarName1 = myCarName.getText().toString();
		myCarPhone1 = myCarPhone.getText().toString();
		// The checks run in order, and the toast names the first empty field; the phone number
		// must also pass CommonUtils.isMobileNO.
		if (carNo != null && (!carNo.equals(""))) {
			if (carKindCode != null && (!carKindCode.equals(""))) {
				if (carLengthCode != null && (!carLengthCode.equals(""))) {
					if (myCarWeight1 != null && (!myCarWeight1.equals(""))) {
						if (myCarName1 != null && (!myCarName1.equals(""))) {
							if (myCarPhone1 != null
									&& (!myCarPhone1.equals(""))) {
								if (CommonUtils.isMobileNO(myCarPhone1)) {
									if (CommonUtils
											.getNetworkRequest(MyCarInformationActivity.this)) {
										// carCode comes from the first load, and filePath is null
										// unless a photo has been written.
										new LoginManager(
												MyCarInformationActivity.this,
												true, "正在获取...")
												.getSaveMyCarMessageInfo(
														userCode, carNo,
														carKindCode,
														carLengthCode,
														myCarWeight1,
														myCarName1,
														myCarPhone1, carCode,filePath);
									}

								} else {
									MyToastView.showToast("手机号格式不正确",
											getApplicationContext());
								}

							} else {
								MyToastView.showToast("请填写车主联系电话", this);
							}
						} else {
							MyToastView.showToast("请填写车主姓名", this);
						}
					} else {
						MyToastView.showToast("请填写吨位", this);
					}

				} else {
					MyToastView.showToast("请填写车长", this);
				}
			} else {
				MyToastView.showToast("请填写车辆类型", this);
			}
		} else {
			MyToastView.showToast("请填写车牌号", this);
		}

	}
	

	private void initMenu() {
		new ActionSheetDialog(MyCarInformationActivity.this).builder()
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.setTitle("请选择照片来源", 18)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// The camera is started only when both CAMERA and
								// READ_EXTERNAL_STORAGE are granted (0 is PERMISSION_GRANTED).
								if (ContextCompat
										.checkSelfPermission(
												MyCarInformationActivity.this,
												android.Manifest.permission.CAMERA) == 0
										&& ContextCompat
												.checkSelfPermission(
														MyCarInformationActivity.this,
														android.Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
									// 启动相机程序
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									if (android.os.Build.VERSION.SDK_INT >= 24) {
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												FileProvider
														.getUriForFile(
																getApplicationContext(),
																"com.sybenex.shangang.fileprovider",
																new File(
																		Environment
																				.getExternalStorageDirectory(),
																		IMAGE_FILE_NAME)));
									} else {
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(
														Environment
																.getExternalStorageDirectory(),
														IMAGE_FILE_NAME)));
									}
									startActivityForResult(intent,
											SELECT_PIC_BY_TACK_PHOTO);
								} else {
									// If the user has refused before, a toast says so, and the
									// permissions are requested again either way.
									if (ActivityCompat.shouldShowRequestPermissionRationale(
											MyCarInformationActivity.this,
											android.Manifest.permission.CAMERA)) {
										MyToastView.showToast("您已经拒绝过一次",
												MyCarInformationActivity.this);
									}
									// 否则去申请权限
									ActivityCompat
											.requestPermissions(
													MyCarInformationActivity.this,
													new String[] {
															android.Manifest.permission.CAMERA,
															android.Manifest.permission.READ_EXTERNAL_STORAGE },
													REQUESTCODE_CUTTING);// 自定义的code
								}

							}
						})
				.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// 激活系统图库，选择一张图片
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								// Opens the system gallery filtered to images; the chosen Uri
								// comes back in data.
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent,
										SELECT_PIC_BY_PICK_PHOTO);
							}
						}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_PIC_BY_TACK_PHOTO:
			// 结果码不等于取消时候
			if (resultCode != RESULT_CANCELED) {
				setPicToFile(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME)));
			}
			break;
		case SELECT_PIC_BY_PICK_PHOTO:
			if (data != null) {
				setPicToFile(data.getData());
			}
			break;
		}
		// The picker screens return result code 1 with the name and code as extras; data is used
		// without a null check on these paths.
		if (resultCode == 1 && requestCode == 0) {
			carKind = data.getStringExtra("carKind");
			carKindCode = data.getStringExtra("carKindCode");
			setdata(carKind);
		} else if (resultCode == 1 && requestCode == 2) {
			carsLength = data.getStringExtra("carLength");
			carLengthCode = data.getStringExtra("carLengthCode");
			setdata1(carsLength);
		}
	}

	private void setdata1(String str) {
		// Shows the carsLength field, which holds the same value passed in as str.
		myCarLenths.setText(carsLength);
	}

	private void setdata(String str) {
		myCarKind.setText(str);
	}

	/*
	 * 对图片进行处理
	 */

	private void setPicToFile(Uri data) {
		if (data == null) {
			return;
		}

		// Turns the Uri into a file path through FileUtil so BitmapFactory can decode it.
		String filePath = FileUtil.getRealFilePath(this, data);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode reads the width and height without allocating pixels; a width of 0
		// or less means it could not be decoded, so the method stops.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		if (opts.outWidth <= 0) {
			return;
		}
		// The target width is 1024, and inSampleSize is the integer ratio: a 3000-wide image gives
		// 3000/1024 = 2 and decodes at 1500; a width of 1024 or less gives 1.
		int imageWidth = 1024;
		if (opts.outWidth > imageWidth) {
			int imageHight = opts.outHeight * imageWidth / opts.outWidth;
		} else {
			imageWidth = opts.outWidth;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = opts.outWidth / imageWidth;
		Bitmap decoded = BitmapFactory.decodeFile(filePath, opts);
		if (decoded == null) {
			return;
		}
		// Kept in the field so setDialog can show it at full size.
		this.bitmap = decoded;
		setPicToView(this.bitmap);

		// Each pick overwrites the same lange_car.jpg in the external storage root.
		File vFile = new File(Environment.getExternalStorageDirectory() + "/" + "lange_car" + ".jpg");
		fileName = Environment.getExternalStorageDirectory() + "/" + "lange_car" + ".jpg";

		try {
			vFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(vFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// If the output file cannot be opened, the path is cleared so the save sends no file.
			MyCarInformationActivity.this.filePath = null;
			return;
		}
		// Written as JPEG at quality 75.
		this.bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This tests the local path from FileUtil, which hides the field of the same name; the
		// field then gets the written JPEG path.
		if (filePath != null) {
			MyCarInformationActivity.this.filePath = fileName;
		} else {
			MyCarInformationActivity.this.filePath = null;
		}

	}

	private void setPicToView(Bitmap mBitmap) {
		// Made visible because setDatas may have hidden it when the server had no image.
		myCarRegistration.setVisibility(View.VISIBLE);
		myCarRegistration.setImageBitmap(mBitmap);
	}

}
