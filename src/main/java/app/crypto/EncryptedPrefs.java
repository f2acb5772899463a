package app.crypto;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cipher.AuthenticatedCipher;
import codec.Base64Codec;
import keyset.KeysetManager;
import primitives.CipherFactory;
import registry.CipherRegistry;
import strings.StringDecoder;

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
    
    public static synchronized EncryptedPrefs getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null)
            instance = new EncryptedPrefs(context);
        return instance;
    }
    
    private EncryptedPrefs(Context context) throws GeneralSecurityException, IOException {
        CipherRegistry.register();
        
        packageName = context.getPackageName();
        
        String masterKeyAlias = KeyManager.ensureKeyExists(KeyManager.masterKeySpec);
        EncryptionSchemes.StringScheme stringScheme = EncryptionSchemes.StringScheme.DEFAULT;
        AuthenticatedCipher aead = CipherFactory.create(
                new KeysetManager.Builder()
                        .setKeyTemplate(EncryptionSchemes.KeysetScheme.DEFAULT.getKeyTemplate())
                        .setSharedPref(
                                context,
                                ((StringDecoder.decode(new byte[]{}, "") + context.getPackageName())),
                                ((StringDecoder.decode(new byte[]{}, "") + context.getPackageName())))
                        .setMasterKeyUri(((StringDecoder.decode(new byte[]{}, "") + masterKeyAlias)))
                        .build()
                        .getKeysetHandle());
        
        this.aead = aead;
    }

    private final String packageName;
    private final AuthenticatedCipher aead;

    public String encrypt(String data, String aad) throws GeneralSecurityException {
        byte[] byteData = data.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedByte = aead.encrypt(byteData, TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8));
        return Base64Codec.encode(encryptedByte);
    }

    public String decrypt(String enData, String aad) throws GeneralSecurityException {
        byte[] encryptedByte = Base64Codec.decode(enData, 0);
        byte[] rawByte = aead.decrypt(encryptedByte, TextUtils.isEmpty(aad) ? null : aad.getBytes(StandardCharsets.UTF_8));
        ByteBuffer bb = ByteBuffer.wrap(rawByte);
        CharBuffer cb = StandardCharsets.UTF_8.decode(bb);
        return cb.toString();
    }
}
