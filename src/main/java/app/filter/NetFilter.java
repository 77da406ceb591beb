/*
 * Contract for a check that takes one RequestLog and returns a boolean.
 */
package app.filter;

import app.net.model.RequestLog;

public interface NetFilter {
   boolean filter(RequestLog data);
}
