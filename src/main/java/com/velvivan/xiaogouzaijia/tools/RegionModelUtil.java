/*
 * Turns six-digit region codes into province, city and district names, and back from a city name
 * to its code, using the bundled asset region_code.xml. The two-digit pairs of a code are read as
 * province, city and district. getProvinceModel parses the XML once, stores the tree as JSON
 * through UserManage, and on later calls rebuilds it from that JSON; the static mProvinceModelList
 * keeps the tree in memory once a lookup has filled it. City lookups use a RegionInfo table
 * through DBUtil, which saveCityRegionList fills from the same XML the first time it is found
 * missing.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.velvivan.xiaogouzaijia.object.other.RegionInfo;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.ui.foster.utils.XmlCityHandler;
import com.velvivan.xiaogouzaijia.utils.Cn2Spell;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class RegionModelUtil {
    /**
     * 所有省市信息
     */
    public static List<ProvinceModel> mProvinceModelList;

    private RegionModelUtil() {

    }

    public static RegionModelUtil getInstance() {
        // The nested holder class is only loaded on the first call here, so the single instance is
        // built lazily without locking.
        return RegionModelHolder.instance;
    }

    private static class RegionModelHolder {
        public static final RegionModelUtil instance = new RegionModelUtil();
    }

    /**
     * The first call, with no stored area code, pays for the XML parse; later calls only parse the
     * stored JSON string.
     */
    public List<ProvinceModel> getProvinceModel(Context ctx) {
        String regionCode = UserManage.getInstance().getAreaCode();
        List<ProvinceModel> list;
        if (StringUtil.isEmpty(regionCode)) {
            list = initRegionDatas(ctx);
            String regionString = JSONUtil.getInstance().toJsonString(list);
            // The whole province tree is stored as one JSON string, so a later non-empty value is
            // taken to be this same tree.
            UserManage.getInstance().saveAreaCode(regionString);
        } else {

            list = JsonParse.getInstance().parseAreaCodeUtil(regionCode);
        }
        return list;
    }


    /**
     * 解析省市区的XML数据
     */
    public List<ProvinceModel> initRegionDatas(Context ctx) {
        // Stays null when opening or parsing the asset throws, since the catch block only prints
        // the error.
        List<ProvinceModel> provinceList = null;
        AssetManager asset = ctx.getAssets();
        InputStream input = null;
        try {
            input = asset.open("region_code.xml");// 选择我们顶层的xml文档
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();

            XmlParserHandler handler = new XmlParserHandler();
            // The SAX handler builds the province, city and district lists while the stream is
            // read, and they are read back from it after parse returns.
            parser.parse(input, handler);
            //获取解析出来的数据
            provinceList = handler.getDataList();

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return provinceList;
    }

    public String getCityName(Context ctx, String cityCode) {
        String cityName = "";
        if (!TextUtils.isEmpty(cityCode) && cityCode.length() == 6) {                //用户上传的邮政编码不为空 而且是六位,就去查找邮政编码对应的城市
            // Lookups go to the RegionInfo table once it exists; otherwise the table is filled
            // first and this one call falls back to the XML.
            if (DBUtil.getInstance().isExist(RegionInfo.class)) {
                List<RegionInfo> regionInfoList = getCityRegionList();
                if (regionInfoList != null) {
                    for (int i = 0; i < regionInfoList.size(); i++) {
                        if (regionInfoList.get(i) != null) {
                            if (!StringUtil.isEmpty(regionInfoList.get(i).getRegionCode())) {
                                // Needs an exact match on the full six-digit code; the first match
                                // wins.
                                if (cityCode.equals(regionInfoList.get(i).getRegionCode())) {
                                    cityName = regionInfoList.get(i).getRegionName();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                saveCityRegionList(ctx);
                AssetManager asset = ctx.getAssets();
                InputStream input = null;
                try {
                    input = asset.open("region_code.xml");// 选择我们顶层的xml文档
                    // 创建一个解析xml的工厂对象
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    // 解析xml
                    SAXParser parser = spf.newSAXParser();
                    // The handler gets a model that already carries the wanted code and fills in
                    // the matching name while parsing.
                    CityModel cityModel = new CityModel();
                    cityModel.setZipcode(cityCode);
                    CityXmlHandler cityXmlHandler = new CityXmlHandler(cityModel);
                    parser.parse(input, cityXmlHandler);
                    cityModel = cityXmlHandler.getCity();
                    cityName = cityModel.getName();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            cityName = "";
        }
        return cityName;
    }

    /**
     * 获取城市id
     *
     * @param ctx
     * @param cityName
     * @return
     */
    public String getCityRegionId(Context ctx, String cityName) {
        // Returns an empty string when no stored region name contains the given text.
        String regionId = "";
        if (DBUtil.getInstance().isExist(RegionInfo.class)) {
            List<RegionInfo> regionInfoList = getCityRegionList();
            for (int i = 0; i < regionInfoList.size(); i++) {
                if (regionInfoList.get(i) != null) {
                    if (!StringUtil.isEmpty(regionInfoList.get(i).getRegionName())) {
                        // This is a substring test, so a short cityName such as one character can
                        // match a longer region name, and the first one in list order is returned.
                        if (regionInfoList.get(i).getRegionName().contains(cityName)) {
                            regionId = regionInfoList.get(i).getRegionCode();
                            break;
                        }
                    }
                }
            }
        } else {
            // On the first call the freshly parsed list is searched directly, while the same list
            // is being saved to the table.
            List<RegionInfo> regionInfoList = saveCityRegionList(ctx);
            for (int i = 0; i < regionInfoList.size(); i++) {
                if (regionInfoList.get(i) != null) {
                    if (!StringUtil.isEmpty(regionInfoList.get(i).getRegionName())) {
                        if (regionInfoList.get(i).getRegionName().contains(cityName)) {
                            regionId = regionInfoList.get(i).getRegionCode();
                            break;
                        }
                    }
                }
            }
        }
        return regionId;
    }

    /**
     * 获取邮政编码对应的  省+城市+区县
     *
     * @param ctx
     * @param zipCode
     * @return
     */
    public String getRegionName(Context ctx, String zipCode) {
        return getRegionName(ctx, zipCode, true);
    }
    public String getRegionName(Context ctx, String zipCode,boolean isAll) {
        String name = "";
        // Null comes back only for a missing or non-six-character code, and then an empty string
        // is returned; otherwise the three parts are joined without separators.
        String[] regName = getRegionName(isAll,ctx, zipCode, 3);                //查找省，市 区县名字
        if (regName != null) {
            name = regName[0] + regName[1] + regName[2];
        }
        return name;
    }
    public String getStoryRegionName(Context ctx, String zipCode) {
        String name = "";
        // At level 2 the district slot stays empty, so only province and city are joined, with one
        // space between them.
        String[] regName = getRegionName(false,ctx, zipCode, 2);                //查找省，市 区县名字
        if (regName != null) {
            name = regName[0] + " " + regName[1];
        }
        return name;
    }
    /**
     * @param ctx
     * @param zipCode 地区编码
     * @param level   查找级别 1：省级 2：市级  3：区县
     * @return
     */
    public String[] getRegionName(boolean isAll,Context ctx, String zipCode, int level) {
        if (StringUtil.isEmpty(zipCode) || zipCode.length() != 6) {
            return null;
        }
        String regionName[] = new String[3];
        // For "110105" this gives province "11", city "01" and district "05", and each is compared
        // only with the same two digits of the stored codes.
        String provinceId = zipCode.substring(0, 2);
        String cityId = zipCode.substring(2, 4);
        String districtId = zipCode.substring(4, 6);
        //解析数据到实体bean里
        if (TextUtils.isEmpty(zipCode))
            return null;
        String province = "";
        String city = "";
        String district = "";
        // The tree is loaded the first time any lookup needs it and is then shared by every later
        // call.
        if (mProvinceModelList == null) {
            mProvinceModelList = getProvinceModel(ctx);
        }
        for (int a = 0; a < mProvinceModelList.size(); a++) {
            if (mProvinceModelList.get(a).getZipcode().substring(0, 2).equals(provinceId)) {
                ProvinceModel pm = mProvinceModelList.get(a);
                province = pm.getName();
                // At level 1 the loop ends here, so city and district come back as empty strings.
                if (level == 1) {
                    break;
                }
                for (int b = 0; b < pm.getCityList().size(); b++) {
                    if (pm.getCityList().get(b).getZipcode().substring(2, 4).equals(cityId)) {
                        CityModel cm = pm.getCityList().get(b);
                        city = cm.getName();
                        // At level 3 a city whose two digits match counts only when one of its
                        // districts matches too.
                        if (level != 2) {
                            boolean districtFound = false;
                            for (int c = 0; c < cm.getDistrictList().size(); c++) {
                                if (cm.getDistrictList().get(c).getZipcode().substring(4, 6).equals(districtId)) {
                                    DistrictModel dm = cm.getDistrictList().get(c);
                                    district = dm.getName();
                                    districtFound = true;
                                    break;
                                }
                            }
                            // 区县未找到时继续查找下一个城市
                            if (!districtFound) {
                                // Moves on to the next city with the same two digits; if none of
                                // them has the district, the loops end and the province and last
                                // matched city are returned with an empty district.
                                continue;
                            }
                        }
                        regionName[0] = province;
                        regionName[1] = city;
                        regionName[2] = district;
                        return regionName;
                    }
                }
            }
        }
        // Reached when nothing matches at level 2 or 3, or after the level 1 break; the slots keep
        // whatever was found, and all three are empty strings when no province matched.
        regionName[0] = province;
        regionName[1] = city;
        regionName[2] = district;
        return regionName;
    }

    /**
     * 获取该城市下的区县信息
     *
     * @param ctx
     * @param zipCode
     * @return
     */
    public List<DistrictModel> getDisList(Context ctx, String zipCode) {
        if (StringUtil.isEmpty(zipCode) || zipCode.length() != 6) {
            return null;
        }
        // For other codes the city id is just digits 3 and 4, so "440305" looks for city "03".
        String provinceId = zipCode.substring(0, 2);
        String cityId = zipCode.substring(2, 4);
        if (zipCode.startsWith("110")) {             //北京
            // For the four prefixes in these branches the city id is the third digit followed by
            // "1", so "110105" looks for city "01" instead of its own digits 3 and 4.
            cityId = zipCode.substring(2, 3) + "1";
        } else if (zipCode.startsWith("120")){           //天津
            cityId = zipCode.substring(2, 3) + "1";
        }else if (zipCode.startsWith("500")){            //重庆
            cityId = zipCode.substring(2, 3) + "1";
        }else if (zipCode.startsWith("310")){            //上海
            cityId = zipCode.substring(2, 3) + "1";
        }
        //解析数据到实体bean里
        if (TextUtils.isEmpty(zipCode))
            return null;
        if (mProvinceModelList == null) {
            mProvinceModelList = getProvinceModel(ctx);
        }
        // Returns the district list of the first city matched under the province, or null when the
        // province or the city is not found.
        for (int a = 0; a < mProvinceModelList.size(); a++) {
            if (mProvinceModelList.get(a).getZipcode().substring(0, 2).equals(provinceId)) {
                ProvinceModel pm = mProvinceModelList.get(a);
                for (int b = 0; b < pm.getCityList().size(); b++) {
                    if (pm.getCityList().get(b).getZipcode().substring(2, 4).equals(cityId)) {
                        CityModel cm = pm.getCityList().get(b);
                        return cm.getDistrictList();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Empty or null parts become empty strings, so the result never contains the text "null".
     */
    public String getRegionName(String province, String city, String district) {
        String regionName = "";
        if (StringUtil.isEmpty(province)) {
            province = "";
        }
        if (StringUtil.isEmpty(city)) {
            city = "";
        }
        if (StringUtil.isEmpty(district)) {
            district = "";
        }
        regionName = province + city + district;
        return regionName;
    }

    public String getRegionName(String province, String city) {
        String regionName = "";
        if (StringUtil.isEmpty(province)) {
            province = "";
        }
        if (StringUtil.isEmpty(city)) {
            city = "";
        }
        regionName = province + city;
        return regionName;
    }

    public List<RegionInfo> saveCityRegionList(Context ctx) {
        // Logged at error level so the one-time table fill is easy to find in the log.
        Log.e("初始化城市列表数据库", "开始初始化.........");
        XmlCityHandler xmlCityHandler = new XmlCityHandler();
        xmlCityHandler.doParseCity(ctx, "region_code.xml");
        // The parsed entries are copied so that each one gets a sort letter before it is saved.
        List<RegionInfo> regionInfoList = filledData(xmlCityHandler.getCityList());
        try {
            // A failed save is only logged, so callers still get the full list while the table may
            // still be missing or incomplete.
            DBUtil.getInstance().saveAll(regionInfoList);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("city_error", e.toString());
        }
        return regionInfoList;
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<RegionInfo> filledData(List<RegionInfo> date) {
        // Each entry is copied into a new RegionInfo, and the input list is left unchanged.
        List<RegionInfo> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            RegionInfo sortModel = new RegionInfo();
            sortModel.setRegionName(date.get(i).getRegionName());
            sortModel.setRegionCode(date.get(i).getRegionCode());
            String pinyin = Cn2Spell.converterToSpell(date.get(i).getRegionName().toString());
            // The sort key is the first letter of the name's pinyin, upper-cased.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // Any first character that is not A to Z is grouped under "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    public List<RegionInfo> getCityRegionList() {
        List<RegionInfo> regionInfoList = null;
        try {
            // Null is returned when the table query throws.
            regionInfoList = DBUtil.getInstance().findAll(RegionInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regionInfoList;
    }
}
