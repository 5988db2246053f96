/*
 * Declares helpers for toasts, logging, a login check and loading images from a URL.
 */
package io.ralrotec.www.base;

import android.widget.ImageView;

public interface BaseInterfaceTwo {
    void toastMsg(Object obj);//Toast

    void log(Object obj);//Log

    boolean isLogin();//判断登陆信息

    void loadImageUrl(String url,ImageView imageView);//加载图片
}
