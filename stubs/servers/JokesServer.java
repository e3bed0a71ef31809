/*
 * Stand-in for the jokes web service behind the Jokes disguise (disguise/total_JokeACT), which
 * can't be had here. For each GET of /jokes/1/newjoke.php it takes the next joke of its own small
 * list, in turn, and answers it as the JSON the screen reads: {"catTitle": ..., "joke": ...}.
 */
package servers;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JokesServer extends LocalHttpServer {
	/** Category and joke (the joke may carry HTML, as the screen renders it). */
	public static final String[][] JOKES = {
			{ "Computers", "Why did the computer go to the doctor?<br>It had a virus." },
			{ "Animals", "What do you call a sleeping bull?<br>A bulldozer." },
			{ "Food", "Why did the tomato blush?<br>It saw the salad dressing." },
			{ "School", "Why was the maths book sad?<br>It had too many problems." } };

	private int next;

	public JokesServer() throws IOException {
		super();
	}

	@Override
	protected synchronized String answer(String path, Map<String, String> query) {
		if (!"/jokes/1/newjoke.php".equals(path)) {
			return null;
		}
		String[] joke = JOKES[next];
		next = (next + 1) % JOKES.length;
		try {
			return new JSONObject().put("catTitle", joke[0]).put("joke", joke[1]).toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
