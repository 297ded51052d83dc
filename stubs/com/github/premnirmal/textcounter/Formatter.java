/* Stand-in for TextCounter's Formatter (a String-based fork; no registry serves it): turns the counter's current value into its text. */
package com.github.premnirmal.textcounter;

public interface Formatter {

    String format(String prefix, String suffix, String value);
}
