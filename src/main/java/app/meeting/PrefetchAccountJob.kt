/*
 * Asks the account repository to refresh its data when invoked.
 */
package app.meeting

class PrefetchAccountJob(
    private val repository: AppContainer
) {
    suspend fun invoke() {
        repository.accountRepository.refresh()
    }
}
