/*
 * One row of the auth list: addItem picks the add-button delegate, and last hides the row's bottom
 * line.
 */
package com.mitator.android.auth.model;

import java.io.Serializable;

public class LoanAuthModel implements Serializable {
    //是否是添加按钮
    public boolean addItem = false;
    //名称
    public String name;
    //图标
    public String iconUrl;
    //该平台认证状态
    public String status;
    //是否是最后一个
    public boolean last = false;
}
