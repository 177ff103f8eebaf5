/*
 * Gets a picture from the gallery or the camera and hands the resulting bitmap and a saved file
 * path to an ImageResultCallback. Each pick or capture first asks for permissions, then starts the
 * picker (code 5) or camera (code 4) from a headless fragment, which reports back through
 * onActivityResult into handleResult. With cropping on, the image goes to CropActivity (code 6)
 * and its result is passed on; with cropping off, the image is decoded, scaled, turned upright
 * from EXIF and saved. cropEnabled and the static captureUri carry state between the request and
 * its result.
 */
package com.bradavan.lib.base.imageswitcher;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.bradavan.lib.base.R;
import com.bradavan.lib.base.permission.PermissionCallback;
import com.bradavan.lib.base.permission.PermissionRequester;
import com.bradavan.lib.base.permission.PermissionResult;
import com.bradavan.lib.base.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * 选取图片或拍照的工具类
 *
 */

public class ImageSwitcher implements ImageSwitcherFragment.ActivityResultListener {
	/** 图片拖入或选择图片的回调接口 */
	private ImageResultCallback callback;
	private static final String IMAGE_SWITCHER = "ImageSwitcher";
	/**
	 * Set by every pick and capture call; handleResult reads whatever the most recent call left
	 * here.
	 */
	private boolean cropEnabled = true;
	private Activity activity;
	private ImageSwitcherFragment fragment;
	/**
	 * Static, so every instance shares the latest capture target; startCamera sets it and
	 * handleResult reads it for request code 4.
	 */
	private static Uri captureUri;

	/**
	 * 获取图片方向
	 */
	private int readImageDegree(Uri imgUri) {
		// Maps EXIF orientation to clockwise degrees. An unreadable image, a missing tag or any
		// other value yields 0.
		int degree = 0;
		ExifInterface exifInterface = null;

		// The stream is closed by the try block once the EXIF data has been read from it.
		try (InputStream in = activity.getContentResolver().openInputStream(imgUri)) {
			exifInterface = new ExifInterface(in);
		} catch (IOException e) {
			e.printStackTrace();
			return degree;
		}

		int orientation = exifInterface.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
		}

