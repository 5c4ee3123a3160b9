/*
 * Builds COP-formatted XML response strings locally and maps the default locale to a short
 * language code. GetFailResponse and getLogin concatenate fixed markup with caller values and the
 * current System.currentTimeMillis() as Timestamp. GetLocaleString is static and needs no
 * instance.
 */
package com.tallavik.android.core;

import java.util.Locale;

public class Utilities {
    private static Utilities instance;

    private Utilities() {

    }

    /**
     * Lazily creates one shared instance; synchronized prevents concurrent first calls from
     * creating two.
     */
    public static synchronized Utilities getInstance() {
        if (instance == null) instance = new Utilities();

        return instance;
    }

    /**
     * Produces a failure document with Errno -1 in both Status and RequestStatus, the given code
     * as the only ErrorList entry, and resultDescription as both messages. The description is
     * inserted verbatim, without XML escaping.
     */
    public String GetFailResponse(int resultCode, String resultDescription) {
        String response = "<COP>" + "\n"
                + "  <Status>" + "\n"
                + "    <Errno>-1</Errno>" + "\n"
                + "    <Message>" + resultDescription + "</Message>" + "\n"
                + "  </Status>" + "\n"
                + "  <RequestStatus>" + "\n"
                + "    <Errno>-1</Errno>" + "\n"
                + "    <Message>" + resultDescription + "</Message>" + "\n"
                + "    <ErrorList>" + "\n"
                + "      <Error>" + "\n"
                + "        <ErrorCode>" + resultCode + "</ErrorCode>" + "\n"
                + "      </Error>" + "\n"
                + "    </ErrorList>" + "\n"
                + "    <Timestamp>" + System.currentTimeMillis() + "</Timestamp>" + "\n"
                + "    <Server>111.111.111.111</Server>" + "\n"
                + "  </RequestStatus>" + "\n"
                + "</COP>" + "\n"
                + "";
        // The timestamp is read while the string is built, so every call carries the time of that
        // call.
        return response;
    }

    /**
     * Returns a document whose User element carries username as ID and password as Token, with a
     * fixed message and error code 1; both values are inserted without escaping.
     */
    protected String getLogin(String username, String password) {
        String response;
        response = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><COP>" + "\n"
                + "  <User>" + "\n"
                + "    <ID>" + username + "</ID>" + "\n"
                + "    <Token>" + password + "</Token>" + "\n"
                + "  </User>" + "\n"
                + "  <Status>" + "\n"
                + "    <Errno>-1</Errno>" + "\n"
                + "    <Message>valid username and password</Message>" + "\n"
                + "  </Status>" + "\n"
                + "  <RequestStatus>" + "\n"
                + "    <Errno>-1</Errno>" + "\n"
                + "    <Message>valid username and password</Message>" + "\n"
                + "    <ErrorList>" + "\n"
                + "      <Error>" + "\n"
                + "        <ErrorCode>1</ErrorCode>" + "\n"
                + "      </Error>" + "\n"
                + "    </ErrorList>" + "\n"
                + "    <Timestamp>" + System.currentTimeMillis() + "</Timestamp>" + "\n"
                + "    <Server>111.111.111.111</Server>" + "\n"
                + "  </RequestStatus>" + "\n"
                + "</COP>" + "\n"
                + "";
        return response;
    }

    /**
     * Locale.equals compares language, country and variant, so only exact matches hit the named
     * constants. For example, de_AT matches neither GERMAN nor GERMANY and yields "en", while
     * Russian is matched by language alone, so ru_RU gives "ru". Italian locales map to "en" and
     * Korean ones to "kr".
     */
    protected static String GetLocaleString() {
        Locale locale = Locale.getDefault();
        if (locale.equals(Locale.CANADA))
            return "en";
        else if (locale.equals(Locale.CANADA_FRENCH))
            return "fr";
        else if (locale.equals(Locale.CHINA))
            return "zh-CN";
        else if (locale.equals(Locale.CHINESE))
            return "zh-CN";
        else if (locale.equals(Locale.ENGLISH))
            return "en";
        else if (locale.equals(Locale.FRANCE))
            return "fr";
        else if (locale.equals(Locale.FRENCH))
            return "fr";
        else if (locale.equals(Locale.GERMAN))
            return "de";
        else if (locale.equals(Locale.GERMANY))
            return "de";
        else if (locale.equals(Locale.ITALIAN))
            return "en";
        else if (locale.equals(Locale.ITALY))
            return "en";
        else if (locale.equals(Locale.JAPAN))
            return "ja";
        else if (locale.equals(Locale.JAPANESE))
            return "ja";
        else if (locale.equals(Locale.KOREA))
            return "kr";
        else if (locale.equals(Locale.KOREAN))
            return "kr";
        else if (locale.equals(Locale.PRC))
            return "zh-CN";
        else if (locale.equals(Locale.SIMPLIFIED_CHINESE))
            return "zh-CN";
        else if (locale.equals(Locale.TAIWAN))
            return "zh-TW";
        else if (locale.equals(Locale.TRADITIONAL_CHINESE))
            return "zh-TW";
        else if (locale.equals(Locale.UK))
            return "en";
        else if (locale.equals(Locale.US))
            return "en";
        else if (locale.getLanguage().equals("ru"))
            return "ru";
        else return "en";
    }

}
