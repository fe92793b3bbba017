// Stand-in for the Audience Network SDK's MediaView (com.facebook.ads, not served by any registry
// here): a plain View, so that native_banner_ad_unit inflates.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Draws nothing, unlike the SDK's MediaView, which shows the ad's image or video.
 */
class MediaView(context: Context, attrs: AttributeSet?) : View(context, attrs)
