/*
 * Presents app campaigns as a banner inside a FrameLayout that this class owns. init resolves the
 * placement and creates the container. load asks the hosting context, when it implements
 * ICampaignBridge, to draw a campaign into that container, and relays the outcome to the listener.
 * display always returns the container itself.
 */
package app.ads.campaign

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import analytics.RemoteConfig
import com.ss.common.Logger
import com.ss.common.ads.BannerAdsAgent
import indi.shinado.piping.bridge.ICampaign
import indi.shinado.piping.bridge.ICampaignBridge

class CampaignBanner : BannerAdsAgent, ICampaign {

    private lateinit var layout: FrameLayout
    private lateinit var context: Context
    private var listener: BannerAdsAgent.Listener? = null
    private lateinit var placementId: String

    override fun init(context: Context, id: String) {
        this.context = context

        // Two known ids map to placements held in RemoteConfig; any other id is used as the
        // placement unchanged.
        placementId = when (id) {
            "campaign_banner" -> RemoteConfig.campaignBanner4
            "campaign_banner_h_cpm" -> RemoteConfig.campaignBannerHCpm4
            else -> id
        }

        Logger.d("CampaignHelper", "init: $placementId")

        layout = FrameLayout(context, null)
        layout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun load() {
        // If the context from init does not implement the bridge, load does nothing and the
        // listener is never called.
        if (context is ICampaignBridge) {
            (context as ICampaignBridge).displayCampaign(
                layout,
                placementId,
                "adb",
                4,
                {
                    // The listener field is read when each callback runs, so a listener set after
                    // load still receives the result.
                    listener?.onLoaded(this)
                },
                {
                    listener?.onFailed(this, "no campaign")
                },
                {
                    listener?.onClicked(this)
                })
        }
    }

    override fun setListener(listener: BannerAdsAgent.Listener?) {
        this.listener = listener
    }

    override fun display(context: Context, onImpression: () -> Unit): View? {
        // The same container is returned whether or not a campaign has loaded, so it may be empty.
        return layout
    }

    override fun destroy() {
    }
}
