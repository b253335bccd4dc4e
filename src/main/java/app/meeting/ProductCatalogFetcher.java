/*
 * Fetches the product catalog over HTTP from baseUrl plus /v1/pay/products and builds a
 * ShopCatalogSnapshot of products, pay providers and addon parameters. A non-success status, a
 * body that does not parse, a body with no product list, or any thrown error all yield null after
 * a warning. No stored copy is read as a fallback. A body whose products parse is also written to
 * the snapshot store under "shop.catalog".
 */
package app.meeting;

import app.billing.AddonParams;
import app.billing.PayProviders;
import app.billing.ShopCatalogSnapshot;
import app.cache.SnapshotStore;
import app.core.Logger;
import java.util.ArrayList;
import org.json.JSONObject;

public final class ProductCatalogFetcher extends e4.i_2 implements l4.n_2 {
   /**
    * Set by create; invokeSuspend does not read it.
    */
   public Object scope;
   public final ApiClient api;

   public ProductCatalogFetcher(ApiClient api, c4.d_2 completion) {
      super(2, completion);
      this.api = api;
   }

   @Override
   public final c4.d_2 create(Object scope, c4.d_2 completion) {
      ProductCatalogFetcher fetcher = new ProductCatalogFetcher(this.api, completion);
      fetcher.scope = scope;
      return fetcher;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ProductCatalogFetcher)this.create((F5.B_2)scope, (c4.d_2)completion)).invokeSuspend(Y3.A_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      U5.t_2.A0(result);
      ApiClient api = this.api;
      String baseUrl = api.baseUrl;
      Logger logger = api.logger;
      String url = C5.l_2.U0(baseUrl, '/').concat("/v1/pay/products");
      Object outcome;
      try {
         U5.z_2 builder = new U5.z_2();
         builder.g(url);
         builder.c();
         C.n_2 request = builder.b();
         U5.C_2 response = new Y5.j_2(api.http, request, false).f();
         try {
            // A non-success status gives a plain null outcome, so only the status warning is
            // logged, not the failure warning below.
            if (!response.b()) {
               logger.warn("ShopCatalog",
                     "\u5546\u54c1\u76ee\u5f55\u62c9\u53d6\u5931\u8d25\uff1aHTTP " + response.s
                     + "\uff08\u4e0d\u56de\u843d\u672c\u5730\u4ef7\u683c\uff09", null);
               outcome = null;
            } else {
               U5.D_2 body = response.v;
               String text;
               if (body != null) {
                  text = body.g();
               } else {
                  text = null;
               }
               // A missing body becomes an empty string, which JSONObject rejects, so json ends up
               // null and the parse-failure branch is taken.
               if (text == null) {
                  text = "";
               }
               Object parsed;
               try {
                  parsed = new JSONObject(text);
               } catch (Throwable e) {
                  parsed = U5.t_2.m(e);
               }
               // A parse failure turns into null here instead of propagating.
               JSONObject json = (JSONObject) (parsed instanceof Y3.l_2 ? null : parsed);
               ArrayList products;
               if (json != null) {
                  products = ProductJsonParser.parseProducts(json);
               } else {
                  products = null;
               }
               // Only a catalog whose product list parsed is stored, as the raw response text,
               // stamped with the current wall-clock time.
               if (products != null) {
                  SnapshotStore store = api.store;
                  if (store != null) {
                     store.write(System.currentTimeMillis(), "shop.catalog", text);
                  }
                  // Addons and providers are read from the same JSON object as the products.
                  AddonParams addons = ProductJsonParser.parseAddons(json);
                  PayProviders providers = ProductJsonParser.parseProviders(json);
                  outcome = new ShopCatalogSnapshot(products, providers, addons);
               } else {
                  logger.warn("ShopCatalog",
                        "\u5546\u54c1\u76ee\u5f55\u89e3\u6790\u5931\u8d25\uff08\u4e0d\u56de\u843d\u672c\u5730\u4ef7\u683c\uff09\uff0cbody \u957f\u5ea6="
                        + text.length(), null);
                  outcome = null;
               }
            }
         } catch (Throwable e) {
            // closes the response with e attached, then reports e as the failure
            U5.x_2.m(response, e);
            throw e;
         }
         U5.x_2.m(response, null);
      } catch (Throwable e) {
         // Any throwable from building, sending or reading turns into a failure value here instead
         // of escaping the lambda.
         outcome = U5.t_2.m(e);
      }

      Throwable failure = Y3.m_2.a(outcome);
      if (failure != null) {
         logger.warn("ShopCatalog",
               "\u5546\u54c1\u76ee\u5f55\u62c9\u53d6\u5f02\u5e38\uff08\u4e0d\u56de\u843d\u672c\u5730\u4ef7\u683c\uff09",
               failure);
      }
      // The failure value maps to null, so callers get either a ShopCatalogSnapshot or null.
      return !(outcome instanceof Y3.l_2) ? outcome : null;
   }
}
