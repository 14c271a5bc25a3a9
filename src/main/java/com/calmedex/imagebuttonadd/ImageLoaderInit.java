package com.calmedex.imagebuttonadd;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderInit {

	// Sets up the image loader's singleton once; later calls leave it as it is.
	public static void initImageLoader(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}
}
