// A plain stand-in for the KuAD ad service's listener: the stand-in banner serves no ad, so it is never called.
package com.kuad;

public interface kuADListener {
    void onFailedRecevie(String message);

    void onRecevie(String message);
}
