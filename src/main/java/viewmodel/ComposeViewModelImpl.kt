/*
 * Holds the KClass and reified Compose entry points. They resolve the store owner, default the
 * creation extras from that owner and pass everything to createViewModel. The reified overloads
 * forward to the KClass entry through VM::class. The initializer overload wraps its lambda in a
 * viewModelFactory, so only the first lookup for a store and key runs the lambda. Later lookups
 * get the instance already kept in the store.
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
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlin.reflect.KClass

/*
 * Compose 的 viewModel 入口。
 *
 * 其中 ViewModel 的实例化通过 ViewModelProvider + CreationExtras 统一管理，
 * 具体逻辑放在 createViewModel 里。
 */

// ───── KClass-based entry ─────

@Composable
fun <VM : ViewModel> viewModel(
    modelClass: KClass<VM>,
    owner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner",
        ),
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        // An owner without a default factory gets empty extras, so a caller-supplied factory
        // receives no entries at all.
        CreationExtras.Empty
    },
): VM {
    // This cast is unchecked because createViewModel is declared to return plain ViewModel.
    return createViewModel(
        owner = owner,
        modelClass = modelClass,
        key = key,
        factory = factory,
        extras = extras,
    ) as VM
    }

// ───── Reified overloads ─────

@Composable
inline fun <reified VM : ViewModel> viewModel(
    owner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner",
        ),
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
): VM = viewModel(modelClass = VM::class, owner = owner, key = key, factory = factory, extras = extras)

/**
 * The initializer is marked noinline because it is stored inside the factory rather than called in
 * place. It therefore runs only when the provider actually needs to create VM.
 */
@Composable
inline fun <reified VM : ViewModel> viewModel(
    owner: ViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner",
        ),
    key: String? = null,
    noinline initializer: CreationExtras.() -> VM,
): VM = viewModel(
    modelClass = VM::class,
    owner = owner,
    key = key,
    factory = viewModelFactory { initializer(initializer) },
)
