/*
 * Holds one lazily created HttpProxyCacheServer for the whole app, built from the application
 * Context. The server stores cached files in StoragePathUtil's video directory, caps the cache at
 * 1 GiB, names each file after its URL's path, and adds a User-Agent header to each request it
 * makes. Callers reach the server only through getInstance and then getCacheServer.
 */
package com.zenvalix.recycling.util;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.headers.HeaderInjector;
import com.zenvalix.recycling.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class VideoCacheManager {

    private Context mContext;
    private HttpProxyCacheServer cacheServer;
    private static VideoCacheManager instance;

    private VideoCacheManager(){
        // The application Context is used, so the singleton keeps no reference to an Activity.
        mContext = MyApplication.getContext();
        cacheServer = createCacheServer();
    }

    /** 创建缓存代理服务器
     */
    private HttpProxyCacheServer createCacheServer() {
        return new HttpProxyCacheServer.Builder(mContext)
                .cacheDirectory(StoragePathUtil.getVideoCacheFile(mContext))
                .maxCacheSize(1024 * 1024 * 1024)
                .fileNameGenerator(new MyFileNameGenerator())   //  自定义生产有效的缓存文件名字
                .headerInjector(new MyHeaderInjector(mContext)) //  自定义添加请求头
                .build();
    }

    /** 获取缓存服务器实体单例类
     * @return
     */
    public static VideoCacheManager getInstance(){
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }

    /** 获取缓存代理服务器
     * @return
     */
    public HttpProxyCacheServer getCacheServer() {
        return cacheServer;
    }

    /** 自定义添加请求头
     */
    private static class MyHeaderInjector implements HeaderInjector {
        private Context mContext;

        public MyHeaderInjector(Context context){
            this.mContext = context;
        }

        @Override
        public Map<String, String> addHeaders(String url) {
            Map<String, String> headers = new HashMap<>();
            // The header value is built on every request as the package name, then '/', then the
            // app's version name.
            headers.put("User-Agent", mContext.getPackageName() + '/' + AppUtil.getAppVersionName(mContext));
            return headers;
        }
    }

    /** 自定义生产有效的缓存文件名字
     *  只获取资源的纯路径，去除路径之外的参数
     */
    private static class MyFileNameGenerator implements FileNameGenerator{
        @Override
        public String generate(String url) {
            // The query and the fragment are dropped, so two URLs that differ only in their
            // parameters map to the same cache file.
            Uri uri = Uri.parse(url);
            //  获取服务器资源路径
           return uri.getPath();
        }
    }

}
