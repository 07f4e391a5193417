package com.telnoro.children.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.L;
import com.telnoro.children.R;
import com.telnoro.children.app.AppInitializer;
import com.telnoro.children.util.LogUtils;
import com.telnoro.children.db.GreenDB.DAO.MySQLiteOpenHelper;
import com.telnoro.children.db.GreenDB.gen.DaoMaster;
import com.telnoro.children.db.GreenDB.gen.DaoSession;
import com.telnoro.children.view.picker.DatePickerUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Application extends android.app.Application {

    private final String tag = Application.class.getSimpleName();
    public static Context appContext;
    /**
     * 全局设置
     */
    public static boolean isDebug;
    /**
     * 全局Application对象
     */
    private static Application instance;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * 图片显示对象
     */
    public static ImageLoader imageLoader;
    private static DisplayImageOptions displayOptions;

    /**
     * 获取Application对象
     *
     * @return Application
     */
    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and appContext are set before initApp, so code run during initialisation can
        // already reach them.
        instance = this;
        appContext = this;
        initApp();
    }

    private void initApp() {
        // 初始化数据库
        initDatabase();
        LogUtils.setDebug(!isDebug);
        LogUtils.log(tag, "isDebug: " + !isDebug);
        // 初始化图片加载器
        initImageLoader();
        // 初始化各组件
        AppInitializer.init(this);
        //友盟统计
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.init(getInstance(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(getInstance(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        //时间选择
        DatePickerUtils.init(getApplicationContext());
        instance = this;
    }

    //数据库操作
    //1、数据库帮助类
    private MySQLiteOpenHelper dbHelper;
    //2、通过数据库生成DaoMaster
    private DaoMaster daoMaster;
    //3、通过DaoMaster可以生成操作数据库的对象DaoSession
    private DaoSession daoSession;
    //操作数据库
    private SQLiteDatabase database;
    private void initDatabase() {
        // The database is opened at start-up. getDaoSession returns null until onCreate has run.
        dbHelper = new MySQLiteOpenHelper(this, "telnoro-db", null);
        database = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        //注意该处获取的对象为DaoSession而非DaoMaster
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns the one session made in initDatabase, shared by all callers.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 图片加载初始化
     */
    @SuppressWarnings("deprecation")
    private void initImageLoader() {

        // The int cast applies before the division. For example, a 256 MiB heap gives 268,435,456
        // / 8 = 33,554,432 bytes of memory cache. The disk cache below is capped at 100 * 1024 *
        // 1024 = 104,857,600 bytes.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;// 分配最大可用内存的1/8
        // 配置图片显示的配置
        displayOptions = new DisplayImageOptions.Builder()
                // 占位符
                .showImageOnLoading(R.color.search_bgcolor3)
                // url为空的数据
                .showImageForEmptyUri(R.color.search_bgcolor3)
                // 失败的数据
                .showImageOnFail(R.color.search_bgcolor3).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .cacheOnDisk(true).build();
        // 配置图片加载
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory() // 内存中不缓存同一图片的多种尺寸
                .diskCacheSize(100 * 1024 * 1024) // 缓存大小
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 使用md5处理URL命名
                .memoryCache(new LruMemoryCache(memoryCacheSize)) // 大小为最大可用内存的1/8
                .defaultDisplayImageOptions(displayOptions).build();// 图片显示配置
        // init must run before the loader is used. The static field then holds the same singleton.
        ImageLoader.getInstance().init(configuration);
        imageLoader = ImageLoader.getInstance();
        L.writeLogs(false);
    }
}
