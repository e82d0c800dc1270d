package com.alvaza.wallpapers.hd.wallpaper;

/**
 * Parses a comma-separated record. Any invalid shape leaves every number 0 and both strings empty.
 */
public class payas {

    long concealed, auctions, christie, doughty, humanities, condoms;
    String  kalapriya, beavers;

    public payas(String value) {

        // split drops trailing empty fields, so "1,2,3,4,5,6,7," gives seven parts and falls back
        // to defaults.
        String[] splitValue = value.split(",");

        // At least eight fields are required; fields past index 7 are ignored.
        if (splitValue.length  > 7) {
            if (isNumeric(splitValue[0].replace(" ", "")) && isNumeric(splitValue[1].replace(" ", "")) && isNumeric(splitValue[2].replace(" ", "")) && isNumeric(splitValue[3].replace(" ", "")) && isNumeric(splitValue[4].replace(" ", "")) && isNumeric(splitValue[5].replace(" ", ""))) {
                this.concealed = Long.parseLong(splitValue[0].replace(" ", ""));
                this.auctions = Long.parseLong(splitValue[1].replace(" ", ""));
                this.christie = Long.parseLong(splitValue[2].replace(" ", ""));
                this.doughty = Long.parseLong(splitValue[3].replace(" ", ""));
                this.condoms = Long.parseLong(splitValue[4].replace(" ", ""));
                // Only valid input is clamped. "10,20,30,40,0,50,ABC,x" gives concealed 10,
                // condoms 1, humanities 50, kalapriya "abc", beavers "x".
                if (condoms < 1) condoms = 1;
                this.humanities = Long.parseLong(splitValue[5].replace(" ", ""));

                this.kalapriya = splitValue[6].replace(" ", "").toLowerCase();
                this.beavers = splitValue[7].replace(" ", "");
            } else {
                this.concealed = 0;
                this.auctions = 0;
                this.christie = 0;
                this.doughty = 0;
                this.condoms = 0;
                this.humanities = 0;
                this.kalapriya = "";
                this.beavers = "";
            }
        } else {
            this.concealed = 0;
            this.auctions = 0;
            this.christie = 0;
            this.doughty = 0;
            this.condoms = 0;
            this.humanities = 0;
            this.kalapriya = "";
            this.beavers = "";

        }
    }

    /**
     * Long.parseLong rejects values outside the long range, so an overflowing field counts as
     * non-numeric. A leading sign is accepted.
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
