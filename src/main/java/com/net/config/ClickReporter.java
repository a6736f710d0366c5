/*
 * Handles a tap on a local ad: opens its target, either as a web link or as an app store page,
 * then posts the tap with device details to a reporting endpoint from a background AsyncTask.
 * Nothing happens unless ConnectionChecker reports a connection. The target opens synchronously on
 * the caller's thread and the report is sent afterward, so a slow or failing report never delays
 * the open. readStream joins the response lines so the JSON can be parsed.
 */
package com.net.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClickReporter {

    private static String logTag="EventOpenClickAds";
    /**
     * url is either a link or a package name, while id and eventClick are only sent in the report.
     * Any exception thrown while opening the target or preparing the report is printed and
     * dropped.
     */
    public static void reportAdClick(final Context context, final String id, final String url, final String eventClick) {

        try {
            if (ConnectionChecker.isConnected(context)){

                boolean chkUrl;
                if (url != null) {
                    // A string counts as a link only if it is at least four characters long and
                    // contains http anywhere, so a package name such as com.demo.app takes the
                    // store branch.
                    chkUrl = "http".length() <= url.length() & true;
                    if (url.contains("http") & chkUrl) {
                        Log.e(logTag, "là url: " + url);
                        chkUrl = true;
                    } else {
                        chkUrl = false;
                    }
                } else {
                    chkUrl = false;
                }

                if (chkUrl) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    // Tries the market scheme first, and if no Activity can handle it, opens the
                    // same id as a web store page. A null url also takes this branch, with the
                    // text null as the id.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
                    }
                }



                final String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                final String manufacturer = Build.MANUFACTURER;
                final String modelName = Build.MODEL;
                final int myVersionSdk = Build.VERSION.SDK_INT;
                final String nameVersion = Build.VERSION.RELEASE;

                // Joins maker, model and SDK level into one text; a device on SDK 29 ends the text
                // with -- version: 29.
                String finalVersion = "manufacturer: " + manufacturer + " -- model: " + modelName + " -- version: " + myVersionSdk;


                final String locale;
                // Android N and later expose a list of locales, and the country of the first one
                // is used; older versions read the single locale field.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    locale = context.getResources().getConfiguration().getLocales().get(0).getCountry();
                }else{
                    locale = context.getResources().getConfiguration().locale.getCountry();
                }


                Log.e(logTag, "locale: " + locale);
                Log.e(logTag, "android_id: " + androidId);
                Log.e(logTag, "finalVersion: " + finalVersion);

                // The network request runs off the main thread, and the task's result is ignored.
                new AsyncTask<Void, Integer, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {

                        // The ads.report.url system property can override the endpoint. The ad's
                        // url or package is added as the packet query parameter without encoding,
                        // and the other fields go in the form body.
                        final String uriAPI = System.getProperty("ads.report.url", "https://ads-backend.example/api_ads.php") + "?packet="+url;
                        Log.e(logTag, "urlLink: "+uriAPI);


                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        try {
                            HttpPost httpPost = new HttpPost(uriAPI);

                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                            String packageName = context.getPackageName();
                            nameValuePairs.add(new BasicNameValuePair("id", id));
                            nameValuePairs.add(new BasicNameValuePair("packetname", packageName));
                            nameValuePairs.add(new BasicNameValuePair("android_id", androidId));
                            nameValuePairs.add(new BasicNameValuePair("finalVersion", finalVersion));
                            nameValuePairs.add(new BasicNameValuePair("locale", locale));
                            nameValuePairs.add(new BasicNameValuePair("eventClick", eventClick));

                            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs);
                            httpPost.setEntity(formEntity);
                            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                            HttpResponse resp = httpClient.execute(httpPost);

                            // Only a 200 response is parsed; every other status goes to the else
                            // branch and is just logged.
                            if (resp.getStatusLine().getStatusCode() == 200) {
                                Log.e(logTag, "statusLine 200");

                                HttpEntity entity = resp.getEntity();
                                InputStream inputStream = entity.getContent();

                                Log.e(logTag, inputStream.toString());

                                if (inputStream != null) {
                                    String result = readStream(inputStream);
                                    // The body must be a JSON array whose first object has a code
                                    // string holding an integer; anything else throws into the
                                    // catch below, which only logs.
                                    JSONArray jsonArray = new JSONArray(result);
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    int requestCode = Integer.parseInt(jsonObject.getString("code"));


                                    Log.e("TAG", "requestCode: " + requestCode);


                                } else {
                                    Log.e(logTag, "statusLine Is NULL");

                                }

                            }else {
                                Log.e(logTag, "statusLine 500");

                            }

                        } catch (Exception ex) {

                            Log.e(logTag, ex.toString());
                        } finally {
                            // Shutting down in finally releases the client's connections whether
                            // or not the request succeeded.
                            httpClient.getConnectionManager().shutdown();
                        }
                        return null;
                    }

                }.execute();
            }else {
                Log.e(logTag, "No Internet Connection");
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Joins all lines without separators and closes the stream in finally; a read error is printed
     * and the method returns null, which makes the JSONArray parse throw.
     */
    private static String readStream(InputStream is) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                sb.append(line);
            }
            return sb.toString();
        }catch (Exception e){
            e.printStackTrace();

        } finally {
            is.close();
        }
        return null;
    }


}
