/*
 * Signature of a request sent through the API gateway: HMAC-SHA256 with the app's secret over the
 * method's parts (path with query, body digest, nonce, timestamp, app id, extra headers), one a
 * line, Base64-encoded. With no secret there is nothing to sign with, and the signature is empty.
 */
package com.iflytek.icola.lib_base.net.gateway;

import android.util.Base64;

import com.iflytek.icola.lib_utils.StringUtils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {

    private static final String ALGORITHM = "HmacSHA256";

    public static String sign(String secret, String path, String bodyMd5, String nonce, String timestamp,
                              String appId, String headers) {
        if (StringUtils.isEmpty(secret)) {
            return "";
        }
        String text = path + "\n" + bodyMd5 + "\n" + nonce + "\n" + timestamp + "\n" + appId + "\n" + headers;
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            Charset utf8 = Charset.forName("UTF-8");
            mac.init(new SecretKeySpec(secret.getBytes(utf8), ALGORITHM));
            return Base64.encodeToString(mac.doFinal(text.getBytes(utf8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
