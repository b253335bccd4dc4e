/*
 * Provides reusable composable building blocks (cards, rows, a sheet, chips, a search field, a
 * ring and loading placeholders), all drawn with colors from AppTheme.colors and sizes from
 * Dimens, TabItem, AppElevation and AppTypography. None keeps its own state except the remembered
 * ring drawer. Callers pass in values and callbacks and get events back through onClick, onAction
 * or onValueChange. Several become clickable only when their callback is non-null. Several expose
 * a ColumnScope or RowScope slot, so callers can lay out body or trailing content with weight and
 * alignment.
 */
@file:JvmName("UiComponentsKt")
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Card that fills the width and takes content laid out in a column. The caller's modifier comes
 * first, so its size and offset constraints apply before fillMaxWidth. The click handler is added
 * only when onClick is given, and it sits outside the shadowed Surface, so the whole card, padding
 * included, reacts to taps. When emphasized is true, the border becomes a 2.dp stroke in the
 * primary color. Otherwise it is a zero-width stroke in outlineVariant.
 */
@Composable
fun Ui2Card(
    modifier: Modifier = Modifier,
    emphasized: Boolean = false,
    containerPadding: PaddingValues = PaddingValues(TabItem.paddingLarge),
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val colors = AppTheme.colors
    val shape = RoundedCornerShape(Dimens.radiusLarge)
    val cardModifier = modifier.fillMaxWidth().then(
        if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier
    )
    // The shadow uses the same shape as the Surface with clip = false, so it follows the rounded
    // corners without cutting off the content.
    Surface(
        modifier = cardModifier.shadow(
            elevation = AppElevation.card,
            shape = shape,
            clip = false,
            ambientColor = Color.Black.copy(alpha = 0.12f),
            spotColor = Color.Black.copy(alpha = 0.12f),
        ),
        shape = shape,
        color = colors.surface,
        border = if (emphasized) BorderStroke(2.dp, colors.primary) else BorderStroke(0.dp, colors.outlineVariant),
    ) {
        Column(Modifier.padding(containerPadding)) { content() }
    }
}

/** Empty state with centered icon, title, body and an optional action button. */
@Composable
fun Ui2EmptyState(
    icon: ImageVector,
    title: String,
    body: String,
    modifier: Modifier = Modifier,
    actionText: String? = null,
    onAction: (() -> Unit)? = null,
) {
    val colors = AppTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = TabItem.paddingHorizontal, vertical = TabItem.paddingVertical),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(TabItem.spacingMedium),
    ) {
        Box(
            modifier = Modifier.size(56.dp).background(colors.surfaceVariant, RoundedCornerShape(Dimens.radiusMedium)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, Modifier.size(26.dp), tint = colors.primary)
        }
        Text(title, color = colors.onBackground, fontSize = AppTypography.titleSize)
        Text(body, color = colors.onSurfaceVariant, fontSize = AppTypography.captionSize)
        // The button appears only when both actionText and onAction are set. Passing just one of
        // them shows no action at all.
        if (actionText != null && onAction != null) {
            Ui2PrimaryButton(
                text = actionText,
                onClick = onAction,
                minHeight = 48.dp,
                fontSize = AppTypography.bodySize,
            )
        }
    }
}

/** Row with icon badge, title, optional subtitle and trailing content; clickable when onClick is set. */
@Composable
fun Ui2IconRow(
    icon: ImageVector,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    val colors = AppTheme.colors
    // The click handler comes before padding, so the vertical padding is part of the tappable
    // area. heightIn keeps the row at least 56.dp tall even when there is no subtitle.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .then(
                if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier
            )
            .padding(vertical = TabItem.spacingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(36.dp).background(colors.surfaceVariant, RoundedCornerShape(Dimens.radiusMedium)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, Modifier.size(20.dp), tint = colors.primary)
        }
        Spacer(Modifier.width(TabItem.spacingSmall))
        // weight(1f) gives the text column all the width the badge and trailing slot leave over,
        // which pushes trailing content to the end. It also means long titles shrink here and get
        // an ellipsis instead of pushing trailing content off screen.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = colors.onBackground,
                fontSize = AppTypography.bodySize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A subtitle that is empty or only whitespace, for example "  ", is skipped, so the
            // row shows the title alone.
            if (subtitle != null && !subtitle.isBlank()) {
                Text(
                    subtitle,
                    color = colors.onSurfaceVariant,
                    fontSize = AppTypography.captionSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            trailing()
        }
    }
}

/** Full-width strip shown while the network is offline. */
@Composable
fun Ui2OfflineStrip(modifier: Modifier = Modifier) {
    val colors = AppTheme.colors
    // The background comes before statusBarsPadding, so the colored strip extends under the status
    // bar while the text sits below it. Moving the background after the inset padding would leave
    // the status bar area uncolored.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colors.surfaceVariant,
                shape = RectangleShape,
            )
            .statusBarsPadding()
            .padding(horizontal = TabItem.paddingLarge, vertical = TabItem.spacingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(6.dp).background(colors.onSurfaceVariant, RoundedCornerShape(Dimens.radiusSmall)))
        Spacer(Modifier.width(TabItem.spacingMedium))
        // The message is a fixed string, not a parameter, so every use of the strip shows the same
        // text.
        Text("离线 · 网络已断开，恢复后会自动继续", color = colors.onSurfaceVariant, fontSize = AppTypography.captionSize)
    }
}

