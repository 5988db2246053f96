package io.ralrotec.www.bean;

import io.ralrotec.www.utils.login.WXGetTokenBean;

/**
 * The pay helpers' name for the /api/GetToken answer; same shape as WXGetTokenBean.
 */
public class PayTokenBean extends WXGetTokenBean {
}
