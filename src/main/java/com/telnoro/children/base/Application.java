/*
 * Process-wide entry point. In onCreate it opens the greenDAO database session and configures
 * Universal Image Loader and Umeng analytics, then restores the signed-in user and the chosen city
 * from the "app_data" SharedPreferences. The instance is kept in a static field so other code can
 * reach it, the DaoSession and the user and city state through getInstance(). Login state lives in
 * userInfo and is persisted as Gson JSON by saveUserInfo. City selection goes through getCityId,
 * which matches names against the bundled city list loaded lazily by getCity and persists both the
 * name and the id.
 */
package com.telnoro.children.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.L;
import com.telnoro.children.R;
import com.google.gson.Gson;
import com.telnoro.children.app.AppInitializer;
import com.telnoro.children.bean.CityBean;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.db.GreenDB.DAO.MySQLiteOpenHelper;
import com.telnoro.children.db.GreenDB.gen.DaoMaster;
import com.telnoro.children.db.GreenDB.gen.DaoSession;
import com.telnoro.children.view.picker.DatePickerUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStreamReader;
import java.io.Reader;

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

    private static final String PREFS = "app_data";
    private static final String KEY_USER = "userInfo";
    private static final String KEY_CITY_NAME = "cityName";
    private static final String KEY_CITY_ID = "cityId";
    /** 没有选过城市时使用的城市 */
    private static final String DEFAULT_CITY = "北京市";

    /** 已登录的用户，未登录时为null */
    public UserInfo userInfo;
    /** 当前选择的城市及其id */
    public String cityName;
    public Integer locationCityId;
    /** 定位得到的城市 */
    public String realCityName;
    /** 是否定位成功 */
    public boolean isLocation;
    public double lat;
    public double lng;
    /** 透明状态栏时顶部需要留出的高度（状态栏高度） */
    public int topPadding;
    /** 透明状态栏时底部需要留出的高度 */
    public int bottomPadding;
    /** 非童星用户已提示过 */
    public boolean notStarIsNew;
    /** 孩子列表已加载 */
    private boolean loadChildrenSuccess;
    private CityBean city;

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
        // Set before initApp so that code run during initialisation, such as the getInstance()
        // call passed to Umeng, already sees this object.
        instance = this;
        appContext = this;
        initApp();
        // Runs after initApp, so the database and image loader already exist when the user and
        // city state are restored.
        initUserData();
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
        // Opens or creates the database named "telnoro-db"; getWritableDatabase opens it
        // synchronously during app start.
        dbHelper = new MySQLiteOpenHelper(this, "telnoro-db", null);
        database = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        //注意该处获取的对象为DaoSession而非DaoMaster
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns null until onCreate has run initDatabase; every caller shares this one session.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 图片加载初始化
     */
    @SuppressWarnings("deprecation")
    private void initImageLoader() {

        // The cast binds before the division. With a 256 MB heap limit, 268435456 / 8 gives a
        // 33554432-byte (32 MB) memory cache.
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
        // Initialises the library's singleton once per process; imageLoader then holds that same
        // instance for static access.
        ImageLoader.getInstance().init(configuration);
        imageLoader = ImageLoader.getInstance();
        L.writeLogs(false);
    }

    private void initUserData() {
        // The status bar height in pixels is computed once at start.
        topPadding = BaseActivity.getStatusBarHeight(this);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // A null value means no user was ever saved. A stored string is parsed back with Gson, so
        // a malformed value throws here during onCreate.
        String user = prefs.getString(KEY_USER, null);
        if (user != null) {
            userInfo = new Gson().fromJson(user, UserInfo.class);
        }
        cityName = prefs.getString(KEY_CITY_NAME, DEFAULT_CITY);
        // A stored id is used as is. Only when no id was ever saved is it looked up from cityName,
        // which is "北京市" on first launch and needs the bundled list to resolve. The result is null
        // when no entry matches.
        locationCityId = prefs.contains(KEY_CITY_ID) ? Integer.valueOf(prefs.getInt(KEY_CITY_ID, 0)) : findCityId(cityName);
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        // A user restored without an authorization, or with an empty one, counts as logged out.
        return userInfo != null && userInfo.getAuthorization() != null && !userInfo.getAuthorization().isEmpty();
    }

    /**
     * 保存当前用户，下次启动时恢复
     */
    public void saveUserInfo() {
        // apply writes in the background, so callers never block on disk, though the stored value
        // can lag briefly.
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        if (userInfo == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, new Gson().toJson(userInfo));
        }
        editor.apply();
    }

    /**
     * 退出登录：清除用户及其孩子数据
     */
    public void clearLoginInfo() {
        // userInfo is cleared before saveUserInfo, so that call removes the stored key instead of
        // writing the old user back.
        userInfo = null;
        loadChildrenSuccess = false;
        saveUserInfo();
    }

    public boolean loadChildrenSuccess() {
        return loadChildrenSuccess;
    }

    public void setLoadChildrenSuccess(boolean loadChildrenSuccess) {
        this.loadChildrenSuccess = loadChildrenSuccess;
    }

    /**
     * 城市列表（res/raw/city.json），读取失败时为null
     */
    public CityBean getCity() {
        // The list is loaded once and cached. If reading or parsing fails, city stays null and the
        // next call tries again.
        if (city == null) {
            // try-with-resources closes the reader, and with it the raw resource stream, whether
            // parsing succeeds or not.
            try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.city), "UTF-8")) {
                city = new Gson().fromJson(reader, CityBean.class);
            } catch (Exception e) {
                LogUtils.log(tag, "city list: " + e);
            }
        }
        return city;
    }

    /**
     * 选择城市：cityName 和 locationCityId 改为该城市并保存，返回城市id；不在列表中时只改 cityName，id 不变
     *
     * @param name 城市名，带或不带"市"
     */
    public Integer getCityId(String name) {
        // A null name changes nothing and saves nothing.
        if (name == null) {
            return locationCityId;
        }
        cityName = name;
        Integer id = findCityId(name);
        // Example: name "上海" with a list entry "上海市" trims both to "上海" and takes that entry's id.
        // An unknown name keeps the previous id, so cityName and locationCityId can then disagree.
        if (id != null) {
            locationCityId = id;
        }
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_CITY_NAME, name);
        // The id key is written only once some id is known. Until one matches, startup keeps
        // resolving the id from the saved name.
        if (locationCityId != null) {
            editor.putInt(KEY_CITY_ID, locationCityId);
        }
        editor.apply();
        return locationCityId;
    }

    private Integer findCityId(String name) {
        CityBean bean = getCity();
        if (bean == null || bean.getData() == null || name == null) {
            return null;
        }
        String key = trimCity(name);
        // This is a linear scan; when names repeat, the first matching entry wins.
        for (CityBean.DataBean data : bean.getData()) {
            if (trimCity(data.getName()).equals(key)) {
                return data.getId();
            }
        }
        return null;
    }

    private static String trimCity(String name) {
        // Removes surrounding whitespace and one trailing "市": " 北京市 " becomes "北京", while "北京" is
        // returned unchanged.
        String s = name.trim();
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }
}
