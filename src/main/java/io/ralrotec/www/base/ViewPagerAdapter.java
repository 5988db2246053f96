/*
 * Base pager adapter whose pages are plain views. instantiateItem asks the subclass's getView for
 * the page at a position and adds it to the container, and destroyItem removes it again.
 * isViewFromObject matches a page by identity, because the view itself is the key object. The page
 * count follows the list, and a null list gives zero pages.
 */
package io.ralrotec.www.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over a list of page data; subclasses give the view for each page.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {

    protected Context context;
    protected List<?> data;

    public ViewPagerAdapter(Context context, List<?> data) {
        this.context = context;
        this.data = data;
    }

    public abstract View getView(ViewGroup container, Object viewData, int position);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view that getView returns while it is still attached elsewhere is detached first,
        // because addView throws for a child that already has a parent.
        View view = getView(container, data.get(position), position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
