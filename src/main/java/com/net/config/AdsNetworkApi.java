/*
 * Fetches an ad configuration from a remote endpoint and caches it in the app's private
 * SharedPreferences file "AdsNetworkAPI", and also starts the StartApp SDK from values cached
 * earlier. The constructor only reads the cache: it skips everything for pro builds or when
 * offline, and otherwise initialises StartApp if ads are enabled and an app id is stored.
 * startRequest posts the package name, an install counter and the API level on a background
 * AsyncTask, parses the JSON reply, and writes each field through the private save methods. Other
 * code reads the results through the public static getters and the static notification fields.
 */
package com.net.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdsNetworkApi {

    /**
     * Endpoint for the config request, read once per instance from the system property
     * ads.config.url, with a built-in default used when that property is unset.
     */
    private final String serverUrl = System.getProperty("ads.config.url", "https://ads-config.example/api/adsidv117");

    /**
     * Starts at 403. It is overwritten with the reply's "code" value after a 200 response, or with
     * errorCode when the HTTP status is not 200 or any step throws.
     */
    private int statusCode = 403;

    /**
     * Value stored into statusCode on every failure path of the background request.
     */
    private final int errorCode = 500;

    private Context context;
    /**
     * Static and so shared by every instance; it is written from the AsyncTask's worker thread.
     * The request only ever sets it to false, when the server sends debug 1, and nothing in this
     * class sets it back to true.
     */
    public static boolean realAdsEnabled = true;
    /**
     * Set from the reply's "notification" field: any nonzero value makes it true and 0 makes it
     * false. It keeps the value false until a request succeeds.
     */
    public static boolean notificationEnabled = false;
    /**
     * Assigned directly from the reply, before most other fields are parsed, so it can change even
     * if a later parse step throws.
     */
    public static String notificationContent = "";
    public static String notificationPackage = "";

    /**
     * Everything here reads values that earlier startRequest runs cached, so a first launch with
     * empty preferences (ShowAds false, IdStartApp "") never initialises StartApp. Values fetched
     * by this instance's startRequest take effect only when a later instance is constructed.
     */
    public AdsNetworkApi(Context context) {
        this.context = context;
        // Pro builds return before any SDK setup. The context is still stored first, so
        // startRequest can run on a pro instance.
        if (AppUtils.isProVersion(context))
            return;
        // check internet
        if (!ConnectionChecker.isConnected(context)) {
            return;
        }
        Logger.log("AdsNetworkAPI Call API");
        Logger.log("AdsNetworkAPI onPostExecute: "+ AdsNetworkApi.getShowAds(AdsNetworkApi.this.context)+" haveID : "+AdsNetworkApi.getIdStartApp(AdsNetworkApi.this.context));
        // The id must be longer than three characters, so the empty default fails. For example, a
        // stored id "1234" with ShowAds true passes, while "" or "abc" skips the whole StartApp
        // setup.
        if (AdsNetworkApi.getShowAds(AdsNetworkApi.this.context) && AdsNetworkApi.getIdStartApp(AdsNetworkApi.this.context).length() > 3) {
            // Consent is recorded as not granted, stamped with the current time, before init is
            // called.
            StartAppSDK.setUserConsent (context,
                    "pas",
                    System.currentTimeMillis(),
                    false);
            // True only when the cached ReturnAd_StartApp int is exactly 1; it is passed to init
            // as the SDK's return-ads flag.
            boolean returnAds=isReturnAdStartApp( context);
            StartAppSDK.init(context, getIdStartApp(AdsNetworkApi.this.context), returnAds);

            // The splash is left on unless the cached DisableSplash_StartApp int is exactly 1.
            boolean showSplashAds=!isDisableSplashStartApp( context);
            Logger.log("AdsNetworkAPI returnAds StartApp: " + returnAds+"  - showSplashAds : "+showSplashAds);
            if(showSplashAds==false) {
                StartAppAd.disableSplash();
            }
        }
    }

    /**
     * Returns immediately after queueing the task. onPostExecute adds nothing, so callers see
     * results only by reading the getters or static fields after the worker finishes.
     */
    public void startRequest() {
        Logger.log("AdsNetworkAPI startRequest");
        AsyncTask<Void, Void, Void> requestTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // A new client per call; its connection manager is shut down in the finally block
                // whatever happens.
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpPost httppost = new HttpPost(serverUrl);
                    // Three form fields: the package name, the FirstInstall counter as it is
                    // before this request increments it, and the platform SDK level.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                    nameValuePairs.add(new BasicNameValuePair("packetname",
                            context.getPackageName()));
                    nameValuePairs.add(new BasicNameValuePair("INSTALL", ""+ getFirstInstall(context)));
                    nameValuePairs.add(new BasicNameValuePair("API", "" + Build.VERSION.SDK_INT));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    httppost.addHeader("Content-Type","application/x-www-form-urlencoded");
                    HttpResponse response = httpclient.execute(httppost);
                    StatusLine s=response.getStatusLine();

                    // Only HTTP 200 moves on to parsing; any other status sets statusCode to
                    // errorCode and leaves every cached value unchanged.
                    if(s.getStatusCode()==200){
                        Logger.log("AdsNetworkAPI statusLine 200");
                        InputStream in =response.getEntity().getContent();
                        Logger.log("inputStream:"+ in.toString());
                        if (in != null) {
                            String result = null;
                            result = readStream(in);
                            // The body must be a JSON array whose first object holds "code" as a
                            // string. Its "results" field is itself JSON array text, parsed again
                            // at the next step.
                            JSONArray responseArray = new JSONArray(result);
                            JSONObject json = responseArray.getJSONObject(0);
                            statusCode = Integer.parseInt(json.getString("code"));
                            // A body code other than 200 stops here without saving anything and
                            // without incrementing the counter.
                            if(statusCode==200){
                                JSONArray resultArray = new JSONArray(json.getString("results"));
                                JSONObject json_result = resultArray.getJSONObject(0);
                                String banner = json_result.getString("banner");
                                String interal = json_result.getString("interal");
                                String interalinapp = json_result.getString("interalinapp");
                                String naviteAdmob = json_result.getString("naviteAdmob");
                                String reward = json_result.getString("reword");
                                // Numeric fields arrive as strings and go through parseInt. A
                                // missing key or non-numeric text throws into the catch, and saves
                                // already committed above that point stay while later ones keep
                                // their old values.
                                int debug = Integer.parseInt(json_result.getString("debug"));
                                String app_id_startapp = json_result.getString("app_id_startapp");
                                String id_unity = json_result.getString("id_unity");
                                String id_irc = json_result.getString("id_irc");
                                String id_tapjoy = json_result.getString("id_tapjoy");
                                String id_appnext = json_result.getString("id_appnext");
                                String networkBanner = json_result.getString("networkBanner");
                                String networkInteral = json_result.getString("networkInteral");
                                int showAds = Integer.parseInt(json_result.getString("showAds"));
                                int isNotification = Integer.parseInt(json_result.getString("notification"));
                                notificationContent = json_result.getString("content_notifi");
                                notificationPackage = json_result.getString("packet_notifi");
                                String pubDevname = json_result.getString("namePubDev");
                                Logger.log("AdsNetworkAPI namePubDev: " + pubDevname);

                                // From here each value is committed as soon as it is parsed, so a
                                // failure part-way leaves the cache mixed between the new reply
                                // and older values.
                                savePubDevName(context,pubDevname);
                                int havebanneradmob = Integer.parseInt(json_result.getString("havebanneradmob"));
                                saveHaveAdmobBanner(context,havebanneradmob);
                                int haveinteraladmob = Integer.parseInt(json_result.getString("haveinteraladmob"));
                                saveHaveAdmobInterstitial(context,haveinteraladmob);
                                int isShowAdsLocal = Integer.parseInt(json_result.getString("isShowAdsLocal"));
                                saveShowAdsLocal(context,isShowAdsLocal);
                                int isShowAdsLocalInteral = Integer.parseInt(json_result.getString("isShowAdsLocalInteral"));
                                saveShowAdsLocalInterstitial(context,isShowAdsLocalInteral);
                                int solanduocshowads = Integer.parseInt(json_result.getString("solanduocshowads"));
                                saveSoLanDuocShowAds(context,solanduocshowads);

                                // Return Ad StartApp
                                int ReturnAd_StartApp= Integer.parseInt(json_result.getString("ReturnAd_StartApp"));
                                saveReturnAdStartApp(context,ReturnAd_StartApp);
                                int DisableSplash_StartApp= Integer.parseInt(json_result.getString("disableSplash_StartApp"));
                                saveDisableSplashStartApp(context,DisableSplash_StartApp);
                                Logger.log("AdsNetworkAPI ReturnAd_StartApp: " + ReturnAd_StartApp+"  - disableSplash_StartApp : "+DisableSplash_StartApp);


                                Logger.log("AdsNetworkAPI real isShowAdsLocal" + isShowAdsLocal);
                                Logger.log("AdsNetworkAPI real haveAdmobBanner = " + havebanneradmob);
                                Logger.log("AdsNetworkAPI real haveAdmobInteral = " + haveinteraladmob);
                                Logger.log("AdsNetworkAPI real banner" + banner);
                                Logger.log("AdsNetworkAPI real interal" + interal);
                                Logger.log("AdsNetworkAPI real interalinapp" + interalinapp);
                                Logger.log("AdsNetworkAPI real Naviteads" + naviteAdmob);
                                Logger.log("AdsNetworkAPI debug debug : " + debug);

                                // With debug 1, fixed built-in unit strings replace the server's
                                // banner, interstitial, in-app and native values. The server's own
                                // strings for those four are then only logged.
                                if (debug == 1)
                                    realAdsEnabled = false;
                                if (debug == 1) {
                                    saveBanner(AdsNetworkApi.this.context, "ca-app-pub-3940256099942544/6300978111");
                                    saveInterstitial(AdsNetworkApi.this.context, "ca-app-pub-3940256099942544/1033173712");
                                    saveInterstitialInApp(AdsNetworkApi.this.context, "ca-app-pub-3940256099942544/1033173712");
                                    saveNativeAdmob(AdsNetworkApi.this.context, "ca-app-pub-3940256099942544/2247696110");
                                } else {
                                    saveBanner(AdsNetworkApi.this.context, banner);
                                    saveInterstitial(AdsNetworkApi.this.context, interal);
                                    saveInterstitialInApp(AdsNetworkApi.this.context, interalinapp);
                                    saveNativeAdmob(AdsNetworkApi.this.context, naviteAdmob);
                                }
                                Logger.log("AdsNetworkAPI banner" + getBanner(AdsNetworkApi.this.context));
                                Logger.log("AdsNetworkAPI interal" + getInterstitial(AdsNetworkApi.this.context));
                                Logger.log("AdsNetworkAPI interalinapp" + getInterstitialInApp(AdsNetworkApi.this.context));
                                Logger.log("AdsNetworkAPI naviteAds" + getNativeAdmob(AdsNetworkApi.this.context));

                                // The server field is spelled "reword", and it is stored under
                                // that same key.
                                saveReward(AdsNetworkApi.this.context, reward);
                                saveIdStartApp(AdsNetworkApi.this.context, app_id_startapp);
                                saveIdUnity(AdsNetworkApi.this.context, id_unity);
                                Logger.log("AdsNetworkAPI idAppStartApp" + app_id_startapp + " / " + getIdStartApp(AdsNetworkApi.this.context));
                                Logger.log("AdsNetworkAPI getAdsIdUnity" + getIdUnity(AdsNetworkApi.this.context));
                                saveIdIrc(AdsNetworkApi.this.context, id_irc);
                                saveIdTapjoy(AdsNetworkApi.this.context, id_tapjoy);
                                saveIdAppnext(AdsNetworkApi.this.context, id_appnext);
                                saveNetworkBanner(AdsNetworkApi.this.context, networkBanner);
                                saveNetworkInterstitial(AdsNetworkApi.this.context, networkInteral);
                                // Any nonzero value enables ads; for example 2 stores true, unlike
                                // the StartApp flags, which require exactly 1.
                                if (showAds != 0)
                                    saveShowAds(AdsNetworkApi.this.context, true);
                                else
                                    saveShowAds(AdsNetworkApi.this.context, false);

                                if (isNotification != 0)
                                    notificationEnabled = true;
                                else
                                    notificationEnabled = false;
                                // The counter grows by one for each fully parsed 200 reply. The
                                // first success sends INSTALL=0 and stores 1, and the next request
                                // sends 1.
                                saveFirstInstall(AdsNetworkApi.this.context, getFirstInstall(AdsNetworkApi.this.context) + 1);
                                // The key "arr_data_ads" is required even when empty; a missing
                                // key throws into the catch.
                                JSONArray arr_data_ads = new JSONArray(json_result.getString("arr_data_ads"));
                                // An empty array leaves AdItemStore holding whatever items it had
                                // before; only a non-empty array replaces them.
                                if(arr_data_ads.length() > 0){
                                    ArrayList<AdItem> temp = new ArrayList<>();
                                    temp.clear();
                                    for(int i = 0; i< arr_data_ads.length(); i++){
                                        // Each entry needs all eight keys. If any entry fails, the
                                        // catch is reached before setItems, so no partial list is
                                        // stored.
                                        JSONObject obj = arr_data_ads.getJSONObject(i);
                                        AdItem item = new AdItem();
                                        item.setId(obj.getString("id"));
                                        item.setTitle(obj.getString("title"));
                                        item.setDescription(obj.getString("desapp"));
                                        item.setLogo(obj.getString("logoapp"));
                                        item.setName(obj.getString("nameapp"));
                                        item.setPackageName(obj.getString("packetapp"));
                                        item.setSubtitle(obj.getString("subtitle"));
                                        item.setOther(obj.getString("other"));
                                        temp.add(item);
                                    }
                                    AdItemStore.setItems(temp);
                                }

                            }
                        }
                        else {
                            Logger.log("AdsNetworkAPI statusLine Is NULL");
                        }

                    }else {
                        statusCode = errorCode;
                        Logger.log("AdsNetworkAPI statusLine 500");
                    }

                } catch (Exception e) {
                    statusCode = errorCode;
                    Logger.log("InputStream: " + e.getLocalizedMessage());
                } finally {
                    // Runs on every path, including early exits and exceptions, so the client's
                    // connections are released.
                    httpclient.getConnectionManager().shutdown();
                }
              return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        requestTask.execute();
    }


    /**
     * Concatenates lines with their line breaks dropped, which is harmless for JSON. It returns
     * null if reading fails, and the stream is closed in both cases.
     */
    private String readStream(InputStream in) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            String result = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            in.close();
        }

    }
    // save first install app
    private void saveFirstInstall(Context context, int firstinstall){
        // Every setter in this class writes to the same private "AdsNetworkAPI" file with a
        // synchronous commit, which here runs on the AsyncTask's worker thread.
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putInt("FirstInstall", firstinstall);
        editor.commit();
    }
    /**
     * Returns 0 before the first successful request, which is the value sent as INSTALL on the
     * first call.
     */
    private int getFirstInstall(Context context){
        SharedPreferences prefs =context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return prefs.getInt("FirstInstall", 0);
    }
    // save id banner
    private void saveBanner(Context context, String banner){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("banner", banner);
        editor.commit();
    }
    /**
     * Returns "" until a successful request has stored a banner unit.
     */
    public static String getBanner(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("banner", "");
    }

    // save intersitial
    private void saveInterstitial(Context context, String interstitial){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("interal", interstitial);
        editor.commit();
    }
    /**
     * Reads the key "interal", the same spelling the setter writes; renaming one side alone would
     * make this return "".
     */
    public static String getInterstitial(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("interal", "");
    }

    // save interstitial in app
    private void saveInterstitialInApp(Context context, String interstitialInApp){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("interalinapp", interstitialInApp);
        editor.commit();
    }
    public static String getInterstitialInApp(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("interalinapp", "");
    }

    // save admob native ads
    private void saveNativeAdmob(Context context, String nativeAdmob){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("AdsNaviteAdmob", nativeAdmob);
        editor.commit();
    }
    /**
     * The key is "AdsNaviteAdmob", which differs from the JSON field name "naviteAdmob"; only the
     * key here and in the setter must match.
     */
    public static String getNativeAdmob(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("AdsNaviteAdmob", "");
    }

    // save id reward
    private void saveReward(Context context, String reward){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("reword", reward);
        editor.commit();
    }

    // save id startApp
    private void saveIdStartApp(Context context, String id){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("IdStartApp", id);
        editor.commit();
    }
    /**
     * Returns "" until saved. The constructor rejects any value of three characters or fewer.
     */
    public static String getIdStartApp(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("IdStartApp", "");
    }

    // save id ads Unity
    private void saveIdUnity(Context context, String id){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("idUnity", id);
        editor.commit();
    }
    /**
     * Returns "" until a successful request has stored the Unity id.
     */
    public static String getIdUnity(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("idUnity", "");
    }

    // save id ads Irc
    private void saveIdIrc(Context context, String id){
        // Stored under the key "AdsIrc", taken from the reply's "id_irc" field.
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("AdsIrc", id);
        editor.commit();
    }

    // save id Tapjoy
    private void saveIdTapjoy(Context context, String id){
        // Stored under the key "TapJoy", taken from the reply's "id_tapjoy" field.
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("TapJoy", id);
        editor.commit();
    }

    // save id Appnext
    private void saveIdAppnext(Context context, String id){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("id_appnext", id);
        editor.commit();
    }
    /**
     * Returns "" until a successful request has stored the Appnext id.
     */
    public static String getIdAppnext(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("id_appnext", "");
    }

    // save id network Banner
    private void saveNetworkBanner(Context context, String network){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("NetworkBanner", network);
        editor.commit();
    }
    /**
     * Returns the network name string exactly as the server sent it, or "" if none has been
     * stored.
     */
    public static String getNetworkBanner(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("NetworkBanner", "");
    }

    // save id network interstitial
    private void saveNetworkInterstitial(Context context, String network){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("NetworkInteral", network);
        editor.commit();
    }

    private void savePubDevName(Context context, String name){
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putString("NamePubDev", name);
        editor.commit();
    }
    /**
     * Returns "" until a successful request has stored the "namePubDev" value.
     */
    public static String getPubDevName(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("NamePubDev", "");
    }

    /**
     * Reads the same "NetworkInteral" key that saveNetworkInterstitial writes; it returns ""
     * before any successful request.
     */
    public static String getNetworkInterstitial(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getString("NetworkInteral", "");
    }

    private void saveHaveAdmobBanner(Context context, int haveAdmobBanner)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        // Stored as the raw int from "havebanneradmob", with no conversion to boolean.
        editor.putInt("HaveAdmobBanner", haveAdmobBanner);
        editor.commit();
    }
    private void saveShowAdsLocal(Context context, int showAdsLocal)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putInt("isShowAdsLocal", showAdsLocal);
        editor.commit();
    }
    /**
     * Returns 0 when nothing has been saved yet.
     */
    public static int getShowAdsLocal(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return prefs.getInt("isShowAdsLocal", 0);
    }
    private void saveShowAdsLocalInterstitial(Context context, int showAdsLocalInterstitial)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        // The preference key starts with a capital I, while the JSON field is
        // "isShowAdsLocalInteral"; the getter below uses the same capitalised key.
        editor.putInt("IsShowAdsLocalInteral", showAdsLocalInterstitial);
        editor.commit();
    }
    /**
     * Returns 0 when nothing has been saved yet.
     */
    public static int getShowAdsLocalInterstitial(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return prefs.getInt("IsShowAdsLocalInteral", 0);
    }
    private void saveSoLanDuocShowAds(Context context, int soLanDuocShowAds)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putInt("solanduocshowads", soLanDuocShowAds);
        editor.commit();
    }
    /**
     * Unlike the other int getters, the default here is 3, so callers get 3 before any successful
     * request.
     */
    public static int getSoLanDuocShowAds(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return prefs.getInt("solanduocshowads", 3);
    }
    private void saveHaveAdmobInterstitial(Context context, int haveAdmobInterstitial)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        // Stored as the raw int from "haveinteraladmob", under the key "HaveAdmobInteral".
        editor.putInt("HaveAdmobInteral", haveAdmobInterstitial);
        editor.commit();
    }
    // show ads
    private void saveShowAds(Context context, boolean showAds){
        // The server's int has already been reduced to a boolean by the caller (nonzero means
        // true).
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ShowAds", showAds);
        editor.commit();
    }
    /**
     * Returns false until a request stores a value, which keeps the constructor from initialising
     * StartApp on a fresh install.
     */
    public static boolean getShowAds(Context context){
        SharedPreferences pre = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        return pre.getBoolean("ShowAds", false);
    }

    private void saveReturnAdStartApp(Context context, int returnAd)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putInt("ReturnAd_StartApp", returnAd);
        editor.commit();
    }
    /**
     * Only exactly 1 counts as true; for example a stored 2 or -1 returns false, and an unset key
     * returns false through the 0 default.
     */
    public static boolean isReturnAdStartApp(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        int returnAd= prefs.getInt("ReturnAd_StartApp", 0);
        if(returnAd==1)
        {
            return true;
        }
        else return false;
    }
    private void saveDisableSplashStartApp(Context context, int disableSplash)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE).edit();
        editor.putInt("DisableSplash_StartApp", disableSplash);
        editor.commit();
    }
    /**
     * Same rule as isReturnAdStartApp: true only for a stored 1. The constructor disables the
     * StartApp splash only in that case.
     */
    public static boolean isDisableSplashStartApp(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("AdsNetworkAPI", Context.MODE_PRIVATE);
        int disableSplash= prefs.getInt("DisableSplash_StartApp", 0);
        if(disableSplash==1)
        {
            return true;
        }
        else return false;
    }
}
