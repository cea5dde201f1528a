package app.selrovex.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form post to one path of the song server; the task stores the reply in response.
 */
public class SongRequest {
	public String path;
	/**
	 * Insertion order is kept, so the body lists params in the order they were added.
	 */
	public Map<String, String> params = new LinkedHashMap<>();
	public String response;

	public SongRequest(String path) {
		this.path = path;
	}

	public void addParam(String name, int value) {
		params.put(name, String.valueOf(value));
	}

	/**
	 * The params as an application/x-www-form-urlencoded body.
	 */
	public String buildBody() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// The separator goes only between pairs; no params gives an empty body.
			if (body.length() > 0) {
				body.append("&");
			}
			// Names and values are both encoded; for example, "a b&c=ñ" becomes
			// "a+b%26c%3D%C3%B1".
			body.append(URLEncoder.encode(param.getKey(), "UTF-8"));
			body.append("=");
			body.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return body.toString();
	}
}
