/*
 * Fetches hot configuration JSON from baseUrl plus /v1/app/hot and stores the raw text under
 * "app.hot" when it parses. If no JSON comes back, it falls back to the last stored copy. Network
 * errors, a non-success status and an unparsable body all lead to that fallback. The result is the
 * fresh JSONObject, the parsed cached one, or null when neither exists or parses.
 */
package app.meeting;

import app.cache.JsonEntry;
import app.cache.SnapshotStore;
import app.core.Logger;
import org.json.JSONObject;

public final class FetchHotConfigAction extends e4.i_2 implements l4.n_2 {
   /**
    * Set by create; invokeSuspend does not read it.
    */
   public Object scope;
   public final ApiClient config;

   public FetchHotConfigAction(ApiClient config, c4.d_2 completion) {
      super(2, completion);
      this.config = config;
   }

   @Override
   public final c4.d_2 create(Object scope, c4.d_2 completion) {
      FetchHotConfigAction action = new FetchHotConfigAction(this.config, completion);
      action.scope = scope;
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((FetchHotConfigAction)this.create((F5.B_2)scope, (c4.d_2)completion)).invokeSuspend(Y3.A_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      U5.t_2.A0(result);
      ApiClient config = this.config;
      String baseUrl = config.baseUrl;
      SnapshotStore store = config.store;
      Logger logger = config.logger;
      String url = C5.l_2.U0(baseUrl, '/').concat("/v1/app/hot");
      JSONObject cached = null;
      Object outcome;
      try {
         U5.z_2 builder = new U5.z_2();
         builder.g(url);
         builder.c();
         C.n_2 request = builder.b();
         U5.C_2 response = new Y5.j_2(config.http, request, false).f();
         try {
            if (!response.b()) {
               logger.warn("HotConfig", "\u70ed\u914d\u7f6e\u62c9\u53d6\u5931\u8d25\uff1aHTTP " + response.s, null);
               // A plain null outcome skips the failure warning below but still reaches the cache
               // fallback.
               outcome = null;
            } else {
               U5.D_2 body = response.v;
               String text;
               if (body != null) {
                  text = body.g();
               } else {
                  text = null;
               }
               // An empty string fails to parse as JSON, so an empty body leads to the fallback.
               if (text == null) {
                  text = "";
               }
               Object parsed;
               try {
                  parsed = new JSONObject(text);
               } catch (Throwable e) {
                  parsed = U5.t_2.m(e);
               }
               // A parse failure becomes null here, and the text is then not stored.
               outcome = (JSONObject) (parsed instanceof Y3.l_2 ? null : parsed);
               if (outcome != null) {
                  if (store != null) {
                     // The raw text is stored, not a re-serialized copy, stamped with the current
                     // wall-clock time.
                     store.write(System.currentTimeMillis(), "app.hot", text);
                  }
               }
            }
         } catch (Throwable e) {
            // closes the response with e attached, then reports e as the failure
            U5.x_2.m(response, e);
            throw e;
         }
         U5.x_2.m(response, null);
      } catch (Throwable e) {
         // Any throwable from building, sending or reading becomes a failure value, which is
         // logged below and then leads to the fallback.
         outcome = U5.t_2.m(e);
      }

      Throwable failure = Y3.m_2.a(outcome);
      if (failure != null) {
         logger.warn("HotConfig", "\u70ed\u914d\u7f6e\u62c9\u53d6\u5f02\u5e38", failure);
      }
      // fetched is null both for a failure value and for a plain null outcome.
      JSONObject fetched = (JSONObject) (outcome instanceof Y3.l_2 ? null : outcome);
      if (fetched != null) {
         return fetched;
      }

      // falls back to the last stored copy
      JsonEntry entry;
      String cachedJson;
      // With no store or no "app.hot" entry, cachedJson stays null and the method returns null.
      if (store != null && (entry = store.read("app.hot")) != null) {
         cachedJson = entry.json;
      } else {
         cachedJson = null;
      }
      if (cachedJson != null) {
         // The logged size is the cached text's char count.
         logger.info("HotConfig",
               "\u70ed\u914d\u7f6e\u62c9\u53d6\u5931\u8d25\uff0c\u6cbf\u7528\u4e0a\u6b21\u7f13\u5b58\uff08"
               + cachedJson.length() + " \u5b57\u8282\uff09");
         Object parsedCache;
         try {
            parsedCache = new JSONObject(cachedJson);
         } catch (Throwable e) {
            parsedCache = U5.t_2.m(e);
         }
         // Cached text that fails to parse leaves cached null, so null is returned.
         if (!(parsedCache instanceof Y3.l_2)) {
            cached = (JSONObject) parsedCache;
         }
      }
      return cached;
   }
}
