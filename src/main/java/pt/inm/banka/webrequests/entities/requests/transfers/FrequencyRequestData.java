/*
 * Holds a frequency code and its text; with the no-argument constructor both stay null until the
 * setters run, and neither value has a getter.
 */
package pt.inm.banka.webrequests.entities.requests.transfers;

public class FrequencyRequestData {

  private String frequencyCode;
  private String frequency;

  public FrequencyRequestData(String frequencyCode, String frequency) {
    this.frequencyCode = frequencyCode;
    this.frequency = frequency;
  }

  public FrequencyRequestData(){}

  public void setFrequencyCode(String frequencyCode) {
    this.frequencyCode = frequencyCode;
  }

  public void setFrequency(String frequency) {
    this.frequency = frequency;
  }

}
