package com.tallavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.openssl.PEMParser;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

/**
 * Stand-in for the account servers (sign-in page, certificate signing, user data, OAuth token,
 * terms, e-mail preferences): a plain HTTP server on 127.0.0.1 that answers the account library's
 * calls in the formats its own request and response classes read. It knows one user, signs each
 * CSR with a key made at start (subject CN = the user's uuid), and keeps everything in memory.
 * Not the real service: no password hashing, no expiry or revocation.
 */
public class AccountServer {
    public static final String LOGIN = "player1";
    public static final String PASSWORD = "secret";
    public static final String UUID_OF_USER = "RZR_0123456789abcdef";
    public static final String NICKNAME = "Player One";

    private final HttpServer server;
    private final KeyPair caKeys;
    /** Sign-in tokens the login page handed out, by token. */
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    /** Whether the user still has to accept the terms before a certificate is signed. */
    public volatile boolean consentRequired = false;
    /** When set, every certificate request is refused with this 401 message. */
    public volatile String refuseCertificate = null;
    private final Set<String> consentTokens = new HashSet<>();

    public AccountServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        caKeys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's account settings (system properties) at this server. */
    public AccountServer pointAppHere() {
        for (String key : new String[]{"patricia.auth.login.url", "patricia.auth.cert.url",
                "patricia.auth.ec.url", "patricia.auth.oauth.url", "patricia.auth.tos.url",
                "patricia.auth.emailpref.url", "patricia.auth.feedback.url"}) {
            System.setProperty(key, url());
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * What the hosted login page does when the user submits the form: checks the password and
     * returns the payload it sends to the app with SET_LOGIN_SUCCESS_FROM_WEB, or null if refused.
     */
    public JSONObject signInOnPage(String login, String password) throws Exception {
        if (!LOGIN.equals(login) || !PASSWORD.equals(password)) return null;
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        return new JSONObject().put("uuid", UUID_OF_USER).put("token", token).put("isGuest", false);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        try {
            if (path.equals("/") || path.isEmpty()) {
                reply(ex, 200, "text/html", PAGE);
            } else if (path.equals("/login")) {
                Map<String, String> form = form(body);
                JSONObject payload = signInOnPage(form.get("login"), form.get("password"));
                if (payload == null) reply(ex, 401, "application/json", "{\"error\":\"invalid login\"}");
                else reply(ex, 200, "application/json", payload.toString());
            } else if (path.equals("/cert")) {
                cert(ex, new JSONObject(body));
            } else if (path.equals("/1/feedback/post") || path.equals("/1/customersupport/post")) {
                feedback(ex, path, body);
            } else if (path.equals("/7/user/get")) {
                reply(ex, 200, "text/xml", "<COP><User><ID>" + UUID_OF_USER + "</ID><razer-id>" + LOGIN
                        + "</razer-id><Nickname>" + NICKNAME + "</Nickname><FirstName>Player</FirstName>"
                        + "<LastName>One</LastName><login><emails><email><address>player1@example.test</address>"
                        + "<status>verified</status><primary>true</primary></email></emails></login></User>"
                        + "<Status><Errno>0</Errno></Status></COP>");
            } else if (path.equals("/token")) {
                reply(ex, 200, "application/json", new JSONObject().put("access_token", "at-" + UUID.randomUUID())
                        .put("refresh_token", "rt-" + UUID.randomUUID()).put("token_type", "Bearer")
                        .put("scope", "sso cop").put("expires_in", 3600).toString());
            } else if (path.equals("/tos")) {
                String consent = "consent-" + UUID.randomUUID();
                synchronized (consentTokens) { consentTokens.add(consent); }
                reply(ex, 200, "application/json", new JSONObject().put("consent_token", consent)
                        .put("sections", new JSONArray().put(new JSONObject().put("read_token", "read-1")
                                .put("content", "<p>Terms of service</p>"))).toString());
            } else if (path.startsWith("/api/v1/user/newsletter_consent")) {
                reply(ex, 200, "application/json", "{\"has_consent\":true}");
            } else {
                reply(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void cert(HttpExchange ex, JSONObject request) throws Exception {
        JSONObject credential = request.getJSONObject("credential");
        String type = credential.optString("auth_type");
        if (refuseCertificate != null) {
            reply(ex, 401, "application/json", new JSONObject().put("message", refuseCertificate).toString());
            return;
        }
        String uuid;
        if ("guest".equals(type)) {
            uuid = "ANON_" + UUID.randomUUID();
        } else if ("cop".equals(type) && issuedTokens.contains(credential.optString("token"))
                && UUID_OF_USER.equals(credential.optString("uuid"))) {
            boolean consented;
            synchronized (consentTokens) { consented = consentTokens.contains(credential.optString("consent_token")); }
            if (consentRequired && !consented) {
                reply(ex, 401, "application/json", "{\"message\":\"consent required\"}");
                return;
            }
            uuid = UUID_OF_USER;
        } else {
            reply(ex, 401, "application/json", "{\"message\":\"Invalid login\"}");
            return;
        }
        String csrPem = request.getJSONObject("payload").getString("csr");
        PKCS10CertificationRequest csr;
        try (PEMParser parser = new PEMParser(new StringReader(csrPem))) {
            csr = (PKCS10CertificationRequest) parser.readObject();
        }
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Account Stand-in CA"),
                BigInteger.valueOf(now), new Date(now - 60_000), new Date(now + 365L * 24 * 3600 * 1000),
                new X500Name("CN=" + uuid), new JcaPKCS10CertificationRequest(csr).getPublicKey());
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate())).getEncoded();
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(der) + "\n-----END CERTIFICATE-----\n";
        reply(ex, 200, "application/json", new JSONObject().put("cert", pem).toString());
    }

    // --- feedback service (Feedback.Submit, CustomerSupport.Submit) ---
    /** The reports received, each as its path followed by the COP XML body, oldest first. */
    public final java.util.List<String> feedbackReceived = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Keeps the report and answers with its id, as Feedback's response reads it (COP/Feedback/ID). */
    private void feedback(HttpExchange ex, String path, String body) throws IOException {
        feedbackReceived.add(path + "\n" + body);
        reply(ex, 200, "text/xml", "<COP><Feedback><ID>" + feedbackReceived.size() + "</ID></Feedback></COP>");
    }
    // --- end feedback service ---

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new ConcurrentHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The login page: a form that signs in and tells the app through alert(), as WebLogin reads. */
    private static final String PAGE = "<!DOCTYPE html><html><body><form id=f>"
            + "<input name=login placeholder=Login><input name=password type=password placeholder=Password>"
            + "<button>Sign in</button></form><script>"
            + "alert(JSON.stringify({action:'SET_WEBAPP_READY'}));"
            + "function callJSFromClient(){}"
            + "document.getElementById('f').onsubmit=function(e){e.preventDefault();"
            + "fetch('/login',{method:'POST',body:new URLSearchParams(new FormData(this))})"
            + ".then(function(r){if(!r.ok)throw r;return r.json();})"
            + ".then(function(p){alert(JSON.stringify({action:'SET_LOGIN_SUCCESS_FROM_WEB',payload:p}));})"
            + ".catch(function(){alert('Wrong login or password');});};"
            + "</script></body></html>";
}
