/*
 * Turns one comma-separated slot spec into six counters, a lower-cased network name and an ad unit
 * id, with spaces stripped from every field. If there are fewer than eight fields, or any of the
 * first six is not a whole long, every counter becomes 0 and both strings become empty.
 */
package com.alvaza.wallpapers.hd.wallpaper;

public class AdSlot {

    long showLimit, auctions, clickLimit, display, cap, skip;
    String  network, adUnitId;

    public AdSlot(String value) {

        String[] splitValue = value.split(",");

        // split drops trailing empty fields, so "1,2,3,4,5,6,a," counts only seven fields and is
        // zeroed; fields after the eighth are ignored.
        if (splitValue.length  > 7) {
            if (isNumeric(splitValue[0].replace(" ", "")) && isNumeric(splitValue[1].replace(" ", "")) && isNumeric(splitValue[2].replace(" ", "")) && isNumeric(splitValue[3].replace(" ", "")) && isNumeric(splitValue[4].replace(" ", "")) && isNumeric(splitValue[5].replace(" ", ""))) {
                this.showLimit = Long.parseLong(splitValue[0].replace(" ", ""));
                this.auctions = Long.parseLong(splitValue[1].replace(" ", ""));
                this.clickLimit = Long.parseLong(splitValue[2].replace(" ", ""));
                this.display = Long.parseLong(splitValue[3].replace(" ", ""));
                this.skip = Long.parseLong(splitValue[4].replace(" ", ""));
                // Only valid input is clamped. "10,20,30,40,0,50,ABC,x" gives showLimit 10,
                // skip 1, cap 50, network "abc", adUnitId "x".
                if (skip < 1) skip = 1;
                this.cap = Long.parseLong(splitValue[5].replace(" ", ""));

                this.network = splitValue[6].replace(" ", "").toLowerCase();
                this.adUnitId = splitValue[7].replace(" ", "");
            } else {
                // Skip stays 0 here, below the floor of 1 that parsed input gets.
                this.showLimit = 0;
                this.auctions = 0;
                this.clickLimit = 0;
                this.display = 0;
                this.skip = 0;
                this.cap = 0;
                this.network = "";
                this.adUnitId = "";
            }
        } else {
            this.showLimit = 0;
            this.auctions = 0;
            this.clickLimit = 0;
            this.display = 0;
            this.skip = 0;
            this.cap = 0;
            this.network = "";
            this.adUnitId = "";

        }
    }

    /**
     * Accepts a leading sign, so "-5" passes; an empty string or a value beyond long range fails.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