		return degree;
	}

	/**
	 * A headless fragment tagged "ImageSwitcher" receives the activity results. It is reused if
	 * already attached, so each activity holds one; the latest ImageSwitcher becomes its listener.
	 */
	private ImageSwitcherFragment getOrAddFragment(Activity activity) {
		ImageSwitcherFragment fragment = findFragment(activity);
		if (fragment == null) {
			fragment = new ImageSwitcherFragment();

			FragmentManager fm = activity.getFragmentManager();
			fm.beginTransaction().add(fragment, IMAGE_SWITCHER).commitAllowingStateLoss();
			// Running the add at once attaches the fragment before any startActivityForResult on
			// it, and lets a later findFragment find it by tag.
			fm.executePendingTransactions();
		}
		fragment.setActivityResultListener(this);
		return fragment;
	}

	private void notifyCallback(Bitmap bitMap, String headPath) {
		if (callback != null) {
			callback.onBitmapReady(bitMap, headPath);
		}
	}

	/** 按图片方向旋转图片: the source image's EXIF orientation turns the bitmap upright */
	private Bitmap rotateBitmap(Uri imgUri, Bitmap bitmap) {
		int degree = readImageDegree(imgUri);
		Matrix matrix = new Matrix();
		// For 90 or 270 degrees width and height swap, e.g. 1080 by 1920 becomes 1920 by 1080; 0
		// keeps the size.
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private ImageSwitcherFragment findFragment(Activity activity) {
		return (ImageSwitcherFragment) activity.getFragmentManager().findFragmentByTag(IMAGE_SWITCHER);
	}

	/** 开启拍照Activity */
	private void startCamera() {
		File storageDir = Environment.getExternalStorageDirectory();
		File f = new File(storageDir, "DCIM");
		if (!f.exists()) {
			f.mkdir();
		}
		// The target is DCIM on external storage, named head plus the current milliseconds, with
		// no extension.
		File photo = new File(f, "head" + System.currentTimeMillis());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			captureUri = FileProvider.getUriForFile(activity,
					activity.getApplicationContext().getPackageName() + ".provider",
					photo);
		} else {
			captureUri = Uri.fromFile(photo);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to this URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		// 4：拍照请求码
		fragment.startActivityForResult(intent, 4);
	}

	public ImageSwitcher(@NonNull Activity activity) {
		this.activity = activity;
		// The fragment is fetched in the constructor, so startActivityForResult can use it from
		// the first call.
		this.fragment = getOrAddFragment(activity);
	}

	public void pickImage() {
		// The cast picks the callback overload; cropping stays on and any earlier callback is
		// kept.
		pickImage((ImageResultCallback) null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleResult(requestCode, resultCode, data);
	}

	public void pickImage(ImageResultCallback callback) {
		pickImage(true, callback);
	}

	/**
	 * 选取图片，不带回调
	 *
	 * @param isCropPhoto 是否裁剪照片， true 启动裁剪图片Activity, false 不裁剪图片
	 */
	public void pickImage(boolean isCropPhoto) {
		pickImage(isCropPhoto, null);
	}

	/**
	 * 选取图片，带回调
	 *
	 * @param isCropPhoto 是否裁剪照片，true 启动裁剪图片Activity, false 不裁剪图片
	 * @param callback    图片拖入的回调接口
	 */
	public void pickImage(boolean isCropPhoto, ImageResultCallback callback) {
		// A null callback leaves the earlier one in place rather than clearing it.
		if (callback != null) {
			setCallback(callback);
		}
		this.cropEnabled = isCropPhoto;
		PermissionRequester permissionRequester = new PermissionRequester(activity);
		// The picker starts only once WRITE_EXTERNAL_STORAGE is granted; otherwise a toast is
		// shown and no result ever comes.
		permissionRequester.request(new PermissionCallback() {
			@Override
			public void onResult(PermissionResult requestResult) {
				if (requestResult == PermissionResult.SUCCESS) {
					// 从相册选取图片，5：选图请求码
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					// Starting from the fragment routes the result to it, and it passes the result
					// to this object as its listener.
					fragment.startActivityForResult(intent, 5);
				} else {
					Toast.makeText(activity, R.string.toast_permission_not_save_picture, Toast.LENGTH_SHORT).show();
				}
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public ImageSwitcher setCallback(ImageResultCallback callback) {
		this.callback = callback;

		// Returns this so calls can be chained.
		return this;
	}

	/** 拍照并裁剪图片 */
	public void captureImage() {
		captureImage(true, null);
	}

	/** 处理选图或拍照结果（请求码 4：拍照，5：选图，6：裁剪） */
	public void handleResult(int requestCode, int resultCode, Intent data) {
		boolean hasImage;
		Bitmap originBitmap;
		Bitmap iconBitmap;
		String originPicPath;
		String iconPath;

		// Request 6 is tested first, whatever cropEnabled holds, so a finished crop reaches the
		// callback with what CropActivity put in its result; a cancelled crop falls through and
		// matches nothing below.
		if (requestCode == 6
				& data != null
				& resultCode == Activity.RESULT_OK) {
			originBitmap = data.getParcelableExtra("BitMap");
			iconPath = data.getStringExtra("IconPath");
			notifyCallback(originBitmap, iconPath);
		} else if (cropEnabled) {
			if (requestCode == 5 && data != null && resultCode == Activity.RESULT_OK) {
				// The picker's result intent is retargeted, so its data URI becomes the source
				// CropActivity loads.
				data.setClass(fragment.getActivity(), CropActivity.class);
				fragment.startActivityForResult(data, 6);
			}
			// data is not checked here, since the photo lies at captureUri and a camera given
			// EXTRA_OUTPUT may return no intent.
			if (requestCode == 4
					&& resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(fragment.getActivity(), CropActivity.class);
				intent.putExtra("uri", captureUri);
				fragment.startActivityForResult(intent, 6);
			}
		} else {
			hasImage = requestCode == 5 && data != null && resultCode == Activity.RESULT_OK;
			Uri originUri = null;
			if (hasImage) {
				originUri = data.getData();
			}
			// This second test replaces originUri only for request 4, so a URI taken from a pick
			// above stays.
			hasImage = requestCode == 4 & resultCode == Activity.RESULT_OK;
			if (hasImage) {
				originUri = captureUri;
			}
			// A cancelled pick or capture brings no image.
			if (originUri == null) {
				return;
			}

			try (InputStream in = fragment.getActivity().getContentResolver().openInputStream(originUri)) {
				originBitmap = BitmapFactory.decodeStream(in);
				iconBitmap = BitmapUtils.scaleBitmap(originBitmap, 1080, 1920);
				File storageDir = Environment.getExternalStorageDirectory();
				File f = new File(storageDir, "image");
				if (!f.exists()) {
					f.mkdir();
				}
				String headPath = f.getPath() + "/photo";
				// Files are named photo plus the current milliseconds with a .png extension.
				originPicPath = headPath + System.currentTimeMillis() + ".png";
				File picOriginTempFile = new File(originPicPath);
				// Rotation happens after scaling and reads EXIF from the original URI, since a
				// decoded bitmap keeps no orientation.
				iconBitmap = rotateBitmap(originUri, iconBitmap);
				BitmapUtils.saveBitmap(iconBitmap, picOriginTempFile);
				notifyCallback(iconBitmap, originPicPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(activity, R.string.toast_save_picture_fail, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, R.string.toast_save_picture_fail, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 拍照，不带回调
	 *
	 * @param isCropPhoto 是否裁剪照片
	 */
	public void captureImage(boolean isCropPhoto) {
		captureImage(isCropPhoto, null);
	}

	/**
	 * 带回调拍照
	 *
	 * @param isCrop   是否裁剪照片
	 * @param callback 图片回调接口
	 */
	public void captureImage(boolean isCrop, ImageResultCallback callback) {
		if (callback != null)
			setCallback(callback);

		this.cropEnabled = isCrop;

		// Capturing needs both storage and camera permission; if not granted, a toast is shown and
		// the camera is not started.
		PermissionRequester permissionRequester = new PermissionRequester(activity);
		permissionRequester.request(new PermissionCallback() {
			@Override
			public void onResult(PermissionResult requestResult) {
				if (requestResult == PermissionResult.SUCCESS) {
					startCamera();
				} else {
					Toast.makeText(activity, R.string.toast_permission_not_open_camera, Toast.LENGTH_SHORT).show();
				}
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
	}
}
