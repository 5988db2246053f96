/*
 * Turns PersonalMenuBean entries into AdapterView rows of an icon and a title. getView inflates
 * the row layout only when it gets no recycled view. It stores the looked-up child views in a
 * ViewHoder kept as the row's tag, so recycled rows skip those lookups.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.PersonalMenuBean;

import java.util.List;

public class PersonalMenuAdapter extends BaseAdapter {
    private List<PersonalMenuBean> menuBeans;
    private Context mContext;

    public PersonalMenuAdapter(Context context, List<PersonalMenuBean> beans) {
        menuBeans = beans;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The constructor's list is read directly, so it must not be null.
        return menuBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an entry's id changes if it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            hoder = new ViewHoder();
            //装载布局文件
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_menu, null);

            //获取布局元素
            hoder.mImage = (ImageView) convertView.findViewById(R.id.id_item_personal_menu_image);
            hoder.mTitle = (TextView) convertView.findViewById(R.id.id_item_personal_menu_title);

            convertView.setTag(hoder);
        } else {
            // A recycled view always carries the ViewHoder set when it was first inflated.
            hoder = (ViewHoder) convertView.getTag();
        }

        PersonalMenuBean bean = menuBeans.get(position);
        // The bean supplies a drawable resource id, which setImageResource uses below.
        int image = bean.getDrawable();
        String title = bean.getTitle();

        //设置图片
        hoder.mImage.setImageResource(image);
        //设置标题
        hoder.mTitle.setText(title);

        return convertView;
    }

    class ViewHoder {
        ImageView mImage;
        TextView mTitle;
    }
}
