/*
 * Outcome passed to OnShowListener.onClosure. It is built with an error message when an ad fails
 * or is stopped, or with a price and valid=true when an ad closes, plus the ad network id and
 * whether the ad was clicked. Unset fields keep Java defaults, so an error Result reads as price
 * 0, not valid and not clicked.
 */
package com.umeng.analytics.advert.help;

public class Result {

    private double price;
    private int adnPlatform;
    private boolean isValid;
    private boolean isClick;
    private String error;

    public Result() {
    }

    public Result(String error) {
        this.error = error;
    }

    public Result(double price, boolean isValid) {
        this.price = price;
        this.isValid = isValid;
    }

    public int getAdnPlatform() {
        return adnPlatform;
    }

    public String getError() {
        return error;
    }

    public double getPrice() {
        return price;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setAdnPlatform(int adnPlatform) {
        this.adnPlatform = adnPlatform;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
