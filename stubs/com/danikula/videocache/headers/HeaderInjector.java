// Stand-in for AndroidVideoCache (com.danikula:videocache): extra request headers for a url.
package com.danikula.videocache.headers;

import java.util.Map;

public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
