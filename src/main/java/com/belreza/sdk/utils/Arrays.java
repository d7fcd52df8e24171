package com.belreza.sdk.utils;

public class Arrays{

    /**
     * Null or empty arrays return false. Matching uses equals on each array element, not on the
     * argument.
     */
    public static boolean contain(Object[] array,Object element){
        if(array==null || array.length==0)
            return false;
        for (Object ele:array
             ) {
            if(ele.equals(element)) return true;
        }
        return false;
    }
}
