/*
 * Checked exception for failed requests that carries only a message.
 */
package com.tapjoy;

public class RequestException extends SdkException
{
    public RequestException(String message)
    {
        super(message);
    }
}
