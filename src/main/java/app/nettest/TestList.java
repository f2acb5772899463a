/*
 * Parses a JSON configuration whose "data" array describes network tests into TestEntry objects.
 * It shuffles them and hands them out one at a time through next, which returns null when none are
 * left. A malformed entry is skipped on its own. A malformed root leaves the list empty.
 */
package app.nettest;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestList {
    /**
     * Filled from the keys interval, type, address and tag, all of which are required. countries
     * stays null when that key is absent, and the caller reads null as "all countries".
     */
    class TestEntry {
        int intervalSeconds;
        String type;
        String address;
        String tag;
        String[] countries;
    }

    private Iterator<TestEntry> iterator;

    TestList(String json) {
        List<TestEntry> entries = new LinkedList<TestEntry>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                try {
                    TestEntry entry = new TestEntry();
                    // A non-object element throws ClassCastException here. The inner catch then
                    // drops only that element.
                    JSONObject jsonObj = (JSONObject) array.get(i);
                    entry.intervalSeconds = jsonObj.getInt("interval");
                    entry.type = jsonObj.getString("type");
                    entry.address = jsonObj.getString("address");
                    entry.tag = jsonObj.getString("tag");

                    if (jsonObj.has("countries")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("countries");
                        if (jsonArray != null) {
                            List<String> countries = new LinkedList<String>();
                            for (int k = 0; k < jsonArray.length(); k++) {
                                // A non-string country code throws and drops the whole entry, not
                                // just that code.
                                String country = (String) jsonArray.get(k);
                                countries.add(country);
                            }
                            entry.countries = new String[countries.size()];
                            countries.toArray(entry.countries);
                        }
                    }
                    entries.add(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order is randomised each time a TestList is built.
        Collections.shuffle(entries);
        iterator = entries.iterator();
    }

    /**
     * Returns null instead of throwing once the entries are used up; the caller uses that null as
     * its stop signal.
     */
    TestEntry next() {
        if (iterator.hasNext()) {
            return iterator.next();
        } else {
            return null;
        }
    }
}
