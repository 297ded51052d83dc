package pt.inm.banka.webrequests.entities.requests;

/**
 * Base type of the query string argument classes. It declares no fields: addQueryParams reads
 * only the fields declared by the subclass itself.
 */
public class QueryStringArgs {

    public QueryStringArgs() {
    }
}
