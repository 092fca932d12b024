/*
 * SAX handler that completes one shared CityModel while a city XML document is parsed: for each
 * city element it compares the model with the element's first attribute (name) and second
 * attribute (zipcode) and copies over the missing half. The model must be given through the
 * constructor or setCity before parsing starts.
 */
package com.velvivan.xiaogouzaijia.tools;

import com.velvivan.xiaogouzaijia.utils.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CityXmlHandler extends DefaultHandler {
	
	CityModel city;
	
	private CityXmlHandler(){
		
	}

	public CityXmlHandler(CityModel city) {
		this.city = city;
	}
	
	
	
	

	public CityModel getCity() {
		return city;
	}

	public void setCity(CityModel city) {
		this.city = city;
	}

	@Override
	public void startDocument() throws SAXException {
		// Raised before any element is read, so startElement can use city without a null check.
		if(city == null){
			throw new IllegalArgumentException("节点标签名称未赋值");
		}
		super.startDocument();
	}
	
	/**
	 * 遍历xml的city节点，按名称或邮编补全城市信息
	 * 
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(qName.equals("city")){
			String name = city.getName();
			String zipcode = city.getZipcode();
			if(!StringUtil.isEmpty(name)&&name.equals(attributes.getValue(0))){//如果name不为null，且值等于节点名称，赋值zipcode
				city.setZipcode(attributes.getValue(1));
			}else if(!StringUtil.isEmpty(zipcode)&&zipcode.equals(attributes.getValue(1))){//如果zipcode不为null，且值等于节点邮编，赋值name
				city.setName(attributes.getValue(0));
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
	}
}
