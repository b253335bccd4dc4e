/*
 * The selection and its argument that limit a media store query to rows owned by one package.
 */
package app.media

/** 媒体库查询用的条件：只动本应用包名名下的行。 */
object MediaQueries {
    const val SELECTION_OWNED_BY_PACKAGE = "owner_package_name = ?"

    fun selectionArgsOwnedBy(packageName: String): Array<String> = arrayOf(packageName)
}
