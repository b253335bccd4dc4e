/*
 * Holds the Java-Class-based and older reified overloads for getting a ViewModel in Compose.
 * JvmMultifileClass with the shared JvmName merges this file's functions with the other
 * ViewModelHelper files into one facade class for Java callers. Each overload resolves the owner
 * from LocalViewModelStoreOwner by default and throws IllegalStateException when none is provided.
 * It then reaches createViewModel, either directly or through the KClass entry.
 */
@file:JvmName("ViewModelHelper")
@file:JvmMultifileClass

package viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

// ───── Reified overload ─────

@Deprecated("Use the overload that takes CreationExtras")
@Composable
inline fun <reified VM : ViewModel> viewModel(
    owner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner",
        ),
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
): VM = viewModel(modelClass = VM::class, owner = owner, key = key, factory = factory)

// ───── Class-based entry ─────

@Deprecated("Use the overload that takes CreationExtras")
@Composable
fun viewModel(
    modelClass: Class<out ViewModel>,
    owner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner",
        ),
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
): ViewModel {
    // The Java Class becomes a KClass because createViewModel indexes the provider by KClass.
    // Extras come from the owner's defaults only when the owner offers a default factory.
    return createViewModel(
        owner = owner,
        modelClass = modelClass.kotlin,
        key = key,
        factory = factory,
        extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        },
    )
}

// ───── Typed entry ─────

@Suppress("UNCHECKED_CAST")
@Composable
fun <VM : ViewModel> viewModel(
    modelClass: Class<VM>,
    owner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner",
        ),
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        // Kotlin lets this default refer to the earlier owner parameter, so the extras come from
        // the same owner that was resolved above.
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
): VM {
    // The cast to VM is unchecked because generics are erased. It holds because the provider
    // returns an instance looked up by this same modelClass.
    return createViewModel(
        owner = owner,
        modelClass = modelClass.kotlin,
        key = key,
        factory = factory,
        extras = extras,
    ) as VM
}
