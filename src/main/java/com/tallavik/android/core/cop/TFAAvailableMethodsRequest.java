/*
 * Sends two-factor requests built from the user's ID and token, and turns the XML replies into
 * results. The results are the list of methods set up for the account, a transaction id for a new
 * ad hoc OTP, or an OTPToken proving a code check. Each static method builds a private instance,
 * writes its XML into the inherited m_request, may change path, then calls Execute. Execute parses
 * the reply into m_response and raises TfaNotSetupException for code 4329. The method then reads
 * the raw reply again with JDOM, or maps error codes found in it to specific exceptions.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.TfaNotSetupException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class TFAAvailableMethodsRequest extends CopRequest {
    /**
     * Created in the constructor and filled by Execute. Every static method reads getRawResponse
     * from it after Execute returns.
     */
    private TFAAvailableMethodsResponse m_response;
    /**
     * Default endpoint for the method list. The OTP methods replace it before Execute, because
     * GetUrl reads it at send time.
     */
    private String path = "/7/tfamethod/get";

    private TFAAvailableMethodsRequest() {
        super();
        m_response = new TFAAvailableMethodsResponse();
    }

    /**
     * htmlEncode escapes markup characters in a value. A null value stays null and is written as
     * the text null when concatenated.
     */
    private static String xml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * This will return a list of TFA methods
     * @param userID Synapse User ID
     * @param token User's synapse token
     * @return A List of supported TFA methods saved as JSONObject
     * @throws IOException
     */
    public static List<JSONObject> getTFAAvailableMethods(String userID, String token) throws IOException, TfaNotSetupException
    {
        TFAAvailableMethodsRequest request = new TFAAvailableMethodsRequest();
        StringBuilder sbRequest = new StringBuilder();

        String userIdTag    = "      <ID>"+xml(userID)+"</ID>\n";
        String tokenTag     = "      <Token>"+xml(token)+"</Token>\n";

        sbRequest.append("<COP>\n");
        sbRequest.append("    <User>\n");
        sbRequest.append(userIdTag);
        sbRequest.append(tokenTag);
        sbRequest.append("    </User>\n");
        sbRequest.append("  <ServiceCode>"+String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())+"</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        request.m_request = sbRequest.toString();
        ArrayList<JSONObject> tfaMethods = new ArrayList<>();
        // A failed response ends here with IOException carrying the raw response. Execute throws
        // TfaNotSetupException first when the response contains code 4329.
        if (!request.Execute())
            throw new IOException(request.m_response.getRawResponse());

        SAXBuilder builder = new SAXBuilder();

        try {
            // The same raw reply that Execute parsed is read again as a JDOM tree to walk the
            // method entries.
            Document doc = builder.build(new StringReader(request.m_response.getRawResponse()));
            Element rootElement = doc.getRootElement();

            // Each child of auth-opts/tfa-methods is one method. Each becomes one JSONObject, in
            // document order.
            for (Element child : rootElement.getChild("auth-opts").getChild("tfa-methods").getChildren()) {

                JSONObject jsonObject = new JSONObject();
                for (Element node : child.getChildren()) {
                    try {
                        // Keys are element names and values are the element's full text. If two
                        // children share a name, put keeps the later one.
                        jsonObject.put(node.getName(), node.getValue());
                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    }
                }
                tfaMethods.add(jsonObject);
            }

            return tfaMethods;
        } catch (JDOMException je) {
            Log.e("exceptionCaught", "exception:" + je.getMessage());
            if(tfaMethods.size() == 0)
                throw new TfaNotSetupException();
            return tfaMethods;
        }
    }

    /**
     * Starts an ad hoc OTP transaction and returns its id. A refusal with code 4320 becomes
     * SmsOtpLimitExeededException, and every other failure becomes WSException code 0 carrying the
     * raw reply.
     */
    public static String requestForOTPCode(String userID, String token) throws IOException, TfaNotSetupException, WSException, SmsOtpLimitExeededException {
        TFAAvailableMethodsRequest request = new TFAAvailableMethodsRequest();
        StringBuilder sbRequest = new StringBuilder();

        String userIdTag = "<ID>" + xml(userID) + "</ID>";
        String tokenTag = "<Token>" + xml(token) + "</Token>";
        String serviceCode = String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode());
        // path must be set before Execute, since GetUrl uses it when sending.
        request.path = "/7/totp/get";

        sbRequest.append("<COP>\n");
        sbRequest.append("<User>" + userIdTag + tokenTag + "</User>");
        sbRequest.append("  <auth-opts>\n");
        sbRequest.append("    <transaction>\n");
        // The purpose is fixed, and no transaction id is sent, so the server starts a new
        // transaction.
        sbRequest.append("      <purpose>tfa-adhoc-otp</purpose>\n");
        sbRequest.append("    </transaction>\n");
        sbRequest.append("    </auth-opts>\n");
        sbRequest.append("  <ServiceCode>" + serviceCode + "</ServiceCode>\n");
        sbRequest.append("</COP>\n");
        request.m_request = sbRequest.toString();

        boolean isSuccess = request.Execute();
        if (isSuccess) {
            String transactionId;
            SAXBuilder builder = new SAXBuilder();

            try {
                Document doc = builder.build(new StringReader(request.m_response.getRawResponse()));
                Element rootElement = doc.getRootElement();
                // The returned id is what getOtpTokenEmailOrSMS later expects as authID.
                transactionId = rootElement.getChild("auth-opts").getChild("transaction").getChild("id").getValue();

                return transactionId;
            } catch (JDOMException e) {
                e.printStackTrace();
                throw new WSException(0, request.m_response.getRawResponse());
            }
        } else {
            // Code 4320 is found by substring search in the raw reply before it is parsed for
            // details.
            if (request.m_response.getRawResponse().contains(">4320<")) {
                SAXBuilder builder = new SAXBuilder();
                try {
                    Document doc = builder.build(new StringReader(request.m_response.getRawResponse()));
                    Element rootElement = doc.getRootElement();
                    org.jdom2.Element transaction = rootElement.getChild("auth-opts").getChild("transaction");
                    // remaining_secs must be an integer string for parseInt. This exception is not
                    // a JDOMException, so it leaves the try block and reaches the caller.
                    throw new SmsOtpLimitExeededException(Integer.parseInt(transaction.getChildText("remaining_secs")), transaction.getChildText("last_transaction_id"));
                } catch (JDOMException e) {
                    e.printStackTrace();
                    throw new WSException(0, request.m_response.getRawResponse());
                }
            } else
                throw new WSException(0, request.m_response.getRawResponse());
        }
    }

    /**
     * Posts the transaction id and the code the user typed to /7/totp/post. On success it returns
     * the OTPToken from User. Code 4512 becomes InvalidOtpCode, and other failures become
     * WSException carrying the raw reply.
     */
    public static String getOtpTokenEmailOrSMS(String userID, String usertoken, String authID, String otpToken) throws IOException, TfaNotSetupException, WSException, InvalidOtpCode
    {
        TFAAvailableMethodsRequest request = new TFAAvailableMethodsRequest();
        StringBuilder sbRequest = new StringBuilder();

        String userIdTag = "      <ID>" + xml(userID) + "</ID>\n";
        String tokenTag = "      <Token>" + xml(usertoken) + "</Token>\n";
        String authidTag = "<id>" + xml(authID) + "</id>";
        String otpTokenTag = "<totp>" + xml(otpToken) + "</totp>";

        sbRequest.append("<COP>\n");
        sbRequest.append("    <User>\n");
        sbRequest.append(userIdTag);
        sbRequest.append(tokenTag);
        sbRequest.append("    </User>\n");
        // The transaction block goes in without line breaks. The id comes first and the code
        // follows in totp.
        sbRequest.append("<auth-opts><transaction>").append(authidTag).append(otpTokenTag).append("</transaction></auth-opts>");
        sbRequest.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        request.m_request = sbRequest.toString();
        request.path = "/7/totp/post";

        boolean isSuccess = request.Execute();
        if (isSuccess) {
            SAXBuilder builder = new SAXBuilder();
            String oTPToken = "";
            try {
                Document doc = builder.build(new StringReader(request.m_response.getRawResponse()));
                Element rootElement = doc.getRootElement();
                oTPToken = rootElement.getChild("User").getChildText("OTPToken");
                System.out.print("");
                return oTPToken;
            }
            catch (Exception je)
            {
                throw new WSException(0, request.m_response.getRawResponse());
            }
        }
        else {
            if(request.m_response.getRawResponse().contains(">4512<"))
                throw new InvalidOtpCode();
            else
                throw new WSException(0, request.m_response.getRawResponse());
        }
    }

    /**
     * Same flow as getOtpTokenEmailOrSMS, but for an authenticator app code. It sends no
     * transaction id: an empty auth_id plus the code in token.
     */
    public static String getOtpTokenAuthenticator(String userID, String usertoken, String otpToken) throws IOException, TfaNotSetupException, WSException, InvalidOtpCode
    {
        TFAAvailableMethodsRequest request = new TFAAvailableMethodsRequest();
        StringBuilder sbRequest = new StringBuilder();

        String userIdTag = "      <ID>" + xml(userID) + "</ID>\n";
        String tokenTag = "      <Token>" + xml(usertoken) + "</Token>\n";
        String otpTokenTag = "<token>" + xml(otpToken) + "</token>";

        sbRequest.append("<COP>\n");
        sbRequest.append("    <User>\n");
        sbRequest.append(userIdTag);
        sbRequest.append(tokenTag);
        sbRequest.append("    </User>\n");
        sbRequest.append("<auth-opts><authenticator><auth_id></auth_id>").append(otpTokenTag).append("</authenticator></auth-opts>");
        sbRequest.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sbRequest.append("</COP>\n");

        request.m_request = sbRequest.toString();
        request.path = "/7/totp/post";

        boolean isSuccess = request.Execute();
        if (isSuccess) {
            SAXBuilder builder = new SAXBuilder();
            String oTPToken = "";
            try {
                Document doc = builder.build(new StringReader(request.m_response.getRawResponse()));
                Element rootElement = doc.getRootElement();
                oTPToken = rootElement.getChild("User").getChildText("OTPToken");
            }
            catch (Exception je)
            {
                throw new WSException(0, request.m_response.getRawResponse());
            }
            System.out.print("");
            return oTPToken;
        }
        else {
            if(request.m_response.getRawResponse().contains(">4512<"))
                throw new InvalidOtpCode();
            else
                throw new WSException(0, request.m_response.getRawResponse());
        }
    }
    /**
     * Sends m_request and parses the reply into m_response. Returns whether the reply reports
     * success. IOException passes through unchanged.
     */
    public boolean Execute() throws IOException, TfaNotSetupException
    {
        boolean isSuccess = false;

        try
        {
            String rawResponse  = ExecuteRequest();
            m_response.Parse(rawResponse);
            isSuccess           = m_response.IsSucces();

            // The 4329 check runs after Parse, so m_response is already filled. It throws whether
            // or not the reply counted as success.
            if(rawResponse.contains(">4329<"))
                throw new TfaNotSetupException();
        }
        catch(IOException ioe)
        {
            throw ioe;
        }
        return isSuccess;
    }

    /**
     * Gets response
     * @return formatted COP response in TFAAvailableMethodsResponse object
     */
    public TFAAvailableMethodsResponse GetResponse()
    {
        return m_response;
    }

    @Override
    protected String GetUrl()
    {
        // URL comes from CopRequest, and path from the default or the last static method that set
        // it.
        return URL + path;
    }
}
