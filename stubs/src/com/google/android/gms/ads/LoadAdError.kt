// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String, val domain: String)
