package com.tallavik.android.core;

import com.tallavik.android.core.cop.SearchGetRequest;
import com.tallavik.android.core.cop.SearchPutRequest;

import java.util.List;
import java.util.Map;

/*
  Helper class to make social search requests
 */
class SocialSearchHelper {

    //Fetch values for one or more keys
    static Map<String, String> getSearchItems(SocialProvider provider, List<String> keys) throws CopException, InvalidTokenException {
        // Requests run as the user currently signed in through RazerAuthManager.
        RazerAuthManager authManager = RazerAuthManager.getInstance();
        //Execute the search request
        SearchGetRequest request = new SearchGetRequest(authManager.getCurrentUser(), provider, keys);

        // A failure with a valid token throws CopException here. A failure with an invalid token
        // falls through to the InvalidTokenException below.
        if (!request.Execute()) {
            if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());
        } else {
            return request.GetResponse().GetItems();
        }

        throw new InvalidTokenException();
    }

    //Put an item value that will be searchable
    static void putSearchItem(SocialProvider provider, String value) throws CopException, InvalidTokenException {
        RazerAuthManager authManager = RazerAuthManager.getInstance();
        //Execute the put search request
        SearchPutRequest request = new SearchPutRequest(authManager.getCurrentUser(), provider, value);

        // Same control flow as getSearchItems: success returns, a failure with a valid token
        // throws CopException, and anything else reaches the final throw.
        if (!request.Execute()) {
            if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());
        } else return;

        throw new InvalidTokenException();
    }
}
