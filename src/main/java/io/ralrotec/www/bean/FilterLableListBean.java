/*
 * Parses filter labels into two groups under data, sortlist and spanlist. Each is a list of groups
 * with a code, a name and a list of child items. The two group shapes have the same fields but are
 * separate classes, so a sort group cannot stand where a span group is expected. Only the span
 * side has setters, which lets a SpanlistBean and its children be built and filled field by field
 * from a sort group's values. Any field left unset stays null.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * Filter labels of /api/movie/classify/GetSpanData: sort groups and span (filter) groups, each
 * with its child items. The screens copy sort groups into the span shape, hence the setters.
 */
public class FilterLableListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Read-only: it has no setters, so only the parsed answer fills it.
         */
        private List<SortlistBean> sortlist;
        /**
         * Null when the answer has no span groups.
         */
        private List<SpanlistBean> spanlist;

        public List<SortlistBean> getSortlist() {
            return sortlist;
        }

        public List<SpanlistBean> getSpanlist() {
            return spanlist;
        }

        public static class SortlistBean {

            private String F_ItemCode;
            private String F_ItemName;
            /**
             * Items of this sort group; their ChildlistBean is a different class from the span
             * one, so they cannot be reused directly and are copied one field at a time.
             */
            private List<ChildlistBean> childlist;

            public String getF_ItemCode() {
                return F_ItemCode;
            }

            public String getF_ItemName() {
                return F_ItemName;
            }

            public List<ChildlistBean> getChildlist() {
                return childlist;
            }

            public static class ChildlistBean {

                private String F_ItemName;
                private String F_ItemValue;
                private String F_ItemDetailId;

                public String getF_ItemName() {
                    return F_ItemName;
                }

                public String getF_ItemValue() {
                    return F_ItemValue;
                }

                public String getF_ItemDetailId() {
                    return F_ItemDetailId;
                }
            }
        }

        public static class SpanlistBean {

            /**
             * Every setter here and in the nested ChildlistBean returns nothing, so a copy takes
             * one call per field.
             */
            private String F_ItemCode;
            private String F_ItemName;
            private List<ChildlistBean> childlist;

            public String getF_ItemCode() {
                return F_ItemCode;
            }

            public void setF_ItemCode(String F_ItemCode) {
                this.F_ItemCode = F_ItemCode;
            }

            public String getF_ItemName() {
                return F_ItemName;
            }

            public void setF_ItemName(String F_ItemName) {
                this.F_ItemName = F_ItemName;
            }

            public List<ChildlistBean> getChildlist() {
                return childlist;
            }

            /**
             * Stores the given list itself, so later changes to that list show through this group.
             */
            public void setChildlist(List<ChildlistBean> childlist) {
                this.childlist = childlist;
            }

            /**
             * Same three fields as the sort child, but a separate class nested in SpanlistBean,
             * and the only one with setters.
             */
            public static class ChildlistBean {

                private String F_ItemName;
                private String F_ItemValue;
                private String F_ItemDetailId;

                public String getF_ItemName() {
                    return F_ItemName;
                }

                public void setF_ItemName(String F_ItemName) {
                    this.F_ItemName = F_ItemName;
                }

                public String getF_ItemValue() {
                    return F_ItemValue;
                }

                public void setF_ItemValue(String F_ItemValue) {
                    this.F_ItemValue = F_ItemValue;
                }

                public String getF_ItemDetailId() {
                    return F_ItemDetailId;
                }

                public void setF_ItemDetailId(String F_ItemDetailId) {
                    this.F_ItemDetailId = F_ItemDetailId;
                }
            }
        }
    }
}
