/*
 * Holds one HTTP exchange's body, codes, redirect location, headers and request and response
 * times.
 */
package com.tapjoy;

import java.util.List;
import java.util.Map;

public class HttpResponse
{
    // string to hold server's response
    public String response = null;
    public int resultCode = 0;
    public String location = null;
    public Map headers = null;
    public int statusCode = 0;

    public long requestTime = 0;
    public long responseTime = 0;

    public String getHeader(String name)
    {
        // Returns the empty string when headers are unset, the name is absent or its first value
        // is null; only the first value is ever read.
        String value = "";
        if (headers != null)
        {
            List<String> headerValues = (List<String>) headers.get(name);
            if (headerValues != null)
            {
                if (headerValues.get(0) != null)
                {
                    value = headerValues.get(0);
                }
            }
        }

        return value;
    }

}
