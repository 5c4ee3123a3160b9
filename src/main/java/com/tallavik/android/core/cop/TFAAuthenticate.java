/*
 * Builds XML request bodies for two-factor login steps and sends them. The steps are SMS or TOTP
 * code checks, authenticator or QR tokens, SMS resend, recovery email, trusted-device removal and
 * backup-code generation. Each static factory makes a private instance, stores its XML in the
 * inherited m_request and, except the two code-check factories, replaces the default path. GetUrl
 * joins the inherited URL and that path when the inherited ExecuteRequest sends the body. Callers
 * create a request with a factory, then call Execute or executeGenerateBackupCode, and only then
 * read GetResponse or getTransactionId.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class TFAAuthenticate extends CopRequest
{
    /**
     * Filled by Execute through SetRawResponse and Parse. It is created empty in the constructor,
     * so GetResponse never returns null, even before Execute.
     */
    private LoginResponse loginResponse;
    /**
     * Set only by Execute, from auth-opts/transaction/id in a successful response. It stays null
     * when the call fails or that element is missing.
     */
    private String transactionId;
    /**
     * Endpoint used by the code-check factories, which keep it. The other factories overwrite it
     * before Execute, so GetUrl reads it only at send time.
     */
    private String path = "/7/token/get";

    private TFAAuthenticate()
    {
        super();
        loginResponse = new LoginResponse();
    }

    /**
     * Escapes text with htmlEncode before it is placed between tags. A null input is returned as
     * null, which string concatenation then writes as the text null.
     */
    private static String xml(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Builds a transaction check for an SMS or TOTP code on the default token endpoint. isSMS true
     * puts the token in code, false puts it in totp. auth_id and id are written only when
     * non-empty.
     */
    public static TFAAuthenticate createSMSAuthenticatorReqest(boolean isSMS, String token, String id, String fingerPrint
            , String authId)
    {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();
        StringBuilder sbRequest = new StringBuilder();

        sbRequest.append("<COP>\n");
        sbRequest.append("  <auth-opts>\n");
        sbRequest.append("    <transaction>\n");

        if (!TextUtils.isEmpty(authId)){
            sbRequest.append("<auth_id>"+xml(authId)+"</auth_id>\n");
        }

        if (!TextUtils.isEmpty(id)){
            sbRequest.append("      <id>"+xml(id)+"</id>\n");
        }

        if (isSMS){
            sbRequest.append("      <code>"+xml(token)+"</code>\n");
        }
        else{
            sbRequest.append("      <totp>"+xml(token)+"</totp>\n");
        }
        sbRequest.append("    </transaction>\n");
        // The machine block, holding the fingerprint and the device name from OAuthRequest, is
        // added only when a fingerprint is given.
        if (!TextUtils.isEmpty(fingerPrint)){
            sbRequest.append("    <machine>\n");
            sbRequest.append("      <fingerprint>" + xml(fingerPrint) + "</fingerprint>\n");
            sbRequest.append("      <nickname>" + xml(OAuthRequest.getDeviceName()) + "</nickname>\n");
            sbRequest.append("    </machine>\n");
        }
        sbRequest.append("    </auth-opts>\n");
        // %04d left-pads the service code with zeros to four digits, so 7 becomes 0007.
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        sbRequest.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        tfaAuthenticate.m_request = sbRequest.toString();

        return tfaAuthenticate;
    }

    /**
     * Builds an authenticator check: isQRCode true sends the token as code, false as token. The
     * parameter order differs from createSMSAuthenticatorReqest (authid comes before fingerPrint
     * and id is last), so callers must match it by position.
     */
    public static TFAAuthenticate createAuthenticatorReqest(boolean isQRCode, String token, String authid,
                                                            String fingerPrint, String id)
    {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();
        StringBuilder sbRequest = new StringBuilder();

        sbRequest.append("<COP>\n");
        sbRequest.append("  <auth-opts>\n");
        sbRequest.append("    <authenticator>\n");

        if (!TextUtils.isEmpty(id)) {
            sbRequest.append("      <id>" + xml(id) + "</id>\n");
        }
        if (!TextUtils.isEmpty(authid)) {
            sbRequest.append("      <auth_id>" + xml(authid) + "</auth_id>\n");
        }
        if (isQRCode){
            sbRequest.append("      <code>"+xml(token)+"</code>\n");
        }
        else{
            sbRequest.append("      <token>"+xml(token)+"</token>\n");
        }

        sbRequest.append("    </authenticator>\n");
        if (!TextUtils.isEmpty(fingerPrint)){
            sbRequest.append("    <machine>\n");
            sbRequest.append("      <fingerprint>"+xml(fingerPrint)+"</fingerprint>\n");
            sbRequest.append("      <nickname>" + xml(OAuthRequest.getDeviceName()) + "</nickname>\n");
            sbRequest.append("    </machine>\n");
        }
        sbRequest.append("  </auth-opts>\n");
        sbRequest.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        tfaAuthenticate.m_request = sbRequest.toString();

        return tfaAuthenticate;
    }

    /**
     * Asks for a new one-time code on /7/totp/get for an existing transaction id and purpose. Both
     * tags are always written, even when the values are null or empty.
     */
    public static TFAAuthenticate createResendSMSRequest(String id, String purpose)
    {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();
        StringBuilder sbRequest = new StringBuilder();

        String idTag     = "      <id>"+xml(id)+"</id>\n";
        String purposeTag = "      <purpose>"+xml(purpose)+"</purpose>\n";

        sbRequest.append("<COP>\n");
        sbRequest.append("  <auth-opts>\n");
        sbRequest.append("    <transaction>\n");
        sbRequest.append(idTag);
        sbRequest.append(purposeTag);
        sbRequest.append("    </transaction>\n");
        sbRequest.append("    </auth-opts>\n");
        sbRequest.append("  <ServiceCode>"+String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())+"</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        tfaAuthenticate.m_request = sbRequest.toString();
        tfaAuthenticate.path = "/7/totp/get";

        return tfaAuthenticate;
    }

    /**
     * Builds a recovery request for an email address with the fixed method RESET_LINK_PRIMARY,
     * sent to /7/recovery/get.
     */
    public static TFAAuthenticate createRecoveryEmailRequest(String email)
    {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();
        StringBuilder sbRequest = new StringBuilder();

        sbRequest.append("<COP>\n");
        sbRequest.append("  <recovery>\n");
        sbRequest.append("    <email>" + xml(email) + "</email>\n");
        sbRequest.append("    <method>RESET_LINK_PRIMARY</method>\n");
        sbRequest.append("  </recovery>\n");
        sbRequest.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        tfaAuthenticate.m_request = sbRequest.toString();
        tfaAuthenticate.path = "/7/recovery/get";

        return tfaAuthenticate;
    }

    /**
     * Deletes one trusted machine, named by its fingerprint, on /7/authmachine/delete, using the
     * user's ID and Token as credentials.
     */
    public static TFAAuthenticate createRemoveTrustedDeviceRequest(String userId, String token, String fingerPrint)
    {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();
        StringBuilder sbRequest = new StringBuilder();

        sbRequest.append("<COP>\n");
        sbRequest.append("    <User>\n");
        sbRequest.append("      <ID>" + xml(userId) + "</ID>\n");
        sbRequest.append("      <Token>" + xml(token) + "</Token>\n");
        sbRequest.append("    </User>\n");
        sbRequest.append("  <auth-opts>\n");
        sbRequest.append("    <machines>\n");
        sbRequest.append("        <machine>\n");
        sbRequest.append("        <fingerprint>" + xml(fingerPrint) + "</fingerprint>\n");
        sbRequest.append("        </machine>\n");
        sbRequest.append("    </machines>\n");
        sbRequest.append("    </auth-opts>\n");
        sbRequest.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        tfaAuthenticate.m_request = sbRequest.toString();
        tfaAuthenticate.path = "/7/authmachine/delete";

        return tfaAuthenticate;
    }

    /**
     * Builds the backup-code request for /7/securitycode/put. Its result is read by
     * executeGenerateBackupCode, which returns the codes, not by Execute.
     */
    public static TFAAuthenticate generateBackupCodes(String userId, String token, String oTPToken)
    {
        TFAAuthenticate tfaAuthenticate = new TFAAuthenticate();
        StringBuilder sbRequest = new StringBuilder();

        sbRequest.append("<COP>\n");
        sbRequest.append("  <User>\n");
        sbRequest.append("    <ID>"+xml(userId)+"</ID>\n");
        sbRequest.append("    <Token>"+xml(token)+"</Token>\n");
        sbRequest.append("    <OTPToken>"+xml(oTPToken)+"</OTPToken>\n");
        sbRequest.append("  </User>\n");
        sbRequest.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        tfaAuthenticate.m_request = sbRequest.toString();
        tfaAuthenticate.path = "/7/securitycode/put";

        return tfaAuthenticate;
    }

    /**
     * Sends m_request and fills loginResponse. Returns true only when LoginResponse reports
     * success. IOException reaches the caller unchanged. Any other exception is logged and gives
     * false, even after the server reported success.
     */
    public boolean Execute() throws IOException
    {
        boolean isSuccess = false;

        try
        {
            String rawResponse  = ExecuteRequest();
            loginResponse.SetRawResponse(rawResponse);
            loginResponse.Parse(rawResponse);
            isSuccess = loginResponse.IsSucces();

            if (isSuccess) {
                // The response is parsed a second time with JDOM, only on success, just to pull
                // out the transaction id that a later step needs.
                org.jdom2.Document doc = new SAXBuilder().build(new StringReader(loginResponse.GetRawResponse()));
                org.jdom2.Element rootElement = doc.getRootElement();
                try {
                    // A missing auth-opts, transaction or id element makes getChild return null
                    // and the chain throw. The empty catch then leaves transactionId unset and
                    // keeps Execute's result true.
                    transactionId = rootElement.getChild("auth-opts").getChild("transaction").getChild("id").getText();
                } catch (Exception ex) {
                }
            }
        }
        catch(IOException ioe)
        {
            throw ioe;
        }
        catch(Exception ex)
        {
            Logger.e("LoginRequest", "Execute failed", ex);
            return false;
        }
        return isSuccess;
    }

    /**
     * Gets response
     * @return formatted COP response in LoginResponse object
     */
    public LoginResponse GetResponse()
    {
        return loginResponse;
    }

    @Override
    protected String GetUrl()
    {
        // URL comes from CopRequest. The path is whatever the factory set, so the same class
        // serves several endpoints.
        return URL + path;
    }

    /**
     * Sends the request and returns the backup codes as strings. Error codes are found by
     * substring search on the raw text before any parsing: 4599 becomes an Invalid OTPToken
     * WSException and 4114 an Invalid token WSException.
     */
    public ArrayList executeGenerateBackupCode() throws IOException, WSException {
        ArrayList backupCodes = new ArrayList<String>();
        String response = ExecuteRequest();
        if (response.contains(">4599<")) {
            throw new WSException(4599, "Invalid OTPToken");
        } else if (response.contains(">4114<")) {
            throw new WSException(4114, "Invalid token");
        } else {
            SAXBuilder builder = new SAXBuilder();
            try {
                Document doc = builder.build(new StringReader(response));
                Element rootElement = doc.getRootElement();
                // Each child of recovery/codes gives the text of its value child. Two code entries
                // give a two-item list in document order. If the XML will not parse, the error is
                // logged and an empty list is returned.
                for (Element child : rootElement.getChild("recovery").getChild("codes").getChildren()) {
                    backupCodes.add(child.getChild("value").getText());
                }
            } catch (JDOMException je) {
                Log.e("exceptionCaught", "exception:" + je.getMessage());
            }
        }
        return backupCodes;
    }

    /**
     * Null until a successful Execute finds a transaction id.
     */
    public String getTransactionId() {
        return transactionId;
    }
}
