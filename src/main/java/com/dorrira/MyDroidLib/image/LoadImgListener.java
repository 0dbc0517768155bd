/*
 * Callbacks for one image load: the bitmap together with its source, or the failure.
 */
package com.dorrira.MyDroidLib.image;

import android.graphics.Bitmap;

public interface LoadImgListener {

	void onSuccess(Bitmap bitmap, ImageFrom imageFrom);

	void onFailed(Exception e);
}
