/*
 * Payment method kinds, each paired with its wire string. getType matches that string ignoring
 * case, so "PAYPAL" and "paypal" both give PayPal. Empty input, "unknown" and any text it doesn't
 * recognise all give UnKnown, so getType never returns null.
 */
package com.melvodex.wallet.model;

import com.melvodex.base.util.StringUtil;

public enum PaymentMethodType {
    PayPal("paypal"),
    Stripe("stripe"),
    GooglePay("google_pay"),
    ApplePay("apple_pay"),
    UnKnown("unknown");

    private String paymentMethodType;

    PaymentMethodType(String type) {
        paymentMethodType = type;
    }

    public static PaymentMethodType getType(String paymentMethod) {
        if (StringUtil.isEmpty(paymentMethod)) return UnKnown;
        if (PaymentMethodType.PayPal.getPaymentMethodTypeStr().equalsIgnoreCase(paymentMethod)) return PayPal;
        if (PaymentMethodType.Stripe.getPaymentMethodTypeStr().equalsIgnoreCase(paymentMethod)) return Stripe;
        if (PaymentMethodType.GooglePay.getPaymentMethodTypeStr().equalsIgnoreCase(paymentMethod)) return GooglePay;
        if (PaymentMethodType.ApplePay.getPaymentMethodTypeStr().equalsIgnoreCase(paymentMethod)) return ApplePay;
        return UnKnown;
    }

    public String getPaymentMethodTypeStr() {
        return paymentMethodType;
    }
}
