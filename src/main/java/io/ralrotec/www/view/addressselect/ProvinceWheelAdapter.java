/*
 * Supplies a wheel view with province entries, using each province bean's provinceName as the item
 * text.
 */
package io.ralrotec.www.view.addressselect;

import android.content.Context;

import java.util.List;

/**
 * 省份适配器
 *
 */
public class ProvinceWheelAdapter extends BaseWheelAdapter<CityChooseBean.DataBean.SendDataBean> {
    public ProvinceWheelAdapter(Context context, List<CityChooseBean.DataBean.SendDataBean> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int i) {
        CityChooseBean.DataBean.SendDataBean item = getItemData(i);
        // An index outside the list yields a null item from getItemData, and so null text.
        if (item != null) {
            return item.provinceName;
        }
        return null;
    }
}
