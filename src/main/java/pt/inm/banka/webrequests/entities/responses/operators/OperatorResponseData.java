package pt.inm.banka.webrequests.entities.responses.operators;

import java.util.List;

/**
 * A mobile network operator and the prefixes of its numbers.
 */
public class OperatorResponseData {

    private long id;
    private String name;
    private List<String> prefixes;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getPrefixes() {
        return prefixes;
    }
}
