package io.ralrotec.www.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages with their tab titles. The lists can be replaced later (setListData,
 * setListTitle, then notifyDataSetChanged), and the pager then shows the new fragments.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> listData = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> listData, List<String> listTitle) {
        super(fm);
        setListData(listData);
        setListTitle(listTitle);
    }

    public void setListData(List<Fragment> listData) {
        this.listData = listData == null ? new ArrayList<Fragment>() : listData;
    }

    public void setListTitle(List<String> listTitle) {
        this.listTitle = listTitle == null ? new ArrayList<String>() : listTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return listData.get(position);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * Fragments are told apart by identity, so a replaced list is not answered with the
     * fragments the manager kept for the old one.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(listData.get(position));
    }

    /**
     * A listed page keeps its view as long as its fragment lives, since LazyLoadFragment loads a
     * page only once; only pages no longer listed are detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!listData.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = listData.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < listTitle.size() ? listTitle.get(position) : null;
    }
}
