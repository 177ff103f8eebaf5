/*
 * Lets the user crop an image into a square and returns the crop to the caller. onCreate locks
 * portrait, makes the status bar translucent, sets a MIUI dark-mode flag by reflection, inflates
 * the layout, loads the source image into the crop view with Glide and wires the two buttons;
 * onStart then sizes the status bar spacer. Cancel only finishes. Confirm writes the crop as a
 * JPEG under external storage and returns the bitmap and its path in the result intent under
 * "BitMap" and "IconPath".
 */
package com.bradavan.lib.base.imageswitcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bradavan.lib.base.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *
 * 修改头像界面
 *
 */
public class CropActivity extends AppCompatActivity {
	/** 裁剪图片控件 */
	CropImageView cropImageView;
	/** 取消文本 */
	TextView cancelText;
	/** 保存文本 */
	TextView okText;
	/** 底部布局 */
	LinearLayout bottomLayout;

	/** 获取系统属性 */
	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			// Runs the getprop shell command and keeps only the first line it prints; that line is
			// null if nothing is printed, and an IOException also yields null.
			java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		return line;
	}

	/** 是否为MIUI系统 */
	public static boolean isMiui() {
		// A null or empty property value counts as not MIUI.
		return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
	}

	/** 小米系统修改状态栏颜色 */
	public static boolean setStatusBarDarkMode(Activity activity, boolean darkmode) {
		Class<? extends Window> clazz = activity.getWindow().getClass();
		try {
			// These names are looked up by reflection; where they do not exist the lookup throws,
			// which the catch below turns into false.
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
			// The flag is passed as the mask in both cases, so dark mode passes it as the value
			// too and light mode passes 0.
			extraFlagMethod.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 将bitmap 图片保存至指定路径
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try (FileOutputStream bos = new FileOutputStream(path)) {
			// The file name plays no part in the format: the output is JPEG at quality 100, the
			// top of the 0 to 100 range.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 调节状态栏高度 */
	private void adjustStatusBar() {
		View view = findViewById(R.id.status_bar);
		if (view != null) {
			View status_bar = view.findViewById(R.id.status_bar);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && status_bar != null) {
				ViewGroup.LayoutParams params = status_bar.getLayoutParams();
				// FLAG_TRANSLUCENT_STATUS lets content draw behind the status bar, so this spacer
				// is stretched to the bar's height and its padding cleared to keep the rest of the
				// layout below the bar.
				params.height = getStatusBarHeight();
				status_bar.setLayoutParams(params);
				status_bar.setPadding(0, 0, 0, 0);
			}
		}
	}

	/** 状态栏高度 */
	private int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when no such dimension exists, and the height then stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/** 设置点击事件 */
	private void setClickListeners() {
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the crop view yields no bitmap the click does nothing and the activity
				// stays open.
				Bitmap iconBitmap = cropImageView.getCropBitmap(200, 200, true);
				if (iconBitmap != null) {
					String headPath;
					File storageDir = Environment.getExternalStorageDirectory();
					File f = new File(storageDir, "image");
					if (!f.exists()) {
						f.mkdir();
					}
					// The name is head followed by the current milliseconds, with no extension, so
					// each confirm writes a new file rather than replacing an earlier one.
					headPath = f.getPath() + "/head";
					headPath = headPath + System.currentTimeMillis();
					boolean isSuccess = saveBitmap(iconBitmap, headPath);
					if (isSuccess) {
						// Reusing the incoming intent means the result also carries its original
						// data and extras; ImageSwitcher.handleResult reads the two keys set below
						// on request code 6.
						Intent intent = CropActivity.this.getIntent();
						if (intent == null) {
							intent = new Intent();
						}
						Bundle mBundle = new Bundle();
						mBundle.putParcelable("BitMap", iconBitmap);
						mBundle.putString("IconPath", headPath);
						intent.putExtras(mBundle);
						setResult(RESULT_OK, intent);
					} else {
						Toast.makeText(CropActivity.this, R.string.toast_save_picture_fail, Toast.LENGTH_SHORT).show();
					}
					// Runs after success and failure alike; on failure no result is set.
					finish();
				}
			}
		});

	}

	/** 初始化控件 */
	private void initViews() {
		cropImageView = (CropImageView) findViewById(R.id.cropimage);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		okText = (TextView) findViewById(R.id.tv_ok);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Picker results arrive as the intent's data URI, camera captures as the "uri" extra,
		// matching the two paths in ImageSwitcher.handleResult.
		Uri uri = getIntent().getData();
		if (uri == null) {
			uri = getIntent().getParcelableExtra("uri");
		}
		Glide.with(this).load(uri).into(cropImageView);
		// The focus frame is a square 200 px narrower than the screen, e.g. 880 by 880 on a 1080
		// px wide display.
		cropImageView.setFocusWidth(width - 200);
		cropImageView.setFocusHeight(width - 200);
		cropImageView.setMaskColor(0x55000000);
		cropImageView.setBorderColor(Color.WHITE);
	}

	/** 沉浸式状态栏 */
	protected void setTranslucentStatus() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		/** 沉浸式状态栏 */
		setTranslucentStatus();

		/** 针对小米特殊处理 */
		if (isMiui()) {
			// A false return on failure is ignored.
			setStatusBarDarkMode(this, true);
		}
		// The layout is inflated after the window flags are set and before initViews, which looks
		// up its views.
		setContentView(R.layout.activity_image);

		initViews();
		setClickListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after onCreate has inflated the spacer view.
		adjustStatusBar();
	}


}
