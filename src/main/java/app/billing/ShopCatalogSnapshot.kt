/*
 * Groups the product list with payment providers and add-on parameters.
 */
package app.billing

data class ShopCatalogSnapshot(
    val products: List<ServerProduct>,
    val providers: PayProviders,
    val addon: AddonParams,
)
