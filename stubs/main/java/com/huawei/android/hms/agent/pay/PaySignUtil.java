package com.huawei.android.hms.agent.pay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the HMS Agent signing helper. The content to sign is an object's non-empty fields
 * but {@code sign}, sorted by name, as name=value joined by '&amp;'; the sign is SHA256withRSA in Base64.
 */
public final class PaySignUtil {

    public static byte[] getRequestBody(Object request) {
        Map<String, String> fields = new TreeMap<>();
        try {
            for (Field field : request.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || "sign".equals(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(request);
                if (value != null && !value.toString().isEmpty()) {
                    fields.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Posts the body to the merchant's signing server and returns its answer, the sign. */
    public static String RequestSign(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("signing server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(answer);
            }
            String sign = answer.toString(StandardCharsets.UTF_8.name()).trim();
            if (sign.isEmpty()) {
                throw new IllegalStateException("signing server gave no sign");
            }
            return sign;
        } finally {
            connection.disconnect();
        }
    }

    /** Whether the result's sign verifies under the Base64 X.509 RSA public key; false on any failure. */
    public static boolean checkSign(Object result, String publicKey) {
        try {
            Field signField = result.getClass().getDeclaredField("sign");
            signField.setAccessible(true);
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(getRequestBody(result));
            return verifier.verify(Base64.getDecoder().decode((String) signField.get(result)));
        } catch (Exception e) {
            return false;
        }
    }
}
