package app.billing

/**
 * Pay providers, in the order the pay screens list them.
 */
enum class PaymentMethod { WECHAT, ALIPAY }
