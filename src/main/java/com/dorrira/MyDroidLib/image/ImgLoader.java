/*
 * Contract for loading an image by URL and reporting the outcome to a LoadImgListener.
 */
package com.dorrira.MyDroidLib.image;

public interface ImgLoader {

	void loadImage(String imageUrl, LoadImgListener imgListener);

	/**
	 * With forceLoad the image is downloaded again even when it is cached.
	 */
	void loadImage(String imageUrl, LoadImgListener imgListener, boolean forceLoad);
}
