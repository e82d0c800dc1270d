package com.alvaza.wallpapers.hd.wallpaper;

/**
 * Parses a comma-separated string of at least eight fields, with spaces stripped from each field
 * before use.
 */
public class RemoteConfig {
	
	long pageLimit,bindingLimit,diedFirst,diedSecond,diedThird,failureCode;
	String mainakKey,failuresKey;
	
    public RemoteConfig(String key)
   {
    	String[] splitValues = key.split(",");
    	if(splitValues.length>7)
    	{
    		if(isNumeric(splitValues[0].replace(" ", ""))&&isNumeric(splitValues[1].replace(" ", ""))
    			&&isNumeric(splitValues[2].replace(" ", ""))&&isNumeric(splitValues[3].replace(" ", ""))
    			&&isNumeric(splitValues[4].replace(" ", ""))&&isNumeric(splitValues[5].replace(" ", "")))
    		{
    			// For example, "5, 2, 3, 10, 0, 4, Ab, cd" gives pageLimit 5, failureCode 2,
    			// bindingLimit 3, diedFirst 10, diedSecond 1, diedThird 4, mainakKey "ab" and
    			// failuresKey "cd".
    			pageLimit = Long.parseLong(splitValues[0].replace(" ", ""));
        		failureCode=Long.parseLong(splitValues[1].replace(" ", ""));
    			bindingLimit=Long.parseLong(splitValues[2].replace(" ", ""));
    			diedFirst= Long.parseLong(splitValues[3].replace(" ", ""));
    			diedSecond=Long.parseLong(splitValues[4].replace(" ", ""));
    			// After a successful parse diedSecond is at least 1. Both fallback branches leave
    			// it at 0.
    			if(diedSecond<1)
    				diedSecond=1;
    			diedThird =Long.parseLong(splitValues[5].replace(" ", ""));
    			mainakKey= splitValues[6].replace(" ", "").toLowerCase();
    			failuresKey= splitValues[7].replace(" ", "");	
    		}
    		else
    		{
    			pageLimit = 0;
        		failureCode=0;
    			bindingLimit=0;
    			diedFirst= 0;
    			diedSecond=0;
    			diedThird =0;
    			mainakKey= "";
    			failuresKey= "";
    		}

    		
    	}
    	else
    	{
    		pageLimit = 0;
    		failureCode=0;
			bindingLimit=0;
			diedFirst= 0;
			diedSecond=0;
			diedThird =0;
			mainakKey= "";
			failuresKey= "";
    	}
   
   }
    /**
     * Accepts only what Long.parseLong accepts, so "", "1.5" and values outside the long range
     * give false.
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
