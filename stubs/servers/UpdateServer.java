/*
 * Replacement for the app's update server (the real one can't be had here). It serves the update
 * file at /vault/update.json, the JSON total_CheckUpdate reads (downloadLink, button1, button2,
 * message, title, version), for the version the test or run gives it; other paths are not found.
 */
package servers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public class UpdateServer extends LocalHttpServer {
	private volatile int version;

	public UpdateServer(int version) throws IOException {
		this.version = version;
	}

	/** The version the update file offers from now on. */
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	protected String answer(String path, Map<String, String> query) {
		if (!"/vault/update.json".equals(path)) {
			return null;
		}
		int v = version;
		try {
			return new JSONObject().put("version", v)
					.put("title", "Update available")
					.put("message", "Version " + v + " of the vault is ready.")
					.put("button1", "Update")
					.put("button2", "Later")
					.put("downloadLink", "http://updates.example/vault/vault-" + v + ".apk").toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
