/*
 * Base checked exception that carries a message; RequestException extends it.
 */
package com.tapjoy;

public class SdkException extends Exception
{
    public SdkException(String message)
    {
        super(message);
    }
}
