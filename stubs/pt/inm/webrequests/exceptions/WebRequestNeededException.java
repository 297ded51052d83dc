package pt.inm.webrequests.exceptions;

/**
 * Stand-in for the maker's pt.inm.webrequests library (no registry serves it): thrown when a
 * request is dispatched without its WebRequest.
 */
public class WebRequestNeededException extends RuntimeException {
}
