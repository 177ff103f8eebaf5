/*
 * Passes every activity result the fragment receives to one listener, so code that is not an
 * activity can start screens through the fragment and get their answers back.
 */
package com.bradavan.lib.base.imageswitcher;

import android.app.Fragment;
import android.content.Intent;

/**
 * A fragment without a view that starts the camera, picker and crop screens and hands their
 * results back.
 */
public class ImageSwitcherFragment extends Fragment {

	public interface ActivityResultListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private ActivityResultListener listener;

	public void setActivityResultListener(ActivityResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no listener set, the result is dropped.
		if (listener != null) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
