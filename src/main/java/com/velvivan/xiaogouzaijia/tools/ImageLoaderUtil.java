/*
 * Wraps Universal Image Loader in a single shared helper. initImageLoader has to run once with a
 * Context before getImageLoader, clearCache or clearMemoryCache, because until then the held
 * loader is null and those methods throw NullPointerException. Initialisation puts the disk cache
 * in the directory from SDCardCheck, and configurationOptions builds per-call display options with
 * placeholder images.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

import java.io.File;
import java.io.IOException;

/**
 * @Description:图片加载封装类
 */
public class ImageLoaderUtil {
	Context context;
	private ImageLoader imageLoader;

	/**
	 * The holder class is initialised on the first getInstance call, and Java runs class
	 * initialisation once, so every caller gets this same instance.
	 */
	private static class ImageLoaderUtilHolder {
		public static final ImageLoaderUtil instance = new ImageLoaderUtil();
	}
	
	private ImageLoaderUtil(){
		
	}
	
	public static ImageLoaderUtil getInstance() {
		return ImageLoaderUtilHolder.instance;
	}

	/************************* 初始化图片加载setting **************************/
	public void initImageLoader(Context context) {
		this.context = context;
		File cacheDir = new File(SDCardCheck.getInstances().getImageLoader());
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true).build();

		// Worked values: 3 loader threads at priority Thread.NORM_PRIORITY - 2 = 5 - 2 = 3; LIFO
		// runs the most recently queued request first; memory size 2 * 1024 * 1024 = 2,097,152
		// bytes; disk limit 80 * 1024 * 1024 = 83,886,080 bytes or 300 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2) // 线程优先级(级别)
				.denyCacheImageMultipleSizesInMemory() // 避免多个缩略图
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 加密命名

				.tasksProcessingOrder(QueueProcessingType.LIFO) // 任务执行顺序
				.memoryCache(new WeakMemoryCache()) // 缓存到内存
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(createDiskCache(cacheDir, 80 * 1024 * 1024, 300)) // 缓存到磁盘
				.diskCacheSize(80 * 1024 * 1024) // 缓存超出后删除
				.diskCacheFileCount(300) // 文件数量超多后删除
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 文件命名(默认)
				.defaultDisplayImageOptions(defaultOptions).build();

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);
		// ImageLoader.getInstance is the library's singleton, so the loader kept in the field is
		// the same object set up by the call above.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		this.imageLoader = imageLoader;
	}

	/**
	 * Builds a size- and count-limited LruDiskCache with no reserve directory and hash-code file
	 * names; if opening it throws IOException, the trace is printed and an UnlimitedDiskCache on
	 * the same directory, with no size or file limit, is used instead.
	 */
	private static DiskCache createDiskCache(File cacheDir, long maxSize, int maxFileCount) {
		try {
			return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), maxSize, maxFileCount);
		} catch (IOException e) {
			e.printStackTrace();
			return new UnlimitedDiskCache(cacheDir);
		}
	}

	// 返回
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/********************** 清除缓存 **************************/
	public void clearCache() {
		System.out.println("===========clearCache=============");
		getImageLoader().clearDiskCache();
		getImageLoader().clearMemoryCache();
	}
	
	/********************** 清除内存缓存 **************************/
	public void clearMemoryCache() {
		getImageLoader().clearMemoryCache();
	}

	/** 配置文件显示 */
	public DisplayImageOptions configurationOptions(int emptyUri,
			int onLoading, int unLoadfailUrl, BitmapDisplayer bitmapdisplay) {

		BitmapDisplayer displayBitmap = null;
		if (bitmapdisplay == null) {
			displayBitmap = new SimpleBitmapDisplayer();
		} else {
			displayBitmap = bitmapdisplay;
		}

		// RGB_565 stores 2 bytes per pixel instead of 4, so a 1000 x 1000 image takes about 2 MB
		// rather than 4 MB; NONE keeps the decoded size, the view is reset before loading, and
		// EXIF orientation is applied.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyUri)
				.showImageOnLoading(onLoading)
				.showImageOnFail(unLoadfailUrl)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE)
				.displayer(displayBitmap).resetViewBeforeLoading(true)
				.considerExifParams(true).cacheInMemory(true)
				.cacheOnDisk(true).build();

		return options;
	}

}
