/*
 * Lists orders in a RecyclerView, with the row layout and actions chosen by a tab type fixed at
 * construction: "0", "1" or "2". For each row, onBindViewHolder fills in the product image, name,
 * count and total. Depending on the tab and the order status, it then shows either the order
 * number with a copy action or the cancel and pay buttons. Pay opens PayToastActivity with the
 * name, number and total, and cancel opens a confirmation dialog whose OK button calls
 * requestDelData. That method posts the order number with the stored member id, device id and
 * token to the cancel endpoint. On success it removes the row from the adapter's list and redraws
 * the whole list.
 */
package io.ralrotec.www.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.OrderDetailActivity;
import io.ralrotec.www.activity.PayToastActivity;
import io.ralrotec.www.bean.OrderListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.CustomToastImg;
import io.ralrotec.www.view.dialog.CustomAlertDialog;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.MyViewHolder> {

    private Context context;
    private List<OrderListBean.DataBean.ListBean> dataBeanList;

    /**
     * Fixed for the adapter's lifetime, so every row goes through the same branch of
     * onBindViewHolder. A value other than "0", "1" or "2" binds only the detail click.
     */
    private String typeId;

    public MyOrderListAdapter(Context context, String typeId) {
        this.context = context;
        this.typeId = typeId;
    }

    /**
     * Replaces the backing list with the caller's own list object. No notify call is made here, so
     * the caller must refresh the adapter.
     */
    public void setData(List<OrderListBean.DataBean.ListBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Appends into the list last given to setData, so setData must first have been called with a
     * non-null, modifiable list. The caller's list grows too, and the caller must notify the
     * adapter about the added range.
     */
    public void addData(List<OrderListBean.DataBean.ListBean> list) {
        dataBeanList.addAll(list);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Declared final so the listeners below can capture this item. The pay and copy actions
        // use the item itself, while the cancel path passes the bind-time position on to
        // requestDelData.
        final OrderListBean.DataBean.ListBean listBean = dataBeanList.get(position);

        // Attached in every tab, so tapping any row opens the detail screen with its own item.
        holder.ll_click_to_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转详情
                new OrderDetailActivity().startActivity(context, listBean);
            }

        });
        // Statuses 1, 3, 5 and 6 hide the cancel and pay buttons and show the order number; each
        // also makes the order-number row visible. Any other status shows both buttons and hides
        // that row.
        if ("0".equals(typeId)) {
            //0代表全部
            if (1 == listBean.getOrderStatus()) {
                holder.tv_cancle.setVisibility(View.GONE);
                holder.tv_pay.setVisibility(View.GONE);
                holder.ll_show_cancle_pay_btn.setVisibility(View.GONE);
                holder.ll_show_tacking_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText("订单编号");
                holder.tv_tracking_num.setText(listBean.getOrderNo() + " ");
            } else if (3 == listBean.getOrderStatus()) {
                holder.tv_cancle.setVisibility(View.GONE);
                holder.tv_pay.setVisibility(View.GONE);
                holder.ll_show_cancle_pay_btn.setVisibility(View.GONE);
                holder.ll_show_tacking_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText("订单编号");
                holder.tv_tracking_num.setText(listBean.getOrderNo() + " ");
            } else if (5 == listBean.getOrderStatus()) {
                holder.tv_cancle.setVisibility(View.GONE);
                holder.tv_pay.setVisibility(View.GONE);
                holder.ll_show_cancle_pay_btn.setVisibility(View.GONE);
                holder.ll_show_tacking_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText("订单编号");
                holder.tv_tracking_num.setText(listBean.getOrderNo() + " ");
            } else if (6 == listBean.getOrderStatus()) {
                holder.tv_cancle.setVisibility(View.GONE);
                holder.tv_pay.setVisibility(View.GONE);
                holder.ll_show_cancle_pay_btn.setVisibility(View.GONE);
                holder.ll_show_tacking_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText("订单编号");
                holder.tv_tracking_num.setText(listBean.getOrderNo() + " ");

            } else {
                // Each status path sets both buttons and the number row because holders are
                // reused. A row that showed the number for one order must show the buttons again
                // when it is bound to an order with another status.
                holder.tv_cancle.setVisibility(View.VISIBLE);
                holder.tv_pay.setVisibility(View.VISIBLE);
                holder.ll_show_cancle_pay_btn.setVisibility(View.VISIBLE);
                holder.ll_show_tacking_num.setVisibility(View.GONE);
            }
            //不管是哪个状态下，一律都有复制订单的操作
            holder.ll_click_copy.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View view) {
                    // getSystemService can return null, and requireNonNull turns that into an
                    // immediate NullPointerException before any toast appears.
                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    Objects.requireNonNull(manager).setText(listBean.getOrderNo());
                    CustomToast.show("复制成功", 0);
                }
            });
            // In this tab the status text comes from the item's own status message. The "1" tab
            // writes a fixed text instead.
            holder.tv_order_state.setText(listBean.getOrderStatusMsg());

            // The pay listener is attached whatever the status, but it can only be tapped when the
            // button is visible, which is for statuses other than 1, 3, 5 and 6.
            holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PayToastActivity().openActivity(context, listBean.getProductName(),
                            listBean.getOrderNo(), listBean.getOrderAmountTotal());
                }
            });
            //取消订单
            holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog's OK handler calls requestDelData with the position captured at
                    // bind time. Success calls notifyDataSetChanged, so every visible row is bound
                    // again and gets listeners with fresh positions.
                    new CustomAlertDialog(context).builder()
                            .setTitle("取消订单")
                            .setMsg("是否确认取消订单？")
                            .setOkButton("确定", 0,"#F73341", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestDelData( context, dataBeanList,position);
                                }
                            }).setCancleButton("取消", 0,"#F73341", "",  new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
            });

            // The image URL is the BaseConfig.IMG_SERVICE prefix joined directly to the product
            // image path, with no separator added here.
            ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getProductImg(), holder.iv_big_img);
            holder.tv_name.setText(listBean.getProductName());
            // Count and total are joined into labels as they come from the item. For example, a
            // count of 2 and a total of 59.9 give the texts 共2件 and 合计: ¥59.9.
            holder.tv_count.setText("共" + listBean.getOrderCount() + "件  ");
            holder.tv_price.setText("合计: ¥" + listBean.getOrderAmountTotal());
            if (!"0".equals(listBean.getProductType())) {
                if ("1".equals(listBean.getProductType())) {
                }
            }

        } else if ("1".equals(typeId)) {
            // This tab always shows the fixed status text and both buttons, and hides the number
            // row, whatever the order's own status is.
            holder.tv_order_state.setText("等待买家付款");
            holder.tv_cancle.setVisibility(View.VISIBLE);
            holder.tv_pay.setVisibility(View.VISIBLE);
            holder.ll_show_cancle_pay_btn.setVisibility(View.VISIBLE);
            holder.ll_show_tacking_num.setVisibility(View.GONE);

            // Same payment launch as in the "0" tab: product name, order number and total are
            // passed to PayToastActivity.
            holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PayToastActivity().openActivity(context, listBean.getProductName(),
                            listBean.getOrderNo(), listBean.getOrderAmountTotal());
                }
            });
            //删除订单
            holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This dialog has a delete title and button text, but its OK handler calls the
                    // same requestDelData, which posts to the cancel endpoint.
                    new CustomAlertDialog(context).builder()
                            .setTitle("删除订单")
                            .setMsg("是否确认删除订单？")
                            .setOkButton("删除", 0,"#F73341", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestDelData( context, dataBeanList,position);
                                }
                            }).setCancleButton("取消", 0,"#F73341", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
            });

            // Product rows are filled the same way as in the "0" tab, so both tabs show image,
            // name, count and total alike.
            ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getProductImg(), holder.iv_big_img);
            holder.tv_name.setText(listBean.getProductName());
            holder.tv_count.setText("共" + listBean.getOrderCount() + "件  ");
            holder.tv_price.setText("合计: ¥" + listBean.getOrderAmountTotal());
            if (!"0".equals(listBean.getProductType())) {
                if ("1".equals(listBean.getProductType())) {
                }
            }

        } else if ("2".equals(typeId)) {
            //售后处理
            holder.tv_cancle.setVisibility(View.GONE);
            // The "2" tab hides both buttons and their row and shows the status message and order
            // number. It attaches no copy, pay or cancel listener.
            holder.tv_pay.setVisibility(View.GONE);
            holder.ll_show_cancle_pay_btn.setVisibility(View.GONE);
            holder.tv_order_state.setText(listBean.getOrderStatusMsg());
            holder.tv_num.setText("订单编号");
            holder.tv_tracking_num.setText(listBean.getOrderNo() + " ");

            // Product rows are filled the same way in all three tabs.
            ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getProductImg(), holder.iv_big_img);
            holder.tv_name.setText(listBean.getProductName());
            holder.tv_count.setText("共" + listBean.getOrderCount() + "件  ");
            holder.tv_price.setText("合计: ¥" + listBean.getOrderAmountTotal());
        }


    }

    /**
     * Builds a cancel request for the order at position and sends it through OkGoUtils. The list
     * argument is the adapter's field as read at click time, so the index refers to the current
     * contents. A null list gives a null bean and an empty order number.
     */
    private void requestDelData(Context context, List<OrderListBean.DataBean.ListBean> dataBeanList, final int position) {
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        String memberId;
        String loginMark;
        String token;
        String orderNo;
        final OrderListBean.DataBean.ListBean bean;

        // Session values come from SPUtils with empty-string defaults and are cast to String. A
        // user with nothing stored sends empty member id, device id and token instead of failing
        // here.
        memberId = (String) SPUtils.get(context, "userId", "");
        loginMark = (String) SPUtils.get(context, "deviceId", "");
        token = (String) SPUtils.get(context, "token", "");
        if (null != dataBeanList) {
            bean = dataBeanList.get(position);
            orderNo = bean.getOrderNo();
        } else {
            bean = null;
            orderNo = "";
        }

        // The body looks like {"data":{"MemberId":…,"OrderNo":…},"loginMark":…,"token":…}. If a
        // put throws, the exception is only printed and the partial body is still posted.
        try {
            jsonData.put("MemberId", memberId);
            jsonData.put("OrderNo", orderNo);
            json.put("data", jsonData);
            json.put("loginMark", loginMark);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // OkGoUtils delivers the outcome to these four hooks. Only onSuccess and onError act,
        // while onBefore and onAfter are left empty.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String response) {
                // Logs the raw response, prefixed with S==, before the row is removed.
                LogUtils.i("S==" + response);
                // Any success response removes the row locally without reading the response body.
                // The removal takes out the order that was sent, and then the whole list is
                // redrawn.
                dataBeanList.remove(bean);
                CustomToastImg.show("取消成功", 0);
                notifyDataSetChanged();
            }

            @Override
            public void onError() {
                // On error only a toast appears, and the list and the screen stay as they were.
                CustomToastImg.show("取消失败", 0);
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }
        }).postRequest(context, "/api/Order/CancelOrder", json.toString());
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a list, so RecyclerView binds nothing before
        // data exists.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Looks up each row view once, when the row is inflated, so binding only has to write text,
     * visibility and listeners.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_order_state;//未付款/配货中
        ImageView iv_big_img;//商品大图
        TextView tv_name;//商品名字
        TextView tv_info;//这是商品的规格
        LinearLayout ll_click_to_detail;//点击跳转详情
        LinearLayout ll_up;//这里是售后部分
        TextView tv_count;//商品的件数
        TextView tv_price;//商品价格
        TextView tv_cancle;//取消/删除订单
        TextView tv_pay;//付款按钮
        TextView tv_num;//订单编号

        TextView tv_tracking_num;//订单编号
        LinearLayout ll_click_copy;//点击复制订单
        LinearLayout ll_show_tacking_num;//全部订单里面，显示订单编号
        LinearLayout ll_show_cancle_pay_btn;//全部订单里面，是否显示取消和付款按钮

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            //订单状态
            tv_order_state = view.findViewById(R.id.tv_order_state);
            //订单商品图
            iv_big_img = view.findViewById(R.id.iv_big_img);
            //订单商品名
            tv_name = view.findViewById(R.id.tv_name);
            //订单信息
            tv_info = view.findViewById(R.id.tv_info);
            //点此跳转详情
            ll_click_to_detail = view.findViewById(R.id.ll_click_to_detail);
            //售后
            ll_up = view.findViewById(R.id.ll_up);
            //订单数量
            tv_count = view.findViewById(R.id.tv_count);
            //订单合计价格
            tv_price = view.findViewById(R.id.tv_price);
            //取消
            tv_cancle = view.findViewById(R.id.tv_cancle);
            //付款
            tv_pay = view.findViewById(R.id.tv_pay);

            //订单编号
            tv_num = view.findViewById(R.id.tv_num);
            //订单编号
            tv_tracking_num = view.findViewById(R.id.tv_tracking_num);


            //点击复制订单
            ll_click_copy = view.findViewById(R.id.ll_click_copy);
            //全部订单时显示的订单编号布局
            ll_show_tacking_num = view.findViewById(R.id.ll_show_tacking_num);
            //全部订单时显示待付款的取消支付按钮
            ll_show_cancle_pay_btn = view.findViewById(R.id.ll_show_cancle_pay_btn);
        }
    }


    public interface OnItemUseClickListener {
        void onUseClick(View view, int position);
    }

    public interface OnItemPayClickListener {
        void onPayClick(View view, int position);
    }

    private OnItemUseClickListener mOnItemUseClickListener;
    private OnItemPayClickListener mOnItemPayClickListener;

    public void setOnItemPayClickListener(OnItemPayClickListener mOnItemPayClickListener) {
        this.mOnItemPayClickListener = mOnItemPayClickListener;
    }

    public void setOnItemUseClickListener(OnItemUseClickListener mOnItemUseClickListener) {
        this.mOnItemUseClickListener = mOnItemUseClickListener;
    }
}
