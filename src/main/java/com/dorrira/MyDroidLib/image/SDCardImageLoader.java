/*
 * Singleton image loader that keeps images in an imgCache folder under the app's external files
 * directory. loadImage checks the URL and then queues the work on MyConveyor as an image-download
 * task. That task either decodes a cached file named by the MD5 of the URL or, when the file is
 * missing or forceLoad is set, downloads through YesHttpEngine into the cache directory and
 * decodes the saved file. Results and failures go to a LoadImgListener, which may be null, and the
 * shared yeslog routes YesHttp logging to UniversalLogHolder.
 */
package com.dorrira.MyDroidLib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mycomm.IProtocol.log.UniversalLogHolder;
import com.mycomm.MyConveyor.core.MyConveyor;
import com.mycomm.MyConveyor.core.TaskRequest;
import com.mycomm.MyConveyor.core.TaskType;
import com.mycomm.MyConveyor.core.Tasker;
import com.mycomm.YesHttp.core.FileDownLoadResponse;
import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.Request;
import com.mycomm.YesHttp.core.Response;
import com.mycomm.YesHttp.core.StringRequest;
import com.mycomm.YesHttp.core.YesHttpEngine;
import com.mycomm.itool.SystemUtil;

import java.io.File;

public class SDCardImageLoader implements ImgLoader {
	
	private final Context mContext;
	private static ImgLoader imgLoader;
	/**
	 * Absolute cache path that always ends in a separator, so file names can be appended directly.
	 */
	private final String SDCARD_DIR_CACHE ;

	
	private SDCardImageLoader(Context context) {
		this.mContext = context;
		String baseFilePath = mContext.getExternalFilesDir("imgCache").getAbsolutePath();
		if(!baseFilePath.endsWith(File.separator)) {
			baseFilePath += File.separator;
		}
		SDCARD_DIR_CACHE = baseFilePath;
		File cacheDir = new File(SDCARD_DIR_CACHE);
		if(!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		UniversalLogHolder.d(getClass().getSimpleName(), "the img cache dir is:" + baseFilePath);
	}
	
	/**
	 * Creates the single instance lazily on the first call; later calls return it and ignore their
	 * context argument.
	 */
	public static ImgLoader getImgLoader(Context context) {
		if(imgLoader == null) {
			imgLoader = new SDCardImageLoader(context);
		}
		return imgLoader;
	}
	
	@Override
	public void loadImage(String imageUrl, final LoadImgListener imgListener) {
		loadImage(imageUrl, imgListener, false);
	}
	
	@Override
	public void loadImage(final String imageUrl, final LoadImgListener imgListener, final boolean forceLoad) {
		// An empty URL fails at once on the caller's thread, before any task is queued; every
		// other outcome reaches the listener from the queued task or from the download response.
		if(SystemUtil.isTxtEmpty(imageUrl)) {
			if(imgListener != null) {
				imgListener.onFailed(new IllegalArgumentException("please make sure you pass the correct image url!"));
			}
			return ;
		}
			runHeavyTask(new Tasker() {
				
				@Override
				public void onTask() {
					//一个网络请求, 根据Url进行下载图片, 并且存在本地
					if(forceLoad) {
						executeDownload(imageUrl, imgListener, ImageFrom.NETWORK_URL);
						return;
					}
					
					// The cache entry is named by SystemUtil.getMD5 of the URL bytes in the
					// platform default charset.
					File theTarget = new File(SDCARD_DIR_CACHE + SystemUtil.getMD5(imageUrl.getBytes()));
					if(theTarget.exists()) {
						UniversalLogHolder.d(getClass().getSimpleName(), "the file exists...");
						if(imgListener != null) {
							String fileAbsPath = SDCARD_DIR_CACHE + SystemUtil.getMD5(imageUrl.getBytes());
							// decodeFile returns null when the file cannot be decoded, so
							// onSuccess may receive a null bitmap.
							Bitmap bitmap = BitmapFactory.decodeFile(fileAbsPath);
							imgListener.onSuccess(bitmap, ImageFrom.SDCARD);
						}
					} else {
						executeDownload(imageUrl, imgListener, ImageFrom.NETWORK_URL);
					}
				}
			});
	}
	

	private void runHeavyTask(final Tasker tasker) {
		
		// Work is queued rather than run here, because file and network access must stay off the
		// caller's thread.
		MyConveyor.getInstance().execute(new TaskRequest() {
			
			@Override
			public TaskType getTaskType() {
				return TaskType.TASK_IMG_DOWNLOAD;
			}
			
			@Override
			public Tasker getTask() {
				return tasker;
			}
		});
	}

	/**
	 * 访问网络，获取图片，耗时操作，需在异步线程中进行
	 * @param imageUrl
	 * @param imgListener
	 */
	private void executeDownload(String imageUrl, final LoadImgListener imgListener, final ImageFrom imageFrom) {
		

		// The response object saves the downloaded body into SDCARD_DIR_CACHE and sends progress
		// to the log only; the image is delivered from responseMe.
		Request request = new StringRequest(HttpMethod.GET, imageUrl, new FileDownLoadResponse(SDCARD_DIR_CACHE,
				yeslog, new Response.DownLoadUpLoadListener() {
			
					@Override
					public void onProgressing(float rate) {
						UniversalLogHolder.d(getClass().getSimpleName(), "the download rate :" + rate);
						
					}
				}, null) {
					// The downloaded file's simple name is appended to the cache dir.
					public void responseMe(String newFileNameSimple) {
						UniversalLogHolder.d(getClass().getSimpleName(), "the file name of newFileNameSimple:" + newFileNameSimple);
						if(imgListener != null) {
								// The file decoded here is the one named by the response, so it
								// can differ from the MD5 name checked on the cache path.
								imgListener.onSuccess(BitmapFactory.decodeFile(SDCARD_DIR_CACHE + newFileNameSimple), imageFrom);
						}
						};
						
				}, null, yeslog,(short) (0));
		
		YesHttpEngine.getYesHttpEngine().send(request);
	
	}

	
/**
 * A single static logger shared by every download request; each level maps to the matching
 * UniversalLogHolder method.
 */
private final static Request.YesLog yeslog = new Request.YesLog() {
		
		@Override
		public void w(String text) {
			UniversalLogHolder.w(getClass().getSimpleName(), text);

		}
		
		@Override
		public void e(String text) {
			UniversalLogHolder.e(getClass().getSimpleName(), text);

		}
		
		@Override
		public void d(String text) {
			UniversalLogHolder.d(getClass().getSimpleName(), text);

		}
		
		@Override
		public void i(String text) {
			UniversalLogHolder.i(getClass().getSimpleName(), text);

		}
		
		@Override
		public void v(String text) {
			UniversalLogHolder.v(getClass().getSimpleName(), text);

		}
	};
	
}
