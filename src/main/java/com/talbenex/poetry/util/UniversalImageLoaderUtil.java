/*
 * Sets up one shared Universal Image Loader for the app: a lazily made singleton picks a cache
 * folder, builds the library's global configuration with a size-capped disk cache there, installs
 * it on the library's own ImageLoader singleton, and prepares five display option sets that
 * callers pass with each image request. getCatchDir chooses the folder, trying external storage
 * first and falling back to the app's internal cache directory. Order matters in the constructor:
 * the folder is resolved before the disk cache opens on it, and the configuration is installed
 * before the loader is handed out.
 */
package com.talbenex.poetry.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultConfig;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class UniversalImageLoaderUtil {


    /**
     * Result of getCatchDir, read once when the disk cache is built; it can be null when neither
     * candidate folder could be created.
     */
    private File cacheDir;
    /**
     * Always the application context, because getInstance is the only caller of the private
     * constructor and this instance outlives any activity.
     */
    private Context context;
    /**
     * Fetched after initDownCopnfig has installed the configuration, so it is ready for display
     * calls.
     */
    public ImageLoader imageLoader;;
    public ImageLoaderConfiguration config;
    /**
     * The five option sets differ only in placeholder drawable and displayer; all skip the memory
     * cache, keep downloads on disk, decode to RGB_565 and downsample by powers of two.
     */
    public DisplayImageOptions optionsHeadPic;
    public DisplayImageOptions optionsHeadRoundPic;
    public DisplayImageOptions optionsNomalPic;
    // 加载大图片的加载配置
    public DisplayImageOptions optionsNomalBigPic;
    public DisplayImageOptions optionsAppStartPic;

    private UniversalImageLoaderUtil(Context context) {
        this.context = context;
        cacheDir = UniversalImageLoaderUtil.getCatchDir(context);
        initDownCopnfig();
        initHeadPicCopnfig();
        initHeadRoundPicCopnfig();
        initNomalPicCopnfig();
        initNomalBigPicCopnfig();
        initAppStartPicCopnfig();
        imageLoader = ImageLoader.getInstance();

    }
    /**
     * Stays null until the first getInstance call and is then reused for the life of the process.
     */
    public static UniversalImageLoaderUtil universalImageLoaderUtil;

    /**
     * Synchronized so two threads cannot each build an instance and configure the library twice;
     * the context passed on later calls is ignored.
     */
    public static synchronized UniversalImageLoaderUtil getInstance(Context context) {
        if (universalImageLoaderUtil == null) {
            universalImageLoaderUtil = new UniversalImageLoaderUtil(context.getApplicationContext());
        }
        return universalImageLoaderUtil;
    }

    public void initDownCopnfig() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // The builder applies diskCacheSize and diskCacheFileCount only to a cache it makes itself,
        // so the cache on cacheDir is made with both; as in the library's default, an unlimited one
        // stands in when that cache cannot be opened.
        DiskCache diskCache;
        try {
            // Caps the disk cache at 50*1024*1024 = 52,428,800 bytes and 100 files; past either
            // limit the least recently used files are deleted. The null argument gives no reserve
            // directory.
            diskCache = new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50*1024*1024, 100);
        } catch (IOException e) {
            e.printStackTrace();
            diskCache = new UnlimitedDiskCache(cacheDir);
        }
        // Images are sized to at most 480x800 for memory and before saving to disk, and three
        // download threads run at NORM_PRIORITY-2 = 3 in arrival order. The 2 MB frequency-limited
        // cache passed here is the memory cache in use; like the disk sizes, the memory size
        // settings after it only shape a cache the builder makes itself. Of the two
        // imageDownloader calls, the later one, with 5-second connect and read timeouts, is the
        // one kept.
        builder.memoryCacheExtraOptions(480,800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY-2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024))//You can pass your own memory cache implementation
                .memoryCacheSize(1024*1024)
                .memoryCacheSizePercentage(1)
                .diskCache(diskCache)//You can pass your own disk cache implementation
                .diskCacheSize(50*1024*1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context)) // default
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 5 * 1000)) // connectTimeout (5 s), readTimeout (5 s)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
        ;
        config = builder.build();
        // The library keeps the first configuration it receives, so calling this method again
        // replaces the config field but not the running loader's settings.
        ImageLoader.getInstance().init(config);
    }

    public void initHeadPicCopnfig(){

        // Repeats the RGB_565 set by bitmapConfig; at 2 bytes a pixel against 4 for ARGB_8888, a
        // 480x800 image takes 768,000 bytes.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // One placeholder drawable covers loading, an empty URI and a failed load, so the view
        // never stays blank.
        optionsHeadPic = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_bc)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.defalut_bc)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.defalut_bc)// 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)// 设置图片开始加载前把控件重置为初始状态
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .decodingOptions(opt)// 设置图片的解码配置

                .displayer(new SimpleBitmapDisplayer())// 还可以设置圆角图片
                .build();
    }
    public void initHeadRoundPicCopnfig(){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // The builder keeps only the last displayer, so the RoundedBitmapDisplayer with a
        // 100-pixel corner radius draws these images, not the SimpleBitmapDisplayer before it.
        optionsHeadRoundPic = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_user_head_ovil)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_default_user_head_ovil)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default_user_head_ovil)// 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)// 设置图片开始加载前把控件重置为初始状态
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .decodingOptions(opt)// 设置图片的解码配置

                .displayer(new SimpleBitmapDisplayer())// 还可以设置圆角图片
                .displayer(new RoundedBitmapDisplayer(100))//后面可以得到任意的圆角
                .build();
    }

    public void initNomalPicCopnfig(){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Same settings as optionsHeadPic, kept as a separate object for non-head images.
        optionsNomalPic = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_bc)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.defalut_bc)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.defalut_bc)// 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)// 设置图片开始加载前把控件重置为初始状态
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .decodingOptions(opt)// 设置图片的解码配置

                .displayer(new SimpleBitmapDisplayer())// 还可以设置圆角图片
                .build();
    }
    public void initNomalBigPicCopnfig(){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Uses the dialog drawable as the placeholder while a large image downloads or after it
        // fails.
        optionsNomalBigPic = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dialog)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.dialog)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.dialog)// 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)// 设置图片开始加载前把控件重置为初始状态
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .decodingOptions(opt)// 设置图片的解码配置

                .displayer(new SimpleBitmapDisplayer())// 还可以设置圆角图片
                .build();
    }
    public void initAppStartPicCopnfig(){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // The downloaded start image fades in over 2000 ms instead of appearing at once.
        optionsAppStartPic = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.welcom_bg)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.welcom_bg)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.welcom_bg)// 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)// 设置图片开始加载前把控件重置为初始状态
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .displayer(new FadeInBitmapDisplayer(2000))
                .decodingOptions(opt)// 设置图片的解码配置
                .build();
    }

    /**
     * Returns a folder named DefaultConfig.ImageCacheDirName, on external storage when it is
     * mounted and creatable, otherwise under the app's internal cache; returns null if both
     * attempts fail.
     */
    public static File getCatchDir(Context context) {
		/* 缓存文件夹 */
        File imgCache = null;
        // 判断是否存在sd卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        // When no card is mounted, imgCache stays null here, which sends control straight to the
        // internal fallback below.
        if (sdCardExist) {
            imgCache = new File(android.os.Environment.getExternalStorageDirectory(),DefaultConfig.ImageCacheDirName);
            if (!imgCache.exists())
                // 判断cache文件是否存在，不存在则创建
                try {
                    FileUtils.forceMkdir(imgCache);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nulling on failure lets the next check pick the internal folder, e.g.
                    // mounted storage whose folder cannot be made.
                    imgCache = null;
                }
        }
        // Also catches a folder that forceMkdir reported made but that does not exist afterwards.
        if (imgCache == null || !imgCache.exists()) {
            imgCache = new File(context.getCacheDir(),DefaultConfig.ImageCacheDirName);
        }
        // Runs for the internal path; for an external folder that already exists this is a no-op.
        if (!imgCache.exists())
            // 判断cache文件是否存在，不存在则创建
            try {
                FileUtils.forceMkdir(imgCache);
            } catch (Exception e) {
                e.printStackTrace();
                imgCache = null;
            }
        // Callers receive null only when the internal folder could not be created either.
        return imgCache;
    }

}
