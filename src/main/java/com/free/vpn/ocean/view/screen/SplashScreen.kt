/*
 * Runs the app's start-up screen: it checks connectivity, seeds a default per-app VPN list once,
 * then on a background thread gets or creates a username, logs in, and saves the returned server
 * settings to the default shared preferences. After a successful login it starts a TunnelSSL
 * thread and calls loadingScreen. loadingScreen picks at most one interstitial, from AdMob or
 * Tapsell, based on the server's flags. Every path out leads to startMainActivity: after the ad
 * closes, after it fails to show, or at once when none loaded. startMainActivity sets
 * checkingAccount, so the billing listener in setupBilling does not start the next screen a second
 * time.
 */
package com.free.vpn.ocean.view.screen

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.free.vpn.ocean.R
import com.free.vpn.ocean.databinding.ActivitySplashBinding
import com.free.vpn.ocean.utils.AppSettings
import com.free.vpn.ocean.utils.CheckInternetConnection
import com.free.vpn.ocean.utils.Helper
import com.free.vpn.ocean.utils.SharedPreference
import com.free.vpn.ocean.utils.TunnelSSL
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.pixplicity.easyprefs.library.Prefs
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingEventListener
import games.moisoni.google_iab.enums.ErrorType
import games.moisoni.google_iab.enums.ProductType
import games.moisoni.google_iab.models.BillingResponse
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo
import ir.tapsell.plus.AdRequestCallback
import ir.tapsell.plus.AdShowListener
import ir.tapsell.plus.TapsellPlus
import ir.tapsell.plus.TapsellPlusInitListener
import ir.tapsell.plus.model.AdNetworkError
import ir.tapsell.plus.model.AdNetworks
import ir.tapsell.plus.model.TapsellPlusAdModel
import ir.tapsell.plus.model.TapsellPlusErrorModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.simple.JSONObject
import org.json.simple.parser.JSONParser

class SplashScreen : AppCompatActivity() {
    /**
     * Nullable so onDestroy can drop the view binding; it is only read with !! while the activity
     * is alive.
     */
    private var binding: ActivitySplashBinding? = null
    private var connection: CheckInternetConnection? = null
    internal lateinit var helper: Helper
    /**
     * Each slot holds a loaded AdMob interstitial until it is shown; onAdShowedFullScreenContent
     * sets it back to null so a shown ad is not shown again.
     */
    internal var mInterstitialAd1: InterstitialAd? = null
    internal var mInterstitialAd2: InterstitialAd? = null
    /**
     * Set when the matching slot fails to load or to show; the polling loop in loadingScreen reads
     * these to stop waiting.
     */
    internal var madFail1 = false
    internal var madFail2 = false
    private var madFailTapsell = false
    /**
     * Becomes true once startMainActivity has run; the billing callbacks check it so they do not
     * open the next screen a second time.
     */
    private var checkingAccount = false
    private var skuListSubscriptionsList: ArrayList<String>? = null
    private var billingConnector: BillingConnector? = null
    /**
     * Set by the Tapsell request callback; loadingScreen reads it only after its polling loop has
     * ended.
     */
    internal var tapsellLoaded = false
    private var add = ""
    internal var username = ""
    internal var server = ""
    private var dns = ""
    private var dns2 = ""
    private var sni = ""
    private var port = ""
    private var key = ""
    private var dpi = ""
    /**
     * These "yes"/"no" flags keep their "no" defaults unless the login response overwrites them;
     * loadingScreen compares them with the exact string "yes".
     */
    private var tapsellifnotadmob = "no"
    internal var starttapsell = "no"
    private var clicktapsell = "no"
    private var tapsellvideo = "no"
    private var reward = "no"
    private var rewardgoogle = "no"
    private var timeout = "120"
    private var adid1 = ""
    private var adid2 = ""
    private var iso = ""
    private var update = ""
    private var speed_url = ""
    private var startadmob = "no"
    private var clickadmob = "no"
    private var webview = "no"
    private var webview_url = ""
    private var webview_key = ""
    /**
     * Response id from the Tapsell ad request; tapsellShow passes it back to show that ad.
     */
    private var tapsellResponseId = ""

