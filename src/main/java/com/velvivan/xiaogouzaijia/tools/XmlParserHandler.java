/*
 * Builds the province list from SAX events. startElement makes a model for each province, city or
 * district element, and gives provinces and cities an empty list. endElement adds a finished city
 * to the current province and a finished province to the result. Only one province and one city
 * are open at a time, held in fields, so the file must nest districts in cities and cities in
 * provinces.
 */
package com.velvivan.xiaogouzaijia.tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the region file: province elements hold city elements, which hold district
 * elements, each with a name and a six-digit zipcode attribute.
 */
public class XmlParserHandler extends DefaultHandler {

    /**
     * This list is filled as provinces close, and getDataList returns this same list, so read it
     * after parsing ends.
     */
    private final List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Both attributes are read for every element, and a missing one leaves null in the model.
        String name = attributes.getValue("name");
        String zipcode = attributes.getValue("zipcode");
        if (qName.equals("province")) {
            province = new ProvinceModel();
            province.setName(name);
            province.setZipcode(zipcode);
            province.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            city = new CityModel();
            city.setName(name);
            city.setZipcode(zipcode);
            city.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            DistrictModel district = new DistrictModel();
            district.setName(name);
            district.setZipcode(zipcode);
            // The district goes to the city opened most recently, so a district element must sit
            // inside a city element.
            city.getDistrictList().add(district);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("city")) {
            province.getCityList().add(city);
        } else if (qName.equals("province")) {
            provinceList.add(province);
        }
    }
}
