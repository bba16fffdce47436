package payserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * Replacement for the merchant's signing server at PayHandler.URL: answers each POSTed body with
 * its Base64 SHA256withRSA sign under a key of its own, made at start.
 * Run alone: java stubs/test/java/payserver/SignServer.java [port]
 */
public final class SignServer {
    /** The system property that points PayHandler.URL at a signing server. */
    public static final String URL_PROPERTY = "pay.sign.url";

    public static String start(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] answer;
            try {
                Signature signer = Signature.getInstance("SHA256withRSA");
                signer.initSign(keys.getPrivate());
                signer.update(exchange.getRequestBody().readAllBytes());
                answer = Base64.getEncoder().encodeToString(signer.sign()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
            } catch (Exception e) {
                answer = new byte[0];
                exchange.sendResponseHeaders(500, -1);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/huaweiPayServer/HWpayServer";
    }

    /** Starts one for this JVM unless the property already points at one. */
    public static void ensureRunning() throws Exception {
        if (System.getProperty(URL_PROPERTY) == null) {
            System.setProperty(URL_PROPERTY, start(0));
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }
}
