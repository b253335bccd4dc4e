package app.billing

/** One month's usage. */
class MonthlyUsage

/** An item on sale. */
class ShopItem
