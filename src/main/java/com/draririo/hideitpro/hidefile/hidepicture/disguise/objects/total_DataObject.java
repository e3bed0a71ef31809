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
	
	/**
	 * Every value is read with getString, so numeric fields must be parseable text. A missing key
	 * throws JSONException, and a non-numeric rate, ask or bid throws NumberFormatException.
	 */
	public total_DataObject(JSONObject obj) throws JSONException {
	    // The key here is lowercase "id", while the other keys are capitalised.
	    this.pairId = obj.getString("id");
	    this.rate = Float.parseFloat(obj.getString("Rate"));
	    this.time = obj.getString("Time");
	    this.date = obj.getString("Date");
	    this.ask = Float.parseFloat(obj.getString("Ask"));
	    this.bid = Float.parseFloat(obj.getString("Bid"));
	}
}
