package com.bradavan.lib.base.imageswitcher;

import android.graphics.Bitmap;

/**
 *
 * 图片拖入或选择图片的回调接口
 *
 */

public interface ImageResultCallback {
	/**
	 * 图片选择成功回调
	 * @param bitmap 图
	 * @param imagePath 图片存储路径
	 */
	void onBitmapReady(Bitmap bitmap, String imagePath);
}
