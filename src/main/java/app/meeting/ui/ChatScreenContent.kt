/*
 * Builds the chat screen header: a Column with a top app bar above a room status row. The
 * constructor captures every input and invoke() only renders them, so new values need a new
 * instance. The bar hands its title, back button and actions to TopBarTitle, BackButton and
 * TopBarActionContent, which all get the same colors.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.ui.AppColors

internal class ChatScreenContent(
    private val colors: AppColors,
    private val isSubtitleMode: Boolean,
    private val hint: String?,
    private val maxLines: Int,
    private val subtitle: String,
    private val showSubtitle: Boolean,
    private val title: String,
    private val onBack: () -> Unit,
    private val isListening: Boolean,
    private val onStartCapture: () -> Unit
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        Column {
            // The navigation and action icons use onPrimary and the title uses onBackground, all
            // on a container filled with the background color.
            TopAppBar(
                title = { TopBarTitle(title, colors)() },
                navigationIcon = { BackButton(onBack, colors)() },
                actions = { TopBarActionContent(isListening, onStartCapture, colors) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.background,
                    navigationIconContentColor = colors.onPrimary,
                    titleContentColor = colors.onBackground,
                    actionIconContentColor = colors.onPrimary
                )
            )
            // Only whether hint is non-null reaches the row; the hint text itself is not passed on
            // or shown here.
            RoomStatusRowDefault(
                isSubtitleMode,
                hint != null,
                maxLines,
                subtitle,
                showSubtitle
            )
        }
    }
}
