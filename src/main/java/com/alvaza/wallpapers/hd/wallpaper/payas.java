package com.alvaza.wallpapers.hd.wallpaper;

/**
 * Parses a comma-separated record. Any invalid shape leaves every number 0 and both strings empty.
 */
public class payas {

    long first, second, third, fourth, fifth, minimum;
    String  sixth, seventh;

    public payas(String value) {

        // split drops trailing empty fields, so "1,2,3,4,5,6,7," gives seven parts and falls back
        // to defaults.
        String[] splitValue = value.split(",");

        // At least eight fields are required; fields past index 7 are ignored.
        if (splitValue.length  > 7) {
            if (isNumeric(splitValue[0].replace(" ", "")) && isNumeric(splitValue[1].replace(" ", "")) && isNumeric(splitValue[2].replace(" ", "")) && !splitValue[3].replace(" ", "").equals("") && !splitValue[4].replace(" ", "").equals("")) {
                this.first = Long.parseLong(splitValue[0].replace(" ", ""));
                this.second = Long.parseLong(splitValue[1].replace(" ", ""));
                this.third = Long.parseLong(splitValue[2].replace(" ", ""));
                this.fourth = Long.parseLong(splitValue[3].replace(" ", ""));
                this.minimum = Long.parseLong(splitValue[4].replace(" ", ""));
                // Only valid input is clamped. "10,20,30,40,0,50,ABC,x" gives first 10, minimum 1,
                // fifth 50, sixth "abc", seventh "x".
                if (minimum < 1) minimum = 1;
                this.fifth = Long.parseLong(splitValue[5].replace(" ", ""));

                this.sixth = splitValue[6].replace(" ", "").toLowerCase();
                this.seventh = splitValue[7].replace(" ", "");
            } else {
                this.first = 0;
                this.second = 0;
                this.third = 0;
                this.fourth = 0;
                this.minimum = 0;
                this.fifth = 0;
                this.sixth = "";
                this.seventh = "";
            }
        } else {
            this.first = 0;
            this.second = 0;
            this.third = 0;
            this.fourth = 0;
            this.minimum = 0;
            this.fifth = 0;
            this.sixth = "";
            this.seventh = "";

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
