/*
 * Draws one Material 3 navigation item per tab, marks the one whose id equals selectedTab, and
 * forwards taps to onSelect with that item's id.
 */
package app.meeting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * 渲染底部导航栏的各个条目（M3 NavigationBarItem）。
 */
@Composable
fun RowScope.NavigationBarContent(
    items: List<TabItem>,
    selectedTab: String,
    onSelect: (String) -> Unit,
    colors: AppColors
) {
    for (item in items) {
        val selected = selectedTab == item.id
        // Keying remember on onSelect and item keeps the same click lambda across recompositions
        // until either of them changes.
        val onClick = remember(onSelect, item) { { onSelect(item.id) } }
        // The indicator is transparent, so selection shows only through the primary icon and text
        // colors.
        NavigationBarItem(
            selected = selected,
            onClick = onClick,
            icon = { ItemComposable(selectedTab, item) },
            label = { TextDrawer(item) },
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = colors.primary,
                selectedTextColor = colors.primary,
                indicatorColor = Color.Transparent,
                unselectedIconColor = colors.onSurfaceVariant,
                unselectedTextColor = colors.onSurfaceVariant
            )
        )
    }
}
