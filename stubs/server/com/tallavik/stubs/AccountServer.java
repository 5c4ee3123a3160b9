package com.tallavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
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
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.ECDSAVerifier;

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
    /** Path of the first user's avatar until they post a picture (not served). */
    public static final String AVATAR = "/avatar/player1.png";

    private final HttpServer server;
    private final KeyPair caKeys;
    /** Sign-in (session) tokens handed out: token -> uuid. */
    private final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    /** OAuth tokens handed out by /token: access ("at-") and refresh ("rt-") token -> uuid. */
    private final Map<String, String> oauthTokens = new ConcurrentHashMap<>();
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
        server.createContext("/check", this::checkAccountId);
        server.createContext("/7/recovery/get", this::passwordReset);
        server.createContext("/1/user/post", this::changePassword);
        server.createContext("/5/loginverification/put", this::verification);
        server.createContext("/7/token/get", this::twoFactorSignIn);
        server.createContext("/7/totp/get", this::resendCode);
        server.createContext("/7/securitycode/put", this::newBackupCodes);
        server.createContext("/7/user/put", this::signUp);
        server.createContext("/7/login/get", this::passwordLogin);
        server.createContext("/5/user/post", this::updateProfile);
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
        System.setProperty("patricia.auth.webauthn.url", url() + "/webauthn/api/v1/");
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
        issuedTokens.put(token, UUID_OF_USER);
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
                userGet(ex, tag(body, "ID"));
            } else if (path.equals("/token")) {
                token(ex, form(body));
            } else if (path.equals("/tos")) {
                String consent = "consent-" + UUID.randomUUID();
                synchronized (consentTokens) { consentTokens.add(consent); }
                reply(ex, 200, "application/json", new JSONObject().put("consent_token", consent)
                        .put("sections", new JSONArray().put(new JSONObject().put("read_token", "read-1")
                                .put("content", "<p>Terms of service</p>"))).toString());
            } else if (path.equals("/clientinfo")) {
                clientInfo(ex);
            } else if (path.equals("/nativeappauth")) {
                nativeAppAuth(ex, form(body));
            } else if (path.startsWith("/webauthn/api/v1/")) {
                webauthn(ex, path.substring("/webauthn/api/v1/".length()).split("/"));
            } else if (pictures.containsKey(path)) {
                reply(ex, 200, "image/png", pictures.get(path));
            } else if (path.startsWith("/api/v1/user/newsletter_consent")) {
                newsletterConsent(ex);
            } else if (path.equals("/api/v1/appname") || path.startsWith("/api/v1/appname/lang/")) {
                newsletters(ex, path);
            } else if (path.equals("/api/v1/newsletter/internal")) {
                newsletterChoice(ex, body);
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
        } else if ("cop".equals(type) && issuedTokens.containsKey(credential.optString("token"))
                && UUID_OF_USER.equals(credential.optString("uuid"))) {
            boolean consented;
            synchronized (consentTokens) { consented = consentTokens.contains(credential.optString("consent_token")); }
            if (consentRequired && !consented) {
                reply(ex, 401, "application/json", "{\"message\":\"consent required\"}");
                return;
            }
            uuid = UUID_OF_USER;
        } else if ("token".equals(type) && credential.optString("token").startsWith("at-")
                && oauthTokens.containsKey(credential.optString("token"))) {
            uuid = oauthTokens.get(credential.optString("token")); // an access token from /token stands for its user
        } else if ("email".equals(type) && (uuid = emailSignIn(credential)) != null) {
            if (twoFactorPhone != null) { askForCode(ex, uuid); return; }
            emailSignIns.add(credential.getString("email"));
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

    /**
     * POST /token: OAuth tokens for the user a grant speaks for: a session token with its uuid
     * (password), a certificate JWT (razer_jwt_bearer) or a refresh token this server issued.
     */
    private void token(HttpExchange ex, Map<String, String> form) throws Exception {
        String grant = form.getOrDefault("grant_type", ""), uuid = null;
        if (grant.equals("password") && form.getOrDefault("uuid", "").equals(issuedTokens.get(form.getOrDefault("token", "")))) {
            uuid = form.get("uuid");
        } else if (grant.equals("razer_jwt_bearer")) {
            uuid = jwtUser(form.get("assertion"));
        } else if (grant.equals("refresh_token") && form.getOrDefault("refresh_token", "").startsWith("rt-")) {
            uuid = oauthTokens.get(form.get("refresh_token"));
        }
        if (uuid == null) {
            reply(ex, 400, "application/json", new JSONObject().put("error", "invalid_grant").toString());
            return;
        }
        String access = "at-" + UUID.randomUUID(), refresh = "rt-" + UUID.randomUUID();
        oauthTokens.put(access, uuid);
        oauthTokens.put(refresh, uuid);
        // The promised expires_in is never enforced: both tokens stay in oauthTokens and keep
        // working after the hour, where an OAuth server stops honouring an access token once it
        // has expired.
        reply(ex, 200, "application/json", new JSONObject().put("access_token", access).put("refresh_token", refresh)
                .put("token_type", "Bearer").put("scope", "sso cop").put("expires_in", 3600).toString());
    }

    // --- other apps' tokens (the library's content provider) and WebAuthn ---

    /** The one app registered to ask for the user's tokens: client id, its name and allowed scopes. */
    public static final String OTHER_APP = "other-app";
    private static final String OTHER_APP_NAME = "Other App";
    private static final Set<String> OTHER_APP_SCOPES = Set.of("openid", "profile", "email");
    /** Tokens handed to other apps: access token -> "uuid client scopes". */
    public final Map<String, String> appTokens = new ConcurrentHashMap<>();
    /** WebAuthn: registered credential ids per uuid, and open challenges: session -> "uuid challenge". */
    private final Map<String, List<String>> credentials = new ConcurrentHashMap<>();
    public final Map<String, String> challenges = new ConcurrentHashMap<>();

    /** GET /clientinfo?client_id&scope&package&hash: what the consent screen shows of the asking app. */
    private void clientInfo(HttpExchange ex) throws Exception {
        Map<String, String> query = form(String.valueOf(ex.getRequestURI().getRawQuery()));
        String refused = refusal(query.get("client_id"), query.getOrDefault("scope", ""));
        if (refused != null) {
            reply(ex, 400, "application/json", new JSONObject().put("error", "invalid_client").put("error_description", refused).toString());
            return;
        }
        reply(ex, 200, "application/json", new JSONObject().put("client_name", OTHER_APP_NAME)
                .put("client_logo", url() + "/logo.png").put("terms_of_service_url", url() + "/terms")
                .put("privacy_policy_url", url() + "/privacy").toString());
    }

    /** POST /nativeappauth: tokens for another app, granted with the signed-in user's certificate JWT. */
    private void nativeAppAuth(HttpExchange ex, Map<String, String> form) throws Exception {
        String uuid = jwtUser(form.get("refresh_token"));
        String refused = !"native_app_auth".equals(form.get("grant_type")) ? "Unsupported grant type"
                : uuid == null ? "Invalid token" : refusal(form.get("client_id"), form.getOrDefault("scope", ""));
        if (refused != null) {
            reply(ex, 400, "application/json", new JSONObject().put("error", "invalid_request").put("error_description", refused).toString());
            return;
        }
        String access = "app-" + UUID.randomUUID();
        appTokens.put(access, uuid + " " + form.get("client_id") + " " + form.get("scope"));
        reply(ex, 200, "application/json", new JSONObject().put("access_token", access)
                .put("refresh_token", "app-rt-" + UUID.randomUUID()).put("token_type", "Bearer")
                .put("expires_in", 3600).put("scope", form.get("scope")).toString());
    }

    /** Why a client's request is refused (unknown client, scope it may not have), or null. */
    private static String refusal(String clientId, String scope) {
        if (!OTHER_APP.equals(clientId)) return "Unknown client";
        for (String one : scope.split(" ")) {
            if (!one.isEmpty() && !OTHER_APP_SCOPES.contains(one)) return "Scope not allowed: " + one;
        }
        return null;
    }

    /**
     * The uuid a certificate JWT speaks for: its x5c certificate must be one this server signed and
     * the JWT signed with that certificate's key; else null.
     */
    private String jwtUser(String jwt) {
        try {
            JWSObject jws = JWSObject.parse(jwt);
            // the library puts the signed certificate's PEM text there; DER in base64 is read alike
            String x5c = jws.getHeader().getX509CertChain().get(0).toString().replaceAll("-----[A-Z ]+-----|\\s", "");
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(x5c)));
            // Only the signature by this CA key is checked, not the certificate's validity dates,
            // so an expired certificate still names its user here; a standard X.509 verifier also
            // rejects certificates outside their validity period.
            cert.verify(caKeys.getPublic());
            String uuid = new JSONObject(jws.getPayload().toString()).getString("uuid");
            boolean signed = jws.verify(new ECDSAVerifier((ECPublicKey) cert.getPublicKey()));
            return signed && cert.getSubjectX500Principal().getName().equals("CN=" + uuid) ? uuid : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * WebAuthn API: GET user/{uuid}/exists, and the challenges GET makeCredential/{uuid} (register a
     * key) and GET assertion/{uuid} (sign in with a registered key), for the JWT's own user only.
     */
    private void webauthn(HttpExchange ex, String[] part) throws Exception {
        if (part.length == 3 && part[0].equals("user") && part[2].equals("exists")) {
            List<String> ids = credentials.getOrDefault(part[1], List.of());
            reply(ex, 200, "application/json", new JSONObject().put("exists", !ids.isEmpty()).put("fingerprintIds", new JSONArray(ids)).toString());
            return;
        }
        boolean assertion = part[0].equals("assertion");
        if (part.length != 2 || !assertion && !part[0].equals("makeCredential") || !"GET".equals(ex.getRequestMethod())) {
            reply(ex, 404, "application/json", "{\"message\":\"not found\"}");
            return;
        }
        String bearer = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
        if (!part[1].equals(jwtUser(bearer))) {
            reply(ex, 401, "application/json", "{\"message\":\"Unauthorized\"}");
            return;
        }
        // Nothing in this stub ever adds to credentials, so exists above is always false and
        // assertion always ends in the 404 below; a WebAuthn server stores a credential once the
        // client returns the attestation for a makeCredential challenge.
        List<String> ids = credentials.getOrDefault(part[1], List.of());
        if (assertion && ids.isEmpty()) {
            reply(ex, 404, "application/json", "{\"message\":\"No credential registered\"}");
            return;
        }
        byte[] random = new byte[32];
        new java.security.SecureRandom().nextBytes(random);
        String challenge = Base64.getEncoder().encodeToString(random);
        String session = UUID.randomUUID().toString();
        challenges.put(session, part[1] + " " + challenge);
        JSONArray allowed = new JSONArray();
        for (String id : ids) allowed.put(new JSONObject().put("type", "public-key").put("id", id));
        JSONObject key = new JSONObject().put("challenge", challenge).put("timeout", 60000)
                .put("rp", new JSONObject().put("name", "Account Stand-in"))
                .put("user", new JSONObject().put("id", Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(part[1].getBytes(StandardCharsets.UTF_8))).put("name", LOGIN).put("displayName", NICKNAME))
                .put("pubKeyCredParams", new JSONArray().put(new JSONObject().put("type", "public-key").put("alg", -7)))
                .put("authenticatorSelection", new JSONObject().put("authenticatorAttachment", "platform")
                        .put("requireResidentKey", false).put("userVerification", "required"))
                .put("allowCredentials", allowed);
        ex.getResponseHeaders().add("Set-Cookie", "webauthn_session=" + session);
        reply(ex, 200, "application/json", new JSONObject().put("publicKey", key).toString());
    }

    // --- end other apps' tokens and WebAuthn ---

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
        reply(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // --- the library's native screens: e-mail sign-in, account ID check, password reset and change,
    // verification mail. COP XML in, COP XML out, on the accounts below.
    public static final String EMAIL = "player1@example.test", EMAIL_PASSWORD = "secret-123";
    /** Accounts by e-mail: uuid, password, account ID, nickname, e-mail status ("verified" or "unverified"). */
    public final Map<String, String[]> accounts = new ConcurrentHashMap<>(Map.of(EMAIL, new String[]{UUID_OF_USER, EMAIL_PASSWORD, LOGIN, NICKNAME, "verified"}));
    /** What reached this server, in order: e-mail sign-ins, account IDs checked, reset links and verification mails sent (e-mails). */
    public final List<String> emailSignIns = new CopyOnWriteArrayList<>(), accountIdsChecked = new CopyOnWriteArrayList<>(),
            resetLinksSent = new CopyOnWriteArrayList<>(), verificationsSent = new CopyOnWriteArrayList<>();

    private String emailSignIn(JSONObject credential) {
        String[] account = accounts.get(credential.optString("email"));
        return account != null && account[1].equals(credential.optString("password")) ? account[0] : null;
    }

    private Map.Entry<String, String[]> byUuid(String uuid) {
        return accounts.entrySet().stream().filter(e -> e.getValue()[0].equals(uuid)).findFirst().orElse(null);
    }

    /** Whether an account other than the given one (null: any) has the account ID. */
    private boolean idTaken(String id, String[] other) {
        return accounts.values().stream().anyMatch(a -> a != other && a[2].equalsIgnoreCase(id));
    }

    /** GET /check?rzrid=: "1" when no account has the ID. */
    private void checkAccountId(HttpExchange ex) throws IOException {
        String id = java.net.URLDecoder.decode(ex.getRequestURI().getRawQuery().replaceFirst("^rzrid=", ""), "UTF-8");
        accountIdsChecked.add(id);
        reply(ex, 200, "text/plain", idTaken(id, null) ? "0" : "1");
    }

    /** PasswordResetRequest: sends a reset link to a known e-mail. */
    private void passwordReset(HttpExchange ex) throws IOException {
        String email = tag(read(ex.getRequestBody()), "email");
        if (!accounts.containsKey(email)) { copError(ex, 4013, "Invalid Email"); return; }
        resetLinksSent.add(email);
        copOk(ex);
    }

    /** ChangePasswordRequest: the current password must match; Password1 and Password2 are the new one. */
    private void changePassword(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody());
        Map.Entry<String, String[]> account = byUuid(tag(body, "ID"));
        if (account == null || tag(body, "Token").isEmpty()) { copError(ex, 4002, "Invalid token"); return; }
        if (!account.getValue()[1].equals(tag(body, "Password"))) { copError(ex, 4004, "Invalid password"); return; }
        if (!tag(body, "Password1").equals(tag(body, "Password2"))) { copError(ex, 4004, "Passwords differ"); return; }
        account.getValue()[1] = tag(body, "Password1");
        copOk(ex);
    }

    /** RequestVerificationRequest: a verification mail to the signed-in user's own e-mail. */
    private void verification(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody());
        Map.Entry<String, String[]> account = byUuid(tag(body, "ID"));
        if (account == null || !account.getKey().equals(tag(body, "email"))) { copError(ex, 4013, "Invalid Email"); return; }
        verificationsSent.add(account.getKey());
        copOk(ex);
    }

    private static String tag(String xml, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + name + ">(.*?)</" + name + ">", java.util.regex.Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&") : "";
    }

    private static void copOk(HttpExchange ex) throws IOException {
        reply(ex, 200, "text/xml", "<COP><RequestStatus><Errno>0</Errno><Message>OK</Message></RequestStatus></COP>");
    }

    private static void copError(HttpExchange ex, int code, String message) throws IOException {
        reply(ex, 200, "text/xml", "<COP><RequestStatus><Errno>1</Errno><Message>" + message
                + "</Message><ErrorList><Error><ErrorCode>" + code + "</ErrorCode></Error></ErrorList></RequestStatus></COP>");
    }
    // --- end of the native screens ---

    // --- two-factor sign-in: a password sign-in completed with a code sent by SMS or a backup code.
    /** When set, a password sign-in must be completed with a code "sent" by SMS to this phone. */
    public volatile String twoFactorPhone = null;
    /** SMS codes sent, oldest first, each "transaction-id code". */
    public final List<String> smsSent = new CopyOnWriteArrayList<>();
    /** The user's unused backup codes. */
    public final List<String> backupCodes = new CopyOnWriteArrayList<>(List.of("20481024", "31415926", "27182818"));
    /** Open sign-in transactions: id -> uuid; one-time tokens of finished two-factor sign-ins: token -> uuid. */
    private final Map<String, String> transactions = new ConcurrentHashMap<>(), otpTokens = new ConcurrentHashMap<>();

    /** Opens a transaction, sends its code and answers the certificate request with 401 "tfa required". */
    private void askForCode(HttpExchange ex, String uuid) throws Exception {
        String id = sendCode(uuid);
        String xml = "<COP><RequestStatus><Timestamp>" + System.currentTimeMillis() + "</Timestamp><Message>tfa required</Message>"
                + "<Errno>1</Errno></RequestStatus>" + authOpts(id) + "</COP>";
        reply(ex, 401, "application/json", new JSONObject().put("message", xml).toString());
    }

    private String sendCode(String uuid) {
        String id = "tx-" + UUID.randomUUID();
        transactions.put(id, uuid);
        smsSent.add(id + " " + String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000)));
        return id;
    }

    private String authOpts(String transaction) {
        return "<auth-opts><transaction><id>" + transaction + "</id></transaction><tfa><method><phone>" + twoFactorPhone
                + "</phone></method></tfa><recovery><remaining_codes>" + backupCodes.size() + "</remaining_codes></recovery></auth-opts>";
    }

    /** The code last sent for a transaction, or null. */
    private String codeOf(String transaction) {
        String code = null;
        for (String sms : smsSent) if (sms.startsWith(transaction + " ")) code = sms.substring(transaction.length() + 1);
        return code;
    }

    /** TFAAuthenticate /7/token/get: the SMS code (totp) or a backup code (code) of an open transaction. */
    private void twoFactorSignIn(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody()), id = tag(body, "id"), uuid = transactions.get(id);
        if (uuid == null) { copError(ex, 4103, "Invalid transaction"); return; }
        String sms = tag(body, "totp"), backup = tag(body, "code");
        boolean right = !sms.isEmpty() ? sms.equals(codeOf(id)) : backupCodes.remove(backup);
        if (!right) {
            reply(ex, 200, "text/xml", "<COP><RequestStatus><Errno>1</Errno><Message>Invalid code</Message><ErrorList><Error>"
                    + "<ErrorCode>4105</ErrorCode></Error></ErrorList></RequestStatus>" + authOpts(id) + "</COP>");
            return;
        }
        transactions.remove(id);
        String session = UUID.randomUUID().toString(), otp = "otp-" + UUID.randomUUID();
        issuedTokens.put(session, uuid);
        otpTokens.put(otp, uuid);
        reply(ex, 200, "text/xml", "<COP><User><ID>" + uuid + "</ID><Token>" + session + "</Token><OTPToken>" + otp
                + "</OTPToken></User><RequestStatus><Errno>0</Errno></RequestStatus></COP>");
    }

    /** TFAAuthenticate /7/totp/get: a new code for an open transaction, under a new transaction id. */
    private void resendCode(HttpExchange ex) throws IOException {
        String uuid = transactions.remove(tag(read(ex.getRequestBody()), "id"));
        if (uuid == null) { copError(ex, 4103, "Invalid transaction"); return; }
        reply(ex, 200, "text/xml", "<COP>" + authOpts(sendCode(uuid)) + "<RequestStatus><Errno>0</Errno></RequestStatus></COP>");
    }

    /** TFAAuthenticate /7/securitycode/put: ten new backup codes for the holder of a two-factor sign-in's tokens. */
    private void newBackupCodes(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody()), uuid = tag(body, "ID");
        if (!issuedTokens.containsKey(tag(body, "Token"))) { copError(ex, 4114, "Invalid token"); return; }
        if (!uuid.equals(otpTokens.get(tag(body, "OTPToken")))) { copError(ex, 4599, "Invalid OTPToken"); return; }
        StringBuilder codes = new StringBuilder();
        backupCodes.clear();
        for (int i = 0; i < 10; i++) {
            String code = String.format("%08d", new java.security.SecureRandom().nextInt(100_000_000));
            backupCodes.add(code);
            codes.append("<code><value>").append(code).append("</value></code>");
        }
        reply(ex, 200, "text/xml", "<COP><recovery><codes>" + codes + "</codes></recovery><RequestStatus><Errno>0</Errno></RequestStatus></COP>");
    }
    // --- end of two-factor sign-in ---

    // --- sign-up and profile: new accounts, password login (COP), user data by uuid, account ID and nickname changes.
    /** Account pictures posted with /5/user/post: path -> PNG, served at that path; uuid -> path of the account's latest. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    public final Map<String, String> pictureOf = new ConcurrentHashMap<>();

    /** UserDataV7 XML of the account with this uuid (the first user's names for it, its latest picture or the first user's AVATAR); empty elements for what it lacks. */
    private void userGet(HttpExchange ex, String uuid) throws IOException {
        Map.Entry<String, String[]> account = byUuid(uuid);
        if (account == null) { copError(ex, 4002, "Invalid token"); return; }
        String[] a = account.getValue();
        String avatar = pictureOf.getOrDefault(uuid, UUID_OF_USER.equals(uuid) ? AVATAR : "");
        String names = (UUID_OF_USER.equals(uuid) ? "<FirstName>Player</FirstName><LastName>One</LastName>" : "")
                + (avatar.isEmpty() ? "" : "<Avatar>" + url() + avatar + "</Avatar>");
        // create-ts is one fixed value for every address and account here, where an account's
        // e-mail would carry the time it was actually added.
        reply(ex, 200, "text/xml", "<COP><User><ID>" + uuid + "</ID><razer-id>" + a[2] + "</razer-id><Nickname>" + a[3]
                + "</Nickname>" + names + "<login><emails><email><address>" + account.getKey() + "</address><status>" + a[4]
                + "</status><primary>1</primary><create-ts>1700000000000</create-ts><current-login>1</current-login>"
                + "</email></emails></login></User><Status><Errno>0</Errno></Status></COP>");
    }

    /** RegisterRequest /7/user/put: a new account, unverified, once the terms were accepted (Tos tokens from /tos). */
    private void signUp(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody()), email = tag(body, "email"), id = tag(body, "razer-id");
        boolean consented;
        synchronized (consentTokens) { consented = consentTokens.contains(tag(body, "consent-token")); }
        if (!consented) { copError(ex, 4598, "consent required"); return; }
        if (accounts.containsKey(email)) { copError(ex, 4110, "Email already in use"); return; }
        if (!id.isEmpty() && idTaken(id, null)) { copError(ex, 4126, "ID is not available"); return; }
        String uuid = "RZR_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        accounts.put(email, new String[]{uuid, tag(body, "password"), id, tag(body, "Nickname"), "unverified"});
        reply(ex, 200, "text/xml", "<COP><User><registration-key>" + uuid + "</registration-key></User>"
                + "<RequestStatus><Errno>0</Errno></RequestStatus></COP>");
    }

    /** LoginRequest /7/login/get: e-mail and password give the uuid and a session token. */
    private void passwordLogin(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody());
        String[] account = accounts.get(tag(body, "email"));
        if (account == null || !account[1].equals(tag(body, "password"))) { copError(ex, 4004, "Invalid login"); return; }
        String session = UUID.randomUUID().toString();
        issuedTokens.put(session, account[0]);
        reply(ex, 200, "text/xml", "<COP><User><ID>" + account[0] + "</ID><Token>" + session + "</Token></User>"
                + "<RequestStatus><Errno>0</Errno></RequestStatus></COP>");
    }

    /** PutUserDataRequest /5/user/post: sets the account ID (unless another account has it), the nickname and the picture (base64 PNG, each under a new path). */
    private void updateProfile(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody()), id = tag(body, "razer-id");
        Map.Entry<String, String[]> account = byUuid(tag(body, "ID"));
        if (account == null || tag(body, "Token").isEmpty()) { copError(ex, 4002, "Invalid token"); return; }
        if (!id.isEmpty() && idTaken(id, account.getValue())) {
            copError(ex, 4126, "ID is not available");
            return;
        }
        if (body.contains("<razer-id>")) account.getValue()[2] = id;
        if (body.contains("<Nickname>")) account.getValue()[3] = tag(body, "Nickname");
        if (body.contains("<Avatar>")) {
            String path = "/avatar/" + UUID.randomUUID() + ".png";
            pictures.put(path, Base64.getMimeDecoder().decode(tag(body, "Avatar")));
            pictureOf.put(account.getValue()[0], path);
        }
        copOk(ex);
    }
    // --- end of sign-up and profile ---

    // --- e-mail preferences: the newsletters offered and each user's choice.
    /** The newsletters offered, as MarketingItem reads them: name, description, addition_description. */
    private static final String[][] NEWSLETTERS = {
            {"news", "News and offers", "Product news and offers by e-mail"},
            {"events", "Events", "Tournaments and events near you"},
            {"updates", "Firmware updates", "New firmware for your controller"}};
    /** Each user's newsletter choice as last posted: uuid -> its "apps" list (a decline is [{}]). */
    public final Map<String, JSONArray> newsletterChoices = new ConcurrentHashMap<>();

    /** The user a bearer token speaks for: a certificate JWT or an access token from /token; else null. */
    private String bearerUser(HttpExchange ex) {
        String token = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
        return token.startsWith("at-") ? oauthTokens.get(token) : jwtUser(token);
    }

    /** GET /api/v1/appname[/lang/<lang>/limit/<n>]: the newsletters, at most n (one language here). */
    private void newsletters(HttpExchange ex, String path) throws Exception {
        String[] part = path.split("/");
        int limit = part.length == 8 ? Integer.parseInt(part[7]) : NEWSLETTERS.length;
        JSONArray list = new JSONArray();
        for (int i = 0; i < Math.min(limit, NEWSLETTERS.length); i++) {
            list.put(new JSONObject().put("name", NEWSLETTERS[i][0]).put("description", NEWSLETTERS[i][1])
                    .put("addition_description", NEWSLETTERS[i][2]).put("order", i).put("default_checked", 0));
        }
        reply(ex, 200, "application/json", list.toString());
    }

    /** POST /api/v1/newsletter/internal: keeps the user's choice. */
    private void newsletterChoice(HttpExchange ex, String body) throws Exception {
        String uuid = bearerUser(ex);
        if (uuid == null) { reply(ex, 401, "application/json", "{\"error\":\"invalid token\"}"); return; }
        newsletterChoices.put(uuid, new JSONObject(body).getJSONArray("apps"));
        reply(ex, 200, "application/json", "{}");
    }

    /** GET /api/v1/user/newsletter_consent/: whether the user has made a choice (a decline too). */
    private void newsletterConsent(HttpExchange ex) throws Exception {
        String uuid = bearerUser(ex);
        if (uuid == null) { reply(ex, 401, "application/json", "{\"error\":\"invalid token\"}"); return; }
        reply(ex, 200, "application/json", new JSONObject().put("has_consent", newsletterChoices.containsKey(uuid)).toString());
    }
    // --- end of e-mail preferences ---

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
