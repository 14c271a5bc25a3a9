/*
 * Sets up one shared image loader that fetches ad images and passes each loaded bitmap, its click
 * link and a show flag to one registered listener. A caller first calls initiateLoader with a
 * context, then checkLink, which stores the listener and starts a RequestTask. That task calls
 * back into loadImage on this same instance through getInstance. The listener field is shared by
 * every caller, so the latest checkLink decides who receives results.
 */
package com.calmedex.imagebuttonadd;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class LogoAdUtils {
	
	private static LogoAdUtils mInstance = new LogoAdUtils();
	private LogoAdUtils(){}
	public static LogoAdUtils getInstance(){
		return mInstance;
	}
	private ImageLoader adImageLoader;
	private DisplayImageOptions options;

	public interface LogoLoadingListener{
		public void onLoadingComplete(String link,Bitmap loadedImage,int show);
	}
	private LogoLoadingListener mLogoListener = null;
	private Context mContext;
	/**
	 * Passed to each new RequestTask; when true, the task shows the previously stored ad before
	 * the network reply arrives.
	 */
	private boolean preShow = true;
	
	
	public void setPreShow(boolean preShow){
		this.preShow = preShow;
	}
	

	public void initiateLoader(Context context){
		if(context!=null){
			
			// Keeps the application context rather than an activity, because loadImage reuses it
			// later for lazy setup.
			this.mContext = context.getApplicationContext(); 
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true)
					.cacheOnDisc(false)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			
			ImageLoaderInit.initImageLoader(context);
			adImageLoader = ImageLoader.getInstance();

		}
	}
	

	
	
	/**
	 * Replaces any earlier listener, so only the latest caller is notified; id selects which
	 * stored preference keys the task reads.
	 */
	public void checkLink(Context context,String link,LogoLoadingListener loadListener,int id){
		RequestTask task = new RequestTask(context, link, id, preShow);
		mLogoListener = loadListener;
		task.execute();
	}
	
	public void removeListener(LogoLoadingListener loadListener){
		// Compares by identity, so a screen cannot clear a listener that a later checkLink
		// registered.
		if(mLogoListener == loadListener)
			mLogoListener = null;
	}
	
	
	public void clearDiscCache(String link){
		// A null link clears the whole disk cache; otherwise only the cached file for that link is
		// deleted, if one exists.
		if(link == null){
			if(adImageLoader!=null && adImageLoader.getDiscCache()!=null){
				adImageLoader.getDiscCache().clear();
			}
		} else {
			if(adImageLoader!=null && adImageLoader.getDiscCache()!=null && adImageLoader.getDiscCache().get(link)!=null){
				adImageLoader.getDiscCache().get(link).delete();
			}
		}
	}
	public void loadImage(final String imgLink,final String clickLink,final int show){
		
		// Sets up lazily with the saved context; if initiateLoader was never called, that context
		// is null and the load is skipped without notice.
		if(adImageLoader==null || !adImageLoader.isInited()){
			initiateLoader(mContext);
		}
		
		if(adImageLoader!=null && adImageLoader.isInited()){
			
			adImageLoader.loadImage(imgLink, options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if(mLogoListener!=null){
						mLogoListener.onLoadingComplete(clickLink, loadedImage,show);
					}
				}

				// Failures do not reach the listener, so the caller keeps whatever it showed
				// before.
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}
				
			});
			
		}
		
		
	}

	
}
