/*
 * Builds one quote record from a JSON object, copying id, Time and Date as strings and parsing the
 * string values of Rate, Ask and Bid into floats; a missing key throws JSONException.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class total_DataObject {
	public float rate;
	public String pairId;
	public String time;
	public String date;
	public float ask;
	public float bid;
	
	public total_DataObject(JSONObject json) throws JSONException {
	    this.pairId = json.getString("id");
	    this.rate = Float.parseFloat(json.getString("Rate"));
	    this.time = json.getString("Time");
	    this.date = json.getString("Date");
	    this.ask = Float.parseFloat(json.getString("Ask"));
	    this.bid = Float.parseFloat(json.getString("Bid"));
	}
}
