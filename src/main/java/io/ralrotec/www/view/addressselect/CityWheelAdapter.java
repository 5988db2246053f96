/*
 * Supplies a wheel view with city entries, using each city bean's cityName as the item text.
 */
package io.ralrotec.www.view.addressselect;

import android.content.Context;

import java.util.List;

/**
 * 城市适配器
 *
 */
public class CityWheelAdapter extends BaseWheelAdapter<CityChooseBean.DataBean.SendDataBean.CityBean> {
    public CityWheelAdapter(Context context, List<CityChooseBean.DataBean.SendDataBean.CityBean> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int i) {
        CityChooseBean.DataBean.SendDataBean.CityBean item = getItemData(i);
        // Null from getItemData means the index is outside the list, and that index then gets null
        // text.
        if (item != null) {
            return item.cityName;
        }
        return null;
    }
}
