/*
 * Exposes one fixed string constant that can be read without an instance.
 */
package com.tapjoy;

public class SdkConstants
{
    public static final String token = "c2c3a8680";
}
