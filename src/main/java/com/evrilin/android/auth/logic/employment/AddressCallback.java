package com.evrilin.android.auth.logic.employment;

public interface AddressCallback {

    /**
     *
     * @param admissionTime 请求发起时间
     * @param endTimestamp 处理完成时间（成功或失败）
     * @param provinceIndex 省级index
     * @param cityIndex 市级index
     * @param districtIndex 区级index
     */
    void onAddressFound(Long admissionTime, Long endTimestamp, int provinceIndex, int cityIndex, int districtIndex);

    /**
     *
     * @param admissionTime 请求发起时间
     * @param endTimestamp 处理完成时间（成功或失败）
     * @param errorMsg 错误描述
     */
    void onAddressNotFound(Long admissionTime, Long endTimestamp, String errorMsg);
}
