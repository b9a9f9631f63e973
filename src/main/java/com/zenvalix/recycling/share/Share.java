/*
 * Holds remote app configuration in public static fields and fills them from one network fetch.
 * getData runs on a new thread. It sends a GET for the app id in SCOREIP, parses the response with
 * parseInfos, and copies each recognised value into its field. A value is recognised when its key
 * is SCOREIP itself or SCOREIP plus a suffix such as UP, AD or PUSH. Three values carry nested
 * JSON, which parsePush, parsePushApp and parsePing turn into PLIST, APPLIST and the market
 * fields. Fields stay null or at their defaults until a fetch completes.
 */
package com.zenvalix.recycling.share;

import android.content.Context;

import com.zenvalix.recycling.data.PushApp;
import com.zenvalix.recycling.data.PushInfo;
import com.zenvalix.recycling.data.ServiceInfo;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share {
    /**
     * Set by parsePing from the entry whose id matches MARKET. It stays 0 when no entry matches.
     */
    public static int OPEN = 0;
    //服务器信息
    public static String UPDATE;
    public static String ADWEB;
    public static String TUI;
    public static String AD;
    public static String TIPS;
    public static String TAOBAOURL;
    public static String DOWNLOADURL;
    /**
     * Used when the server sends no PAY key. Through getPay this value becomes 30.0.
     */
    public static String PAY = "3000";
    public static String shopAddress1;
    public static String shopAddress2;
    public static String shopAddress3;
    //推送信息
    public static ArrayList<PushInfo> PLIST = new ArrayList<PushInfo>();
    public static ArrayList<PushApp> APPLIST = new ArrayList<PushApp>();
    public static String PUSH;
    public static String PUSHAPP;
    public static int NUMBER;
    public static String PING;
    public static int COUNT = 0;

    public static String gotoAppScore;
    /**
     * The app id sent with the request, and the prefix of every configuration key read from the
     * response.
     */
    public static String SCOREIP = "com.zenvalix.callshow";
    /**
     * Compared as a string with each ping entry id to pick the matching market settings.
     */
    public static String MARKET = "8";
    //市场信息
    public static String MARKETNUM = "1";
    public static String MSG1;
    public static String MSG2;
    public static String MSG3;
    public static String MSG4;
    public static String MSG5;
    public static String MURL;
    public static String PACKAGENAME;
    public static ArrayList<ServiceInfo> serviceInfos = new ArrayList<ServiceInfo>();


    /**
     * The caller gets no signal when the fields are filled. All writes happen on the worker
     * thread.
     */
    public static void getData(final Context mcontext) {

        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {

                    //联网请求数据
                    String urlstr = "https://callshow-api.example:18889/api/app/func/list"
                            + "?app_id=" + SCOREIP;
                    URL url = new URL(urlstr);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after five seconds. A timeout throws and
                    // lands in the catch below.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    conn.setUseCaches(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("Connection", "Keep-Alive");
                    conn.connect();
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        String str = streamToString(conn.getInputStream());
                        System.out.println("请求成功：" + str);
                        serviceInfos = parseInfos(str);
                        // Every key is tested against every suffix, so when a key appears twice
                        // the later value wins. Unmatched keys remain only in serviceInfos.
                        for (int i = 0; i < serviceInfos.size(); i++) {
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP)) {
                                gotoAppScore = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "UP")) {
                                UPDATE = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "ADWEB")) {
                                ADWEB = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "TUI")) {
                                TUI = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "TIPS")) {
                                TIPS = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "TB")) {
                                TAOBAOURL = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "DL")) {
                                DOWNLOADURL = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "AD")) {
                                AD = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "PAY")) {
                                PAY = serviceInfos.get(i).getApp_func_val();
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "PUSH")) {
                                PUSH = serviceInfos.get(i).getApp_func_val();
                                if (PUSH != null)
                                    parsePush(PUSH);
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "PUSHAPP")) {
                                PUSHAPP = serviceInfos.get(i).getApp_func_val();
                                if (PUSHAPP != null)
                                    parsePushApp(PUSHAPP);
                            }
                            if (serviceInfos.get(i).getApp_func_key().equals(SCOREIP + "PING")) {
                                PING = serviceInfos.get(i).getApp_func_val();
                                if (PING != null)
                                    parsePing(PING);
                            }
                        }
                        // The AD preference is saved as true only for the exact string 1. A
                        // missing key or any other value saves false.
                        if ("1".equals(AD)) {
                            SharedPreferencesUtil.setAD(mcontext,true);
                        }else {
                            SharedPreferencesUtil.setAD(mcontext,false);
                        }
                        System.out.println("share gotoAppScore==" + gotoAppScore);
                        System.out.println("share UPDATE==" + UPDATE);
                        System.out.println("share ADWEB==" + ADWEB);
                        System.out.println("share TUI==" + TUI);
                        System.out.println("share AD==" + AD);
                        System.out.println("share TIPS==" + TIPS);
                        System.out.println("share TAOBAOURL==" + TAOBAOURL);
                        System.out.println("share DOWNLOADURL==" + DOWNLOADURL);
                        System.out.println("share PAY==" + PAY);
                        System.out.println("share PUSH==" + PUSH);
                        System.out.println("share PUSHAPP==" + PUSHAPP);
                        System.out.println("share PING==" + PING);

                    } else {
                        System.out.println("请求失败");
                    }
                    // Reached for non-200 responses too. When an exception skips this line, the
                    // catch closes the connection instead.
                    conn.disconnect();

                } catch (Exception e) {

                    e.printStackTrace();
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }


        }.start();
    }

    //转为java字符串
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the stream in 1 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            // Decodes with the platform default charset. Any exception makes the method return
            // null rather than throw.
            return new String(byteArray);

        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Splits on the ampersand and prints each part, so a&b&c yields three elements.
     */
    public static String[] cutstring(String string) {
        String[] Str = string.split("&");
        for (int i = 0; i < Str.length; i++) {
            System.out.println(Str[i]);
        }
        return Str;
    }

    public static ArrayList<ServiceInfo> parseInfos(String jsonData) {

        // Null or empty input returns null rather than an empty list.
        if (jsonData == null || jsonData.isEmpty()) {
            return null;
        }


        ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Each element needs app_func_key, id, app_func_val and app_id. If a field is missing
            // the exception ends the loop, and the items parsed so far are returned.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            ServiceInfo info = null;
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    info = new ServiceInfo();
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    String app_func_key = object.getString("app_func_key");
                    System.out.println("app_func_key===========" + app_func_key);
                    int id = object.getInt("id");
                    String app_func_val = object.getString("app_func_val");
                    int app_id = object.getInt("app_id");
                    info.setApp_func_key(app_func_key);
                    info.setId(id);
                    info.setApp_func_val(app_func_val);
                    info.setApp_id(app_id);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String getPay(String str) {
        // Treats the string as hundredths, so 3000 gives 30.0 and 1999 gives 19.99. A non-numeric
        // string throws NumberFormatException to the caller.
        float f = Float.parseFloat(str) / 100;
        System.out.println("price==========" + f);
        String mypay = String.valueOf(f);
        System.out.println("mypay==========" + mypay);
        return mypay;
    }

    public static void parsePush(String jsonData) {
        JSONObject obj;
        try {
            obj = new JSONObject(jsonData);
            // number is read first, so if it is missing nothing from the push array is parsed.
            NUMBER = obj.getInt("number");

            JSONArray jsonArray = obj.getJSONArray("push");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.opt(i);
                PushInfo info = new PushInfo();
                info.setName((String) item.get("name"));
                info.setTitle((String) item.get("title"));
                info.setOk((String) item.get("ok"));
                // The JSON keys are read with the spellings cancle and pakegename. The casts
                // require these values to be strings.
                info.setCancel((String) item.get("cancle"));
                info.setPackageName((String) item.get("pakegename"));
                info.setMarket(item.getInt("market"));
                info.setUrl((String) item.get("url"));
                PLIST.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void parsePushApp(String jsonData) {
        JSONObject obj;
        try {
            obj = new JSONObject(jsonData);
            JSONArray jsonArray = obj.getJSONArray("push");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.opt(i);
                PushApp info = new PushApp();
                info.setName((String) item.get("name"));
                info.setPackageName((String) item.get("pakegename"));
                info.setMarket(item.getInt("market"));
                info.setUrl((String) item.get("url"));
                APPLIST.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void parsePing(String jsonData) {
        // A null value leaves the market fields and OPEN unchanged.
        if (jsonData == null) {
            return;
        }
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonArray = jsonObject.getJSONArray("data");
            // Every entry whose id equals MARKET overwrites the fields, so the last match wins.
            // With no match, the fields keep their earlier values.
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                int market = jsonObject.getInt("id");
                if (MARKET.equals("" + market)) {
                    OPEN = jsonObject.getInt("open");
                    MSG1 = jsonObject.getString("msg1");
                    MSG2 = jsonObject.getString("msg2");
                    MSG3 = jsonObject.getString("msg3");
                    MSG4 = jsonObject.getString("msg4");
                    MSG5 = jsonObject.getString("msg5");
                    MURL = jsonObject.getString("url");
                    PACKAGENAME = jsonObject.getString("pakegename");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
