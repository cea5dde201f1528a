/*
 * Posts a request to the song server on a background thread and hands the reply to a
 * ResultListener. doInBackground sets fixed package, version and SDK parameters, writes the
 * request body as a UTF-8 POST, and keeps the reply text in request.response. onPostExecute turns
 * that JSON object into a Bundle through parseBundle and calls onResult. It calls onMessage with a
 * Spanish error text when no reply arrived or the reply would not parse.
 */
package app.selrovex.net;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import app.callback.ResultListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongFetchTask extends AsyncTask {
	public ResultListener callback;
	public SongRequest request;
	public String endpoint;

	public SongFetchTask(ResultListener callback, String endpoint) {
		this.endpoint = endpoint;
		request = new SongRequest(endpoint);
		this.callback = callback;
	}

	/**
	 * Copies top-level int, long and string values into the Bundle. An array of objects becomes a
	 * list of nested Bundles through recursion, so {"id":5,"songs":[{"n":"a"}]} gives id 5 and a
	 * one-Bundle list. Booleans, doubles, nested objects and an array holding any non-object are
	 * dropped. Text that isn't a JSON object returns null.
	 */
	public final Bundle parseBundle(String serializedBundle) {
		Bundle bundle = new Bundle();
		try {
			JSONObject json = new JSONObject(serializedBundle);
			JSONArray keys = json.names();
			if (keys != null) {
				for (int i = 0; i < keys.length(); i++) {
					String key = keys.getString(i);
					Object value = json.get(key);
					if (value instanceof Integer) {
						bundle.putInt(key, (Integer) value);
					} else if (value instanceof Long) {
						bundle.putLong(key, (Long) value);
					} else if (value instanceof String) {
						bundle.putString(key, (String) value);
					} else if (value instanceof JSONArray) {
						JSONArray jsonArray = (JSONArray) value;
						ArrayList<Bundle> bundleArray = new ArrayList<>();
						try {
							for (int j = 0; j < jsonArray.length(); j++) {
								Bundle subBundle = parseBundle(jsonArray.getJSONObject(j).toString());
								if (subBundle != null) {
									bundleArray.add(subBundle);
								}
							}
						} catch (Exception e) {
							bundleArray = null;
						}
						if (bundleArray != null) {
							bundle.putParcelableArrayList(key, bundleArray);
						}
					}
				}
			}
			return bundle;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Object doInBackground(Object[] args) {
		request.params.put("packageName", "com.example.selrovex");
		request.addParam("versionCode", 1);
		request.addParam("android", Build.VERSION.SDK_INT);
		try {
			// The base URL can be overridden with the selrovex.api.url system property, and
			// request.path is appended to it directly.
			URL url = new URL(System.getProperty("selrovex.api.url", "https://api.hymnal.example/selrovex/") + request.path);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setReadTimeout(5000);
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			OutputStream os = httpURLConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			String query = request.buildBody();
			writer.write(query);
			writer.flush();
			writer.close();
			os.close();
			// Any other status leaves request.response as it was.
			if (httpURLConnection.getResponseCode() == 200) {
				BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
				StringBuilder serverResponse = new StringBuilder();
				while (true) {
					String line = in.readLine();
					if (line == null) {
						break;
					}
					serverResponse.append(line);
				}
				in.close();
				request.response = serverResponse.toString();
				// strip a leading byte order mark
				if (request.response.length() > 0 && request.response.charAt(0) == 65279) {
					request.response = request.response.substring(1);
				}
			}
			httpURLConnection.disconnect();
		} catch (Exception e) {
			// Any failure while connecting, writing or reading clears the response.
			request.response = null;
		}
		// While the response is null, this sleeps 500 ms up to six times (i from 0 to 5, about 3
		// seconds) before reporting false.
		for (int i = 0; request.response == null; i++) {
			SystemClock.sleep(500L);
			if (i == 5) {
				break;
			}
		}
		return request.response != null;
	}

	@Override
	public void onPostExecute(Object objResult) {
		Boolean result = (Boolean) objResult;
		super.onPostExecute(result);
		if (result) {
			Bundle bundle = parseBundle(request.response);
			if (bundle != null) {
				callback.onResult(endpoint, bundle);
				return;
			} else {
				callback.onMessage(endpoint, "Respuesta no válida del servidor");
				return;
			}
		}
		callback.onMessage(endpoint, "Sin respuesta del servidor (o sin conexión a internet)");
	}
}
