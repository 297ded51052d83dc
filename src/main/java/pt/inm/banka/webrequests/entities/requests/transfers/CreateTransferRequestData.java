/*
 * Mutable bean with a getter and setter for every field of a transfer to create: destination
 * details, dates, amount, currency, beneficiary, schedule settings, origin account and notes.
 * Nothing is computed or checked here; callers fill in the fields they need, and each value is
 * kept exactly as set.
 */
package pt.inm.banka.webrequests.entities.requests.transfers;

public class CreateTransferRequestData {
  private String swift;
  private String genericDestination;
  private String addressLine1;
  private String addressLine2;
  /**
   * Dates are plain strings; no format is parsed or enforced here, so callers control the format
   * entirely.
   */
  private String beginDate;
  private String endDate;
  private String description;
  private String descriptionDestination;
  /**
   * The amount is a string too, so its decimal separator and scale are exactly what the caller
   * set, with no numeric rounding.
   */
  private String amount;
  private String currency;
  private String beneficiaryName;
  /**
   * Boxed Long so the beneficiary can be left null when unset, unlike the int fields below.
   */
  private Long beneficiaryId;
  /**
   * These primitive ints default to 0 when never set, so a 0 cannot be told apart from an unset
   * value.
   */
  private int scheduleMold;
  private int scheduleStatus;
  private int schedulePeriod;
  /**
   * Integer, so a count can stay null, distinct from 0.
   */
  private Integer totalTimes;
  private String mobileNumber;
  private String motive;
  private String category;
  /**
   * Boxed Long, null until setOriginAccount is called.
   */
  private Long originAccount;
  /**
   * Primitive int like the schedule fields, so it is 0 until setType is called.
   */
  private int type;
  /**
   * executionDate and transDate are separate strings; neither is derived from the other or from
   * beginDate.
   */
  private String executionDate;
  private String transDate;
  /**
   * Free text, stored as set and null by default.
   */
  private String note;

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getTransDate() {
    return transDate;
  }

  public void setTransDate(String transDate) {
    this.transDate = transDate;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getMotive() {
    return motive;
  }

  public void setMotive(String motive) {
    this.motive = motive;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public Long getOriginAccount() {
    return originAccount;
  }

  public void setOriginAccount(Long originAccount) {
    this.originAccount = originAccount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getSwift() {
    return swift;
  }

  public void setSwift(String swift) {
    this.swift = swift;
  }

  public String getGenericDestination() {
    return genericDestination;
  }

  public void setGenericDestination(String genericDestination) {
    this.genericDestination = genericDestination;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescriptionDestination() {
    return descriptionDestination;
  }

  public void setDescriptionDestination(String descriptionDestination) {
    this.descriptionDestination = descriptionDestination;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getBeneficiaryName() {
    return beneficiaryName;
  }

  public void setBeneficiaryName(String beneficiaryName) {
    this.beneficiaryName = beneficiaryName;
  }

  public Long getBeneficiaryId() {
    return beneficiaryId;
  }

  public void setBeneficiaryId(Long beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
  }

  public String getAmount() {
    return amount;
  }

  public String getExecutionDate() {
    return executionDate;
  }

  public void setExecutionDate(String executionDate) {
    this.executionDate = executionDate;
  }

  public String getMobileNumber() {
    return mobileNumber;
  }

  public void setMobileNumber(String mobileNumber) {
    this.mobileNumber = mobileNumber;
  }

  public String getAddressLine1() {
    return addressLine1;
  }

  public void setAddressLine1(String addressLine1) {
    this.addressLine1 = addressLine1;
  }

  public int getScheduleMold() {
    return scheduleMold;
  }

  public void setScheduleMold(int scheduleMold) {
    this.scheduleMold = scheduleMold;
  }

  public int getScheduleStatus() {
    return scheduleStatus;
  }

  public void setScheduleStatus(int scheduleStatus) {
    this.scheduleStatus = scheduleStatus;
  }

  public int getSchedulePeriod() {
    return schedulePeriod;
  }

  public void setSchedulePeriod(int schedulePeriod) {
    this.schedulePeriod = schedulePeriod;
  }

  public Integer getTotalTimes() {
    return totalTimes;
  }

  public void setTotalTimes(Integer totalTimes) {
    this.totalTimes = totalTimes;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public String getAddressLine2() {
    return addressLine2;
  }

  public void setAddressLine2(String addressLine2) {
    this.addressLine2 = addressLine2;
  }

  public String getBeginDate() {
    return beginDate;
  }

  public void setBeginDate(String beginDate) {
    this.beginDate = beginDate;
  }
}