    /**
     * Nothing is fetched when the device is offline; the user only gets a snackbar with an Exit
     * action, and the activity never moves on by itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        connection = CheckInternetConnection()
        if (connection!!.isOnline(this)) {
            helper = Helper(this)
            /**  by default select apps packages for vpn **/
            val packages: MutableSet<String> = HashSet()
            // The default list is written only when the key is absent (null). A set the user
            // saved, even an empty one, is left as it is.
            val prefs = applicationContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            val allowedApps = prefs.getStringSet("mAllowedAppsVpn", null)
            if (allowedApps == null) {
                packages.add("com.whatsapp")
                packages.add("com.instagram.android")
                packages.add("com.instagram.barcelona")
                packages.add("com.instagram.lite")
                packages.add("org.telegram.messenger")
                packages.add("org.thunderdog.challegram")
                packages.add("com.pinterest")
                packages.add("com.imo.android.imoim")
                packages.add("mini.video.chat")
                packages.add("com.lenovo.anyshare.gps")
                packages.add("com.facebook.lite")
                packages.add("com.facebook.katana")
                packages.add("com.facebook.orca")
                packages.add("com.zhiliaoapp.musically")
                packages.add("com.snapchat.android")
                packages.add("com.twitter.android")
                packages.add("com.google.android.youtube")
                packages.add("com.android.chrome")
                packages.add("com.opera.browser")
                packages.add("com.opera.mini.native")
                packages.add("com.UCMobile.intl")
                packages.add("org.mozilla.firefox")
                packages.add("com.brave.browser")
                packages.add("com.android.vending")
                val editor = prefs.edit()
                editor.putStringSet("mAllowedAppsVpn", packages)
                // commit writes synchronously, so the set is stored before the network work below
                // starts.
                editor.commit()
            }
            /** API Configuration **/
            doAsync {
                // gather Username from storage
                try {
                    username = helper.getEncryptedString("username")
                } catch (e: Exception) {
                    // A read failure is treated like a missing username, which leads to the signup
                    // request below.
                    username = ""
                }
                // if username is empty -> then request it from server
                if (username == "") {
                    // If signup returns nothing, fails to parse, or has a status other than OK,
                    // username stays empty, and the login below is still sent with an empty
                    // username.
                    val response = helper.getApiRequest(arrayOf("signup"))
                    if (response != "") {
                        try {
                            val json = JSONParser().parse(response) as JSONObject
                            val status = json["status"] as String
                            if (status == "OK") {
                                val info = json["info"] as JSONObject
                                username = info["username"] as String
                                helper.setEncryptedString("username", username)
                            }
                        } catch (e: Exception) {
                            // do nothing
                        }
                    }
                }
                // login request with username
                val appSettings = SharedPreference(applicationContext)
                // "0" is sent when no server has been saved yet; otherwise the saved server's
                // countryId is used.
                var countryId = "0"
                if (appSettings.isPrefsHasServer) {
                    countryId = appSettings.server!!.countryId
                }
                // An empty response skips configuration entirely.
                var response = helper.getApiRequest(arrayOf("login", username, countryId))
                if (response.isNotEmpty()) {
                    try {
                        val json = JSONParser().parse(response) as JSONObject
                        val status = json["status"] as String
                        // If the status is anything other than OK, neither the save nor
                        // loadingScreen runs, and the splash stays on screen.
                        if (status == "OK") {
                            val info = json["info"] as JSONObject
                            server = info["dts"] as String
                            // The "dts" value arrives Base64-encoded; it is decoded to bytes and
                            // read as UTF-8 to get the server string passed to TunnelSSL.
                            val data: ByteArray = Base64.decode(server, Base64.DEFAULT)
                            server = String(data, charset("UTF-8"))
                            sni = info["sni"] as String
                            dns = info["dns"] as String
                            dns2 = info["dns2"] as String
                            // If any of these keys is missing or is not a string, the cast throws.
                            // Nothing is then saved, and the catch below goes on to loadingScreen.
                            timeout = info["timeout"] as String
                            adid1 = info["adid1"] as String
                            adid2 = info["adid2"] as String
                            update = info["update"] as String
                            iso = info["iso"] as String
                            startadmob = info["startadmob"] as String
                            clickadmob = info["clickadmob"] as String
                            tapsellifnotadmob = info["tapsellifnotadmob"] as String
                            starttapsell = info["starttapsell"] as String
                            clicktapsell = info["clicktapsell"] as String
                            reward = info["reward"] as String
                            rewardgoogle = info["rewardgoogle"] as String
                            webview = info["webview"] as String
                            webview_url = info["webview_url"] as String
                            webview_key = info["webview_key"] as String
                            speed_url = info["speed_url"] as String
                            // startadmob, webview_key and speed_url are kept only in fields and
                            // are not written to preferences; loadingScreen reads startadmob from
                            // the field.
                            val sp = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                            val sp_editor = sp.edit()
                            sp_editor.putString("server", server)
                            sp_editor.putString("dns", dns)
                            sp_editor.putString("dns2", dns2)
                            sp_editor.putString("sni", sni)
                            sp_editor.putString("timeout", timeout)
                            sp_editor.putString("adid1", adid1)
                            sp_editor.putString("adid2", adid2)
                            sp_editor.putString("update", update)
                            sp_editor.putString("iso", iso)
                            sp_editor.putString("tapsellifnotadmob", tapsellifnotadmob)
                            // tapsellvideo is not read from the response, so its default "no" is
                            // what gets stored.
                            sp_editor.putString("tapsellvideo", tapsellvideo)
                            sp_editor.putString("starttapsell", starttapsell)
                            sp_editor.putString("clicktapsell", clicktapsell)
                            sp_editor.putString("clickadmob", clickadmob)
                            sp_editor.putString("reward", reward)
                            sp_editor.putString("rewardgoogle", rewardgoogle)
                            sp_editor.putString("webview", webview)
                            sp_editor.putString("webview_url", webview_url)
                            sp_editor.commit()
                            // This runs only after every field above has been parsed and
                            // committed, so the tunnel and the ad logic see the new values.
                            uiThread {
                                loadingScreen()
                                // The no-argument Handler binds to the looper of the thread that
                                // creates it, which here is the UI thread inside uiThread.
                                val handler: Handler = object : Handler() {
                                    override fun handleMessage(msg: Message) {
                                        when (msg.what) {
                                            221 -> {}
                                            222 -> {}
                                            223 -> {}
                                            else -> {}
                                        }
                                        super.handleMessage(msg)
                                    }
                                }
                                val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                                // The tunnel gets the decoded server string with the fixed port
                                // 443, plus the default preferences the values above were just
                                // committed to. It runs on its own thread so the UI thread is not
                                // blocked.
                                val tunnel = TunnelSSL(applicationContext, handler, defaultPrefs, server, 443)
                                Thread(tunnel).start()
                            }
                        }
                    } catch (e: Exception) {
                        // Any parse or cast failure lands here: nothing is saved, no tunnel
                        // starts, and the flow goes on to the ad step with the default "no" flags.
                        println("ssl: $e")
                        uiThread { loadingScreen() }
                    }
                }
            }
        }else {
          val snackbar = Snackbar.make(binding!!.mainRoot, "\nNo Internet Connection Available.........\n\n", Snackbar.LENGTH_INDEFINITE)
            snackbar.setActionTextColor(Color.WHITE)
            snackbar.setBackgroundTint(resources.getColor(R.color.colorPrimary))
          // The action only dismisses the snackbar and closes the activity; there is no retry.
          snackbar.setAction("Exit") {
             snackbar.dismiss()
             finish()
          }
            snackbar.show()
        }
    }

    /**
     * Must run on the UI thread, since it starts ad loads and uses this activity as their context;
     * both callers call it from uiThread.
     */
    internal fun loadingScreen() {
        if (startadmob == "yes") {
            requestNewInterstitial1()
            requestNewInterstitial2()
        }
        // Tapsell is requested only when both flags are "yes". Its result is never waited for,
        // only read after the AdMob wait ends.
        if (tapsellifnotadmob == "yes" && starttapsell == "yes") {
            requestNewInterstitialTapsell()
        }
        doAsync {
            // wait up to 15 seconds for an AdMob interstitial to load or fail
            for (i in 1..30) {
                if (startadmob == "yes") {
                    // The loop keeps waiting while slot 1 is still pending. Once slot 1 has
                    // failed, it keeps waiting only while slot 2 is also pending. Example: slot 2
                    // loads at 1 s while slot 1 is still pending, so the loop keeps sleeping until
                    // slot 1 loads or fails, or until 30 × 500 ms pass. When startadmob is not
                    // "yes", the loop exits on its first pass.
                    if (mInterstitialAd1 == null && (!madFail1 || mInterstitialAd2 == null) && (!madFail1 || !madFail2)) {
                        Thread.sleep(500)
                    } else {
                        break
                    }
                }else{
                    break
                }
            }
            uiThread {
                // Only the first available ad is shown, in the order slot 1, slot 2, Tapsell. The
                // ad's own callbacks then call startMainActivity when it closes or fails.
                if (mInterstitialAd1 != null) {
                    mInterstitialAd1?.show(this@SplashScreen)
                } else if (mInterstitialAd2 != null) {
                    mInterstitialAd2?.show(this@SplashScreen)
                } else if (tapsellLoaded && starttapsell == "yes") {
                    tapsellShow()
                } else {
                    startMainActivity()
                }
            }
        }
    }

    /**
     * Whether the ad closes or errors, the user moves on to startMainActivity, so a failed Tapsell
     * show does not leave the user stuck on the splash.
     */
    fun tapsellShow() {
        TapsellPlus.showInterstitialAd(
            this@SplashScreen,
            tapsellResponseId,
            object : AdShowListener() {
                override fun onOpened(tapsellPlusAdModel: TapsellPlusAdModel) {
                    super.onOpened(tapsellPlusAdModel)
                    // ok -> send to server
                    doAsync {
                        // The show is reported on a background thread, with username, through the
                        // same API helper as login.
                        helper.getApiRequest(arrayOf("show_ads2", username))
                    }
                }

                override fun onClosed(tapsellPlusAdModel: TapsellPlusAdModel) {
                    super.onClosed(tapsellPlusAdModel)
                    startMainActivity()
                }

                override fun onError(tapsellPlusErrorModel: TapsellPlusErrorModel) {
                    super.onError(tapsellPlusErrorModel)
                    startMainActivity()
                }
            })
    }

    /**
     * The null check skips a new load while an ad is still held. Results arrive later through the
     * callback, which loadingScreen observes by polling the fields.
     */
    fun requestNewInterstitial1() {
        val adRequest = AdRequest.Builder().build()
        if (mInterstitialAd1 == null) {
            InterstitialAd.load(
                this,
                adid1,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    // Only the failure flag is set; the poll in loadingScreen notices it and stops
                    // waiting for this slot.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        madFail1 = true
                        super.onAdFailedToLoad(loadAdError)
                    }

                    // The content callback is attached before the ad can be shown, so dismissing
                    // it or failing to show it always leads on to startMainActivity.
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd1 = interstitialAd
                        mInterstitialAd1!!
                            .fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                startMainActivity()
                            }

                            // The flag is set again here, and startMainActivity moves on so the
                            // splash does not stay open after a failed show.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                madFail1 = true
                                startMainActivity()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // send to server
                                doAsync {
                                    helper.getApiRequest(arrayOf("show_ads", username, "1"))
                                }
                                // Clearing the slot on show means the ad cannot be shown again and
                                // that a later requestNewInterstitial1 call may load a new one.
                                mInterstitialAd1 = null
                                super.onAdShowedFullScreenContent()
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * Same flow as requestNewInterstitial1, but for the second unit id; its show is reported to
     * the server with the slot number "2".
     */
    fun requestNewInterstitial2() {
        val adRequest = AdRequest.Builder().build()
        if (mInterstitialAd2 == null) {
            InterstitialAd.load(
                this,
                adid2,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        madFail2 = true
                        super.onAdFailedToLoad(loadAdError)
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd2 = interstitialAd
                        mInterstitialAd2!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                startMainActivity()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                madFail2 = true
                                startMainActivity()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // show ad -> send to server
                                doAsync {
                                    helper.getApiRequest(arrayOf("show_ads", username, "2"))
                                }
                                mInterstitialAd2 = null
                                super.onAdShowedFullScreenContent()
                            }
                        }
                    }
                },
            )
        }
    }


     /**
      * The ad request is sent right after initialize, without waiting for the init result. A
      * failed init or request only sets madFailTapsell, and loadingScreen does not read that flag.
      */
     fun requestNewInterstitialTapsell() {
        TapsellPlus.initialize(
            this,
            "YOUR_TAPSELL_APP_KEY",
            object : TapsellPlusInitListener {
                override fun onInitializeSuccess(adNetworks: AdNetworks) {}
                override fun onInitializeFailed(
                    adNetworks: AdNetworks,
                    adNetworkError: AdNetworkError
                ) {
                    madFailTapsell = true
                }
            }
        )
        TapsellPlus.requestInterstitialAd(
            this,
            "YOUR_TAPSELL_ZONE_ID",
            object : AdRequestCallback() {
                override fun response(tapsellPlusAdModel: TapsellPlusAdModel) {
                    super.response(tapsellPlusAdModel)
                    // The id is stored before the flag is set, so tapsellShow always finds an id
                    // once tapsellLoaded is true.
                    tapsellResponseId=tapsellPlusAdModel.responseId
                    tapsellLoaded=true
                }
                override fun error(message: String) {
                    madFailTapsell=true
                }
            }
        )
    }

    /**
     * May be reached more than once, from ad callbacks and from billing callbacks; checkingAccount
     * only stops the billing path from starting it again.
     */
    internal fun startMainActivity() {
        checkingAccount = true
        // Looper.myLooper() is non-null only on a thread with a looper, so this must be called
        // from the UI thread, as all the shown callers are. A 0 ms delay still defers the start
        // until after the current callback returns.
        Handler(Looper.myLooper()!!).postDelayed({
            // The "firsttime" key chooses the screen. Either way, finish removes the splash from
            // the back stack.
            if (Prefs.contains("firsttime")) {
                startActivity(Intent(this, ControllerActivity::class.java))
                finish()
            } else {
                startActivity(Intent(this, IntroductionScreen::class.java))
                finish()
            }
        }, 0)
    }

    /**
     * Billing results also decide when the app moves on: the purchase list sets
     * AppSettings.userPaid, and both that callback and the error callback call startMainActivity
     * unless the ad path already has.
     */
    fun setupBilling() {
        billingConnector = BillingConnector(this, AppSettings.LICENSE_KEY)
            .setSubscriptionIds(skuListSubscriptionsList)
            .autoAcknowledge()
            .autoConsume()
            .enableLogging()
            .connect()
        billingConnector!!.setBillingEventListener(object : BillingEventListener {
            override fun onProductsFetched(productDetails: List<ProductInfo>) {
                for (pInfo in productDetails) Log.e("SKU=====>", ("" + pInfo).trimIndent())
            }

            override fun onPurchasedProductsFetched(
                productType: ProductType,
                purchases: List<PurchaseInfo>
            ) {
                // Any purchase of the fetched type counts as paid. For example, a list of size 1
                // sets userPaid to true, and an empty list sets it to false.
                if (purchases.size > 0) {
                    AppSettings.userPaid = true
                } else {
                    AppSettings.userPaid = false
                }
                if (!checkingAccount) startMainActivity()
            }

            override fun onProductsPurchased(purchases: List<PurchaseInfo>) {}
            override fun onPurchaseAcknowledged(purchase: PurchaseInfo) {}
            override fun onPurchaseConsumed(purchase: PurchaseInfo) {}
            // Each error type is only logged by name; no retry is made.
            override fun onBillingError(billingConnector: BillingConnector, response: BillingResponse) {
                when (response.errorType) {
                    ErrorType.CLIENT_NOT_READY -> Log.e(
                        "Error Code====>", "CLIENT_NOT_READY"
                    )
                    ErrorType.CLIENT_DISCONNECTED -> Log.e(
                        "Error Code====>", "CLIENT_DISCONNECTED"
                    )
                    ErrorType.PRODUCT_NOT_EXIST -> Log.e(
                        "Error Code====>", "PRODUCT_NOT_EXIST"
                    )
                    ErrorType.CONSUME_ERROR -> Log.e("Error Code====>", "CONSUME_ERROR")
                    ErrorType.CONSUME_WARNING -> Log.e(
                        "Error Code====>", "CONSUME_WARNING"
                    )
                    ErrorType.ACKNOWLEDGE_ERROR -> Log.e(
                        "Error Code====>", "ACKNOWLEDGE_ERROR"
                    )
                    ErrorType.ACKNOWLEDGE_WARNING -> Log.e(
                        "Error Code====>", "ACKNOWLEDGE_WARNING"
                    )
                    ErrorType.FETCH_PURCHASED_PRODUCTS_ERROR -> Log.e(
                        "Error Code====>",
                        "FETCH_PURCHASED_PRODUCTS_ERROR"
                    )
                    ErrorType.BILLING_ERROR -> Log.e("Error Code====>", "BILLING_ERROR")
                    ErrorType.USER_CANCELED -> Log.e("Error Code====>", "USER_CANCELED")
                    ErrorType.SERVICE_UNAVAILABLE -> Log.e(
                        "Error Code====>", "SERVICE_UNAVAILABLE"
                    )
                    ErrorType.BILLING_UNAVAILABLE -> Log.e(
                        "Error Code====>", "BILLING_UNAVAILABLE"
                    )
                    ErrorType.ITEM_UNAVAILABLE -> Log.e(
                        "Error Code====>", "ITEM_UNAVAILABLE"
                    )
                    ErrorType.DEVELOPER_ERROR -> Log.e("Error Code====>", "DEVELOPER_ERROR")
                    ErrorType.ERROR -> Log.e("Error Code====>", "ERROR")
                    ErrorType.ITEM_ALREADY_OWNED -> Log.e(
                        "Error Code====>", "ITEM_ALREADY_OWNED"
                    )
                    ErrorType.ITEM_NOT_OWNED -> Log.e("Error Code====>", "ITEM_NOT_OWNED")
                    else -> {}
                }
                // After an error, the app still moves on unless checkingAccount shows the next
                // screen was already started.
                if (!checkingAccount) startMainActivity()
            }
        })
    }

    /**
     * The binding is cleared first so no view reference outlives the activity. The billing
     * connection is then released, if it was set up.
     */
    override fun onDestroy() {
        binding = null
        super.onDestroy()
        if (billingConnector != null) billingConnector!!.release()
    }
}
