/*
 * Supplies a wheel view with district entries, using each district bean's districtName as the item
 * text.
 */
package io.ralrotec.www.view.addressselect;

import android.content.Context;

import java.util.List;

/**
 * 区域适配器
 *
 */
public class AreaWheelAdapter extends BaseWheelAdapter<CityChooseBean.DataBean.SendDataBean.CityBean.DistrictBean> {
    public AreaWheelAdapter(Context context, List<CityChooseBean.DataBean.SendDataBean.CityBean.DistrictBean> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        CityChooseBean.DataBean.SendDataBean.CityBean.DistrictBean item = getItemData(index);
        // getItemData yields null for an index outside the list, so such an index gets null text
        // rather than an exception.
        if (item != null) {
            return item.districtName;
        }
        return null;
    }
}
