/*
 * Sets up process-wide services when the application starts: onCreate starts JPush with debug
 * logging, creates the Baidu LocationService and fetches the vibrator service into public fields,
 * starts the Baidu map SDK and then configures the Universal Image Loader singleton.
 * initImageLoader builds default display options and a loader configuration with a small thread
 * pool, a memory cache, an MD5-named disk cache in the app's own cache folder and network
 * timeouts. It then initialises ImageLoader.getInstance(), which has to happen before any
 * displayImage call, such as the ones the list adapters make.
 */
package com.lorvavo.cartoondetail;

import android.app.Service;
import android.graphics.Bitmap;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.service.LocationService;
import com.baidu.mapapi.SDKInitializer;
import com.github.jdsjlzx.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lorvavo.commonui.customer.BaseApplication;

import java.io.File;

public class CartoonApplication extends BaseApplication {
    /**
     * Public so other code holding this Application instance can use the location service and
     * vibrator.
     */
    public LocationService locationService;
    public Vibrator mVibrator;

    public static Bitmap bmp;


    @Override
    public void onCreate() {
        super.onCreate();


        /***
         * 极光推送
         */
        JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
        // 极光推送
        JPushInterface.init(this);


        /***
         * 定位服务
         */
        locationService = new LocationService(getApplicationContext());
        // Fetched through the application context so the service handle is not tied to any
        // activity.
        mVibrator = (Vibrator) getApplicationContext().getSystemService(
                Service.VIBRATOR_SERVICE);

        //百度LBS
        SDKInitializer.initialize(getApplicationContext());



        // 网络加载图片
        initImageLoader();
    }




    /**
     * Config values: 3 loader threads at Thread.NORM_PRIORITY - 2 = 3, an LRU memory cache of 20 *
     * 1024 * 1024 = 20,971,520 bytes, one cached size per URI, LIFO order so the most recently
     * requested images load first, and timeouts of 5000 ms to connect and 30000 ms to read.
     */
    protected void initImageLoader() {


        // Folder named by the app_name string followed by /cache/imageloader; it backs the
        // UnlimitedDiskCache set in the configuration.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, getString(R.string.app_name) + "/cache/imageloader"); //获取到缓存的目录地址


        // Defaults for every displayImage call that passes no options: clear the view before
        // loading, ARGB_8888 at 4 bytes per pixel, icon_default while loading and for an empty URI
        // or a failure, integer subsampling, and caching in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageForEmptyUri(com.lorvavo.cartoon.R.mipmap.icon_default)
                .showImageOnFail(com.lorvavo.cartoon.R.mipmap.icon_default)
                .showImageOnLoading(com.lorvavo.cartoon.R.mipmap.icon_default).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .build();


        //创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APP的application里面
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                //线程池内加载的数量
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                //当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .denyCacheImageMultipleSizesInMemory()
                //你可以通过自己的内存缓存实现
                .memoryCache(new LruMemoryCache(20 * 1024 * 1024))
                .memoryCacheSize(20 * 1024 * 1024)
                //硬盘缓存50MB
                .discCacheSize(50 * 1024 * 1024)
                //将保存的时候的URI名称用MD5 加密
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                //加载图片的任务优先级
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) //缓存的文件数量
                .diskCacheSize(200 * 1024 * 1024)
                .discCache(new UnlimitedDiskCache(cacheDir))//自定义缓存路径

                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间

                .writeDebugLogs() // Remove for release app
                .build();//调用的时候获取配置

        //全局初始化此配置
        ImageLoader.getInstance().init(config);
    }


}
