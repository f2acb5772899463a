/*
 * Callback contract that receives one result as a JSON string.
 */
package app.callback;

public interface ResultCallback {

    public void onResult(String json);
}
