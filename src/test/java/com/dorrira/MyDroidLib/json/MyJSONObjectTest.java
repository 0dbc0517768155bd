/*
 * Checks that getSafeString gives a value as text, turning the number 7 into "7", and gives null
 * for a missing, empty or null key instead of throwing.
 */
package com.dorrira.MyDroidLib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyJSONObjectTest {

    @Test
    public void getSafeStringGivesTheValueOrNull() throws Exception {
        MyJSONObject json = new MyJSONObject("{\"name\":\"Ann\",\"age\":7,\"\":\"blank\"}");

        assertEquals("Ann", json.getSafeString("name"));
        assertEquals("7", json.getSafeString("age"));
        assertNull(json.getSafeString("missing"));
        // The empty key exists with a value, yet the result is null, so an empty key counts as no
        // key.
        assertNull(json.getSafeString(""));
        assertNull(json.getSafeString(null));
    }
}
