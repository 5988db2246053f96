package io.ralrotec.www.bean;

import java.util.List;

/**
 * The order list (same answer as OrderListBean) with a local checked flag per row.
 */
public class TestManageListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends OrderListBean.DataBean.ListBean {

            private transient boolean checked;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
