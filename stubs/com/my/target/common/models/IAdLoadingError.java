/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.common.models;

public interface IAdLoadingError {
    int getCode();

    String getMessage();
}
