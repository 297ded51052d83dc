package pt.inm.banka.webrequests.entities.requests.signatures;

import java.util.ArrayList;

/**
 * Keeps the caller's list itself, not a copy.
 */
public class SignaturesRequestData {

  private ArrayList<Long> id;

  public SignaturesRequestData(ArrayList<Long> id) {
    this.id = id;
  }
}
