/*
 * Fetches the exchange table without authentication: getExchangeTable adds query parameters from a
 * TableQueryStringArgs to the "table" path and sends a GET built directly through WebRequests2
 * with the inherited headers, parsing the reply as ExchangeTableResponseData.
 */
package pt.inm.banka.webrequests.requests.nonAuth;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.exchange.TableQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableResponseData;
import pt.inm.banka.webrequests.requests.BaseWebRequests;

import unnamed.WebRequest;
import unnamed.WebRequests2;
import unnamed.WebRequests2.EntityHandler;

public class NonAuthExchangeWebRequests extends BaseWebRequests {
    private final String TABLE_PATH_PART = "table";

    public NonAuthExchangeWebRequests(String apiUrl) {
        super(apiUrl);
    }

    /**
     * Keeps no handle to the request it starts, so results arrive only through callback.
     */
    public void getExchangeTable(Context context, WebRequest parentRequest, TableQueryStringArgs queryArgs, EntityHandler<ExchangeTableResponseData> callback) {
        StringBuilder url = initUrl(TABLE_PATH_PART);
        addQueryParams(url, queryArgs);
        WebRequests2.createRequestTask(context, parentRequest, url.toString(), Request.Method.GET)
                .setHeaders(_headers)
                .build(callback, ExchangeTableResponseData.class)
                .asJson();
    }
}
