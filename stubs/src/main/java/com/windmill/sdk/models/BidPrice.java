// Stand-in for the WindMill (ToBid) SDK's BidPrice, which no registry serves: the price a custom
// adapter bids, as text, with its currency.
package com.windmill.sdk.models;

public class BidPrice {

    public static final String CNY = "CNY";

    private final String price;
    private final String currency;

    public BidPrice(String price, String currency) {
        this.price = price;
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return price + " " + currency;
    }
}
