/*
 * Two public, mutable strings grouped as one value, with nothing else.
 */
package app.model;

public class StringPair {
    public String first;
    public String second;
}
