/*
 * Builds the app's primary button: a Material 3 Button with a minimum height, small rounded
 * corners, brand colors when enabled and surface-variant colors when disabled. ButtonTextContent
 * draws its label. The JvmName sets the generated JVM class name to PrimaryButtonKt.
 */
@file:JvmName("PrimaryButtonKt")
package app.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.layout.PaddingValues

@Composable
fun Ui2PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    minHeight: Dp = ButtonDimens.minHeight,
    fontSize: TextUnit = FontSizes.body
) {
    val colors = AppTheme.colors
    // heightIn only sets a floor, so a large fontSize can still make the button taller than
    // minHeight. The padding is md on the sides and xs on top and bottom.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = minHeight),
        enabled = enabled,
        shape = RoundedCornerShape(Corners.small),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.brand,
            contentColor = colors.onBrand,
            disabledContainerColor = colors.surfaceVariant,
            disabledContentColor = colors.onSurfaceVariant
        ),
        contentPadding = PaddingValues(Spacing.md, Spacing.xs, Spacing.md, Spacing.xs)
    ) {
        // enabled is passed again because the Text gets an explicit color, which takes precedence
        // over the contentColor set above.
        ButtonTextContent(text, enabled, colors, fontSize)
    }
}
