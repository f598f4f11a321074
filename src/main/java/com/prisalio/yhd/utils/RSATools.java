/*
 * Encrypts a string with an RSA public key built from a Base64 X.509 constant and returns Base64
 * text. Each call decodes the key and creates a new cipher, so the method keeps no state between
 * calls.
 */
package com.prisalio.yhd.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码加密：RSA 公钥加密（RSA/ECB/PKCS1Padding，2048 位），结果为 Base64。
 * 服务端持有对应的私钥（stand-in 的私钥在 stubs/backend/rsa_private_key.pem）。
 */
public class RSATools {

    /**
     * X.509 格式公钥的 Base64。
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2qklN8hjSDdFdqt/qkgRlXtLYqYnHGgRzW0smp+HngMWRKEETcPzS+/O6LTbR78KrMz4k8unFDNUu/UQpYDVch6ullljdn5LfnAsQeLxWFC3hFz086C0X+ECP7Lhen2+QDDcqtKc95inSV6akN62HSiWohEb3AHgctDolH3IkiryqX+/vG+zadNYe8tZ/Od8JSEqoFUSPfeKpwFVHQbA6Mei5dFGBoUXNJkWt9hKqskIGWmVa7cm1FJyVa0ELLf3K7fZJuJ01ze17Zd6sSENygmL5YVRh7oNEznU90cGiueXm4ZWhiSBXKdnXdtz0GBZH9Iuwnb5pTZWVkuVNKjYnwIDAQAB";

    public static String strRSA(String str) throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        // PKCS#1 v1.5 padding adds random bytes, so encrypting the same password twice gives
        // different output. The input may be at most the key size in bytes minus 11, for example
        // 245 bytes for a 2048-bit key, and longer input makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Encoded as UTF-8, so each Chinese character uses three bytes of that limit.
        byte[] encrypted = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 on one line with no newline characters, so it can be sent as a
        // single form or JSON value.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
