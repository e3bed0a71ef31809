/*
 * Stand-in for the currency-rate web service behind the Currency Converter disguise
 * (disguise/total_YahooFinanceAct), which can't be had here. For a GET of /v1/public/yql whose
 * q asks for a pair (... where pair in ("USDINR")) it works out the rate from its own small table
 * of units per US dollar and answers it as {"query":{"count":1,"results":{"rate":{"id":"USDINR",
 * "Name":"USD/INR","Rate":...,"Date":...,"Time":...,"Ask":...,"Bid":...}}}}. An unknown currency
 * or another path gets 404.
 */
package servers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyServer extends LocalHttpServer {
	/** Units of each currency to one US dollar. */
	private static final Map<String, Double> PER_USD = new HashMap<String, Double>();
	static {
		PER_USD.put("USD", 1.0);
		PER_USD.put("INR", 83.25);
		PER_USD.put("EUR", 0.92);
		PER_USD.put("GBP", 0.79);
		PER_USD.put("AUD", 1.52);
	}
	private static final Pattern PAIR = Pattern.compile("\"([A-Z]{3})([A-Z]{3})\"");

	public CurrencyServer() throws IOException {
		super();
	}

	@Override
	protected String answer(String path, Map<String, String> query) {
		Matcher m = PAIR.matcher(String.valueOf(query.get("q")));
		if (!"/v1/public/yql".equals(path) || !m.find()) {
			return null;
		}
		Double from = PER_USD.get(m.group(1)), to = PER_USD.get(m.group(2));
		if (from == null || to == null) {
			return null;
		}
		// The rate comes from this fixed table and is not fetched live as from the real service:
		// USD to INR gives 83.25 / 1.0 = "83.2500".
		String rate = String.format(Locale.US, "%.4f", to / from);
		Date now = new Date();
		try {
			JSONObject row = new JSONObject().put("id", m.group(1) + m.group(2))
					.put("Name", m.group(1) + "/" + m.group(2)).put("Rate", rate)
					.put("Date", new SimpleDateFormat("M/d/yyyy", Locale.US).format(now))
					.put("Time", new SimpleDateFormat("h:mma", Locale.US).format(now))
					.put("Ask", rate).put("Bid", rate);
			return new JSONObject().put("query", new JSONObject().put("count", 1)
					.put("results", new JSONObject().put("rate", row))).toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
