/*
 * Application subclass that sets up shared services when the process starts and holds session data
 * for the rest of the app. onCreate stores the instance and context in static fields, then
 * configures image loading, analytics, sharing, push, the channel lists, the speech utility and
 * the gallery library; other code reaches them through getInstance, applicationContext and
 * getUMShareAPI. Login values and flags go to the default SharedPreferences, each setter
 * committing synchronously and returning whether the write succeeded, while the current news item
 * and picture strings live only in memory and are lost with the process.
 */
package com.hg707.platform;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.example.topnewgrid.dao.ChannelManage;
import com.example.topnewgrid.db.SQLHelper;
import com.hg707.platform.bean.NewsEntity;
import com.hg707.platform.utils.UILImageLoader;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;

public class CINAPP extends Application {
    /**
     * Null until onCreate runs; every preference getter and setter below reads it, so none of them
     * work before then.
     */
    public static Context applicationContext;
    private static CINAPP instance;
    private static UMShareAPI mShareAPI;
    /**
     * Starts as an empty NewsEntity, so getCurrNew returns non-null until setCurrNew is given
     * null.
     */
    private NewsEntity currNew = new NewsEntity();
    private String pics;
    private String editor_pics;
    private String rimgs;
    /**
     * Created on first use by getSQLHelper and closed in onTerminate.
     */
    private SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because getSQLHelper, reached further down in onCreate, builds the helper
        // from instance.
        instance = this;
        applicationContext = this;
        mShareAPI = UMShareAPI.get(this);
        initImageLoader(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        initSocial();
        // Push debug output is switched off before the push service is started with init.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Calls getUserChannel and then getOtherChannel on the manager obtained with the shared
        // helper; their results are not used here.
        ChannelManage.getManage(getInstance().getSQLHelper()).getUserChannel();
        ChannelManage.getManage(getInstance().getSQLHelper()).getOtherChannel();


        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");

        initGalleryFinal();
    }

    /**
     * Creates one SQLHelper on the first call and returns the same object afterwards; it depends
     * on instance already being set.
     */
    public SQLHelper getSQLHelper() {
        if (null == sqlHelper) {
            sqlHelper = new SQLHelper(instance);
        }
        return sqlHelper;
    }

    @Override
    public void onTerminate() {
        // Closes the helper only if getSQLHelper ever created it.
        if (null != sqlHelper) {
            sqlHelper.close();
        }
        super.onTerminate();

    }

    public static UMShareAPI getUMShareAPI() {
        return mShareAPI;
    }


    /**
     * Builds and installs the global ImageLoader configuration, with the cache kept in the
     * cin/Cache folder that StorageUtils resolves for this context.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "cin/Cache");
        Log.d("cacheDir", cacheDir.getPath());
        // The disc cache keeps to the size and file-count caps set below (an explicit cache
        // overrides them); the unlimited one serves only when that cache's folder can't be opened.
        DiskCache discCache;
        try {
            // Arguments: cache folder, no reserve folder, MD5-based file names, 52428800 bytes (50
            // * 1024 * 1024) and at most 100 files.
            discCache = new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 52428800, 100);
        } catch (IOException e) {
            discCache = new UnlimitedDiskCache(cacheDir);
        }
        // Memory images are capped at 480x800; LruMemoryCache gets 5 * 1024 * 1024 = 5242880 bytes
        // and memoryCacheSize 2 * 1024 * 1024 = 2097152; three threads load images, LIFO runs the
        // most recently queued load first, and downloads time out after 5000 ms to connect and
        // 30000 ms to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(52428800)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .discCache(discCache)
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // Must run before any ImageLoader display call; the method is static so it can be called
        // with any Context.
        ImageLoader.getInstance().init(config);

    }

    /**
     * Sets GalleryFinal's theme to rgb(56, 66, 72) for the title bar, buttons, check marks and
     * crop controls and rgb(32, 37, 40) for pressed buttons, loads its images through
     * UILImageLoader, and turns on setRotateReplaceSource.
     */
    private void initGalleryFinal() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(56, 66, 72))
                .setFabNornalColor(Color.rgb(56, 66, 72))
                .setFabPressedColor(Color.rgb(32, 37, 40))
                .setCheckSelectedColor(Color.rgb(56, 66, 72))
                .setCropControlColor(Color.rgb(56, 66, 72))
                .build();


        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setRotateReplaceSource(true);
        // Uses applicationContext, so initGalleryFinal must follow its assignment in onCreate.
        CoreConfig coreConfig = new CoreConfig.Builder(applicationContext, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfigBuilder.build())
                .build();
        GalleryFinal.init(coreConfig);


    }


    private void initSocial() {
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setSinaWeibo("", "");
        PlatformConfig.setQQZone("", "");
    }


    public NewsEntity getCurrNew() {
        return currNew;
    }

    public void setCurrNew(NewsEntity currNew) {
        this.currNew = currNew;
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static CINAPP getInstance() {

        return instance;
    }



    /**
     * commit writes synchronously and returns false if the write fails; getUserId reads the same
     * key and returns -1 when nothing is stored.
     */
    public boolean setUserId(int id) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putInt("", id).commit();

    }

    public int getUserId() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getInt("", -1);

    }

    /**
     * Stored as an int; getIs_proff returns -1 when it has never been set.
     */
    public boolean setIs_proff(int is_proff) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putInt("is_proff", is_proff).commit();
    }

    public int getIs_proff() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getInt("is_proff", -1);
    }

    /**
     * Returns -1 when setAlias has never been called.
     */
    public int getAlias() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getInt("alias", -1);
    }

    public boolean setAlias(int alias) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putInt("alias", alias).commit();
    }

    /**
     * The string getters return an empty string when their key has never been written.
     */
    public boolean setMobile(String mobile) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putString("mobile", mobile).commit();
    }

    public String getMobile() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getString("mobile", "");

    }

    public boolean setUserName(String username) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putString("username", username).commit();
    }

    public String getUserName() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getString("username", "");

    }

    /**
     * The value getToken returns; it lasts across restarts until overwritten.
     */
    public boolean setToken(String token) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putString("token", token).commit();
    }

    public String getToken() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getString("token", "");
    }

    /** The password is not kept on the device: this removes any stored one (logout calls it with ""). */
    public boolean setPassword(String password) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().remove("password").commit();
    }

    /**
     * Reads the key setPassword removes, so after any setPassword call it yields the empty
     * default.
     */
    public String getPassword() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getString("password", "");
    }

    public boolean setAvatar(String avatar) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putString("avatar", avatar).commit();
    }

    public String getAvatar() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getString("avatar", "");
    }

    public boolean setAdvertising(String advertising) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putString("advertising", advertising).commit();
    }

    public String getAdvertising() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getString("advertising", "");
    }


    /**
     * getFirstFlag returns -1 until this has been called once.
     */
    public boolean setFirstFlag(int firstflag) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putInt("firstflag", firstflag).commit();
    }

    public int getFirstFlag() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getInt("firstflag", -1);

    }

    /**
     * getDisk returns -1 until this has been called once.
     */
    public boolean setDisk(int disk) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.edit().putInt("disk", disk).commit();
    }

    public int getDisk() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sharedPreferences.getInt("disk", -1);

    }

    /**
     * pics, editor_pics and rimgs are kept only in memory: null until set and gone when the
     * process ends.
     */
    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getEditor_pics() {
        return editor_pics;
    }

    public void setEditor_pics(String editor_pics) {
        this.editor_pics = editor_pics;
    }

    public String getRimgs() {
        return rimgs;
    }

    public void setRimgs(String rimgs) {
        this.rimgs = rimgs;
    }


}
