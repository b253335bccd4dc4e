/*
 * Loads the shop catalog for a SceneRepository as a coroutine body, trying two sources in turn. It
 * first checks the revision cache entry under "shop.catalog", then the JSON snapshot stored under
 * the same key. A hit from either source is wrapped in ShopCatalogView with its timestamp and the
 * forceRefresh flag. If both miss, or the snapshot yields no products, the result is null.
 */
package app.meeting;

import app.billing.ShopCatalogSnapshot;
import app.cache.JsonEntry;
import app.cache.RevisionCache;
import app.cache.SnapshotStore;
import java.util.ArrayList;
import org.json.JSONObject;

public final class LoadShopCatalog extends e4.i_2 implements l4.n_2 {
    public final boolean forceRefresh;
    public final SceneRepository viewModel;

    public LoadShopCatalog(SceneRepository sceneRepository, c4.d_2 continuation, boolean z) {
        super(2, continuation);
        this.viewModel = sceneRepository;
        this.forceRefresh = z;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        // create ignores its first argument and copies only the repository and the flag.
        return new LoadShopCatalog(this.viewModel, continuation, this.forceRefresh);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadShopCatalog) create((F5.B_2) obj, (c4.d_2) obj2)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object parsed;
        CachedCatalog cachedCatalog;
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        SceneRepository sceneRepository = this.viewModel;
        // getStale is called with 0L; a non-null entry wins, and the snapshot store is not read.
        RevisionCache.Entry revisedEntry = sceneRepository.catalogCache.getStale("shop.catalog", 0L);
        boolean z = this.forceRefresh;
        if (revisedEntry != null) {
            // The cast assumes the cache holds a ShopCatalogSnapshot under this key.
            return new ShopCatalogView((ShopCatalogSnapshot) revisedEntry.value, revisedEntry.storedAt, z);
        }
        SnapshotStore snapshotStore = sceneRepository.getApi().store;
        // An API object without a store goes straight to the null result.
        if (snapshotStore != null) {
            JsonEntry jsonEntry = snapshotStore.read("shop.catalog");
            if (jsonEntry == null) {
                cachedCatalog = null;
            } else {
                // A JSON parse failure is caught and replaced by the U5.t_2.m value; a Y3.l_2
                // value is treated as no snapshot below.
                try {
                    parsed = new JSONObject(jsonEntry.json);
                } catch (Throwable th) {
                    parsed = U5.t_2.m(th);
                }
                JSONObject jSONObject = (JSONObject) (parsed instanceof Y3.l_2 ? null : parsed);
                if (jSONObject == null) {
                    cachedCatalog = null;
                } else {
                    ApiClient.Companion.getClass();
                    ArrayList arrayList = ProductJsonParser.parseProducts(jSONObject);
                    // Products are required: if parseProducts returns null, the snapshot is
                    // dropped, and providers and addons are only parsed once products exist.
                    if (arrayList != null) {
                        // The snapshot's own fetchedAtMs, not the current time, becomes the view's
                        // timestamp.
                        cachedCatalog = new CachedCatalog(new ShopCatalogSnapshot(arrayList, ProductJsonParser.parseProviders(jSONObject), ProductJsonParser.parseAddons(jSONObject)), jsonEntry.fetchedAtMs);
                    } else {
                        cachedCatalog = null;
                    }
                }
            }
        } else {
            cachedCatalog = null;
        }
        if (cachedCatalog != null) {
            return new ShopCatalogView(cachedCatalog.snapshot, cachedCatalog.fetchedAtMs, z);
        }
        return null;
    }
}
