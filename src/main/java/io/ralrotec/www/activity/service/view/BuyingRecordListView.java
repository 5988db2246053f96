/*
 * Callbacks a buying-record screen receives: a parsed bean on success, an error message, and a
 * completion notice.
 */
package io.ralrotec.www.activity.service.view;

import io.ralrotec.www.activity.service.View;
import io.ralrotec.www.activity.service.bean.BuyingRecordListBean;

public interface BuyingRecordListView extends View {
    void onSuccess(BuyingRecordListBean movieSpecialityBean);

    void onError(String errMsg);

    void onAfter();
}
