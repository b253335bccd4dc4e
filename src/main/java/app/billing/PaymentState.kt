package app.billing

/**
 * Progress of one payment: WAITING means the pay page was opened and the result is not known yet.
 */
enum class PaymentState { IDLE, PAYING, WAITING, SUCCESS, FAILED }
