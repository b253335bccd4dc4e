package app.ads

import android.content.Context

/** Rewarded ads: a stand-in, no ad network is joined. */
class RewardAds(val context: Context)