/** Ring drawn on a canvas with the content centered on top of it. */
@Composable
fun Ui2QuotaRing(
    sweepDegrees: Float,
    modifier: Modifier = Modifier,
    diameterDp: Dp = 92.dp,
    strokeWidth: Dp = 8.dp,
    content: @Composable () -> Unit = {},
) {
    val colors = AppTheme.colors
    // The box is sized to diameterDp and centers its children. Content composed after the Canvas
    // is drawn on top of the ring.
    Box(modifier = modifier.size(diameterDp), contentAlignment = Alignment.Center) {
        // The drawer is rebuilt only when the stroke width, the colors or the sweep change. For
        // example, a sweep of 270 gives a progress of 0.75, and a new sweep creates a new drawer
        // that the Canvas then uses.
        val drawRing = remember(strokeWidth, colors, sweepDegrees) {
            ProgressRingDrawer(
                strokeWidth = strokeWidth,
                ringColors = colors,
                // The drawer takes the filled share of the ring, 0 to 1.
                progress = sweepDegrees / 360f,
            )
        }
        // drawRing is passed straight to the Canvas as its draw lambda. The Canvas gets the same
        // diameter as the box, so the ring fills it.
        Canvas(
            modifier = Modifier.size(diameterDp),
            onDraw = drawRing,
        )
        content()
    }
}

/** Search field with placeholder and optional leading icon. */
@Composable
fun Ui2SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
) {
    val colors = AppTheme.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(colors.surfaceVariant, RoundedCornerShape(Dimens.radiusMedium))
            .padding(horizontal = TabItem.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its spacer are added together, so without an icon the field starts right at
        // the row's padding.
        if (leadingIcon != null) {
            Icon(leadingIcon, null, Modifier.size(18.dp), tint = colors.onSurfaceVariant)
            Spacer(Modifier.width(TabItem.spacingMedium))
        }
        Box(Modifier.weight(1f)) {
            // The placeholder shares the Box with the text field and appears only while value is
            // empty. It disappears as soon as the first character comes in through onValueChange.
            if (value.isEmpty()) {
                Text(placeholder, color = colors.onSurfaceVariant, fontSize = AppTypography.bodySize)
            }
            // The field shows only what the caller passes in as value. Typed text must be stored
            // by the caller and passed back in, or the field will not change.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth().semantics { },
                textStyle = TextStyle(color = colors.onBackground, fontSize = AppTypography.bodySize),
                singleLine = true,
                cursorBrush = SolidColor(colors.primary),
            )
        }
    }
}

/** Section label in a muted color with trailing content. */
@Composable
fun Ui2SectionLabel(
    text: String,
    modifier: Modifier = Modifier,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier.fillMaxWidth().padding(vertical = TabItem.spacingXSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the label take the space trailing content leaves over. With no maxLines
        // set, a long label wraps instead of being cut off.
        Text(text, Modifier.weight(1f), color = AppTheme.colors.onSurfaceVariant, fontSize = AppTypography.labelSize)
        trailing()
    }
}

/** Sheet surface with rounded top corners. */
@Composable
fun Ui2Sheet(
    modifier: Modifier = Modifier,
    containerPadding: PaddingValues = PaddingValues(TabItem.paddingHorizontal),
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = AppTheme.colors
    // Only the top corners are rounded, so the sheet's bottom edge sits flat against whatever it
    // is placed on.
    val shape = RoundedCornerShape(
        topStart = Dimens.radiusSheet,
        topEnd = Dimens.radiusSheet,
        bottomEnd = 0.dp,
        bottomStart = 0.dp,
    )
    // The shadow is stronger than the card's (alpha 0.18 instead of 0.12) and there is no border.
    Surface(
        modifier = modifier.fillMaxWidth().shadow(
            elevation = AppElevation.sheet,
            shape = shape,
            clip = false,
            ambientColor = Color.Black.copy(alpha = 0.18f),
            spotColor = Color.Black.copy(alpha = 0.18f),
        ),
        shape = shape,
        color = colors.surface,
    ) {
        Column(Modifier.padding(containerPadding)) { content() }
    }
}

/**
 * Placeholder block filled with surfaceVariant and rounded by cornerRadius. It has no content and
 * no size of its own, so the caller's modifier must set a width and height or the box measures to
 * zero.
 */
@Composable
fun Ui2Skeleton(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = Dimens.radiusSmall,
) {
    Box(
        modifier = modifier
            .background(
                color = AppTheme.colors.surfaceVariant,
                shape = RoundedCornerShape(cornerRadius),
            ),
    )
}

/**
 * Status chip with a colored dot for the given state.
 */
@Composable
fun Ui2StatusChip(
    text: String,
    modifier: Modifier = Modifier,
    state: ShopState = ShopState.Normal,
) {
    val colors = AppTheme.colors
    // Online maps to the success color, Warning to the error color and Normal to the muted
    // onSurfaceVariant. The when is used as a value, so it must cover every ShopState case the
    // type allows.
    val dotColor = when (state) {
        ShopState.Online -> colors.success
        ShopState.Warning -> colors.error
        ShopState.Normal -> colors.onSurfaceVariant
    }
    Row(
        modifier = modifier
            .background(
                color = colors.surfaceVariant,
                shape = RoundedCornerShape(Dimens.radiusChip),
            )
            .padding(horizontal = TabItem.spacingSmall, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot and the chip background both use radiusChip. On a 7.dp dot that radius can make
        // it fully round.
        Box(Modifier.size(7.dp).background(dotColor, RoundedCornerShape(Dimens.radiusChip)))
        Spacer(Modifier.width(TabItem.spacingMedium))
        // Chip text is limited to one line with an ellipsis, so long text never makes the chip
        // taller.
        Text(
            text,
            color = colors.onBackground,
            fontSize = AppTypography.captionSize,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
