/*
 * Holds the query values for a movements listing as strings: date range, value range, movement and
 * transfer types, channel, paging and ordering. A caller either passes eleven values to the full
 * constructor or starts empty and fills fields one at a time through setters. pageNumber is never
 * set by a constructor and only setPageNumber fills it. The static strings hold the names of six
 * of the filter fields.
 */
package pt.inm.banka.webrequests.entities.requests.account.movements;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class MovementQueryStringArgs extends QueryStringArgs {

    /**
     * Each value equals the name of a field below, for example BEGIN_DATE is "beginDate" and
     * MAX_VALUE is "maxValue".
     */
    public static String BEGIN_DATE = "beginDate";
    public static String MIN_VALUE = "minValue";
    public static String MAX_VALUE = "maxValue";
    public static String MOVEMENT_TYPE = "movementType";
    public static String MOVEMENT_TRANSFER_TYPE = "movementTransferType";
    public static String END_DATE = "endDate";

    /**
     * Not set by either constructor; only setPageNumber gives it a value.
     */
    private String pageNumber;
    private String beginDate;
    private String endDate;
    private String minValue;
    private String maxValue;
    private String movementTransferType;
    private String movementType;
    /**
     * channelId, pageSize and operationCode have getters but no setters, so only the full
     * constructor sets them and the empty constructor leaves them null for good.
     */
    private String channelId;
    private String releaseDatePosition;
    private String pageSize;
    private String orderNumberPosition;
    private String operationCode;

    /**
     * Leaves every field null; fill only the wanted ones through the setters.
     */
    public MovementQueryStringArgs() {
    }


    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Takes eleven values in this fixed order. All are strings, so two swapped arguments still
     * compile and end up in the wrong fields. pageNumber is not among them.
     */
    public MovementQueryStringArgs(
            String beginDate,
            String endDate,
            String minValue,
            String maxValue,
            String movementTransferType,
            String movementType,
            String channelId,
            String releaseDatePosition,
            String pageSize,
            String orderNumberPosition,
            String operationCode
    ) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.movementTransferType = movementTransferType;
        this.movementType = movementType;
        this.channelId = channelId;
        this.releaseDatePosition = releaseDatePosition;
        this.pageSize = pageSize;
        this.orderNumberPosition = orderNumberPosition;
        this.operationCode = operationCode;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMovementTransferType() {
        return movementTransferType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMovementType(String movementType) {
        this.movementType = movementType;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setOrderNumberPosition(String orderNumberPosition) {
        this.orderNumberPosition = orderNumberPosition;
    }

    public void setReleaseDatePosition(String releaseDatePosition) {
        this.releaseDatePosition = releaseDatePosition;
    }

    public void setMovementTransferType(String movementTransferType) {
        this.movementTransferType = movementTransferType;
    }

    public String getMovementType() {
        return movementType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getReleaseDatePosition() {
        return releaseDatePosition;
    }

    public String getOrderNumberPosition() {
        return orderNumberPosition;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getOperationCode() {
        return operationCode;
    }

    /**
     * Stays null unless setPageNumber was called, even after the full constructor.
     */
    public String getPageNumber() {
        return pageNumber;
    }
}
