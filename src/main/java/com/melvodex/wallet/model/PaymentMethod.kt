/*
 * Pairs a payment method type with a mutable text description.
 */
package com.melvodex.wallet.model

class PaymentMethod (
    var type: PaymentMethodType,
    var description: String
)
