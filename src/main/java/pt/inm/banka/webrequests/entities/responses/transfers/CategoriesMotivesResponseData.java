package pt.inm.banka.webrequests.entities.responses.transfers;

import java.util.List;

/**
 * A category a transfer of the type asked may have, with its motives.
 */
public class CategoriesMotivesResponseData {

    private CategoriesResponseData category;
    private List<MotiveResponseData> motives;

    public CategoriesResponseData getCategory() {
        return category;
    }

    public List<MotiveResponseData> getMotives() {
        return motives;
    }
}
