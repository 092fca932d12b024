/*
 * Shows a dialog of linked province, city and district wheels and hands the chosen region to a
 * listener. The region tree is loaded into the static RegionModelUtil.mProvinceModelList, which
 * every dialog shares. initView builds the views, wires the listeners, loads that list if it is
 * still null, then preselects the wheels from a six-character region id. Moving the province wheel
 * rebuilds the cities, and every city rebuild also rebuilds the districts, so lower wheels follow
 * upper ones. Confirm builds a RadioItem with the names, a joined key and a numeric zip code,
 * passes it to the listener and closes; cancel only closes.
 */
package com.velvivan.xiaogouzaijia.ui.personal.regioncode;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.CityModel;
import com.velvivan.xiaogouzaijia.tools.DistrictModel;
import com.velvivan.xiaogouzaijia.tools.ProvinceModel;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters.ArrayWheelAdapter;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.OnWheelChangedListener;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.WheelView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.RadioItem;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RegionCodeDialog extends AppDialog implements OnWheelChangedListener {


    /**
     * 所有省
     */
    private ArrayWheelAdapter<String> proviceAdapter;
    /**
     * 所有市
     */
    private ArrayWheelAdapter<String> cityAdapter;
    /**
     * 所有区
     */
    private ArrayWheelAdapter<String> districtAdapter;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView mTvConfirm;
    /**
     * showSelectedResult calls this directly, so it must be set, here or through
     * setOnResultListener, before confirm is tapped.
     */
    public CallBackObjListener listener;
    /**
     * 展示三行
     */
    private int visibleValue = 3;
    public String mCurrentProviceName;
    public String mCurrentCityName;
    public String mCurrentDistrictName;
    /**
     * These hold the indexes preselected from regionId. They start at 0, so an empty, odd-length
     * or unmatched id opens on the first entries.
     */
    public int mCurrentProvice = 0;
    public int mCurrentCity = 0;
    public int mCurrentDistrict = 0;
    /**
     * On confirm this is filled with the selected district's zip code, or the city's zip code when
     * the city has no districts.
     */
    public String mCurrentZipCode = "";

    Context context;
    String regionId;

    public RegionCodeDialog(Context context, String regionId) {
        super(context);
        this.context = context;
        this.regionId = regionId;
    }

    /**
     * The only visibleValue that changes anything is 2, which hides the district wheel.
     */
    public RegionCodeDialog(Context context, String regionId, int visibleValue) {
        super(context);
        this.context = context;
        this.regionId = regionId;
        this.visibleValue = visibleValue;
    }

    @Override
    public void initView() {
        setUpViews();
        setUpListener();
        // The list is built only while the static field is null, so every later dialog reuses it.
        // It must be non-null before setUpData and the update methods index it.
        if (RegionModelUtil.mProvinceModelList == null) {
            RegionModelUtil.mProvinceModelList = RegionModelUtil.getInstance().getProvinceModel(getContext());
        }
        setUpData();
    }

    private void setUpViews() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();// 设置宽度
        // The changed width takes effect only once the attributes are written back to the window.
        dialogWindow.setAttributes(lp);
        mViewProvince = (WheelView) findViewById(R.id.regionDialog_wvProvince);
        mViewCity = (WheelView) findViewById(R.id.regionDialog_wvCity);
        mViewDistrict = (WheelView) findViewById(R.id.regionDialog_wvRregion);
        mTvConfirm = (TextView) findViewById(R.id.tv_finish);
        // visibleValue does not change the row count, which setUpData fixes at three for each
        // wheel.
        if (visibleValue == 2) {
            mViewDistrict.setVisibility(View.GONE);
        }
        // The dialog itself handles clicks, and onClick dispatches by view id; setUpListener adds
        // the confirm button the same way.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 添加onclick事件
        mTvConfirm.setOnClickListener(this);
    }

    private void setUpData() {

        if (!StringUtil.isEmpty(regionId)) {
            // The id is read as three two-character parts. For example, 110105 gives province 11,
            // city 01 and district 05, and each part is compared with the same two characters of
            // each zip code.
            if (regionId.length() == 6) {
                String province = regionId.substring(0, 2);
                String city = regionId.substring(2, 4);
                String district = regionId.substring(4, 6);
                for (int i = 0; i < RegionModelUtil.mProvinceModelList.size(); i++) {
                    // The loops do not stop at a match, so when several entries share a prefix,
                    // the index of the last one is kept.
                    if (RegionModelUtil.mProvinceModelList.get(i).getZipcode().substring(0, 2).equals(province)) {
                        ProvinceModel p = RegionModelUtil.mProvinceModelList.get(i);
                        mCurrentProvice = i;
                        for (int j = 0; j < p.getCityList().size(); j++) {
                            // Each compared zip code must be long enough for its substring, or a
                            // StringIndexOutOfBoundsException is thrown.
                            if (p.getCityList().get(j).getZipcode().substring(2, 4).equals(city)) {
                                CityModel c = p.getCityList().get(j);
                                mCurrentCity = j;
                                for (int k = 0; k < c.getDistrictList().size(); k++) {
                                    if (c.getDistrictList().get(k).getZipcode().substring(4, 6).equals(district)) {
                                        mCurrentDistrict = k;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // With a null or empty list, proviceAdapter stays null and the province wheel gets no
        // adapter.
        if (RegionModelUtil.mProvinceModelList != null && RegionModelUtil.mProvinceModelList.size() > 0) {
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < RegionModelUtil.mProvinceModelList.size(); i++) {
                titles.add(RegionModelUtil.mProvinceModelList.get(i).getName());
            }
            proviceAdapter = new ArrayWheelAdapter<String>(context, titles);
        }
        mViewProvince.setViewAdapter(proviceAdapter);
        // The province wheel wraps around, the city wheel does not, and the district wheel keeps
        // its default.
        mViewProvince.setVisibleItems(3);
        mViewProvince.setCyclic(true);
        mViewCity.setVisibleItems(3);
        mViewCity.setCyclic(false);
        mViewDistrict.setVisibleItems(3);

        // The order matters: updateCities and updateAreas read the wheels' current items, so the
        // province is set first, then the cities, then the districts.
        mViewProvince.setCurrentItem(mCurrentProvice);
        // updateCities already ends with updateAreas(0), so the next call is what restores the
        // preselected district.
        updateCities(mCurrentCity);
        updateAreas(mCurrentDistrict);
    }

    /**
     * Called after the current item has changed in a No matter which the
     * WheelView changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the province and city wheels trigger rebuilds, and each resets the wheels below it
        // to their first entry. A district change needs nothing, because confirm reads that wheel
        // directly.
        switch (wheel.getId()) {
            case R.id.regionDialog_wvProvince:
                updateCities(0);
                break;
            case R.id.regionDialog_wvCity:
                updateAreas();
                break;
            default:
                break;
        }
    }

    private void updateAreas() {
        updateAreas(0);
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas(int index) {

        // Positions come from the wheels rather than the mCurrent* fields. If the city has no
        // districts, the district wheel is given an empty adapter.
        int pCurrent = mViewProvince.getCurrentItem();
        // The city name is set here from the model. Confirm overwrites it from the city adapter
        // when that wheel's index is in range.
        mCurrentCityName = RegionModelUtil.mProvinceModelList.get(pCurrent).getCityList()
                .get(mViewCity.getCurrentItem()).getName();
        List<DistrictModel> areas = RegionModelUtil.mProvinceModelList.get(pCurrent).getCityList()
                .get(mViewCity.getCurrentItem()).getDistrictList();
        if (areas != null && areas.size() > 0) {
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < areas.size(); i++) {
                titles.add(areas.get(i).getName());
            }
            districtAdapter = new ArrayWheelAdapter<String>(context, titles);
            mViewDistrict.setViewAdapter(districtAdapter);
            mViewDistrict.setCurrentItem(index);
        } else {
            districtAdapter = new ArrayWheelAdapter<String>(context, new ArrayList<String>());
            mViewDistrict.setViewAdapter(districtAdapter);
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities(int index) {
        int pCurrent = mViewProvince.getCurrentItem();
        List<CityModel> cities = RegionModelUtil.mProvinceModelList.get(pCurrent).getCityList();
        // With no cities, the city wheel keeps its previous adapter and position.
        if (cities != null && cities.size() > 0) {
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < cities.size(); i++) {
                titles.add(cities.get(i).getName());
            }
            cityAdapter = new ArrayWheelAdapter<String>(context, titles);
            mViewCity.setViewAdapter(cityAdapter);
            mViewCity.setCurrentItem(index);

        }
        // Districts are always rebuilt at index 0, so the district wheel never keeps a position
        // from another city.
        updateAreas(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_finish:
                showSelectedResult();
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the public listener field with the receiver of the confirmed RadioItem.
     */
    public void setOnResultListener(CallBackObjListener listener) {
        this.listener = listener;
    }

    /**
     * 将被选中的数据回调给监听器
     */
    private void showSelectedResult() {
        RadioItem radio = new RadioItem();
        // A name is refreshed only when the wheel's index lies inside its adapter; otherwise the
        // previous name, null at first, is kept, except that an empty district list clears it.
        if (proviceAdapter.getItemsCount() > 0 && mViewProvince.getCurrentItem() < proviceAdapter.getItemsCount()) {
            mCurrentProviceName = proviceAdapter.getItemText(mViewProvince.getCurrentItem()).toString();
        }
        if (cityAdapter.getItemsCount() > 0 && mViewCity.getCurrentItem() < cityAdapter.getItemsCount()) {
            mCurrentCityName = cityAdapter.getItemText(mViewCity.getCurrentItem()).toString();
        }
        if (districtAdapter.getItemsCount() > 0 && mViewDistrict.getCurrentItem() < districtAdapter.getItemsCount()) {
            mCurrentDistrictName = districtAdapter.getItemText(mViewDistrict.getCurrentItem()).toString();
        } else if (districtAdapter.getItemsCount() == 0) {
            mCurrentDistrictName = "";
        }

        radio.setProviceName(mCurrentProviceName);
        // The key joins the three names with no separator; for example, names A, B and an empty
        // district give AB. A name still null appears as the text null.
        radio.setKey(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
        radio.setCityName(mCurrentCityName);

        // The zip code comes from the district list, even when the district wheel is hidden, or
        // from the city when it has no districts. Integer.valueOf throws NumberFormatException if
        // the zip code is not numeric.
        CityModel selectedCity = RegionModelUtil.mProvinceModelList.get(mViewProvince.getCurrentItem()).getCityList()
                .get(mViewCity.getCurrentItem());
        mCurrentZipCode = selectedCity.getDistrictList() == null || selectedCity.getDistrictList().isEmpty()
                ? selectedCity.getZipcode()
                : selectedCity.getDistrictList().get(mViewDistrict.getCurrentItem()).getZipcode();
        radio.setValue(Integer.valueOf(mCurrentZipCode));
        // The listener receives the item before the dialog closes.
        listener.onResultObject(radio);
        dismiss();
    }

    @Override
    public int getContentView() {
        // This layout must contain every id looked up in setUpViews.
        return R.layout.dialog_mtregion;
    }

}
