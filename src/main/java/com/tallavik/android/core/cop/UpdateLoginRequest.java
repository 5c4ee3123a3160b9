/*
 * Builds a COP XML body that adds or removes an email or phone login ID for a user, optionally
 * with an old and new password, and stores it in m_request for the inherited ExecuteRequest to
 * post to the URL from GetUrl. Both constructors go through buildRequest, which also creates the
 * CopResponse, so GetResponse is non-null even before Execute. Execute then parses the server
 * reply into that same object.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class UpdateLoginRequest extends CopRequest {
    public enum UpdateType {
        Add, Remove
    }

    private CopResponse response;

    /**
     * Passes empty passwords so that buildRequest leaves out the password tags entirely.
     */
    public UpdateLoginRequest(IRazerUser user, String loginId, LoginType loginIdType, UpdateType updateType) {
        buildRequest(user, loginId, "", "", loginIdType, updateType);
    }

    public UpdateLoginRequest(IRazerUser user, String loginId, String oldPassword,
                              String newPassword, LoginType loginIdType, UpdateType updateType) {
        buildRequest(user, loginId, oldPassword, newPassword, loginIdType, updateType);
    }

    private void buildRequest(IRazerUser user, String loginId, String oldPass, String newPass, LoginType loginIdType, UpdateType updateType) {
        String sLoginIdType;
        // Only Email and Phone are accepted; any other LoginType throws IllegalArgumentException
        // before any XML is built.
        if (loginIdType == LoginType.Email) {
            sLoginIdType = "email";
        } else if (loginIdType == LoginType.Phone) {
            sLoginIdType = "phone";
        } else {
            throw new IllegalArgumentException("Invalid login ID type: " + loginIdType.name());
        }

        String sUpdateType;
        if (updateType == UpdateType.Add) {
            sUpdateType = "add";
        } else if (updateType == UpdateType.Remove) {
            sUpdateType = "remove";
        } else {
            throw new IllegalArgumentException("Invalid update type: " + updateType.name());
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<COP>\n");
        builder.append("  <User>\n");
        builder.append("    ");
        builder.append(BuildTag("ID", user.GetId()));
        builder.append("    ");
        builder.append(BuildTag("Token", user.GetToken()));

        // add password
        if (!TextUtils.isEmpty(oldPass)) {
            builder.append("    ");
            builder.append(BuildTag("password", oldPass));
            builder.append("    ");
            builder.append(BuildTag("new-password", newPass));
        }

        builder.append("    <login>\n");
        builder.append("      ");
        builder.append(BuildTag(sLoginIdType, loginId));
        builder.append("      ");
        builder.append(BuildTag("method", sUpdateType));
        builder.append("    </login>\n");
        builder.append("  </User>\n");
        builder.append("  <ServiceCode>");
        // Pads the service code to four digits, so 7 becomes "0007"; the English locale keeps the
        // digits ASCII on any device.
        builder.append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()));
        builder.append("</ServiceCode>\n");
        builder.append("</COP>\n");
        m_request = builder.toString();
        response = new CopResponse();
    }

    @Override
    protected String GetUrl() {
        return URL + "/5/user/post";
    }

    public CopResponse GetResponse() {
        return response;
    }

    /**
     * Any failure, including a network or parse error, is logged and reported as false rather than
     * thrown.
     */
    public boolean Execute() {
        try {

            String data = ExecuteRequest();
            response.Parse(data);
            return response.IsSucces();
        } catch (Exception ex) {
            Logger.e("UpdateLoginRequest", "Execute failed", ex);
        }

        return false;
    }
}
