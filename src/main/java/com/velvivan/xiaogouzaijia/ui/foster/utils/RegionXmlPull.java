/*
 * Reads a region list from an XML file in the app's assets with a pull parser, turning each city
 * element into a RegionInfo named by its first attribute and coded by its second. The list is
 * created at the start-document event. A RegionInfo is built on a city start tag and added on the
 * matching end tag. Elements whose first attribute equals either of the two excluded names are
 * skipped.
 */
package com.velvivan.xiaogouzaijia.ui.foster.utils;

import android.content.Context;
import android.util.Xml;

import com.velvivan.xiaogouzaijia.object.other.RegionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegionXmlPull {

    public List<RegionInfo> doParseCity(Context context, String fileName) {

        // Stays null if the file cannot be opened, since parsing then never reaches
        // START_DOCUMENT, so callers can receive null.
        List<RegionInfo> list = null;
        RegionInfo info = null;

        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    list = new ArrayList<RegionInfo>();
                    break;

                case XmlPullParser.START_TAG:
                    if ("city".equals(nodeName)) {
                        // Attributes are read by index, so the XML must list the name first and
                        // the code second.
                        if (!parser.getAttributeValue(0).equals("县") && !parser.getAttributeValue(0).equals("省直辖行政单位")) {
                            info = new RegionInfo();
                            info.setRegionName(parser.getAttributeValue(0));
                            info.setRegionCode(parser.getAttributeValue(1));
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    // skipped cities leave info null so nothing is added twice
                    if ("city".equals(nodeName) && info != null) {
                        list.add(info);
                        info = null;
                    }
                    break;
                }

                eventType = parser.next();
            }

        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
