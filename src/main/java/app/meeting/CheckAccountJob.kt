/*
 * Asks the auth API to delete the account for recordId. On success it sets accountDeleted, clears
 * stored settings and then calls onSuccess. On failure it only sets accountDeleted back to false.
 */
package app.meeting

import app.common.Failure
import app.common.Success

class CheckAccountJob(
    private val viewModel: AppContainer,
    private val recordId: String,
    private val onSuccess: () -> Unit,
) {
    suspend fun run() {
        when (val result = viewModel.authRepo.value.api.deleteAccount(recordId)) {
            is Success -> {
                viewModel.accountDeleted.value = true
                // Settings are cleared before onSuccess runs, so the callback always sees the
                // local state already reset.
                viewModel.settingsRepo.clear()
                onSuccess()
            }
            is Failure -> {
                // Deletion failed; the local session is kept.
                viewModel.accountDeleted.value = false
            }
        }
    }
}
