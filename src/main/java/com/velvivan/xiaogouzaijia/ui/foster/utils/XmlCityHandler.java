package com.velvivan.xiaogouzaijia.ui.foster.utils;

import android.content.Context;

import com.velvivan.xiaogouzaijia.object.other.RegionInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Collects every city element of an asset XML file as a RegionInfo (name and code), in file
 * order. Placeholder cities named "县" or "省直辖行政单位" are skipped, as in RegionXmlPull.
 */
public class XmlCityHandler extends DefaultHandler {

    private final List<RegionInfo> cityList = new ArrayList<RegionInfo>();

    public List<RegionInfo> getCityList() {
        return cityList;
    }

    /**
     * Parses the asset; a missing or broken file is logged and leaves the cities read so far.
     */
    public void doParseCity(Context context, String fileName) {
        try {
            InputStream input = context.getAssets().open(fileName);
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(input, this);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("city")) {
            String name = attributes.getValue("name");
            if (!"县".equals(name) && !"省直辖行政单位".equals(name)) {
                RegionInfo info = new RegionInfo();
                info.setRegionName(name);
                info.setRegionCode(attributes.getValue("zipcode"));
                cityList.add(info);
            }
        }
    }
}
