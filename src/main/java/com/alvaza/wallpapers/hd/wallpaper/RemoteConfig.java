/*
 * Turns one comma-separated string into ad limits, a delay, a network name and an ad code,
 * stripping every space from each field. Fewer than eight fields, or any of the first six not
 * parsing as a long, leaves every number 0 and both strings empty.
 */
package com.alvaza.wallpapers.hd.wallpaper;

public class RemoteConfig {
	
	/**
	 * delayMs comes from the second field even though it is declared last; the fields are
	 * package-private and read directly by bloc.
	 */
	long impressionLimit,clickLimit,startAfter,everyX,maxPerDay,delayMs;
	String network,adCode;
	
    public RemoteConfig(String key)
   {
    	// An empty string splits into a single field and so takes the all-zero branch; fields
    	// after the eighth are ignored.
    	String[] splitValues = key.split(",");
    	if(splitValues.length>7)
    	{
    		if(isNumeric(splitValues[0].replace(" ", ""))&&isNumeric(splitValues[1].replace(" ", ""))
    			&&isNumeric(splitValues[2].replace(" ", ""))&&isNumeric(splitValues[3].replace(" ", ""))
    			&&isNumeric(splitValues[4].replace(" ", ""))&&isNumeric(splitValues[5].replace(" ", "")))
    		{
    			// For example, "5, 2, 3, 10, 0, 4, Ab, cd" gives impressionLimit 5, delayMs 2,
    			// clickLimit 3, startAfter 10, everyX 1, maxPerDay 4, network "ab" and
    			// adCode "cd".
    			impressionLimit = Long.parseLong(splitValues[0].replace(" ", ""));
        		delayMs=Long.parseLong(splitValues[1].replace(" ", ""));
    			clickLimit=Long.parseLong(splitValues[2].replace(" ", ""));
    			startAfter= Long.parseLong(splitValues[3].replace(" ", ""));
    			everyX=Long.parseLong(splitValues[4].replace(" ", ""));
    			// After a successful parse everyX is at least 1. Both fallback branches leave
    			// it at 0.
    			if(everyX<1)
    				everyX=1;
    			maxPerDay =Long.parseLong(splitValues[5].replace(" ", ""));
    			network= splitValues[6].replace(" ", "").toLowerCase();
    			adCode= splitValues[7].replace(" ", "");	
    		}
    		else
    		{
    			impressionLimit = 0;
        		delayMs=0;
    			clickLimit=0;
    			startAfter= 0;
    			everyX=0;
    			maxPerDay =0;
    			network= "";
    			adCode= "";
    		}

    		
    	}
    	else
    	{
    		impressionLimit = 0;
    		delayMs=0;
			clickLimit=0;
			startAfter= 0;
			everyX=0;
			maxPerDay =0;
			network= "";
			adCode= "";
    	}
   
   }
    /**
     * True only when Long.parseLong accepts the string, so an empty field, a decimal or a number
     * outside the long range counts as not numeric.
     */
    public boolean isNumeric(String str)
    {
      try
      {
        Long.parseLong(str);
      }
      catch(NumberFormatException nfe)
      {
        return false;
      }
      return true;
    }

}
