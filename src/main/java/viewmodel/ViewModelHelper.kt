/*
 * Performs the creation step that every viewModel overload reaches. It chooses a ViewModelProvider
 * from the given factory, the owner's default factory or the plain owner. It then fetches the
 * instance from the owner's store, creating it on a miss, keyed by class or by an explicit key.
 */
@file:JvmName("ViewModelHelper")
@file:JvmMultifileClass

package viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * ViewModelHelper — 辅助函数，为 Compose viewModel 入口提供共享逻辑。
 */
fun createViewModel(
    owner: ViewModelStoreOwner,
    modelClass: KClass<out ViewModel>,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras,
): ViewModel {
    // 未指定 factory 时优先使用 owner 的默认 factory
    val provider = when {
        // An explicit factory takes precedence even over the owner's default factory, and the
        // extras are passed to it.
        factory != null -> ViewModelProvider(owner.viewModelStore, factory, extras)
        owner is HasDefaultViewModelProviderFactory -> ViewModelProvider(
            owner.viewModelStore,
            owner.defaultViewModelProviderFactory,
            extras,
        )
        else -> ViewModelProvider.create(owner)
    }
    // With no key, the provider uses a key derived from the class, giving one instance per class
    // per store. Keys "a" and "b" would give two separate instances of the same class.
    return when (key) {
        null -> provider[modelClass]
        else -> provider[key, modelClass]
    }
}
