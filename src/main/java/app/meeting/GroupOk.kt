/*
 * Success variant of GroupResult carrying the group, printed as Ok(group=...).
 */
package app.meeting

data class GroupOk(val group: GroupInfo) : GroupResult {
    override fun toString(): String = "Ok(group=$group)"
}
