// Stand-in for Banner 1.4.x (com.youth.banner): small own replacement with only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index in the image list. */
    void OnBannerClick(int position);
}
