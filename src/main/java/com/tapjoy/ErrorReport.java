/*
 * Pairs an error category with a message and renders both on one line, e.g.
 * Type=NETWORK_ERROR;Message=timeout.
 */
package com.tapjoy;

public class ErrorReport
{
    public enum ErrorType
    {
        INTERNAL_ERROR,
        SDK_ERROR,
        SERVER_ERROR,
        INTEGRATION_ERROR,
        NETWORK_ERROR
    }

    private ErrorType type;
    private String message;

    public ErrorReport(ErrorType errorType, String errorMessage)
    {
        type = errorType;
        message = errorMessage;
    }

    public ErrorType getType()
    {
        return type;
    }

    public String toString()
    {
        // type must not be null here.
        String report = "Type=" + type.toString();
        report += ";Message=" + message;
        return report;
    }
}
