/*
 * Defers a fragment's data load until its view exists and it is actually visible, and runs that
 * load at most once per instance. Three flags drive this. isPrepared is set in onActivityCreated,
 * isVisible is set by ViewPager hints and show/hide transactions, and isFirstLoad is cleared on
 * the first load. Each of these entry points calls lazyLoad, which goes ahead only when all three
 * allow it. The class also supplies an error view whose retry reloads data, and typed view lookup
 * on the inflated root.
 */
package io.ralrotec.www.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import io.ralrotec.www.R;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.net.NetWatchdogUtils;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

/**
 * 如果ViewPager+Fragment第一次加载界面很多的话，导致禁止手势滑动的时间很长，因此可以使用懒加载机制
 */

public abstract class LazyLoadFragment extends BaseFragment {

    private boolean isFirstLoad = true; // 是否第一次加载
    private boolean isPrepared;// 标识fragment视图已经初始化完毕
    private boolean isVisible;//标识fragment是否已经显示出来了

//   1.由于Fragment的生命周期有所不同，视图层次结构已被初始化的生命周期是在onCreateView()之后，这个是我们不能控制的，所以必须要加这个限定条件
//   2.数据只会在初始化的时候进行一次加载，我们需要定义一个变量，设为如果数据加载过了就不再加载，免去重复加载浪费流量的麻烦了

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;//视图已经创建完成
        // setUserVisibleHint can arrive before the view exists. Trying the load here covers a
        // fragment that was already visible when its view finished, or that was added to an
        // activity directly, where neither visibility callback comes first.
        isVisible = getUserVisibleHint() && !isHidden();
        lazyLoad();   //调用懒加载方法
    }

    /**
     * 当isPrepared和isVisible都为true时才getData，这样防止了Fragment被预加载（其实它的生命周期中没有预加载机制，他被预加载是因为ViewPager会预加载相邻的Fragment来达到更好的体验感）
     */

    protected void lazyLoad() {
        if (!isPrepared || !isVisible || !isFirstLoad) {          //所以Fragment在没有被调用到可见状态时，一直是false,只有onActivityCreated回调之后才可能true（上面代码）
            LogUtils.i("调用lazyLoad--return");
            return; //isPrepared标识fragment视图已经初始化完毕;isVisible标识fragment是否已经显示出来了;isFirstLoad标识是否第一次加载;
        }
        // Cleared before loading, so a visibility callback that arrives during the load cannot
        // start a second one.
        isFirstLoad = false;               //每个Fragment只加载一次,除非页面被销毁重建
        LogUtils.i("调用lazyLoad--没有return");

        // Both branches call initLazyLoadData; being offline only adds a toast.
        if (!NetWatchdogUtils.hasNet(getContext())) {
            showCustomToast("网络未连接");
            // 本处可显示缓存
            initLazyLoadData();
        } else {
            initLazyLoadData();
        }
    }

    @Override
    public void showError(ProgressLinearLayout progress, String msg) {
        // Icon and message depend on connectivity. Retry calls initLazyLoadData directly and skips
        // lazyLoad's flags, so it works even though isFirstLoad is already false.
        if (NetWatchdogUtils.hasNet(getActivity())) {
            progress.showError(R.mipmap.ic_empty_defalt, msg, "", "点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initLazyLoadData();
                }
            });
        } else {
            progress.showError(R.mipmap.ic_zw_no_net, getNetErrStrirng(), "", "点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initLazyLoadData();
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //setUserVisibleHint(boolean)是fragment可见或者不可见的时候系统会进行调用,用来标识当前Fragment的状态
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is set before onVisible, so lazyLoad sees the new state; a false hint clears
        // it, and later lazyLoad calls then return early.
        if (getUserVisibleHint()) {   //如果Fragment可见进行逻辑操作
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments switched with show/hide transactions, where no visibility hint is sent.
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }
    }

    private void onVisible() {
        lazyLoad();
        LogUtils.i("base-onVisible-调用lazyLoad");
    }

    protected void onInVisible() {

    }

    protected void stopLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void showToast(String message) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message))
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected abstract void initLazyLoadData();


    protected View getContentView() {
        return view;
    }

    /**
     * The generic return lets callers skip the cast, e.g. TextView tv = findViewById(R.id.x).
     */
    protected <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    @Override
    public void initData() {

    }
}
