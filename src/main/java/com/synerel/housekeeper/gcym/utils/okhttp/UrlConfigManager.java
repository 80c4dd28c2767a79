/*
 * Parses the XML resource lazily on the first lookup into a map. Each map entry goes from a Node
 * element's Key attribute to a URLData holding its Key and Url. Every later call answers from that
 * map.
 */
package com.synerel.housekeeper.gcym.utils.okhttp;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.synerel.housekeeper.gcym.R;
import com.synerel.housekeeper.gcym.bean.URLData;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/** Reads the key to path config in res/xml/url.xml. */
public class UrlConfigManager {
    private static Map<String, URLData> urlMap;

    /**
     * Because the method is synchronized, the first parse runs once even when several threads ask
     * at the same time. Later calls only read the map, and an unknown key returns null.
     */
    public static synchronized URLData getURLData(Context context, String key) {
        if (urlMap == null) {
            urlMap = new HashMap<String, URLData>();
            XmlResourceParser parser = context.getResources().getXml(R.xml.url);
            try {
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG && "Node".equals(parser.getName())) {
                        URLData data = new URLData();
                        data.setKey(parser.getAttributeValue(null, "Key"));
                        data.setUrl(parser.getAttributeValue(null, "Url"));
                        // A later Node with the same Key replaces the earlier one. A Node without
                        // a Key attribute is stored under the null key.
                        urlMap.put(data.getKey(), data);
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // Any parse or I/O error is rethrown as an unchecked exception, so callers need
                // not declare XmlPullParserException or IOException.
                throw new IllegalStateException("url config unreadable", e);
            } finally {
                parser.close();
            }
        }
        return urlMap.get(key);
    }
}
