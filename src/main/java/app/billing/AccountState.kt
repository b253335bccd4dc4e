package app.billing

/**
 * Account status shown above the account actions.
 */
enum class AccountState { SIGNED_IN, NOT_SIGNED_IN, QUOTA_EXHAUSTED, SERVICE_UNAVAILABLE, NETWORK_ERROR }
