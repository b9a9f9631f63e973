/*
 * Looks up a value by key in the market.properties asset. If the file cannot be opened or read,
 * the error is printed and null is returned, just as for a key that is absent.
 */
package com.zenvalix.recycling.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
    public static String getMarketName(Context context, String name) {
        Properties properties = new Properties();
        try (InputStream stream = context.getAssets().open("market.properties")) {
            properties.load(stream);

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("key============="+name);
        return (String) properties.get(name);
    }
}
