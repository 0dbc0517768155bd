package com.dorrira.MyDroidLib.json;

import org.json.JSONException;
import org.json.JSONObject;

// the same as JSONObject, plus getSafeString() which never throws JSONException, returns null instead
public class MyJSONObject extends JSONObject
{
    public MyJSONObject(String source) throws JSONException
    {
        super(source);
    }

    public String getSafeString(String key)
    {
        // An empty key yields null even when the object holds a "" entry.
        if (key == null || "".equals(key))
        {
            return null;
        }

        // Absent keys return null here without raising an exception.
        if (!this.has(key))
        {
            return null;
        }

        try
        {
            return getString(key);
        }
        catch (JSONException ex)
        {
            return null;
        }
    }
}
