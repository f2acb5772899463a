/*
 * Encrypts and decrypts strings with a Tink AEAD primitive. Its keyset is stored in Android shared
 * preferences and wrapped by a master key held in the Android keystore. A single lazily created
 * instance is shared; its constructor registers the AEAD config, makes sure the master key exists
 * through KeyManager, and then builds the keyset manager. Ciphertext is returned as Base64 text,
 * and the optional associated data must be the same for encrypt and decrypt.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;
import codec.StringDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * 带加密参数的字符串加密类
 */
@RequiresApi(api = 23)
public class EncryptedPrefs {
    private static final String encryptedStringPrefFile = StringDecoder.decode(new byte[]{}, "");
    private static final String encryptedStringKeysetFile = StringDecoder.decode(new byte[]{}, "");
    
    private static EncryptedPrefs instance = null;
    
    /**
     * Synchronized so that concurrent first calls create only one instance. The context of the
     * first call fixes the package name and preference names, and later contexts are ignored.
     */
    public static synchronized EncryptedPrefs getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null)
            instance = new EncryptedPrefs(context);
        return instance;
    }
    
    private EncryptedPrefs(Context context) throws GeneralSecurityException, IOException {
        // Registration must happen before getPrimitive, otherwise Tink cannot resolve the AEAD key
        // template.
        AeadConfig.register();
        
        packageName = context.getPackageName();
        
        // Creates the keystore key on first use and returns its alias, which then forms the master
        // key URI below.
        String masterKeyAlias = KeyManager.ensureKeyExists(KeyManager.masterKeySpec);
        // The keyset manager loads the keyset from the shared preference named after the package.
        // If none exists, it creates one from the default template and stores it encrypted under
        // the master key.
        this.aead = AeadFactory.getPrimitive(
                new AndroidKeysetManager.Builder()
                        .withKeyTemplate(EncryptionSchemes.KeysetScheme.DEFAULT.getKeyTemplate())
                        .withSharedPref(
                                context,
                                StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                                StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                        .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + masterKeyAlias)
                        .build()
                        .getKeysetHandle());
    }

    private final String packageName;
    private final Aead aead;

    public String encrypt(String data, String aad) throws GeneralSecurityException {
        byte[] byteData = data.getBytes(StandardCharsets.UTF_8);
        // A null or empty aad is passed to Tink as null, so encrypting with "" and decrypting with
        // null still match.
        byte[] encryptedByte = aead.encrypt(byteData, TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(encryptedByte);
    }

    public String decrypt(String enData, String aad) throws GeneralSecurityException {
        byte[] encryptedByte = Base64.decode(enData, Base64.DEFAULT);
        // Throws GeneralSecurityException when the ciphertext was altered, was made with another
        // keyset, or the aad differs from the one used to encrypt.
        byte[] rawByte = aead.decrypt(encryptedByte, TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8));
        ByteBuffer bb = ByteBuffer.wrap(rawByte);
        CharBuffer cb = StandardCharsets.UTF_8.decode(bb);
        return cb.toString();
    }
}
