/*
 * Lists the user's saved receiving addresses, loaded from the server on each pull-to-refresh, and
 * lets the user delete a row, edit a row or add a new address in AddressManageActivity. The
 * editors are started with request code 10010, and when they report result 10011 the list
 * refreshes itself. When the isFromChooseAddressForResult extra is set, tapping a row instead
 * returns that address to the caller under result code 10023 and closes the screen. mDataBeanList
 * is shared by the adapter callbacks, the load and the delete, and stays null until a load returns
 * at least one address.
 */
package io.ralrotec.www.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.AddressListAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.AddressListBean;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity implements CommonTitle.TitleOnClickListener {

    private ProgressLinearLayout progress;
    private RecyclerView rv;
    private SmartRefreshLayout smart_refresh;
    private AddressListAdapter mAddressListAdapter;
    private List<AddressListBean.DataBean> mDataBeanList;
    /**
     * Read once in initView before initRV runs, so the row-tap handler is installed only in choose
     * mode.
     */
    private boolean mIsFromChooseAddressForResult;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_address_list);
        initView();
    }

    private void initView() {
        mIsFromChooseAddressForResult = getIntent().getBooleanExtra("isFromChooseAddressForResult", false);
        CommonTitle title = (CommonTitle) findViewById(R.id.commontitle);
        title.setOnTitleClickListener(this);
        progress = (ProgressLinearLayout) findViewById(R.id.progress);
        rv = (RecyclerView) findViewById(R.id.rv);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        setStateBraTransparent(title);
        initRV();
    }


    @Override
    public void initData() {
        // Starts a refresh in code, which fires the OnRefreshListener and so loads the first page
        // through getData, the same way a pull does.
        smart_refresh.autoRefresh();
    }

    @Override
    public void initEventListeners() {
        // Only pull-down refresh is used, because getData fetches the whole list in one request
        // with no paging fields.
        smart_refresh.setEnableLoadmore(false);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }

    private void initRV(){
        LinearLayoutManager manager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);

        mAddressListAdapter = new AddressListAdapter(this);
        rv.setAdapter(mAddressListAdapter);

        mAddressListAdapter.setOnClickDeleteListener(new AddressListAdapter.OnClickDeleteListener() {
            @Override
            public void onDeleteListener(View view, int position) {
                showCustomToast("点击删除"+position);
                // The guard skips the delete until a non-empty list has been loaded. The position
                // is used directly as an index into mDataBeanList.
                if(mDataBeanList!=null&&mDataBeanList.size()!=0){
                    delete(mDataBeanList.get(position).getReceiverAddressId(),position);
                }
            }
        });

        mAddressListAdapter.setOnClickEditListener(new AddressListAdapter.OnClickEditListener() {
            @Override
            public void mOnClickEditListener(View view, int position) {
                if(mDataBeanList!=null&&mDataBeanList.size()!=0){
                    Intent intent =new Intent(getContext(),AddressManageActivity.class);
                    intent.putExtra("dataBean",mDataBeanList.get(position));
                    // The edited bean is passed as a Serializable extra. AddressManageActivity
                    // treats its presence as edit mode and answers 10011 on success, which
                    // onActivityResult turns into a refresh.
                    startActivityForResult(intent,10010);
                }
            }
        });

        if(mIsFromChooseAddressForResult){
            mAddressListAdapter.setOnClickItemListener(new AddressListAdapter.OnClickItemListener() {
                @Override
                public void mOnClickItemListener(View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("dataBean",mDataBeanList.get(position));
                    // The caller must check for result code 10023, and the chosen address is in
                    // the dataBean extra.
                    setResult(10023,intent);
                    finish();
                }
            });
        }

    }


    /**
     * Sends a body of the form {"data":{"MemberId":...}} as a GET to the address query endpoint.
     * The callback fills the adapter or shows the empty or error state, and onAfter stops the
     * refresh spinner so another pull can start.
     */
    private void getData() {
        JSONObject rootObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("MemberId", getUserId_2());     //用户ID
            rootObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                AddressListBean bean = GsonUtil.parseJsonToBean(response, AddressListBean.class);
                progress.showContent();
                // A response that fails to parse changes nothing on screen. An empty data array
                // shows the empty view and leaves mDataBeanList as it was.
                if (bean != null) {
                    if (bean.getData().size() == 0) {
                        showEmpty(progress, "空空如也");
                    }else {
                        // The parsed list replaces mDataBeanList, which the delete, edit and
                        // choose handlers then read.
                        mDataBeanList=bean.getData();
                        mAddressListAdapter.setData(mDataBeanList);
                        mAddressListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError() {
              showError(progress,getRequestErrStrirng());
            }

            @Override
            public void onAfter() {
                smart_refresh.finishRefresh();
            }
        }).getRequestHttps(getContext(), "/api/receiverAddress/GetGetAddresses?", rootObject.toString());
    }

    /**
     * On success the row is removed locally by its id instead of reloading the list. When the last
     * row goes, the empty view is shown.
     */
    private void delete(final String receiverAddressId, final int position) {
        // The request body is {"data":{"ReceiverAddressId":id}}, posted to the delete endpoint.
        // Unlike the editor's requests, it carries no loginMark or token.
        JSONObject rootObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("ReceiverAddressId", receiverAddressId);     //收货地址ID
            rootObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                progress.showContent();
                RequestStateBean bean = GsonUtil.parseJsonToBean(response, RequestStateBean.class);
                if (bean != null) {
                    CustomToast.show("删除成功!", 0);
                    // The row is looked up by its id, so a repeated response removes nothing
                    // once the row is already gone.
                    for (int i = 0; i < mDataBeanList.size(); i++) {
                        if (TextUtils.equals(receiverAddressId, mDataBeanList.get(i).getReceiverAddressId())) {
                            mDataBeanList.remove(i);
                            break;
                        }
                    }
                    mAddressListAdapter.notifyDataSetChanged();
                    // This is checked after the removal, so deleting the only row (size 1 to 0)
                    // switches to the empty view.
                    if(mDataBeanList.size()==0){
                        showEmpty(progress, getEmptyStrirng());
                    }
                }
            }

            @Override
            public void onError() {
                // A failed delete replaces the list with the error view, even though the rows were
                // not removed.
                showError(progress,getRequestErrStrirng());
            }

            @Override
            public void onAfter() {

            }
        }).postRequest(getContext(), "/api/receiverAddress/DeleteAddress", rootObject.toString());
    }


    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightTvClick() {
        // With no dataBean extra the editor opens in add mode. Sharing request code 10010 with
        // edit lets one onActivityResult branch handle both.
        Intent intent =new Intent(this,AddressManageActivity.class);
        startActivityForResult(intent,10010);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // The list refreshes only when the editor reports a save with 10011. Backing out without a
       // result gives RESULT_CANCELED, so the current list is kept.
       if(requestCode==10010&&resultCode==10011){
           smart_refresh.autoRefresh();
       }
    }


}
