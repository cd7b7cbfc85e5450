/*
 * Holds the fields of one order as mutable values: an order number, notify URL, partner, amount,
 * status enum, message, body, extra content, a signature and its type, subject, pay accounts and
 * parameters. Every value except status is kept as text exactly as set. No accessor derives,
 * checks or combines fields.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZOrderInfoEntity {
    private String orderNumber;
    private String notifyUrl;
    private String partner;
    /**
     * Kept as a String, so no numeric parsing, rounding or currency handling happens here; callers
     * convert it themselves, and a null or non-numeric value passes through unchanged.
     */
    private String amount;
    /**
     * The only typed field, an OperationStatusEnum from MZConstantEnumEntity; it is null until set
     * rather than defaulting to any constant.
     */
    private MZConstantEnumEntity.OperationStatusEnum status;
    private String message;
    private String body;
    private String ext_content;
    /**
     * Stored as given alongside sign_type; this class never computes it or checks it against the
     * other fields.
     */
    private String sign;
    private String sign_type;
    private String subject;
    private String pay_accounts;
    private String params;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public MZConstantEnumEntity.OperationStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MZConstantEnumEntity.OperationStatusEnum status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExt_content() {
        return ext_content;
    }

    public void setExt_content(String ext_content) {
        this.ext_content = ext_content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPay_accounts() {
        return pay_accounts;
    }

    public void setPay_accounts(String pay_accounts) {
        this.pay_accounts = pay_accounts;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
