// Stand-in for the string-hiding tool's runtime: it decodes nothing, so every hidden string is "".
package codec;

public class StringDecoder {
    public static String decode(byte[] data, String key) {
        return "";
    }
}
