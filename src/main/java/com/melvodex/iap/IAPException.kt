package com.melvodex.iap

/**
 * Package: com.melvodex.iap
 * Description: IAP 操作的异常错误
 */
class IAPException(val error: IAPError): Exception(error.value)
